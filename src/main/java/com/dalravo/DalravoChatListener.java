/*
 * Chat listener that cancels messages from muted players and tells them why, and otherwise
 * forwards the player name and raw message to the Discord bridge. The mute check returns before
 * the Discord step, so muted messages never reach Discord.
 */
package com.dalravo;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class DalravoChatListener implements Listener {

    private final Dalravo plugin;
    private final DalravoCommands commands;

    public DalravoChatListener(DalravoCommands commands, Dalravo plugin) {
        this.commands = commands;
        this.plugin = plugin;
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();

        // Mute check
        if (commands.isMuted(player)) {
            event.setCancelled(true);
            player.sendMessage(Component.text("You are muted and cannot chat."));
            return;
        }

        // Send chat to Discord
        if (plugin.discord != null) {
            plugin.discord.sendToDiscord(player.getName(), event.getMessage());
        }
    }
}
