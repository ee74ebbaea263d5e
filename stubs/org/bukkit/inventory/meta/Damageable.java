// Stand-in for the Bukkit API: every item's meta here, as on a server, can carry damage.
package org.bukkit.inventory.meta;

public class Damageable extends ItemMeta {
    private int damage;

    public int getDamage() { return damage; }
    public void setDamage(int damage) { this.damage = damage; }
    public String toString() { return super.toString() + " damage " + damage; }
}
