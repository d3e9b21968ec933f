/*
 * Checks rank display and rank rules: the default list name, header and footer on join, a rank
 * permission that unlocks a command, the /ranks error replies, and the chat format.
 */
package com.dalravo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class TABandRanksTest extends ServerTest {

    @Test
    void joiningPlayerGetsDefaultRankListNameHeaderAndFooter() throws Exception {
        start("join Alex");
        Player alex = player("Alex");
        assertEquals("\u00a77\u00a7lDefault \u00a7r\u00a7rAlex", alex.listName);
        assertEquals("\u00a76\u00a7lDalravo\n\u00a77Rank: \u00a7fDefault", alex.header);
        assertEquals("\u00a77Players are welcome here.", alex.footer);
    }

    @Test
    void rankPermissionLetsAPlayerUseACommand() throws Exception {
        start("join Op op", "join Alex", "Alex /heal");
        says("Alex", "You do not have permission to use this command.");
        // Alex quits and rejoins after the rank change and only then retries /heal.
        run("Op /ranks create &bVIP", "Op /ranks addperm VIP dalravo.heal", "Op /ranks set Alex VIP", "quit Alex",
                "join Alex", "Alex /heal");
        says("Alex", "Healed Alex.");
        assertEquals("\u00a7bVIP \u00a7rAlex", player("Alex").listName);
    }

    @Test
    void ranksCommandRules() throws Exception {
        start("join Op op", "join Alex", "Op /ranks set Alex Nobody");
        says("Op", "Rank does not exist.");
        run("Op /ranks create VIP", "Op /ranks create VIP");
        says("Op", "Rank already exists.");
        run("Op /ranks set Alex VIP", "Op /ranks delete VIP", "quit Alex", "join Alex");
        // After its rank is deleted, Alex rejoins with the Default rank's display.
        assertEquals("\u00a77\u00a7lDefault \u00a7r\u00a7rAlex", player("Alex").listName);
    }

    @Test
    void chatFormatShowsPrefixNameAndMessageAsTyped() throws Exception {
        // The % in the chat text must come through unchanged.
        start("join Alex", "join Bob", "Alex 100% sure");
        says("Bob", "\u00a77\u00a7lDefault \u00a7r\u00a7rAlex: 100% sure");
    }
}
