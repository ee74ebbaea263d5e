// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.Map;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryType type;
    final String title;
    private final ItemStack[] items;

    public Inventory(InventoryType type, int size, String title) {
        this.type = type;
        this.title = title;
        items = new ItemStack[size];
    }

    public InventoryType getType() { return type; }
    public int getSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
    public ItemStack[] getContents() { return items.clone(); }

    // Tops up similar stacks to 64, then fills empty slots; what does not fit is returned.
    public Map<Integer, ItemStack> addItem(ItemStack item) {
        int left = item.getAmount();
        for (int i = 0; i < items.length && left > 0; i++) {
            if (items[i] == null || !items[i].isSimilar(item)) continue;
            // Every stack tops out at 64 here, while Bukkit uses the item's own maximum, 1 for a
            // pickaxe.
            int n = Math.min(left, 64 - items[i].getAmount());
            items[i].setAmount(items[i].getAmount() + n);
            left -= n;
        }
        for (int i = 0; i < items.length && left > 0; i++) {
            if (items[i] != null) continue;
            items[i] = item.clone();
            items[i].setAmount(Math.min(left, 64));
            left -= 64;
        }
        ItemStack rest = item.clone();
        rest.setAmount(left);
        return left > 0 ? Map.of(0, rest) : Map.of();
    }

    public boolean containsAtLeast(ItemStack item, int amount) {
        for (ItemStack s : items) if (s != null && s.isSimilar(item)) amount -= s.getAmount();
        return amount <= 0;
    }
}
