// Stand-in for the Bukkit API: written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
    public FileConfiguration() { super(new LinkedHashMap<>()); }

    public void save(File file) {
        // Unlike Bukkit, no parent folder is made, and IOException comes out unchecked.
        try (Writer w = Files.newBufferedWriter(file.toPath())) {
            new Yaml().dump(map, w);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
