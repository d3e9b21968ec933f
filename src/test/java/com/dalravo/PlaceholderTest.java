/*
 * Checks that TAB header placeholders are filled through PlaceholderAPI and change when a player's
 * rank changes, and that without PlaceholderAPI the header keeps its raw text.
 */
package com.dalravo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import standin.server.ServerConsole;

class PlaceholderTest extends ServerTest {

    @Test
    void headerPlaceholdersFollowTheRank() throws Exception {
        folder().mkdirs();
        Files.writeString(new File(folder(), "config.yml").toPath(), "tab-header: ['%dalravo_rank% %dalravo_prefix%%dalravo_x%']\n");
        start("join Op op");
        // %dalravo_x% is not a known value, so it stays as written.
        assertEquals("Default \u00a77\u00a7lDefault \u00a7r%dalravo_x%", player("Op").header);
        run("/ranks create &bVIP", "/ranks set Op VIP");
        assertEquals("VIP \u00a7bVIP %dalravo_x%", player("Op").header);
    }

    @Test
    void withoutPlaceholderApiTheHeaderKeepsItsText() throws Exception {
        // Built directly instead of with start; the second argument false is the server this test
        // runs without PlaceholderAPI.
        console = new ServerConsole(folder(), false);
        run("join Op op");
        assertEquals("\u00a76\u00a7lDalravo\n\u00a77Rank: \u00a7f%dalravo_rank%", player("Op").header);
    }
}
