/*
 * Two-way bridge between the Minecraft server and a Discord bot, acting as both a Bukkit listener
 * and a JDA listener. The constructor reads discord.yml into fields and, when enabled, connects
 * the bot. jda stays null if the token is empty or startup fails, and every sending path then
 * returns silently. Game chat, joins and quits go to the game-chat channel and status notices to
 * the console channel. Messages posted in the game-chat channel either get !online, !tps or
 * !playerlist replies or are broadcast to online players.
 */
package com.dalravo;

import java.awt.Color;
import java.io.File;
import java.util.Comparator;

import net.dv8tion.jda.api.EmbedBuilder;
import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.JDABuilder;
import net.dv8tion.jda.api.entities.Role;
import net.dv8tion.jda.api.entities.channel.concrete.TextChannel;
import net.dv8tion.jda.api.events.message.MessageReceivedEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;
import net.dv8tion.jda.api.requests.GatewayIntent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class DiscordIntegration extends ListenerAdapter implements Listener {

    private final Dalravo plugin;
    /**
     * Assigned only after awaitReady returns, so non-null means the bot reached the ready state.
     */
    private JDA jda;

    private String botToken;
    private String gameChatChannelId;
    private String consoleChannelId;

    private String mcToDiscordFormat;
    private String discordToMcFormat;

    // Config toggles
    private boolean enabled;
    private boolean discordToMcEnabled;
    private boolean mcToDiscordEnabled;
    private boolean consoleLogEnabled;
    private boolean announceBotStart;
    private boolean announceBotStop;
    private boolean announceJoins;
    private boolean announceLeaves;

    public DiscordIntegration(Dalravo plugin) {
        this.plugin = plugin;
        loadDiscordConfig();
        if (enabled) {
            startBot();
        } else {
            plugin.getLogger().warning("[Discord] Disabled in discord.yml (enabled: false).");
        }
    }

    private void loadDiscordConfig() {
        File file = new File(plugin.getDataFolder(), "discord.yml");
        if (!file.exists()) {
            plugin.getLogger().warning("[Discord] discord.yml not found in plugin folder.");
        }
        // A missing file only warns: loading it yields an empty configuration, so every default
        // below applies, including enabled true with an empty token, which startBot then rejects.
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        enabled = cfg.getBoolean("enabled", true);

        botToken = cfg.getString("bot-token", "");
        gameChatChannelId = cfg.getString("game-chat-channel", "");
        consoleChannelId = cfg.getString("console-channel", "");

        mcToDiscordFormat = cfg.getString("minecraft-to-discord-format", "**%player%**: %message%");
        discordToMcFormat = cfg.getString("discord-to-minecraft-format",
                "&9[Discord] &7[%role%] &f%user%: %message%");

        discordToMcEnabled = cfg.getBoolean("discord-to-minecraft-enabled", true);
        mcToDiscordEnabled = cfg.getBoolean("minecraft-to-discord-enabled", true);

        // Off by default, which also silences the start and stop notices, since those go through
        // sendConsoleToDiscord.
        consoleLogEnabled = cfg.getBoolean("console-log-enabled", false);

        announceBotStart = cfg.getBoolean("announce-bot-start", true);
        announceBotStop = cfg.getBoolean("announce-bot-stop", true);
        announceJoins = cfg.getBoolean("announce-joins", true);
        announceLeaves = cfg.getBoolean("announce-leaves", true);
    }

    private void startBot() {
        if (botToken == null || botToken.isEmpty()) {
            plugin.getLogger().severe("[Discord] Bot token is empty in discord.yml.");
            return;
        }
        try {
            // awaitReady blocks the calling thread until the gateway connection is ready.
            // MESSAGE_CONTENT is the intent Discord requires before bots receive message text,
            // which onMessageReceived reads.
            jda = JDABuilder.createDefault(botToken)
                    .enableIntents(
                            GatewayIntent.MESSAGE_CONTENT,
                            GatewayIntent.GUILD_MESSAGES,
                            GatewayIntent.GUILD_MEMBERS
                    )
                    .addEventListeners(this)
                    .build().awaitReady();

            plugin.getLogger().info("[Discord] Bot connected.");

            if (announceBotStart) {
                sendConsoleToDiscord("DalraVo Discord bot is now online.");
            }
        } catch (Exception e) {
            // Any startup error, such as a rejected token or an interrupted wait, is logged and
            // leaves jda null.
            plugin.getLogger().severe("[Discord] Failed to start bot: " + e.getMessage());
        }
    }

    public boolean isConnected() {
        return jda != null;
    }

    public void shutdown() {
        if (jda != null) {
            if (announceBotStop) {
                // Sent before jda.shutdown, while the connection is still open.
                sendConsoleToDiscord("DalraVo Discord bot is shutting down.");
            }
            jda.shutdown();
        }
    }

    /**
     * Returns null when the bot is not connected, no id is configured, or the id matches no text
     * channel the bot can see; callers treat null as nothing to do.
     */
    private TextChannel getGameChatChannel() {
        if (jda == null) return null;
        if (gameChatChannelId == null || gameChatChannelId.isEmpty()) return null;
        return jda.getTextChannelById(gameChatChannelId);
    }

    private TextChannel getConsoleChannel() {
        if (jda == null) return null;
        if (consoleChannelId == null || consoleChannelId.isEmpty()) return null;
        return jda.getTextChannelById(consoleChannelId);
    }

    // ======================================================
    // MC → DISCORD (CHAT)
    // ======================================================
    public void sendToDiscord(String playerName, String message) {
        if (!mcToDiscordEnabled) return;

        TextChannel channel = getGameChatChannel();
        if (channel == null) return;

        // Plain placeholder substitution: with the default format, player Steve saying hi becomes
        // **Steve**: hi.
        String formatted = mcToDiscordFormat
                .replace("%player%", playerName)
                .replace("%message%", message);

        // queue() sends asynchronously, so the calling thread does not wait on Discord.
        channel.sendMessage(formatted).queue();
    }

    // ======================================================
    // MC → DISCORD (CONSOLE)
    // ======================================================
    public void sendConsoleToDiscord(String message) {
        if (!consoleLogEnabled) return;

        TextChannel channel = getConsoleChannel();
        if (channel == null) return;

        channel.sendMessage(message).queue();
    }

    // ======================================================
    // DISCORD → MC (CHAT + COMMANDS)
    // ======================================================
    @Override
    public void onMessageReceived(MessageReceivedEvent event) {
        // Bot messages, including this bot's own relayed chat, are ignored so they are not echoed
        // back; only the game-chat channel is read.
        if (event.getAuthor().isBot()) return;
        if (!event.getChannel().getId().equals(gameChatChannelId)) return;

        String user = event.getAuthor().getName();
        // The commands below match the whole message, ignoring case. They are answered before the
        // relay toggle is checked, so they work with discord-to-minecraft disabled and are never
        // broadcast in game.
        String msg = event.getMessage().getContentDisplay();

        // Discord chat commands
        if (msg.equalsIgnoreCase("!online")) {
            handleOnlineCommand(event);
            return;
        }
        if (msg.equalsIgnoreCase("!tps")) {
            handleTpsCommand(event);
            return;
        }
        if (msg.equalsIgnoreCase("!playerlist")) {
            handlePlayerListCommand(event);
            return;
        }

        if (!discordToMcEnabled) return;

        // The role with the highest position wins: roles at positions 2 and 5 yield the name of
        // the one at 5. No member, or a member without roles, gives No Role.
        String highestRole = event.getMember() != null
                ? event.getMember().getRoles().stream()
                .max(Comparator.comparingInt(r -> r.getPosition()))
                .map(Role::getName)
                .orElse("No Role")
                : "No Role";

        String formatted = discordToMcFormat
                .replace("%user%", user)
                .replace("%message%", msg)
                .replace("%role%", highestRole);

        // Color codes are translated after the Discord text is inserted, so & codes typed on
        // Discord also become colors in game.
        formatted = ChatColor.translateAlternateColorCodes('&', formatted);

        for (Player p : Bukkit.getOnlinePlayers()) {
            p.sendMessage(formatted);
        }
    }

    // ======================================================
    // DISCORD COMMANDS
    // ======================================================
    private void handleOnlineCommand(MessageReceivedEvent event) {
        // Count and cap are read at request time: 3 players online with a cap of 20 reads 3 / 20.
        int count = Bukkit.getOnlinePlayers().size();
        int max = Bukkit.getMaxPlayers();

        EmbedBuilder eb = new EmbedBuilder()
                .setTitle("Online Players")
                .setColor(Color.GREEN)
                .setDescription("There are **" + count + "** / **" + max + "** players online.")
                .setTimestamp(java.time.Instant.now());

        event.getChannel().sendMessageEmbeds(eb.build()).queue();
    }

    private void handleTpsCommand(MessageReceivedEvent event) {
        // On Paper, getTPS returns the 1, 5 and 15 minute averages; only the first is shown, with
        // 20.0 used if the array is empty.
        double[] tps = Bukkit.getServer().getTPS();

        double current = tps.length > 0 ? tps[0] : 20.0;

        // 18 or above shows green: 19.5 gives green, 17.9 gives red.
        EmbedBuilder eb = new EmbedBuilder()
                .setTitle("Server TPS")
                .setColor(current >= 18 ? Color.GREEN : Color.RED)
                .setDescription(String.format("Current TPS: **%.2f**", current))
                .setTimestamp(java.time.Instant.now());

        event.getChannel().sendMessageEmbeds(eb.build()).queue();
    }

    private void handlePlayerListCommand(MessageReceivedEvent event) {
        StringBuilder sb = new StringBuilder();
        for (Player p : Bukkit.getOnlinePlayers()) {
            sb.append(p.getName()).append("\n");
        }
        // Every appended name ends with a newline, so an empty builder means nobody is online.
        if (sb.length() == 0) sb.append("No players online.");

        EmbedBuilder eb = new EmbedBuilder()
                .setTitle("Player List")
                .setColor(Color.BLUE)
                .setDescription(sb.toString())
                .setTimestamp(java.time.Instant.now());

        event.getChannel().sendMessageEmbeds(eb.build()).queue();
    }

    // ======================================================
    // JOIN / LEAVE EMBEDS
    // ======================================================
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // Joins and quits go to the game-chat channel, not the console channel.
        if (!announceJoins) return;

        TextChannel channel = getGameChatChannel();
        if (channel == null) return;

        Player p = event.getPlayer();

        EmbedBuilder eb = new EmbedBuilder()
                .setTitle("Player Joined")
                .setColor(Color.GREEN)
                .setDescription("**" + p.getName() + "** joined the server.")
                .setTimestamp(java.time.Instant.now());

        channel.sendMessageEmbeds(eb.build()).queue();
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        if (!announceLeaves) return;

        TextChannel channel = getGameChatChannel();
        if (channel == null) return;

        Player p = event.getPlayer();

        EmbedBuilder eb = new EmbedBuilder()
                .setTitle("Player Left")
                .setColor(Color.RED)
                .setDescription("**" + p.getName() + "** left the server.")
                .setTimestamp(java.time.Instant.now());

        channel.sendMessageEmbeds(eb.build()).queue();
    }
}
