// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.*;

public class ItemStack {
    private final Material type;
    private int amount;
    private ItemMeta meta = new Damageable();

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }

    // A copy, as on a server: a change lands only when it is set back. Air has none.
    public ItemMeta getItemMeta() { return type == Material.AIR ? null : meta.clone(); }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
        return true;
    }

    public boolean isSimilar(ItemStack o) { return o.type == type && o.meta.toString().equals(meta.toString()); }
    public String toString() { return type + " x" + amount + " " + meta; }

    public ItemStack clone() {
        ItemStack c = new ItemStack(type, amount);
        c.meta = meta.clone();
        return c;
    }
}
