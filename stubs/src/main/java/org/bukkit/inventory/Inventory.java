// Stand-in for Paper's Inventory: slots of item stacks.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryType type;
    private final String title;
    private final ItemStack[] items;

    public Inventory(InventoryType type, int size, String title) {
        this.type = type;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public InventoryType getType() { return type; }
    public int getSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }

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
