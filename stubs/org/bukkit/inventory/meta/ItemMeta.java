// Stand-in for the Bukkit API.
package org.bukkit.inventory.meta;

import java.util.List;

public class ItemMeta implements Cloneable {
    private String name;
    private List<String> lore;

    public String getDisplayName() { return name; }
    public void setDisplayName(String name) { this.name = name; }
    public List<String> getLore() { return lore; }
    /**
     * A null lore throws here, while Bukkit takes null as removing the lore.
     */
    public void setLore(List<String> lore) { this.lore = List.copyOf(lore); }
    public String toString() { return name + " " + lore; }

    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
