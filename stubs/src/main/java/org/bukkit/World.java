// Stand-in for Paper's World: a name, time, weather and a spawn point.
package org.bukkit;

public class World {
    private final String name;
    private long time;
    private boolean storm, thundering;

    public World(String name) { this.name = name; }

    public String getName() { return name; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public boolean hasStorm() { return storm; }
    public void setStorm(boolean storm) { this.storm = storm; }
    public boolean isThundering() { return thundering; }
    public void setThundering(boolean thundering) { this.thundering = thundering; }
    public Location getSpawnLocation() { return new Location(this, 0, 64, 0); }
}
