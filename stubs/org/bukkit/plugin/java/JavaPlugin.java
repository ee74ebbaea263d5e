// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.*;

public class JavaPlugin {
    private final YamlConfiguration description = Bukkit.getServer().description;
    private final File dataFolder = new File(Bukkit.getServer().pluginsFolder, description.getString("name", null));
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    public JavaPlugin() {
        for (String name : description.getConfigurationSection("commands").getKeys(false)) commands.put(name, new PluginCommand(name));
    }

    public void onEnable() {
    }

    public File getDataFolder() { return dataFolder; }
    public Server getServer() { return Bukkit.getServer(); }
    public Logger getLogger() { return Logger.getLogger(dataFolder.getName()); }
    public PluginCommand getCommand(String name) { return commands.get(name.toLowerCase()); }
    public void saveDefaultConfig() { saveResource("config.yml", false); }

    public void saveResource(String name, boolean replace) {
        File target = new File(dataFolder, name);
        if (target.exists() && !replace) return;
        // A missing resource fails here with a NullPointerException, while Bukkit throws
        // IllegalArgumentException.
        try (InputStream in = getClass().getResourceAsStream("/" + name)) {
            dataFolder.mkdirs();
            Files.write(target.toPath(), in.readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        // Unlike Bukkit, the bundled config.yml is not set as defaults.
        if (config == null) config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        return config;
    }

    public void saveConfig() { getConfig().save(new File(dataFolder, "config.yml")); }
}
