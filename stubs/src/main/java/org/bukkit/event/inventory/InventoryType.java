// Stand-in for Paper's InventoryType, with each type's slot count.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27), PLAYER(41), ENDER_CHEST(27), WORKBENCH(10), ANVIL(3), CARTOGRAPHY(3), STONECUTTER(2);

    public final int size;

    InventoryType(int size) { this.size = size; }
}
