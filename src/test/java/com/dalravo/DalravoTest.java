/*
 * Checks start-up behaviour: a first start writes its files, data survives a stop and restart, and
 * the update check logs exactly one result whether it finds a newer version, is turned off or
 * cannot connect. startWithUpdateUrl writes config.yml before starting and then waits for the
 * background check's log line.
 */
package com.dalravo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;

class DalravoTest extends ServerTest {

    @Test
    void firstStartWritesItsFilesAndRestartKeepsData() throws Exception {
        // Creates one of each kind of saved data: a mute, a ban on Bob, who never joined, one
        // warning, and a home at 1 2 3.
        start("join Alex", "/mute Alex", "/ban Bob", "/warn Alex a", "move Alex 1 2 3", "Alex /sethome");
        assertTrue(new File(folder(), "ranks.yml").exists() && new File(folder(), "discord.yml").exists());
        assertFalse(logged("Command not found"));
        assertTrue(logged("Bot token is empty"));
        // The next start sees this data only if stopping wrote data.yml.
        console.stop();
        start("join Bob", "join Alex", "Alex hi", "/warn Alex b", "Alex /home");
        at("Alex", "1.0 2.0 3.0");
        // 2 warnings proves the count from the first run was reloaded.
        says("console", "Warned Alex (2 warnings).");
        assertTrue(console.server.console.messages.contains("Bob could not log in: Banned from the server."));
        assertTrue(player("Alex").messages.contains("You are muted and cannot chat."));
    }

    private void startWithUpdateUrl(String url, String logged) throws Exception {
        folder().mkdirs();
        Files.writeString(new File(folder(), "config.yml").toPath(), "update-url: '" + url + "'\n");
        start();
        // Polls up to 100 times every 50 ms, about 5 seconds, because the check finishes off the
        // test thread.
        for (int i = 0; i < 100 && !logged(logged); i++) Thread.sleep(50);
        // Exactly one matching line shows the check ran once.
        assertEquals(1, log.stream().filter(line -> line.contains(logged)).count(), log.toString());
    }

    @Test
    void newerVersionIsLoggedAndToldToOperatorsOnly() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            // The length 5 matches the five bytes of 1.2.0.
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("1.2.0".getBytes());
            exchange.close();
        });
        http.start();
        startWithUpdateUrl("http://127.0.0.1:" + http.getAddress().getPort() + "/", "available: 1.2.0");
        // Stopped before anyone joins, so the message to Op must come from the stored result.
        http.stop(0);
        run("join Op op", "join Alex");
        says("Op", "A new version is available: 1.2.0");
        assertTrue(player("Alex").messages.isEmpty());
    }

    @Test
    void updateCheckOffOrUnreachable() throws Exception {
        start();
        assertTrue(logged("Update check is off"));
        console.stop();
        // Nothing is expected to answer on port 1, so the check should log a failure.
        startWithUpdateUrl("http://127.0.0.1:1/", "Could not check for updates");
    }
}
