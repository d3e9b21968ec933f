// Stand-in for Paper's InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent {
    public boolean cancelled;
    private final Player who;
    private final Inventory inventory;
    private final int rawSlot;

    public InventoryClickEvent(Player who, Inventory inventory, int rawSlot) {
        this.who = who;
        this.inventory = inventory;
        this.rawSlot = rawSlot;
    }

    public Player getWhoClicked() { return who; }
    public Inventory getInventory() { return inventory; }
    public int getRawSlot() { return rawSlot; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
