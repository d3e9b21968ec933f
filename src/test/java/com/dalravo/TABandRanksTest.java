package com.dalravo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class TABandRanksTest extends ServerTest {

    @Test
    void joiningPlayerGetsDefaultRankListNameHeaderAndFooter() throws Exception {
        start();
        run("join Alex");
        Player alex = player("Alex");
        assertEquals("\u00a77\u00a7lDefault \u00a7r\u00a7rAlex", alex.getPlayerListName());
        assertTrue(alex.getPlayerListHeader().startsWith("\u00a76\u00a7lDalravo"));
        assertEquals("\u00a77Players are welcome here.", alex.getPlayerListFooter());
    }

    @Test
    void rankPermissionLetsAPlayerUseACommand() throws Exception {
        start();
        run("join Op op", "join Alex", "Alex /mute Op");
        assertTrue(last(player("Alex")).contains("do not have permission"));

        run("Op /ranks create &bVIP", "Op /ranks addperm VIP dalravo.mute", "Op /ranks set Alex VIP", "Alex /mute Op");
        assertTrue(last(player("Alex")).endsWith("Op is now muted."));
        assertEquals("\u00a7bVIP \u00a7rAlex", player("Alex").getPlayerListName());
    }

    @Test
    void ranksCommandRules() throws Exception {
        start();
        run("join Op op", "join Alex", "Alex /ranks list");
        assertTrue(last(player("Alex")).contains("do not have permission"));
        run("Op /ranks set Alex Nobody");
        assertTrue(last(player("Op")).endsWith("Rank does not exist."));
        run("Op /ranks set Ghost Default");
        assertTrue(last(player("Op")).endsWith("Player not found."));
        run("Op /ranks create VIP", "Op /ranks create VIP");
        assertTrue(last(player("Op")).endsWith("Rank already exists."));
        run("Op /ranks set Alex VIP", "Op /ranks delete VIP", "quit Alex", "join Alex");
        assertTrue(player("Alex").getPlayerListName().contains("Default"));
    }

    @Test
    void chatFormatShowsPrefixNameAndMessageAsTyped() throws Exception {
        start();
        run("join Alex", "join Bob", "Alex 100% sure");
        assertEquals("\u00a77\u00a7lDefault \u00a7r\u00a7rAlex: 100% sure", last(player("Bob")));
        assertFalse(last(console.server.console).contains("%%"));
    }
}
