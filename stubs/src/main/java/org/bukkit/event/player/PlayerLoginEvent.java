// Stand-in for Paper's PlayerLoginEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {
    /**
     * Paper adds KICK_FULL, KICK_WHITELIST and KICK_OTHER.
     */
    public enum Result { ALLOWED, KICK_BANNED }

    public Result result = Result.ALLOWED;
    public String kickMessage;

    public PlayerLoginEvent(Player player) { super(player); }

    public void disallow(Result result, String message) {
        this.result = result;
        this.kickMessage = message;
    }
}
