// Stand-in for the Bukkit API: an inventory opened above the player's own.
package org.bukkit.inventory;

public class InventoryView {
    private final Inventory top;

    public InventoryView(Inventory top) { this.top = top; }
    public Inventory getTopInventory() { return top; }
    public String getTitle() { return top.title; }
}
