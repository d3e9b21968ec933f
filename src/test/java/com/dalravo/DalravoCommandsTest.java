package com.dalravo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DalravoCommandsTest extends ServerTest {

    @Test
    void mutedPlayersChatIsCancelledUntilUnmuted() throws Exception {
        start();
        run("join Alex", "join Bob", "/mute Alex", "Alex hi");
        assertEquals("You are muted and cannot chat.", last(player("Alex")));
        assertTrue(player("Bob").messages.isEmpty());
        run("/unmute Alex", "Alex hi again");
        assertTrue(last(player("Bob")).endsWith("Alex: hi again"));
    }

    @Test
    void playerArgumentErrors() throws Exception {
        start();
        run("/mute", "/mute Ghost");
        assertTrue(console.server.console.messages.get(0).endsWith("Usage: /mute <player>"));
        assertTrue(last(console.server.console).endsWith("Player not found."));
    }
}
