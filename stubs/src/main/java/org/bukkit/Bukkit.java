// Stand-in for Paper's Bukkit.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static Server server;

    public static void setServer(Server s) { server = s; }
    public static Server getServer() { return server; }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
    public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static Player getPlayer(String name) { return server.getPlayer(name); }
    public static CommandSender getConsoleSender() { return server.console; }
    /**
     * Always 20 in this stub; Paper returns the server's configured player limit.
     */
    public static int getMaxPlayers() { return 20; }
    public static Inventory createInventory(Player holder, InventoryType type) { return new Inventory(type.size, type.name()); }
}
