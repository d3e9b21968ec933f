// Stand-in for Paper's YamlConfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.exists()) return config;
        try (Reader in = Files.newBufferedReader(file.toPath())) {
            Map<String, Object> loaded = new Yaml().load(in);
            if (loaded != null) config.map = loaded;
        } catch (IOException | RuntimeException e) {
            Logger.getLogger("YamlConfiguration").severe("Cannot load " + file + ": " + e.getMessage());
        }
        return config;
    }
}
