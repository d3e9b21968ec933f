// Stand-in for the PlaceholderAPI plug-in.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
    /**
     * The real plug-in has no such public map.
     */
    public final Map<String, PlaceholderExpansion> expansions = new HashMap<>();
}
