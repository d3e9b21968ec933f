// Stand-in for Paper's InventoryType.
package org.bukkit.event.inventory;

public enum InventoryType {
    /**
     * Paper has many more types.
     */
    WORKBENCH(10), ANVIL(3), CARTOGRAPHY(3), STONECUTTER(2);

    public final int size;

    InventoryType(int size) { this.size = size; }
}
