// Stand-in for the Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.*;

public class InventoryClickEvent {
    private final InventoryView view;
    private final Inventory clicked;
    private final int slot;
    private final ClickType click;
    private final Player who;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, Inventory clicked, int slot, ClickType click, Player who) {
        this.view = view;
        this.clicked = clicked;
        this.slot = slot;
        this.click = click;
        this.who = who;
    }

    public InventoryView getView() { return view; }
    public Inventory getClickedInventory() { return clicked; }
    /**
     * The slot is stored as passed in, while Bukkit derives it from the raw slot and the view.
     */
    public int getSlot() { return slot; }
    public ClickType getClick() { return click; }
    public Player getWhoClicked() { return who; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
