// Stand-in for Paper's Player.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender {
    public Location location;
    public double health = 20;
    public int foodLevel = 20, fireTicks;
    public GameMode gameMode = GameMode.SURVIVAL;
    public float walkSpeed = 0.2f, flySpeed = 0.1f;
    public boolean flying;
    public String listName, header = "", footer = "";
    public Inventory openInventory;
    private final Inventory inventory = new Inventory(41, "Inventory"), enderChest = new Inventory(27, "Ender Chest");
    private final UUID uuid;

    public Player(String name, Location location) {
        super(name);
        // Always the offline-mode id; an online-mode Paper server uses the account's own UUID.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
        this.listName = name;
    }

    public UUID getUniqueId() { return uuid; }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
    /**
     * Moves at once and fires no teleport event, unlike Paper.
     */
    public boolean teleport(Location to) { location = to; return true; }
    public void setHealth(double health) { this.health = health; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public void setFireTicks(int fireTicks) { this.fireTicks = fireTicks; }
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
    public void setWalkSpeed(float walkSpeed) { this.walkSpeed = walkSpeed; }
    public void setFlySpeed(float flySpeed) { this.flySpeed = flySpeed; }
    public boolean isFlying() { return flying; }
    public void setPlayerListName(String name) { listName = name; }

    public void setPlayerListHeaderFooter(String header, String footer) {
        this.header = header;
        this.footer = footer;
    }

    public Inventory getInventory() { return inventory; }
    public Inventory getEnderChest() { return enderChest; }
    public void openInventory(Inventory inventory) { openInventory = inventory; }

    /**
     * The reason arrives as a chat line and no kick event is fired before the quit, unlike Paper.
     */
    public void kickPlayer(String reason) {
        sendMessage("Kicked: " + reason);
        Bukkit.getServer().quit(this);
    }
}
