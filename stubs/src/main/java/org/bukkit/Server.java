// Stand-in for Paper's Server: players, one world, commands and the TPS figure, all in memory.
// It logs players in and out, runs commands and chat as Paper does.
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
    public Player getPlayer(String name) { return players.get(name.toLowerCase()); }
    public CommandSender getConsoleSender() { return console; }
    public int getMaxPlayers() { return 20; }
    public double[] getTPS() { return new double[] {tps, tps, tps}; }
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

    /** Logs a new Player in, unless a login listener refuses; then the join event fires. */
    public Player join(String name, boolean op) {
        Player p = new Player(name, new Location(world, 0, 64, 0));
        p.setOp(op);
        PlayerLoginEvent login = new PlayerLoginEvent(p);
        pluginManager.callEvent(login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            console.sendMessage(name + " could not log in: " + login.getKickMessage());
            return null;
        }
        players.put(name.toLowerCase(), p);
        pluginManager.callEvent(new PlayerJoinEvent(p));
        return p;
    }

    public void quit(Player p) {
        if (players.remove(p.getName().toLowerCase()) != null) {
            pluginManager.callEvent(new PlayerQuitEvent(p));
        }
    }

    /** Runs "name args..." as the sender, as Paper does with a typed command. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        String[] args = new String[words.length - 1];
        System.arraycopy(words, 1, args, 0, args.length);
        command.execute(sender, words[0], args);
    }

    /** Chat: the event may change the format or cancel it; else all see String.format(format, name, message). */
    public void chat(Player p, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(p, message);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        String line = String.format(event.getFormat(), p.getName(), event.getMessage());
        for (Player other : getOnlinePlayers()) other.sendMessage(line);
        console.sendMessage(line);
    }
}
