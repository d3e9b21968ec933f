/*
 * Drives the command branches through the test server: start and run feed it lines, where a
 * leading player name marks who sends a command or chat and a bare /command comes from the
 * console. Each test then checks last messages, player fields or location text. Every test starts
 * a fresh server in its own temporary folder, so data never carries over between them.
 */
package com.dalravo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class DalravoCommandsTest extends ServerTest {

    @Test
    void mutedPlayersChatIsCancelledUntilUnmuted() throws Exception {
        start("join Alex", "join Bob", "/mute Alex", "Alex hi");
        says("Alex", "You are muted and cannot chat.");
        // Bob got nothing, which shows muted chat is not passed on.
        assertTrue(player("Bob").messages.isEmpty());
        run("/unmute Alex", "Alex hi again");
        says("Bob", "Alex: hi again");
    }

    @Test
    void argumentErrors() throws Exception {
        start("/mute");
        says("console", "Usage: /mute <player>");
        run("/heal Ghost");
        says("console", "Player not found.");
        run("/heal");
        says("console", "Only players can use this command.");
    }

    @Test
    void healGameModeAndKick() throws Exception {
        start("join Op op", "join Alex");
        Player alex = player("Alex");
        // All three values are set off their defaults so /heal must reset each one.
        alex.health = 3;
        alex.foodLevel = 1;
        alex.fireTicks = 80;
        // /gmsp without a name targets the sender, here Op.
        run("Op /heal Alex", "Op /gmc Alex", "Op /gmsp");
        assertEquals("20.0 20 0 CREATIVE", alex.health + " " + alex.foodLevel + " " + alex.fireTicks + " " + alex.gameMode);
        assertEquals(GameMode.SPECTATOR, player("Op").gameMode);
        run("Op /kick Alex");
        assertNull(player("Alex"));
        // No reason was given, so the default kick reason is expected.
        assertTrue(alex.messages.contains("Kicked: Kicked from the server."));
    }

    @Test
    void timeWeatherAndSpeed() throws Exception {
        start("join Op op", "Op /night", "Op /weather thunder", "Op /speed 5");
        World world = player("Op").getWorld();
        // Op is not flying, so /speed 5 sets walk speed to 0.5.
        assertEquals("13000 true true 0.5", world.time + " " + world.storm + " " + world.thundering + " " + player("Op").walkSpeed);
        run("Op /weather snow");
        says("Op", "Usage: /weather <clear|rain|thunder>");
        player("Op").flying = true;
        // Flying makes /speed 10 set fly speed to 1.0. /speed x then fails the digit check and
        // leaves it at 1.0.
        run("Op /day", "Op /weather rain", "Op /speed 10", "Op /speed x");
        assertEquals("1000 true false 1.0", world.time + " " + world.storm + " " + world.thundering + " " + player("Op").flySpeed);
        says("Op", "Speed must be a number from 1 to 10.");
    }

    @Test
    void inventoriesAndKits() throws Exception {
        start("join Op op", "join Alex", "Op /anvil");
        assertEquals("ANVIL [null, null, null]", player("Op").openInventory.toString());
        run("Op /enderchest");
        assertSame(player("Op").getEnderChest(), player("Op").openInventory);
        run("Op /invsee Alex");
        assertSame(player("Alex").getInventory(), player("Op").openInventory);
        run("Op /ecsee Alex");
        assertSame(player("Alex").getEnderChest(), player("Op").openInventory);
        run("Op /kit", "Op /kit miner");
        // Message 0 is the kit list, since /kit miner replies after it.
        assertTrue(player("Op").messages.get(0).endsWith("Kits: starter, miner"));
        assertEquals("TORCHx32", player("Op").getInventory().items[1].toString());
        run("Op /kit gold");
        says("Op", "Unknown kit: gold");
    }

    @Test
    void reloadDebugAndPermissionList() throws Exception {
        start("join Alex", "/hypersentialsdebug", "/ranks addperm Default dalravo.kit", "/hypersentialsreload");
        // /hypersentialsdebug ran first, so its first line is the console's message 0; Alex online
        // gives one player.
        assertTrue(console.server.console.messages.get(0).endsWith("TAB on, ranks on, Discord off, players online: 1"));
        says("console", "Dalravo reloaded.");
        run("/hypersentialsperms Alex");
        // dalravo.kit was added to the Default rank, which Alex holds.
        assertTrue(console.server.console.messages.contains("\u00a7aDalravo dalravo.kit: yes"));
        says("console", "dalravo.ranks: no");
    }

    @Test
    void banRefusesLoginUntilUnbanAndWarningsCount() throws Exception {
        start("join Alex", "/ban Alex griefing", "join Alex");
        // The second join was refused, so no Alex is online.
        assertNull(player("Alex"));
        says("console", "Alex could not log in: griefing");
        // Two warnings after the unban, so the count reaches 2.
        run("/unban Alex", "join Alex", "/warn Alex spam", "/warn Alex spam");
        says("Alex", "You were warned: spam (warning 2)");
    }

    @Test
    void warpsHomesSpawnAndBack() throws Exception {
        // The console is refused /spawn, and Op has made no teleport yet for /back.
        start("/spawn", "join Op op", "Op /back");
        says("console", "Only players can use this command.");
        says("Op", "There is nowhere to go back to.");
        // Shop is stored as shop, so /delwarp shop removes it and leaves mine.
        run("move Op 1 2 3", "Op /setwarp mine", "Op /setwarp Shop", "Op /delwarp shop", "Op /warps");
        says("Op", "Warps: mine");
        run("Op /warp shop");
        says("Op", "Unknown warp: shop");
        // /spawn goes to the world spawn, /sethome stores home there, and /back returns to 1 2 3,
        // where base is set.
        run("Op /spawn", "Op /sethome", "Op /back", "Op /sethome base", "Op /homes");
        says("Op", "Homes: home, base");
        // /home base leaves from the new spawn at 7 8 9, so the final /back lands there.
        run("move Op 7 8 9", "Op /setspawn", "Op /home", "Op /spawn", "Op /home base", "Op /back");
        at("Op", "7.0 8.0 9.0");
        // /warp mine leaves from home at 0 64 0, so /back returns there.
        run("Op /home", "Op /warp mine", "Op /back");
        at("Op", "0.0 64.0 0.0");
    }

    @Test
    void teleportRequestsAndOfflineTeleport() throws Exception {
        start("join Op op", "join Alex", "Op /tpaccept");
        says("Op", "You have no teleport request.");
        run("move Op 1 2 3", "Alex /tpa Op");
        says("Op", "/tpaccept");
        run("Op /tpaccept");
        // Accepting moves the requester, Alex, to Op's spot.
        at("Alex", "1.0 2.0 3.0");
        // /back returns Alex to where he stood before the teleport, and quitting records that as
        // his logout spot for /offlinetp. Nobody has never quit, so there is no spot.
        run("Alex /back", "quit Alex", "Op /offlinetp Alex", "Op /offlinetp Nobody");
        at("Op", "0.0 64.0 0.0");
        says("Op", "No logout spot is known for Nobody.");
    }
}
