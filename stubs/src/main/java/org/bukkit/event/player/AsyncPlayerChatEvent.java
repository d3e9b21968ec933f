// Stand-in for Paper's AsyncPlayerChatEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Lacks Paper's recipient set and message setter.
 */
public class AsyncPlayerChatEvent extends PlayerEvent {
    public String format = "<%1$s> %2$s";
    public boolean cancelled;
    private final String message;

    public AsyncPlayerChatEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    public String getMessage() { return message; }
    public void setFormat(String format) { this.format = format; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
