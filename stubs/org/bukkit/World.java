// Stand-in for the Bukkit API: a world that only reports the items dropped into it.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {
    public void dropItemNaturally(Location at, ItemStack item) { System.out.println("dropped " + item); }
}
