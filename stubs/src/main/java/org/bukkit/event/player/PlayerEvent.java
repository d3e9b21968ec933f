// Stand-in for Paper's PlayerEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Paper's extends Event; this extends nothing.
 */
public class PlayerEvent {
    private final Player player;

    public PlayerEvent(Player player) { this.player = player; }

    public Player getPlayer() { return player; }
}
