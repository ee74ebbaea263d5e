// Stand-in for the Minecraft server: loads the plugin from plugin.yml, reads console lines (README).
package org.bukkit;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    public final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new HashMap<>();
    public YamlConfiguration description;
    private JavaPlugin plugin;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() { return pluginManager; }
    /**
     * Only an exact, case-insensitive name matches here, while Bukkit's getPlayer also accepts a
     * name prefix.
     */
    public Player getPlayer(String name) { return players.get(name.toLowerCase()); }
    public Player join(String name) { return players.computeIfAbsent(name.toLowerCase(), k -> new Player(name)); }

    /**
     * The plugin comes from plugin.yml on the classpath, whereas Bukkit loads plugin jars from the
     * plugins folder.
     */
    public JavaPlugin load() throws ReflectiveOperationException {
        description = YamlConfiguration.loadConfiguration(new InputStreamReader(Server.class.getResourceAsStream("/plugin.yml"), StandardCharsets.UTF_8));
        plugin = (JavaPlugin) Class.forName(description.getString("main", null)).getConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

    public void dispatch(CommandSender sender, String line) {
        String[] w = line.split(" ");
        PluginCommand command = plugin.getCommand(w[0]);
        if (command == null) System.out.println("Unknown command: " + w[0]);
        else command.execute(sender, w[0], Arrays.copyOfRange(w, 1, w.length));
    }

    // Raw slots: the top inventory's, then the player's own; a negative one is outside.
    public InventoryClickEvent click(Player p, int raw, ClickType type) throws ReflectiveOperationException {
        InventoryView v = p.getOpenInventory();
        int size = v.getTopInventory().getSize();
        Inventory clicked = raw < 0 ? null : raw < size ? v.getTopInventory() : p.getInventory();
        // Here the lower slot is raw minus the top size, while Bukkit puts hotbar slots 0 to 8
        // after the other 27, so raw slot size maps to slot 9 there.
        InventoryClickEvent e = new InventoryClickEvent(v, clicked, raw < size ? raw : raw - size, type, p);
        pluginManager.callEvent(e);
        return e;
    }

    public void console(String line) throws ReflectiveOperationException {
        String[] w = line.split(" ");
        Player p = w.length > 1 ? getPlayer(w[0]) : null;
        if (w[0].equals("join")) join(w[1]);
        else if (w[0].equals("op")) getPlayer(w[1]).setOp(true);
        else if (w[0].equals("give")) {
            ItemStack item = new ItemStack(Material.valueOf(w[2].toUpperCase()), w.length > 3 ? Integer.parseInt(w[3]) : 1);
            Damageable meta = (Damageable) item.getItemMeta();
            meta.setDamage(w.length > 4 ? Integer.parseInt(w[4]) : 0);
            item.setItemMeta(meta);
            getPlayer(w[1]).getInventory().addItem(item);
        } else if (p == null) dispatch(new ConsoleCommandSender(), line);
        else if (w[1].startsWith("/")) dispatch(p, line.substring(line.indexOf('/') + 1));
        else if (w[1].equals("click")) System.out.println("cancelled: " + click(p, Integer.parseInt(w[2]), ClickType.valueOf(w[3].toUpperCase())).isCancelled());
        else for (Inventory inv : new LinkedHashSet<>(List.of(p.getOpenInventory().getTopInventory(), p.getInventory()))) {
            System.out.println(inv.getType() + (inv == p.getInventory() ? "" : " " + p.getOpenInventory().getTitle()));
            for (int i = 0; i < inv.getSize(); i++) if (inv.getItem(i) != null) System.out.println("  " + i + ": " + inv.getItem(i));
        }
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Server server = new Server(new File("plugins"));
        server.load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!line.isBlank()) server.console(line.trim().replaceAll(" +", " "));
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }
    }
}
