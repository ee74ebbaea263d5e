/*
 * Runs the plugin end to end on the stub server: each test builds a fresh server on a temporary
 * plugins folder, loads the plugin and joins Steve and Alex. see feeds console lines through
 * Server.console and checks the printed output, while balances and inventory slots are also read
 * directly. Op status, balances and open inventories carry over between see calls within one test.
 */
package pl.melrilio.sklep;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
    @TempDir File dir;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;
    Main plugin;
    Player steve;

    @BeforeEach
    void start() throws Exception {
        // UTF-8 keeps the § codes and Polish letters intact, and see decodes with the same
        // charset.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        server = new Server(dir);
        plugin = (Main) server.load();
        steve = server.join("Steve");
        server.join("Alex");
    }

    void see(String text, String... lines) throws Exception {
        // Clearing first means each check sees only what its own lines printed.
        out.reset();
        for (String line : lines) server.console(line);
        assertTrue(out.toString("UTF-8").contains(text));
    }

    ItemStack slot(int i) { return steve.getInventory().getItem(i); }

    @Test
    void enable() throws Exception {
        assertTrue(new File(dir, "MojSklep/config.yml").isFile() && new File(dir, "MojSklep/sklep.yml").isFile());
    }

    @Test
    void addmoneyAndMoney() throws Exception {
        // addmoney is no player's name, so this line runs as the console sender, which is op.
        see("[Steve] sound ENTITY_PLAYER_LEVELUP", "addmoney Steve 100");
        see("[Steve] §b§lKONTO §8» §aStan konta: §e100.0$", "Steve /money");
        see("Nie masz uprawnień!", "Steve /addmoney Steve 5");
        see("Gracz offline.", "op Steve", "Steve /addmoney Bob 5");
        see("To nie liczba!", "Steve /addmoney Steve x");
        see("Użycie", "Steve /addmoney Steve");
    }

    @Test
    void pay() throws Exception {
        plugin.zmienKase(steve, 50);
        see("[Alex] §a§lBANK", "Steve /pay Alex 20");
        assertEquals(20, plugin.getKasa(server.getPlayer("Alex")));
        assertTrue(Files.readString(new File(dir, "MojSklep/config.yml").toPath()).contains("Steve -> Alex: 20.0$"));
        see("samemu sobie", "Steve /pay Steve 1");
        see("offline", "Steve /pay Bob 1");
        see("większa od zera", "Steve /pay Alex 0");
        see("Nie masz tyle", "Steve /pay Alex 31");
        see("To nie jest liczba!", "Steve /pay Alex x");
        // 50 - 20 = 30, so none of the refused payments moved any money.
        assertEquals(30, plugin.getKasa(steve));
    }

    @Test
    void sklep() throws Exception {
        see("CHEST §8§lSklep Serwerowy\n  10: DIAMOND x16 §bDiamenty [§aKupno: §e800.0$, §cSprzedaż: §e400.0$]", "Steve /sklep", "Steve inv");
    }

    @Test
    void buy() throws Exception {
        plugin.zmienKase(steve, 1000);
        see("kupiłeś §e16x diamond", "Steve /sklep", "Steve click 10 left");
        assertEquals(16, slot(0).getAmount());
        see("przedmiotu!", "Steve click 10 left");
        see("przedmiotu!", "Steve click 13 shift_left");
        // Slot 0 reaches 64 diamonds and 2240 bread fills slots 1 to 35 at 64 each, so the bought
        // stack is dropped on the ground; 1000 - 800 = 200 shows it is still charged.
        see("dropped DIAMOND x16", "give Steve diamond 48", "give Steve bread 2240", "addmoney Steve 800", "Steve click 10 left");
        assertEquals(200, plugin.getKasa(steve));
    }

    @Test
    void sellAcrossStacks() throws Exception {
        steve.getInventory().setItem(0, new ItemStack(Material.DIAMOND, 4));
        steve.getInventory().setItem(1, new ItemStack(Material.DIAMOND, 64));
        // 4 come from slot 0, which empties to null, and 12 from slot 1, leaving 52.
        see("sprzedałeś §e16x diamond", "Steve /sklep", "Steve click 10 right");
        assertNull(slot(0));
        assertEquals(52, slot(1).getAmount());
        assertEquals(400, plugin.getKasa(steve));
        see("przedmiotu!", "Steve click 13 right");
        // Differing damage keeps the two pickaxes apart in slots 0 and 2; slot 0 staying filled
        // shows the damaged one was not sold.
        see("sprzedałeś §e1x iron", "give Steve iron_pickaxe 1 7", "give Steve iron_pickaxe", "Steve click 16 right");
        assertNotNull(slot(0));
    }

    @Test
    void shopClicksAreCancelledAndTradeOnlyInTheShop() throws Exception {
        plugin.zmienKase(steve, 1000);
        see("cancelled: true\ncancelled: true", "Steve /sklep", "Steve click -1 left", "Steve click 37 left");
        // The ender chest's slot 10 is not cancelled and, as the unchanged 1000 shows, buys
        // nothing.
        see("cancelled: false", "Steve /ec", "Steve click 10 left");
        assertEquals(1000, plugin.getKasa(steve));
    }

    @Test
    void wbAndEc() throws Exception {
        see("WORKBENCH", "Steve /wb", "Steve inv");
        see("Enderchest", "Steve /ec");
        assertSame(steve.getEnderChest(), steve.getOpenInventory().getTopInventory());
    }

    @Test
    void repairAndRepairall() throws Exception {
        // Damage 50 lands in slot 0, the main hand, and damage 9 in slot 1, which is what
        // /repairall must clear.
        see("naprawiony", "give Steve iron_pickaxe 1 50", "give Steve iron_pickaxe 1 9", "Steve /repair");
        see("Tego nie naprawisz.", "Steve /repair");
        see("Cały ekwipunek", "give Steve diamond 5", "Steve /repairall");
        assertEquals(0, ((Damageable) slot(1).getItemMeta()).getDamage());
    }

    @Test
    void consoleGuard() throws Exception {
        see("Te komendy moga byc uzywane tylko przez graczy w grze!", "money");
    }

    @Test
    void balanceSurvivesRestart() throws Exception {
        plugin.zmienKase(steve, 70);
        // A new plugin instance on the same folder and an unjoined Steve still find 70, because
        // the UUID is derived from the name.
        assertEquals(70, ((Main) new Server(dir).load()).getKasa(new Player("Steve")));
    }
}
