/*
 * Base class for the plug-in tests. Each test gets a temporary plugins folder, starts a server
 * console in it with start, feeds it lines with run, and collects every message logged to the
 * Dalravo logger. The log handler is attached before each test and removed after it, when the
 * console is also stopped, so logs and servers do not leak between tests.
 */
package com.dalravo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.server.ServerConsole;

/** Runs Dalravo in the stand-in server as its console does, keeping the plug-in's log. */
abstract class ServerTest {
    /**
     * Fetched by name, so it captures only what is logged under the name Dalravo.
     */
    private static final Logger LOGGER = Logger.getLogger("Dalravo");

    @TempDir
    File plugins;
    ServerConsole console;
    /**
     * Copy-on-write, since the update check logs from another thread while tests read the list.
     */
    final List<String> log = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler() {
        @Override public void publish(LogRecord r) { log.add(r.getMessage()); }
        @Override public void flush() {}
        @Override public void close() {}
    };

    @BeforeEach
    void keepLog() {
        LOGGER.addHandler(handler);
    }

    @AfterEach
    void stop() {
        // Null when a test never started a console.
        if (console != null) console.stop();
        LOGGER.removeHandler(handler);
    }

    File folder() {
        return new File(plugins, "Dalravo");
    }

    void start(String... lines) throws Exception {
        console = new ServerConsole(folder(), true);
        run(lines);
    }

    void run(String... lines) {
        for (String line : lines) console.handle(line);
    }

    static Player player(String name) {
        return Bukkit.getPlayer(name);
    }

    /** Asserts the last message that a player, or the console, got. */
    void says(String who, String ending) {
        CommandSender sender = who.equals("console") ? console.server.console : player(who);
        // With no message, the empty string fails unless the expected ending is empty too.
        String last = sender.messages.isEmpty() ? "" : sender.messages.get(sender.messages.size() - 1);
        assertTrue(last.endsWith(ending), who + " got " + last);
    }

    static void at(String who, String spot) {
        // The expected text is the world name world followed by the coordinates, as in world 1.0
        // 2.0 3.0.
        assertEquals("world " + spot, player(who).location.toString());
    }

    boolean logged(String part) {
        return log.stream().anyMatch(line -> line.contains(part));
    }
}
