// Stand-in for Paper's Player: the state a player has on a server, held in memory.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender {
    private final UUID uuid;
    private Location location;
    private double health = 20;
    private int foodLevel = 20, fireTicks;
    private GameMode gameMode = GameMode.SURVIVAL;
    private float walkSpeed = 0.2f, flySpeed = 0.1f;
    private boolean flying;
    private String listName, header = "", footer = "";
    private final Inventory inventory = new Inventory(InventoryType.PLAYER, InventoryType.PLAYER.size, "Inventory");
    private final Inventory enderChest = new Inventory(InventoryType.ENDER_CHEST, 27, "Ender Chest");
    private Inventory openInventory;

    public Player(String name, Location location) {
        super(name);
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
        this.listName = name;
    }

    public UUID getUniqueId() { return uuid; }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
    public boolean teleport(Location to) { location = to; return true; }
    public double getHealth() { return health; }
    public void setHealth(double health) { this.health = health; }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public int getFireTicks() { return fireTicks; }
    public void setFireTicks(int fireTicks) { this.fireTicks = fireTicks; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
    public float getWalkSpeed() { return walkSpeed; }
    public void setWalkSpeed(float walkSpeed) { this.walkSpeed = walkSpeed; }
    public float getFlySpeed() { return flySpeed; }
    public void setFlySpeed(float flySpeed) { this.flySpeed = flySpeed; }
    public boolean isFlying() { return flying; }
    public void setFlying(boolean flying) { this.flying = flying; }
    public String getPlayerListName() { return listName; }
    public void setPlayerListName(String name) { listName = name; }
    public String getPlayerListHeader() { return header; }
    public String getPlayerListFooter() { return footer; }

    public void setPlayerListHeaderFooter(String header, String footer) {
        this.header = header;
        this.footer = footer;
    }

    public Inventory getInventory() { return inventory; }
    public Inventory getEnderChest() { return enderChest; }
    public Inventory getOpenInventory() { return openInventory; }
    public void openInventory(Inventory inventory) { openInventory = inventory; }
    public void closeInventory() { openInventory = null; }

    /** Removes the player with the reason; the quit event fires. */
    public void kickPlayer(String reason) {
        sendMessage("Kicked: " + reason);
        Bukkit.getServer().quit(this);
    }
}
