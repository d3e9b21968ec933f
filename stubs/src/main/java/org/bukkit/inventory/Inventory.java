// Stand-in for Paper's Inventory.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
    public final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    /** Puts each item into the first empty slot; what does not fit is left out. */
    public void addItem(ItemStack... add) {
        for (ItemStack item : add) {
            int slot = Arrays.asList(items).indexOf(null);
            if (slot >= 0) items[slot] = item;
        }
    }

    @Override
    public String toString() { return title + " " + Arrays.toString(items); }
}
