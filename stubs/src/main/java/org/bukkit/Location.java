// Stand-in for Paper's Location.
package org.bukkit;

/**
 * Unlike Paper's Location, this has no yaw or pitch and cannot be changed.
 */
public class Location {
    private final World world;
    private final double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    @Override
    public String toString() { return world.getName() + " " + x + " " + y + " " + z; }
}
