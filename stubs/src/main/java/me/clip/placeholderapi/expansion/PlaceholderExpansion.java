// Stand-in for PlaceholderAPI's PlaceholderExpansion.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();
    public abstract String getAuthor();
    public abstract String getVersion();

    /**
     * Unlike the real class, there is no onRequest(OfflinePlayer, String) that calls this.
     */
    public String onPlaceholderRequest(Player player, String params) { return null; }

    public boolean register() {
        PlaceholderAPIPlugin papi = (PlaceholderAPIPlugin) Bukkit.getPluginManager().getPlugin("PlaceholderAPI");
        if (papi == null) return false;
        papi.expansions.put(getIdentifier().toLowerCase(), this);
        return true;
    }
}
