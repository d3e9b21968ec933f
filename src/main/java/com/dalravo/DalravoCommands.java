package com.dalravo;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

import com.dalravo.util.MessageUtil;

/**
 * Carries out the commands that Dalravo registers. What it keeps (mutes, bans, warnings, balances,
 * warps, spawn, homes, last-logout spots) lives in data.yml, read at enable and written at disable.
 */
public class DalravoCommands implements CommandExecutor, Listener {

    private final Dalravo plugin;
    private final File dataFile;
    private FileConfiguration data = new YamlConfiguration();

    public DalravoCommands(Dalravo plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "data.yml");
    }

    public void loadData() {
        data = YamlConfiguration.loadConfiguration(dataFile);
    }

    public void saveData() {
        try {
            data.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save data.yml: " + e.getMessage());
        }
    }

    public boolean isMuted(Player player) {
        return data.getBoolean("muted." + player.getUniqueId(), false);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        switch (command.getName().toLowerCase()) {
            case "mute", "unmute" -> {
                Player target = argPlayer(sender, args, "/" + command.getName() + " <player>");
                if (target == null) return true;
                boolean mute = command.getName().equalsIgnoreCase("mute");
                data.set("muted." + target.getUniqueId(), mute ? true : null);
                reply(sender, target.getName() + (mute ? " is now muted." : " is no longer muted."));
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    private static void reply(CommandSender sender, String message) {
        sender.sendMessage(MessageUtil.prefix(message));
    }

    /** The online player named by the first argument; answers the usage or "Player not found." else. */
    private static Player argPlayer(CommandSender sender, String[] args, String usage) {
        if (args.length == 0) {
            reply(sender, "Usage: " + usage);
            return null;
        }
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) reply(sender, "Player not found.");
        return target;
    }
}
