package com.dalravo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;

class DalravoTest extends ServerTest {

    @Test
    void firstStartWritesItsFilesAndStopKeepsData() throws Exception {
        start();
        for (String name : new String[] {"config.yml", "discord.yml", "ranks.yml"}) {
            assertTrue(new File(folder(), name).exists(), name);
        }
        assertTrue(log.stream().noneMatch(l -> l.contains("Command not found")), log.toString());
        run("join Alex", "/mute Alex");
        console.stop();
        assertTrue(new File(folder(), "data.yml").exists());

        start();
        run("join Alex", "Alex hi");
        assertEquals("You are muted and cannot chat.", last(player("Alex")));
    }

    @Test
    void emptyBotTokenLeavesThePluginRunningWithoutDiscord() throws Exception {
        start();
        assertTrue(log.stream().anyMatch(l -> l.contains("Bot token is empty")));
        run("join Alex", "Alex hello");
        assertTrue(last(player("Alex")).endsWith("Alex: hello"));
    }

    private void updateUrl(String url) throws Exception {
        folder().mkdirs();
        Files.writeString(new File(folder(), "config.yml").toPath(), "update-url: '" + url + "'\n");
    }

    private void awaitLog(String part) throws InterruptedException {
        for (int i = 0; i < 100 && log.stream().noneMatch(l -> l.contains(part)); i++) Thread.sleep(50);
        assertTrue(log.stream().anyMatch(l -> l.contains(part)), log.toString());
    }

    @Test
    void newerVersionIsLoggedAndToldToOperatorsOnly() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/version", exchange -> {
            byte[] body = "1.2.0".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try {
            updateUrl("http://127.0.0.1:" + http.getAddress().getPort() + "/version");
            start();
            awaitLog("A new version of Dalravo is available: 1.2.0");
            run("join Op op", "join Alex");
            assertTrue(player("Op").messages.stream().anyMatch(m -> m.contains("A new version is available: 1.2.0")));
            assertTrue(player("Alex").messages.isEmpty());
        } finally {
            http.stop(0);
        }
    }

    @Test
    void updateCheckOffOrUnreachable() throws Exception {
        start();
        assertEquals(1, log.stream().filter(l -> l.contains("Update check is off")).count());
        console.stop();

        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        updateUrl("http://127.0.0.1:" + port + "/version");
        start();
        awaitLog("Could not check for updates");
        assertEquals(1, log.stream().filter(l -> l.contains("Could not check for updates")).count());
    }

    @Test
    void versionsCompareAsNumbers() {
        assertTrue(UpdateChecker.isNewer("1.10.0", "1.9.5"));
        assertTrue(UpdateChecker.isNewer("2", "1.9"));
        assertFalse(UpdateChecker.isNewer("1.0", "1.0.0"));
        assertFalse(UpdateChecker.isNewer("0.9.9", "1.0.0"));
    }
}
