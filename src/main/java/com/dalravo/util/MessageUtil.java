/*
 * Builds Adventure chat text that starts with a green "Dalravo " label followed by the caller's
 * message.
 */
package com.dalravo.util;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

public class MessageUtil {
    public static Component prefix(String msg) {
        // The message is appended as a child of the label, so it takes on the label's green unless
        // it is given its own style.
        return Component.text("Dalravo ").color(NamedTextColor.GREEN)
                .append(Component.text(msg));
    }
}
