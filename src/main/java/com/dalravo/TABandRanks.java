/*
 * Manages ranks stored in ranks.yml, each with a colour-coded prefix and a permission list, and
 * per-player rank names kept by UUID under "player-ranks" in the plugin's main config. It applies
 * them to players as a permission attachment, a prefixed tab-list name, a placeholder-expanded tab
 * header and footer, and a chat format. The constructor loads ranks.yml first and registers the
 * join, quit and chat listeners only when both feature flags are on. Each method that changes a
 * rank or an assignment saves its file at once. reloadAll rereads both files and reapplies
 * everything to online players.
 */
package com.dalravo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.permissions.PermissionAttachment;

public class TABandRanks implements Listener, CommandExecutor {
    private final Dalravo plugin;
    private FileConfiguration ranksConfig;
    /**
     * Holds one attachment per online player so that repeated applyRankPermissions calls reuse it
     * instead of stacking new ones. onQuit drops the entry.
     */
    private final Map<UUID, PermissionAttachment> attachments = new HashMap<>();

    public TABandRanks(Dalravo plugin) {
        this.plugin = plugin;
        loadRanks();

        // With either flag off, ranks.yml is still loaded but no Default rank is ensured and no
        // listeners are registered.
        if (!plugin.getConfig().getBoolean("features.ranks-enabled", true)) return;
        if (!plugin.getConfig().getBoolean("features.tab-enabled", true)) return;

        // Check if default rank exists, if not create it
        if (!ranksConfig.contains("ranks.Default")) {
            // The prefix is stored with '&' codes and translated only when shown. Prefixes from
            // /ranks create are stored already translated, and both forms display the same.
            createRank("Default", "&7&lDefault &r");
            saveRanks();
            plugin.getLogger().info("Created default rank: Default");
        }

        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    public void loadRanks() {
        File file = new File(plugin.getDataFolder(), "ranks.yml");

        plugin.getLogger().info("[DalraVo] Data folder: " + plugin.getDataFolder().getAbsolutePath());
        plugin.getLogger().info("[DalraVo] ranks.yml exists: " + file.exists());

        // A new file gets an empty "ranks" section and an empty "rank-order" list, so later
        // lookups and the list subcommand find both keys.
        if (!file.exists()) {
            try {
                plugin.getLogger().info("[DalraVo] Creating ranks.yml...");
                file.createNewFile();
                ranksConfig = YamlConfiguration.loadConfiguration(file);
                ranksConfig.set("ranks", new HashMap<>());
                ranksConfig.set("rank-order", new ArrayList<>());
                ranksConfig.save(file);
                plugin.getLogger().info("[DalraVo] ranks.yml created and saved.");
            } catch (IOException e) {
                plugin.getLogger().severe("[DalraVo] Failed to create ranks.yml:");
                e.printStackTrace();
            }
        } else {
            plugin.getLogger().info("[TABandRanks] Loading existing ranks.yml...");
            ranksConfig = YamlConfiguration.loadConfiguration(file);
        }
    }

    public void saveRanks() {
        try {
            ranksConfig.save(new File(plugin.getDataFolder(), "ranks.yml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean createRank(String name, String prefix) {
        // Rank names are matched exactly as config path keys, so "Admin" and "admin" are different
        // ranks here.
        if (ranksConfig.contains("ranks." + name)) return false;
        ranksConfig.set("ranks." + name + ".prefix", prefix);
        ranksConfig.set("ranks." + name + ".permissions", new ArrayList<>());
        // The edited list is written back with set so that the change reaches the config before
        // saving.
        List<String> order = ranksConfig.getStringList("rank-order");
        order.add(name);
        ranksConfig.set("rank-order", order);
        saveRanks();
        return true;
    }

    public boolean deleteRank(String name) {
        if (!ranksConfig.contains("ranks." + name)) return false;

        // Setting the path to null removes the rank together with its prefix and permissions.
        ranksConfig.set("ranks." + name, null);
        List<String> order = ranksConfig.getStringList("rank-order");
        order.remove(name);
        ranksConfig.set("rank-order", order);

        // Reset deleted rank players to Default
        if (plugin.getConfig().contains("player-ranks")) {
            // Assignments are compared case-insensitively, unlike the exact check above. Only
            // stored values change: online players keep their current attachment and list name
            // until something reapplies them. If Default itself is deleted, its players resolve to
            // an empty prefix and no permissions.
            for (String uuid : plugin.getConfig().getConfigurationSection("player-ranks").getKeys(false)) {
                String playerRank = plugin.getConfig().getString("player-ranks." + uuid);
                if (playerRank != null && playerRank.equalsIgnoreCase(name)) {
                    plugin.getConfig().set("player-ranks." + uuid, "Default");
                }
            }
            plugin.saveConfig();
        }

        saveRanks();
        return true;
    }

    public boolean editRank(String rank, String newPrefix) {
        if (!ranksConfig.contains("ranks." + rank)) return false;
        ranksConfig.set("ranks." + rank + ".prefix", newPrefix);
        saveRanks();

        // Update online players to reflect prefix change
        for (Player target : Bukkit.getOnlinePlayers()) {
            // Players are matched to the rank ignoring case, the same way deleteRank matches
            // assignments.
            if (getPlayerRank(target).equalsIgnoreCase(rank)) {
                updatePlayerListName(target);
                updateTabHeaderFooter(target);
            }
        }

        return true;
    }

    public void setPlayerRank(Player player, String rank) {
        // Makes sure the parent section exists before the UUID key under it is written.
        if (!plugin.getConfig().contains("player-ranks")) {
            plugin.getConfig().set("player-ranks", new HashMap<>());
        }
        plugin.getConfig().set("player-ranks." + player.getUniqueId(), rank);
        plugin.saveConfig();

        // Order matters little here, but all three steps are needed: the attachment, the list name
        // and the header each read the rank that was just saved.
        applyRankPermissions(player);
        updatePlayerListName(player);
        updateTabHeaderFooter(player);
    }

    public String getPlayerRank(Player player) {
        // Players with no stored assignment count as "Default" even if that rank is missing from
        // ranks.yml.
        return plugin.getConfig().getString("player-ranks." + player.getUniqueId(), "Default");
    }

    public String getRankPrefix(String rank) {
        // An unknown rank yields an empty prefix, so callers can concatenate without a null check.
        return ranksConfig.getString("ranks." + rank + ".prefix", "");
    }

    public List<String> getRankPermissions(String rank) {
        return ranksConfig.getStringList("ranks." + rank + ".permissions");
    }

    /**
     * Clears the attachment and then sets each permission of the current rank. The attachment
     * therefore holds exactly the rank's list, with nothing left over from an earlier rank.
     */
    public void applyRankPermissions(Player player) {
        String rank = getPlayerRank(player);
        PermissionAttachment attachment = attachments.get(player.getUniqueId());
        if (attachment == null) {
            attachment = player.addAttachment(plugin);
            attachments.put(player.getUniqueId(), attachment);
        }
        // getPermissions() returns a copy, so each permission is unset individually
        for (String oldPerm : new ArrayList<>(attachment.getPermissions().keySet())) {
            attachment.unsetPermission(oldPerm);
        }
        for (String perm : getRankPermissions(rank)) {
            attachment.setPermission(perm, true);
        }
    }

    public void updatePlayerListName(Player player) {
        String rank = getPlayerRank(player);
        String prefix = ChatColor.translateAlternateColorCodes('&', getRankPrefix(rank));
        // The RESET stops the prefix colour from running into the name. For example, "&7&lDefault
        // &r" and Steve become "§7§lDefault §r§rSteve".
        player.setPlayerListName(prefix + ChatColor.RESET + player.getName());
    }

    public void updateTabHeaderFooter(Player player) {
        List<String> headerLines = plugin.getConfig().getStringList("tab-header");
        List<String> footerLines = plugin.getConfig().getStringList("tab-footer");

        // Lines are joined with newlines and passed through plugin.papi before colour translation,
        // so '&' codes that appear in placeholder output are translated too.
        String header = ChatColor.translateAlternateColorCodes('&', plugin.papi(player, String.join("\n", headerLines)));
        String footer = ChatColor.translateAlternateColorCodes('&', plugin.papi(player, String.join("\n", footerLines)));

        player.setPlayerListHeaderFooter(header, footer);
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player p = event.getPlayer();
        String rank = getPlayerRank(p);
        String prefix = ChatColor.translateAlternateColorCodes('&', getRankPrefix(rank));
        // With the default format, prefix "§c§lAdmin ", player Steve and the message "50% off"
        // give "§c§lAdmin §rSteve: 50%% off", which displays as "50% off". The message text is
        // placed into the format itself, so any later change to the event's message is not shown.
        String format = plugin.getConfig().getString("chat-format", "%rank-prefix%%player-name%: %message%");

        // The result is used as a format string, so '%' in the message is escaped
        String finalMessage = format
                .replace("%rank-prefix%", prefix)
                .replace("%player-name%", ChatColor.RESET + p.getName())
                .replace("%message%", event.getMessage().replace("%", "%%"));

        event.setFormat(finalMessage);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();

        // Notify operators if an update is available
        plugin.updateChecker.notifyOp(p);

        // Assign default rank if none exists
        if (!plugin.getConfig().contains("player-ranks." + p.getUniqueId())) {
            // setPlayerRank saves the assignment and applies it right away, so a first-time player
            // is fully set up at this point.
            setPlayerRank(p, "Default");
        }
        // For a returning player this creates a fresh attachment, because onQuit removed the old
        // map entry.
        applyRankPermissions(p);

        // Apply tab list name and header/footer
        updatePlayerListName(p);
        updateTabHeaderFooter(p);
    }

    // An attachment belongs to one login
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        attachments.remove(event.getPlayer().getUniqueId());
    }

    public void reloadAll() {
        // The main config is reloaded before ranks.yml, and both are reloaded before the loop, so
        // each online player is reapplied with the latest assignments and prefixes.
        plugin.reloadConfig();
        loadRanks();

        for (Player p : Bukkit.getOnlinePlayers()) {
            applyRankPermissions(p);
            updatePlayerListName(p);
            updateTabHeaderFooter(p);
        }

        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "[DalraVo] Reload complete.");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sender.sendMessage(ChatColor.RED + "Usage: /ranks <create|delete|set|list|addperm|edit>");
            return true;
        }

        if (args[0].equalsIgnoreCase("create")) {
            if (args.length < 2) {
                sender.sendMessage(ChatColor.RED + "Usage: /ranks create <prefix>");
                return true;
            }

            // The rank name is the argument with its colour codes removed. For example,
            // "&c&lAdmin" gives the name "Admin" and the stored prefix "§c§lAdmin " with a
            // trailing space.
            String name = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', args[1]));
            String prefix = ChatColor.translateAlternateColorCodes('&', args[1]) + " ";

            if (createRank(name, prefix)) {
                sender.sendMessage(ChatColor.GREEN + "Rank created: " + prefix);
            } else {
                sender.sendMessage(ChatColor.RED + "Rank already exists.");
            }
            return true;

        } else if (args[0].equalsIgnoreCase("delete")) {
            if (args.length < 2) {
                sender.sendMessage(ChatColor.RED + "Usage: /ranks delete <name>");
                return true;
            }
            // The name is passed as typed and must match the stored key exactly.
            String name = args[1];
            if (deleteRank(name)) {
                sender.sendMessage(ChatColor.GREEN + "Rank deleted: " + name);
            } else {
                sender.sendMessage(ChatColor.RED + "Rank does not exist.");
            }
            return true;
        } else if (args[0].equalsIgnoreCase("edit")) {
            if (args.length < 3) {
                sender.sendMessage(ChatColor.RED + "Usage: /ranks edit <rank> <newPrefix>");
                return true;
            }
            String rank = args[1];
            // As in create, a trailing space is appended so the prefix sits apart from the player
            // name.
            String newPrefix = ChatColor.translateAlternateColorCodes('&', args[2]) + " ";
            if (editRank(rank, newPrefix)) {
                sender.sendMessage(ChatColor.GREEN + "Rank '" + rank + "' updated to prefix: " + newPrefix);
            } else {
                sender.sendMessage(ChatColor.RED + "Rank does not exist.");
            }
            return true;

        } else if (args[0].equalsIgnoreCase("set")) {
            if (args.length < 3) {
                sender.sendMessage(ChatColor.RED + "Usage: /ranks set <player> <rank>");
                return true;
            }
            // Only online players can be found this way, so offline players cannot be assigned a
            // rank with this command.
            Player target = Bukkit.getPlayer(args[1]);
            if (target == null) {
                sender.sendMessage(ChatColor.RED + "Player not found.");
                return true;
            }
            String rank = args[2];
            if (!ranksConfig.contains("ranks." + rank)) {
                sender.sendMessage(ChatColor.RED + "Rank does not exist.");
                return true;
            }
            // The rank name is stored with the casing the sender typed, which matches the stored
            // key because of the exact check above.
            setPlayerRank(target, rank);
            sender.sendMessage(ChatColor.GREEN + "Set " + target.getName() + "'s rank to " + rank);
            target.sendMessage(ChatColor.GREEN + "Your rank is now " + rank);
            return true;

        } else if (args[0].equalsIgnoreCase("addperm")) {
            if (args.length < 3) {
                sender.sendMessage(ChatColor.RED + "Usage: /ranks addperm <rank> <permission>");
                return true;
            }
            String rank = args[1];
            String perm = args[2];
            if (!ranksConfig.contains("ranks." + rank)) {
                sender.sendMessage(ChatColor.RED + "Rank does not exist.");
                return true;
            }
            // Duplicates are not checked, so adding the same permission twice stores it twice.
            // Online players get the new permission only when their permissions are next applied.
            List<String> perms = ranksConfig.getStringList("ranks." + rank + ".permissions");
            perms.add(perm);
            ranksConfig.set("ranks." + rank + ".permissions", perms);
            saveRanks();
            sender.sendMessage(ChatColor.GREEN + "Added permission '" + perm + "' to rank " + rank);
            return true;

        } else if (args[0].equalsIgnoreCase("list")) {
            sender.sendMessage(ChatColor.GOLD + "Ranks:");
            // Lists the keys of the "ranks" section in that section's order, not the order of
            // "rank-order".
            for (String rank : ranksConfig.getConfigurationSection("ranks").getKeys(false)) {
                sender.sendMessage(ChatColor.YELLOW + "- " + rank);
            }
            return true;
        }

        sender.sendMessage(ChatColor.RED + "Unknown subcommand.");
        return true;
    }

    public String getRankPlaceholder(Player p) {
        // Returns the stored rank name unchanged, or "Default" when the player has none.
        return getPlayerRank(p);
    }
}
