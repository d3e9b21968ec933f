// Stand-in for Paper's Server.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;

public class Server {
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final Map<String, Command> commands = new LinkedHashMap<>();
    public final World world = new World("world");
    public final CommandSender console = new CommandSender("console");
    public double tps = 20.0;
    private final PluginManager pluginManager = new PluginManager();

    public Server() { console.setOp(true); }

    public PluginManager getPluginManager() { return pluginManager; }
    public Collection<Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }
    /**
     * Matches the exact name only, ignoring case; Paper also accepts a unique name prefix.
     */
    public Player getPlayer(String name) { return players.get(name.toLowerCase()); }
    /**
     * Paper gives three different averages over 1, 5 and 15 minutes; here all three are the one
     * settable tps field.
     */
    public double[] getTPS() { return new double[] {tps, tps, tps}; }

    public void join(String name, boolean op) {
        Player p = new Player(name, world.getSpawnLocation());
        p.setOp(op);
        PlayerLoginEvent login = new PlayerLoginEvent(p);
        pluginManager.callEvent(login);
        if (login.result != PlayerLoginEvent.Result.ALLOWED) {
            console.sendMessage(name + " could not log in: " + login.kickMessage);
            return;
        }
        players.put(name.toLowerCase(), p);
        pluginManager.callEvent(new PlayerJoinEvent(p));
    }

    public void quit(Player p) {
        if (players.remove(p.getName().toLowerCase()) != null) pluginManager.callEvent(new PlayerQuitEvent(p));
    }

    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else {
            command.execute(sender, words[0], java.util.Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** As Paper: unless a listener cancels, all see String.format(format, name, message). */
    public void chat(Player p, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(p, message);
        pluginManager.callEvent(event);
        if (event.cancelled) return;
        String line = String.format(event.format, p.getName(), message);
        // Sends to every online player, since this event has no recipient set for listeners to
        // narrow as in Paper.
        players.values().forEach(other -> other.sendMessage(line));
        console.sendMessage(line);
    }
}
