/*
 * Reads update-url and, when it is set, fetches it once on a background thread and compares the
 * trimmed body with the running version using ModuleDescriptor.Version. A newer result is kept in
 * a volatile field that notifyOp reads later, so operators who join before the request finishes
 * are told nothing. Every failure, including version text that does not parse, is only logged.
 */
package com.dalravo;

import java.lang.module.ModuleDescriptor.Version;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import org.bukkit.entity.Player;

import com.dalravo.util.MessageUtil;

/**
 * Asks config.yml's update-url, once and off the server thread, for the newest version as plain
 * text. A newer one than plugin.yml's is logged and told to operators as they join.
 */
public class UpdateChecker {

    private final Dalravo plugin;
    private volatile String newestVersion;

    public UpdateChecker(Dalravo plugin) {
        this.plugin = plugin;
    }

    public void check() {
        // The empty default means a missing key also turns the check off.
        String url = plugin.getConfig().getString("update-url", "");
        if (url.isEmpty()) {
            plugin.getLogger().info("Update check is off (update-url is empty).");
            return;
        }
        // Read before the async task starts, so the task only compares plain strings.
        String current = plugin.getDescription().getVersion();
        CompletableFuture.runAsync(() -> {
            try {
                HttpRequest request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(10)).build();
                HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
                String latest = response.body().trim();
                // Compares numerically by part: 1.2.0 beats 1.1.0, and 1.10 beats 1.9, unlike a
                // plain string comparison.
                if (Version.parse(latest).compareTo(Version.parse(current)) > 0) {
                    newestVersion = latest;
                    plugin.getLogger().info("A new version of Dalravo is available: " + latest + " (running " + current + ").");
                }
            } catch (Exception e) {
                plugin.getLogger().warning("Could not check for updates at " + url + ": " + e);
            }
        });
    }

    public void notifyOp(Player player) {
        if (newestVersion != null && player.isOp()) {
            player.sendMessage(MessageUtil.prefix("A new version is available: " + newestVersion));
        }
    }
}
