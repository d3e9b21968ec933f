// Stand-in for Paper's World.
package org.bukkit;

public class World {
    public long time;
    public boolean storm, thundering;
    private final String name;

    public World(String name) { this.name = name; }

    public String getName() { return name; }
    public void setTime(long time) { this.time = time; }
    public void setStorm(boolean storm) { this.storm = storm; }
    public void setThundering(boolean thundering) { this.thundering = thundering; }
    /**
     * Fixed at 0, 64, 0; Paper returns the world's set spawn.
     */
    public Location getSpawnLocation() { return new Location(this, 0, 64, 0); }
}
