// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;

public class Player implements CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Inventory enderChest = new Inventory(InventoryType.ENDER_CHEST, 27, "Ender Chest");
    /**
     * With nothing open, Bukkit's top inventory is the 2x2 crafting grid; here it is the player's
     * own inventory.
     */
    private InventoryView view = new InventoryView(inventory);
    private boolean op;

    public Player(String name) { this.name = name; }
    public String getName() { return name; }

    // Offline mode: derived from the name, so a balance is found again after a restart.
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }
    public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }
    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
    public void playSound(Location at, Sound sound, float volume, float pitch) { sendMessage("sound " + sound); }
    public Location getLocation() { return new Location(); }
    public World getWorld() { return new World(); }
    public PlayerInventory getInventory() { return inventory; }
    public Inventory getEnderChest() { return enderChest; }
    public InventoryView getOpenInventory() { return view; }
    public InventoryView openInventory(Inventory top) { return view = new InventoryView(top); }
    /**
     * Location and force are ignored, while Bukkit with force false needs a workbench block there.
     */
    public InventoryView openWorkbench(Location at, boolean force) { return openInventory(new Inventory(InventoryType.WORKBENCH, 10, "Crafting")); }
}
