/*
 * Runs the plug-in's commands through one switch on the lowercased command name, and as a listener
 * refuses banned names at login and records where each player logs out. All lasting state sits in
 * one in-memory YAML configuration: mutes and warnings by UUID, bans and logout spots by
 * lowercased name, shared warps, homes per UUID, and the spawn. loadData replaces that
 * configuration from disk and saveData writes it back, so changes made in between are lost if
 * saveData never runs. Return spots for /back and pending /tpa requests live only in memory, keyed
 * by player name, and only teleport fills the return spots.
 */
package com.dalravo;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

import com.dalravo.util.MessageUtil;

/**
 * Carries out the commands that Dalravo registers. What it keeps (mutes, bans, warnings, places)
 * lives in data.yml, read at enable and written at disable.
 */
public class DalravoCommands implements CommandExecutor, Listener {

    /**
     * Names here are refused for non-player senders before the switch, which is what lets their
     * branches use player without a null check. delwarp and warps are absent because their
     * branches only touch player when a home path is built. A new branch that uses player must be
     * listed here.
     */
    private static final Set<String> PLAYER_ONLY = Set.of("day", "night", "weather", "speed", "enderchest",
            "workbench", "anvil", "cartography", "stonecutter", "invsee", "ecsee", "kit", "setwarp", "warp", "spawn",
            "setspawn", "tpa", "tpaccept", "sethome", "home", "homes", "back", "offlinetp");

    private final Dalravo plugin;
    private final File dataFile;
    /**
     * Starts empty so that lookups made before loadData find nothing instead of failing. loadData
     * swaps in a new object, so no other reference to this one should be held.
     */
    private FileConfiguration data = new YamlConfiguration();
    /**
     * Not written to data.yml, so /back spots are forgotten on restart.
     */
    private final Map<String, Location> backs = new HashMap<>();
    /**
     * Only one pending request per target: a second /tpa to the same player overwrites the first
     * requester.
     */
    private final Map<String, String> requests = new HashMap<>(); // target to requester

    public DalravoCommands(Dalravo plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "data.yml");
    }

    public void loadData() {
        // loadConfiguration returns an empty configuration when the file does not exist yet, so a
        // first start needs no data.yml.
        data = YamlConfiguration.loadConfiguration(dataFile);
    }

    public void saveData() {
        try {
            data.save(dataFile);
        } catch (IOException e) {
            // Only logged; the in-memory data is kept, so a later save can still write it.
            plugin.getLogger().severe("Could not save data.yml: " + e.getMessage());
        }
    }

    public boolean isMuted(Player player) {
        // The key is only ever set to true or removed by /mute and /unmute, so a missing key means
        // not muted.
        return data.getBoolean("muted." + player.getUniqueId(), false);
    }

    @EventHandler
    public void onLogin(PlayerLoginEvent event) {
        // Lowercased to match how /ban stores names, so bans ignore case: /ban ALEX stores
        // bans.alex and refuses a login as Alex.
        String reason = data.getString("bans." + event.getPlayer().getName().toLowerCase());
        if (reason != null) event.disallow(PlayerLoginEvent.Result.KICK_BANNED, reason);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Overwritten at each quit; /offlinetp reads it back by lowercased name.
        data.set("logouts." + event.getPlayer().getName().toLowerCase(), event.getPlayer().getLocation());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Uses the command's registered name, not the typed label, so an alias reaches the same
        // branch.
        String name = command.getName().toLowerCase();
        Player player = sender instanceof Player p ? p : null;
        if (player == null && PLAYER_ONLY.contains(name)) {
            reply(sender, "Only players can use this command.");
            return true;
        }
        // Every branch that finishes ends at return true. Only an unknown name returns false,
        // which makes Bukkit show the plugin.yml usage text.
        switch (name) {
        case "heal" -> {
            Player target = target(sender, args);
            if (target == null) return true;
            target.setHealth(20);
            target.setFoodLevel(20);
            target.setFireTicks(0);
            reply(sender, "Healed " + target.getName() + ".");
        }
        case "kick" -> {
            Player target = argPlayer(sender, args, "/kick <player> [reason...]");
            if (target == null) return true;
            String reason = args.length > 1 ? rest(args) : "Kicked from the server.";
            target.kickPlayer(reason);
            reply(sender, "Kicked " + target.getName() + ": " + reason);
        }
        case "gms", "gmc", "gma", "gmsp" -> {
            Player target = target(sender, args);
            if (target == null) return true;
            // Only gmsp reaches the default, giving spectator.
            GameMode mode = switch (name) {
            case "gms" -> GameMode.SURVIVAL;
            case "gmc" -> GameMode.CREATIVE;
            case "gma" -> GameMode.ADVENTURE;
            default -> GameMode.SPECTATOR;
            };
            target.setGameMode(mode);
            reply(sender, target.getName() + "'s game mode is now " + mode.name().toLowerCase() + ".");
        }
        case "day", "night" -> {
            // World time in ticks: 1000 for day, 13000 for night.
            player.getWorld().setTime(name.equals("day") ? 1000 : 13000);
            reply(sender, "Time set to " + name + ".");
        }
        case "weather" -> {
            // With no argument the empty string fails the list check below, so usage is shown.
            String weather = args.length > 0 ? args[0].toLowerCase() : "";
            if (!List.of("clear", "rain", "thunder").contains(weather)) return usage(sender, "/weather <clear|rain|thunder>");
            // Rain and thunder both turn the storm on, and only thunder adds thundering. For
            // example, rain gives storm true and thundering false.
            player.getWorld().setStorm(!weather.equals("clear"));
            player.getWorld().setThundering(weather.equals("thunder"));
            reply(sender, "Weather set to " + weather + ".");
        }
        case "speed" -> {
            if (args.length == 0) return usage(sender, "/speed <1-10>");
            // The regex admits only one or two digits, so parseInt cannot overflow or see a sign.
            // Anything else becomes 0, which the range check rejects. For example, 5 gives 0.5f,
            // and x gives 0 and the error message.
            int speed = args[0].matches("\\d{1,2}") ? Integer.parseInt(args[0]) : 0;
            if (speed < 1 || speed > 10) {
                reply(sender, "Speed must be a number from 1 to 10.");
            } else if (player.isFlying()) {
                player.setFlySpeed(speed / 10f);
                reply(sender, "Fly speed set to " + speed + ".");
            } else {
                player.setWalkSpeed(speed / 10f);
                reply(sender, "Walk speed set to " + speed + ".");
            }
        }
        case "enderchest" -> player.openInventory(player.getEnderChest());
        case "workbench", "anvil", "cartography", "stonecutter" ->
                player.openInventory(Bukkit.createInventory(player, InventoryType.valueOf(name.toUpperCase())));
        case "invsee", "ecsee" -> {
            Player target = argPlayer(sender, args, "/" + name + " <player>");
            if (target != null) player.openInventory(name.equals("invsee") ? target.getInventory() : target.getEnderChest());
        }
        case "kit" -> {
            if (args.length == 0) {
                // keys gives an empty set when config.yml has no kits section, so the list is then
                // empty.
                reply(sender, "Kits: " + String.join(", ", keys(plugin.getConfig(), "kits")));
            } else if (!plugin.getConfig().contains("kits." + args[0])) {
                reply(sender, "Unknown kit: " + args[0]);
            } else {
                // Items are MATERIAL or MATERIAL:amount
                for (String item : plugin.getConfig().getStringList("kits." + args[0])) {
                    // TORCH:32 splits into TORCH and 32. An unknown material is skipped, but a
                    // non-numeric amount makes parseInt throw out of the command.
                    String[] part = item.split(":");
                    Material material = Material.matchMaterial(part[0]);
                    if (material != null) {
                        // addItem returns the items that did not fit; they are not used here, so a
                        // full inventory loses them.
                        player.getInventory().addItem(new ItemStack(material, part.length > 1 ? Integer.parseInt(part[1]) : 1));
                    }
                }
                reply(sender, "You got the kit " + args[0] + ".");
            }
        }
        case "hypersentialsreload" -> {
            // Only config.yml and the rank display are reloaded; data.yml is not reread.
            plugin.reloadConfig();
            if (plugin.tabAndRanks != null) plugin.tabAndRanks.reloadAll();
            reply(sender, "Dalravo reloaded.");
        }
        case "hypersentialsdebug" -> {
            // Sums the home names under each player's UUID: two players with two homes and one
            // home give 3.
            int homes = keys(data, "homes").stream().mapToInt(id -> keys(data, "homes." + id).size()).sum();
            // Both feature flags count as on when config.yml leaves them out.
            reply(sender, "Dalravo " + plugin.getDescription().getVersion()
                    + ", TAB " + onOff(plugin.getConfig().getBoolean("features.tab-enabled", true))
                    + ", ranks " + onOff(plugin.getConfig().getBoolean("features.ranks-enabled", true))
                    + ", Discord " + onOff(plugin.discord != null && plugin.discord.isConnected())
                    + ", players online: " + Bukkit.getOnlinePlayers().size());
            reply(sender, "Warps: " + keys(data, "warps").size() + ", homes: " + homes
                    + ", muted: " + keys(data, "muted").size() + ", banned: " + keys(data, "bans").size());
        }
        case "hypersentialsperms" -> {
            Player target = target(sender, args);
            if (target == null) return true;
            // Walks every command declared in plugin.yml and reports each declared permission as
            // the target sees it; commands without a permission are skipped.
            for (Map<String, Object> entry : plugin.getDescription().getCommands().values()) {
                String permission = (String) entry.get("permission");
                if (permission != null) reply(sender, permission + ": " + (target.hasPermission(permission) ? "yes" : "no"));
            }
        }
        case "mute", "unmute" -> {
            Player target = argPlayer(sender, args, "/" + name + " <player>");
            if (target == null) return true;
            boolean mute = name.equals("mute");
            // Storing null removes the key, so an unmute leaves nothing behind and isMuted falls
            // back to false.
            data.set("muted." + target.getUniqueId(), mute ? true : null);
            reply(sender, target.getName() + (mute ? " is now muted." : " is no longer muted."));
        }
        case "ban" -> {
            // Bans are kept by name, so a player who is not online can be banned too
            if (args.length == 0) return usage(sender, "/ban <player> [reason...]");
            String reason = args.length > 1 ? rest(args) : "Banned from the server.";
            // Stored before the kick, so the kicked player is already refused on the next login.
            data.set("bans." + args[0].toLowerCase(), reason);
            Player target = Bukkit.getPlayer(args[0]);
            if (target != null) target.kickPlayer(reason);
            reply(sender, args[0] + " is banned: " + reason);
        }
        case "unban" -> {
            if (args.length == 0) return usage(sender, "/unban <player>");
            // Checked before removal so the reply can say whether a ban existed.
            boolean banned = data.contains("bans." + args[0].toLowerCase());
            data.set("bans." + args[0].toLowerCase(), null);
            reply(sender, args[0] + (banned ? " is no longer banned." : " is not banned."));
        }
        case "warn" -> {
            if (args.length < 2) return usage(sender, "/warn <player> <reason...>");
            // The length check above means args[0] is always there, so target never falls back to
            // the sender.
            Player target = target(sender, args);
            if (target == null) return true;
            // getInt gives 0 for a missing key, so the first warning is 1.
            int count = data.getInt("warnings." + target.getUniqueId()) + 1;
            data.set("warnings." + target.getUniqueId(), count);
            reply(target, "You were warned: " + rest(args) + " (warning " + count + ")");
            reply(sender, "Warned " + target.getName() + " (" + count + " warnings).");
        }
        case "setwarp", "warp", "delwarp", "sethome", "home" -> {
            // setwarp, warp and delwarp end in warp; sethome and home do not.
            boolean warp = name.endsWith("warp");
            if (warp && args.length == 0) return usage(sender, "/" + name + " <name>");
            // Lowercased, so /setwarp Shop stores warps.shop and /delwarp shop finds it. Homes
            // with no name use home.
            String place = args.length > 0 ? args[0].toLowerCase() : "home";
            // Warps are shared at warps.<name>, and homes are per player at homes.<uuid>.<name>.
            // For warps, player is not used in this expression.
            String path = (warp ? "warps." : "homes." + player.getUniqueId() + ".") + place;
            // Setting comes first and needs no existing key. The other commands then stop on a
            // missing key before deleting (delwarp) or teleporting (warp or home).
            if (name.startsWith("set")) {
                data.set(path, player.getLocation());
                reply(sender, (warp ? "Warp " : "Home ") + place + " set.");
            } else if (!data.contains(path)) {
                reply(sender, "Unknown " + (warp ? "warp: " : "home: ") + place);
            } else if (name.equals("delwarp")) {
                data.set(path, null);
                reply(sender, "Warp " + place + " deleted.");
            } else {
                teleport(player, data.getLocation(path));
            }
        }
        case "warps", "homes" -> reply(sender, (name.equals("warps") ? "Warps: " : "Homes: ")
                + String.join(", ", keys(data, name.equals("warps") ? "warps" : "homes." + player.getUniqueId())));
        case "setspawn" -> {
            data.set("spawn", player.getLocation());
            reply(sender, "Spawn set.");
        }
        case "spawn" ->
                teleport(player, data.contains("spawn") ? data.getLocation("spawn") : player.getWorld().getSpawnLocation());
        case "tpa" -> {
            Player target = argPlayer(sender, args, "/tpa <player>");
            if (target == null) return true;
            // Keyed by name and not cleared on quit. The request waits until it is accepted or
            // overwritten.
            requests.put(target.getName(), player.getName());
            reply(target, player.getName() + " asks to teleport to you: /tpaccept");
            reply(sender, "Request sent to " + target.getName() + ".");
        }
        case "tpaccept" -> {
            // remove makes each request usable once. A requester who has gone offline yields null
            // and the no-request reply.
            String from = requests.remove(player.getName());
            Player requester = from == null ? null : Bukkit.getPlayer(from);
            if (requester == null) reply(sender, "You have no teleport request.");
            else teleport(requester, player.getLocation());
        }
        case "back" -> {
            Location to = backs.get(player.getName());
            if (to == null) reply(sender, "There is nowhere to go back to.");
            else teleport(player, to);
        }
        case "offlinetp" -> {
            if (args.length == 0) return usage(sender, "/offlinetp <player>");
            Player target = Bukkit.getPlayer(args[0]);
            // An online player's current spot is preferred. Otherwise getLocation gives null when
            // no logout spot was recorded.
            Location to = target != null ? target.getLocation() : data.getLocation("logouts." + args[0].toLowerCase());
            if (to == null) reply(sender, "No logout spot is known for " + args[0] + ".");
            else teleport(player, to);
        }
        default -> {
            return false;
        }
        }
        return true;
    }

    /** Remembers the spot left, for /back. */
    private void teleport(Player player, Location to) {
        // Saved before moving, so /back returns to where the player stood; going back is itself a
        // teleport, so two /back calls swap places.
        backs.put(player.getName(), player.getLocation());
        player.teleport(to);
        reply(player, "Teleported.");
    }

    private static void reply(CommandSender sender, String message) {
        sender.sendMessage(MessageUtil.prefix(message));
    }

    private static boolean usage(CommandSender sender, String usage) {
        reply(sender, "Usage: " + usage);
        // Returning true keeps onCommand from also returning false, which would make Bukkit print
        // the plugin.yml usage as well.
        return true;
    }

    private static String onOff(boolean on) {
        return on ? "on" : "off";
    }

    /** The arguments after the first, as one text. */
    private static String rest(String[] args) {
        // ["Alex", "spam", "again"] gives spam again. With only one argument the result is empty.
        return String.join(" ", Arrays.copyOfRange(args, 1, args.length));
    }

    private static Set<String> keys(ConfigurationSection config, String path) {
        ConfigurationSection section = config.getConfigurationSection(path);
        // getKeys(false) gives only the direct children, such as the home names under
        // homes.<uuid>. A missing section gives an empty set.
        return section == null ? Set.of() : section.getKeys(false);
    }

    /** The online player named by the first argument, or the sender when there is none. */
    private static Player target(CommandSender sender, String[] args) {
        // A console sender with no argument has no target, so it gets the player-only message.
        if (args.length == 0 && sender instanceof Player player) return player;
        if (args.length == 0) {
            reply(sender, "Only players can use this command.");
            return null;
        }
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) reply(sender, "Player not found.");
        return target;
    }

    private static Player argPlayer(CommandSender sender, String[] args, String usage) {
        // With an argument this defers to target, which reports a player who is not found. Without
        // one it shows usage and returns null so the caller stops.
        if (args.length > 0) return target(sender, args);
        usage(sender, usage);
        return null;
    }
}
