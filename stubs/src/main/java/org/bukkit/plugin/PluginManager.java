// Stand-in for Paper's PluginManager.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    public final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();

    public JavaPlugin getPlugin(String name) { return plugins.get(name); }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1) {
                // Run in registration order, with no priorities.
                handlers.add(new Object[] {listener, m});
            }
        }
    }

    public void callEvent(Object event) {
        for (Object[] h : new ArrayList<>(handlers)) {
            Method m = (Method) h[1];
            if (!m.getParameterTypes()[0].isInstance(event)) continue;
            try {
                m.invoke(h[0], event);
            } catch (ReflectiveOperationException e) {
                // A listener's exception stops the event here; Paper logs it and goes on to the
                // next listener.
                throw new RuntimeException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
            }
        }
    }

    public void disablePlugins() {
        List<JavaPlugin> list = new ArrayList<>(plugins.values());
        for (int i = list.size() - 1; i >= 0; i--) list.get(i).onDisable();
        plugins.clear();
        handlers.clear();
    }
}
