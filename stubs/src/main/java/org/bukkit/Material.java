// Stand-in for Paper's Material.
package org.bukkit;

public enum Material {
    /**
     * Only four of Paper's materials exist here.
     */
    BREAD, STONE_SWORD, IRON_PICKAXE, TORCH;

    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
