/*
 * A Bukkit plugin that keeps a money balance for each player in the main config, keyed by player
 * UUID. It offers commands to check, grant and transfer money, repair items, and open a workbench
 * or ender chest. A shop GUI is built from the entries in sklep.yml, and each entry places an item
 * at a configured slot. Clicks in any view whose title equals the configured shop title are
 * cancelled and handled as a buy (left click) or a sell (right click) of the entry at the clicked
 * slot. Every balance change goes through zmienKase, which saves the config at once. Transfers are
 * also appended to a history list.
 */
package pl.melrilio.sklep;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener, CommandExecutor {
    /**
     * Loaded once in stworzPlikSklepu and then read by both the shop builder and the click
     * handler.
     */
    private FileConfiguration sklepConfig;

    @Override
    public void onEnable() {
        // Balances and the transfer history live in this default config.yml.
        saveDefaultConfig();
        // Must run before the listener is registered, because onInventoryClick reads sklepConfig
        // on every click.
        stworzPlikSklepu();
        getServer().getPluginManager().registerEvents(this, this);
        
        // Each name must be declared in the plugin descriptor; otherwise getCommand returns null
        // and setExecutor throws.
        getCommand("money").setExecutor(this);
        getCommand("sklep").setExecutor(this);
        getCommand("addmoney").setExecutor(this);
        getCommand("pay").setExecutor(this);
        getCommand("repair").setExecutor(this);
        getCommand("repairall").setExecutor(this);
        
        getCommand("wb").setExecutor(this);
        getCommand("ec").setExecutor(this);
        
        getLogger().info("MojSklep v7.1 (Sygma Edition z RCON, bez kitu) gotowy!");
    }

    private void stworzPlikSklepu() {
        File f = new File(getDataFolder(), "sklep.yml");
        // Passing false keeps an existing file, so edits made to sklep.yml on disk survive a
        // restart.
        if (!f.exists()) saveResource("sklep.yml", false);
        sklepConfig = YamlConfiguration.loadConfiguration(f);
    }

    /**
     * Reads the path "konta.<uuid>", which defaults to 0 for a player who has never been credited.
     */
    public double getKasa(Player p) { return getConfig().getDouble("konta." + p.getUniqueId(), 0); }
    /**
     * Adds ilosc to the current balance, so a negative value debits. There is no floor here, so
     * callers check funds first. Each call writes the whole config to disk.
     */
    public void zmienKase(Player p, double ilosc) {
        getConfig().set("konta." + p.getUniqueId(), getKasa(p) + ilosc);
        saveConfig();
    }

    /**
     * Adds one line per transfer, such as "[yyyy-MM-dd HH:mm:ss] sender -> receiver: 25.0$". The
     * amount is printed as a Java double.
     */
    private void logujPrzelew(String odKogo, String doKogo, double kwota) {
        String data = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // getStringList returns an empty list when the key is missing, so the first transfer
        // starts the list.
        List<String> logi = getConfig().getStringList("historia_przelewow");
        logi.add("[" + data + "] " + odKogo + " -> " + doKogo + ": " + kwota + "$");
        getConfig().set("historia_przelewow", logi);
        saveConfig();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Handled before the player-only branch so the console can use it as well as ops.
        if (cmd.getName().equalsIgnoreCase("addmoney")) {
            if (!sender.isOp() && !(sender instanceof ConsoleCommandSender)) {
                sender.sendMessage("§c§lBŁĄD §8» §7Nie masz uprawnień!");
                return true;
            }
            if (args.length == 2) {
                // Only online players are found, so offline targets cannot be credited.
                Player cel = Bukkit.getPlayer(args[0]);
                if (cel != null) {
                    try {
                        // The parsed value is applied as given. For example, "/addmoney X 50" adds
                        // 50 to X's stored balance.
                        double kwota = Double.parseDouble(args[1]);
                        zmienKase(cel, kwota);
                        sender.sendMessage("§a§lADMIN §8» §fDodano §e" + kwota + "$ §fgraczowi §b" + cel.getName());
                        cel.sendMessage("§a§lSIGIEMKA §8» §fOtrzymałeś §e" + kwota + "$ §fz Generatora Monet!");
                        cel.playSound(cel.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
                    } catch (NumberFormatException e) { sender.sendMessage("§cTo nie liczba!"); }
                } else { sender.sendMessage("§cGracz offline."); }
            } else { sender.sendMessage("§7Użycie: /addmoney <gracz> <kwota>"); }
            return true;
        }

        // Every command below needs an in-game player, since it uses the player's inventory,
        // location or UUID.
        if (sender instanceof Player) {
            Player p = (Player) sender;

            if (cmd.getName().equalsIgnoreCase("money")) {
                p.sendMessage("§b§lKONTO §8» §aStan konta: §e" + getKasa(p) + "$");
                return true;
            }

            if (cmd.getName().equalsIgnoreCase("pay")) {
                if (args.length == 2) {
                    Player cel = Bukkit.getPlayer(args[0]);
                    if (cel == null) { p.sendMessage("§c§lBŁĄD §8» §7Gracz jest offline."); return true; }
                    // Paying yourself is rejected before the amount is parsed.
                    if (cel.equals(p)) { p.sendMessage("§c§lBŁĄD §8» §7Nie możesz wysłać kasy samemu sobie!"); return true; }
                    try {
                        double kwota = Double.parseDouble(args[1]);
                        // Rejecting zero and negative values stops pay from moving money out of
                        // the target's account.
                        if (kwota <= 0) { p.sendMessage("§c§lBŁĄD §8» §7Kwota musi być większa od zera."); return true; }
                        // Example: with a balance of 100, "/pay X 30" passes this check, the
                        // sender ends at 70 and X gains 30.
                        if (getKasa(p) >= kwota) {
                            // The debit comes before the credit, and each step saves the config
                            // separately.
                            zmienKase(p, -kwota);
                            zmienKase(cel, kwota);
                            logujPrzelew(p.getName(), cel.getName(), kwota);
                            p.sendMessage("§a§lBANK §8» §fWysłałeś §e" + kwota + "$ §fdo §b" + cel.getName());
                            cel.sendMessage("§a§lBANK §8» §fOtrzymałeś §e" + kwota + "$ §fod §b" + p.getName());
                            p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1.2f);
                        } else { p.sendMessage("§c§lBŁĄD §8» §7Nie masz tyle pieniędzy!"); }
                    } catch (NumberFormatException e) { p.sendMessage("§c§lBŁĄD §8» §7To nie jest liczba!"); }
                } else { p.sendMessage("§7Użycie: §e/pay <gracz> <kwota>"); }
                return true;
            }

            if (cmd.getName().equalsIgnoreCase("sklep")) {
                otworzSklep(p);
                p.sendMessage("§a§lINFO §8» §fOtworzyłeś sklep serwerowy!");
                return true;
            }

            if (cmd.getName().equalsIgnoreCase("wb")) {
                // A null location with force set to true opens a crafting grid without needing a
                // real crafting table.
                p.openWorkbench(null, true);
                p.sendMessage("§a§lINFO §8» §fOtworzyłeś Workbench!");
                return true;
            }

            if (cmd.getName().equalsIgnoreCase("ec")) {
                p.openInventory(p.getEnderChest());
                p.sendMessage("§a§lINFO §8» §fOtworzyłeś Enderchest!");
                return true;
            }

            if (cmd.getName().equalsIgnoreCase("repair")) {
                ItemStack item = p.getInventory().getItemInMainHand();
                if (naprawItem(item)) {
                    p.sendMessage("§a§lSUKCES §8» §fPrzedmiot został naprawiony!");
                    p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_USE, 1, 1);
                } else p.sendMessage("§cTego nie naprawisz.");
                return true;
            }

            if (cmd.getName().equalsIgnoreCase("repairall")) {
                // The return value is ignored, so the success message is shown even when nothing
                // was damaged.
                for (ItemStack item : p.getInventory().getContents()) naprawItem(item);
                p.sendMessage("§a§lSUKCES §8» §fCały ekwipunek został naprawiony!");
                return true;
            }
            // Any other command routed to this executor by a player is accepted silently.
            return true;
        }
        sender.sendMessage("Te komendy moga byc uzywane tylko przez graczy w grze!");
        return true;
    }

    /**
     * Returns true only when the item had damage above 0 and it was reset to 0. Null, air,
     * non-damageable and undamaged items all return false.
     */
    private boolean naprawItem(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) return false;
        ItemMeta meta = item.getItemMeta();
        if (meta instanceof Damageable d && d.getDamage() > 0) {
            d.setDamage(0);
            // The changed meta must be written back with setItemMeta, or the repair does not reach
            // the stack.
            item.setItemMeta(meta);
            return true;
        }
        return false;
    }

    private void otworzSklep(Player p) {
        String tytul = sklepConfig.getString("tytul", "§8§lSklep Serwerowy");
        // The size must be a multiple of 9 no greater than 54, or createInventory throws.
        int wielkosc = sklepConfig.getInt("wielkosc", 54);
        // The title is the only thing that links this view to onInventoryClick.
        Inventory inv = Bukkit.createInventory(null, wielkosc, tytul);
        ConfigurationSection sekcja = sklepConfig.getConfigurationSection("przedmioty");
        if (sekcja != null) {
            for (String key : sekcja.getKeys(false)) {
                // An entry with a missing or unknown material is skipped in the same way as in the
                // click handler.
                Material mat = Material.matchMaterial(sekcja.getString(key + ".material", ""));
                if (mat == null) continue;
                ItemStack item = new ItemStack(mat, sekcja.getInt(key + ".ilosc", 1));
                ItemMeta meta = item.getItemMeta();
                if (meta != null) {
                    // Every '&' becomes '§', so color codes written with '&' in sklep.yml take
                    // effect.
                    meta.setDisplayName(sekcja.getString(key + ".nazwa", "Przedmiot").replace("&", "§"));
                    List<String> lore = new ArrayList<>();
                    lore.add("§aKupno: §e" + sekcja.getDouble(key + ".cena_kupna") + "$");
                    lore.add("§cSprzedaż: §e" + sekcja.getDouble(key + ".cena_sprzedazy") + "$");
                    meta.setLore(lore);
                    item.setItemMeta(meta);
                }
                // A missing slot reads as 0. When two entries share a slot, the later one is the
                // one shown.
                inv.setItem(sekcja.getInt(key + ".slot"), item);
            }
        }
        p.openInventory(inv);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        String tytul = sklepConfig.getString("tytul", "§8§lSklep Serwerowy");
        // Any view with this exact title is treated as the shop, whatever inventory is behind it.
        if (!e.getView().getTitle().equals(tytul)) return;
        // Cancelling before the inventory check means the player cannot move items in either half
        // of the view while the shop is open.
        e.setCancelled(true);
        // Clicks in the player's own inventory stay cancelled but do nothing else.
        if (e.getClickedInventory() == null || e.getClickedInventory().getType() == InventoryType.PLAYER) return;
        Player p = (Player) e.getWhoClicked();
        ConfigurationSection sekcja = sklepConfig.getConfigurationSection("przedmioty");
        if (sekcja == null) return;
        for (String key : sekcja.getKeys(false)) {
            // The loop does not stop at a match, so every entry configured for the clicked slot is
            // processed.
            if (sekcja.getInt(key + ".slot") == e.getSlot()) {
                Material mat = Material.matchMaterial(sekcja.getString(key + ".material", ""));
                if (mat == null) continue;
                int ilosc = sekcja.getInt(key + ".ilosc", 1);
                double cenaK = sekcja.getDouble(key + ".cena_kupna");
                double cenaS = sekcja.getDouble(key + ".cena_sprzedazy");
                // For example, DIAMOND_SWORD becomes "diamond sword" in the chat message.
                String nazwaItemu = mat.name().replace("_", " ").toLowerCase();
                // Only a plain LEFT click buys; shift and other clicks fall through to the error
                // branch. Example: with a balance of 100 and a price of 30, the balance drops to
                // 70 and the items are given.
                if (e.getClick() == ClickType.LEFT && getKasa(p) >= cenaK) {
                    zmienKase(p, -cenaK);
                    // addItem returns the stacks that did not fit, and these are dropped at the
                    // player's feet so nothing is lost.
                    p.getInventory().addItem(new ItemStack(mat, ilosc)).values().forEach(r -> p.getWorld().dropItemNaturally(p.getLocation(), r));
                    p.sendMessage("§a§lSKLEP §8» §fPoprawnie kupiłeś §e" + ilosc + "x " + nazwaItemu + "§f!");
                    p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_YES, 1, 1);
                } else if (e.getClick() == ClickType.RIGHT && p.getInventory().containsAtLeast(new ItemStack(mat), ilosc)) {
                    // Items are removed before the payout, using the same similarity rule that the
                    // check above used.
                    usunItemy(p, mat, ilosc);
                    zmienKase(p, cenaS);
                    p.sendMessage("§a§lSKLEP §8» §fPoprawnie sprzedałeś §e" + ilosc + "x " + nazwaItemu + "§f!");
                    p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_TRADE, 1, 1);
                } else {
                    p.sendMessage("§c§lBŁĄD §8» §7Nie stać cię lub nie masz przedmiotu!");
                    p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_NO, 1, 1);
                }
            }
        }
    }

    // Removes the given number of items of one material, slot by slot
    private void usunItemy(Player p, Material mat, int ilosc) {
        // Stops early once enough items are taken; slots of other items are skipped.
        int doUsuniecia = ilosc;
        // Walks the slots by index so that emptied slots can be cleared with setItem.
        for (int i = 0; i < p.getInventory().getContents().length; i++) {
            ItemStack is = p.getInventory().getItem(i);
            if (is != null && is.isSimilar(new ItemStack(mat))) {
                // Example: 10 to remove from stacks of 4 and 64. The first slot is cleared,
                // leaving 6 to remove, then the second slot drops to 58 and the method returns.
                if (is.getAmount() > doUsuniecia) {
                    is.setAmount(is.getAmount() - doUsuniecia);
                    return;
                } else {
                    doUsuniecia -= is.getAmount();
                    p.getInventory().setItem(i, null);
                }
            }
            // Covers the case where a stack held exactly the remaining count, which leaves 0 to
            // remove.
            if (doUsuniecia <= 0) break;
        }
    }
}
