// Stand-in for the Bukkit API: all meta here can carry damage.
package org.bukkit.inventory.meta;

public class Damageable extends ItemMeta {
    private int damage;

    public int getDamage() { return damage; }
    public void setDamage(int damage) { this.damage = damage; }
    public String toString() { return super.toString() + " damage " + damage; }
}
