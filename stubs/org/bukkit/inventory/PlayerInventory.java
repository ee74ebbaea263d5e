// Stand-in for the Bukkit API: a player's 36 slots; slot 0 is held in the main hand.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    public PlayerInventory() { super(InventoryType.PLAYER, 36, "Inventory"); }
    public ItemStack getItemInMainHand() { return getItem(0); }
}
