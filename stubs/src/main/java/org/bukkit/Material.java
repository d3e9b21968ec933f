// Stand-in for Paper's Material: a few item types, for kits and menus.
package org.bukkit;

public enum Material {
    BREAD, COOKED_BEEF, STONE_SWORD, IRON_SWORD, IRON_PICKAXE, TORCH, ENDER_PEARL;

    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
