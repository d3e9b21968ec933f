// Stand-in for Paper's ItemStack.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Immutable here, unlike Paper's.
 */
public class ItemStack {
    public final Material type;
    public final int amount;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public String toString() { return type + "x" + amount; }
}
