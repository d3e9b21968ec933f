// Stand-in for Paper's PluginDescriptionFile.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    /**
     * Missing name, version or main go unchecked here; Paper rejects such a file.
     */
    public PluginDescriptionFile(InputStream in) { yaml = new Yaml().load(in); }

    public String getName() { return (String) yaml.get("name"); }
    public String getVersion() { return String.valueOf(yaml.get("version")); }
    public String getMain() { return (String) yaml.get("main"); }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) yaml.getOrDefault("commands", Map.of());
    }
}
