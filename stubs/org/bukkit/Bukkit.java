// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public final class Bukkit {
    static Server server;

    public static Server getServer() { return server; }
    public static Player getPlayer(String name) { return server.getPlayer(name); }

    /**
     * The owner is ignored here, while Bukkit keeps it as the holder.
     */
    public static Inventory createInventory(Object owner, int size, String title) { return new Inventory(InventoryType.CHEST, size, title); }
}
