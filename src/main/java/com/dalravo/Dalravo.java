/*
 * Main plugin class. On enable it loads config.yml, builds the optional TAB/ranks system, the
 * command handler, the update checker and the Discord bridge, then binds each listed command name
 * to the one shared command executor. The command handler must be assigned and its data loaded
 * before listeners and executors are registered. discord.yml must be on disk before the Discord
 * bridge reads it. On disable the command data is saved and the bot shut down, and when
 * PlaceholderAPI is present rank and prefix placeholders are published.
 */
package com.dalravo;

import java.io.File;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Dalravo extends JavaPlugin {

    public DalravoCommands commands;
    /**
     * Null when both tab and ranks are disabled; every use below is gated on ranksEnabled, which
     * implies it was built.
     */
    public TABandRanks tabAndRanks;
    public UpdateChecker updateChecker;
    /**
     * Read by the chat listener through this field; it stays set even when the bot fails to
     * connect, and its send methods then return without sending.
     */
    public DiscordIntegration discord; // Discord integration instance

    @Override
    public void onEnable() {

        // Ensure plugin folder exists
        getDataFolder().mkdirs();

        // Save default config.yml
        saveDefaultConfig();

        // Feature toggles
        boolean tabEnabled = getConfig().getBoolean("features.tab-enabled", true);
        boolean ranksEnabled = getConfig().getBoolean("features.ranks-enabled", true);

        // Initialize TAB/Ranks only if enabled
        if (!tabEnabled && !ranksEnabled) {
            getLogger().info("TAB and Ranks system disabled in config.yml.");
        } else {
            tabAndRanks = new TABandRanks(this);
            getLogger().info("TAB and Ranks system enabled.");
        }

        // Initialize commands and listeners
        commands = new DalravoCommands(this);
        // Must be assigned before the register() calls below, which hand this object out as the
        // executor.
        commands.loadData();

        getServer().getPluginManager().registerEvents(commands, this);
        getServer().getPluginManager().registerEvents(new DalravoChatListener(commands, this), this);

        // Updater
        updateChecker = new UpdateChecker(this);
        updateChecker.check();

        // ---------------------------------------------------------
        // DISCORD INTEGRATION
        // ---------------------------------------------------------

        // Save default discord.yml if missing
        File discordFile = new File(getDataFolder(), "discord.yml");
        // The bundled copy is written only when missing, so edits to an existing discord.yml are
        // kept.
        if (!discordFile.exists()) {
            saveResource("discord.yml", false);
        }

        // Start Discord integration
        discord = new DiscordIntegration(this);
        // Registered with Bukkit for join and quit announcements; it registers itself with JDA for
        // Discord messages.
        getServer().getPluginManager().registerEvents(discord, this);

        // Register commands
        register("heal");
        register("kick");
        register("gms");
        register("gmc");
        register("gma");
        register("gmsp");
        register("balance");
        register("pay");
        register("setbalance");
        register("setwarp");
        register("warp");
        register("delwarp");
        register("warps");
        register("spawn");
        register("setspawn");
        register("tpa");
        register("tpaccept");
        register("sethome");
        register("home");
        register("homes");
        register("back");
        register("day");
        register("night");
        register("weather");
        register("speed");
        register("enderchest");
        register("workbench");
        register("anvil");
        register("cartography");
        register("stonecutter");
        register("kit");
        register("hypersentialsreload");
        register("hypersentialsdebug");
        register("hypersentialsperms");
        register("mute");
        register("unmute");
        register("ban");
        register("unban");
        register("warn");
        register("warpui");
        register("homeui");
        register("invsee");
        register("ecsee");
        register("offlinetp");
        // Routed to the ranks object instead of the shared executor, and skipped when ranks are
        // off or plugin.yml lacks the command.
        if (ranksEnabled && getCommand("ranks") != null) {
            getCommand("ranks").setExecutor(tabAndRanks);
        }

        // PlaceholderAPI support
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null && ranksEnabled) {
            // The ranksEnabled condition guarantees tabAndRanks was built, so the lookups below
            // never read a null field.
            new PlaceholderExpansion() {
                @Override public String getIdentifier() { return "dalravo"; }
                @Override public String getAuthor() { return "Quillmere"; }
                @Override public String getVersion() { return Dalravo.this.getDescription().getVersion(); }

                @Override
                public String onPlaceholderRequest(Player p, String id) {
                    // Serves %dalravo_rank% and %dalravo_prefix%. Null marks any other
                    // id as unknown.
                    if (id.equalsIgnoreCase("rank"))
                        return tabAndRanks.getPlayerRank(p);
                    if (id.equalsIgnoreCase("prefix"))
                        return tabAndRanks.getRankPrefix(tabAndRanks.getPlayerRank(p));
                    return null;
                }
            }.register();
        }

        getLogger().info("DalraVo enabled.");
    }

    /**
     * A missing command is logged instead of throwing, so one bad plugin.yml entry does not stop
     * the rest from binding.
     */
    private void register(String cmd) {
        if (getCommand(cmd) != null) {
            getCommand(cmd).setExecutor(commands);
        } else {
            getLogger().warning("Command not found in plugin.yml: " + cmd);
        }
    }

    @Override
    public void onDisable() {
        // These checks cover an onEnable that failed before the fields were assigned.
        if (commands != null) {
            commands.saveData();
        }
        if (discord != null) {
            discord.shutdown();
        }
        getLogger().info("DalraVo disabled.");
    }

    // PlaceholderAPI helper
    public String papi(Player p, String text) {
        // Without PlaceholderAPI the text comes back unchanged, so callers can use this
        // unconditionally.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            return PlaceholderAPI.setPlaceholders(p, text);
        }
        return text;
    }
}
