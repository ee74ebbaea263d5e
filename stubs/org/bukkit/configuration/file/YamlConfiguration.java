// Stand-in for the Bukkit API: read by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration c = new YamlConfiguration();
        // A document that is not a map throws here, while Bukkit logs it and returns an empty
        // configuration.
        Map<String, Object> values = new Yaml().load(reader);
        if (values != null) c.map.putAll(values);
        return c;
    }

    // An absent file gives an empty configuration.
    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader r = Files.newBufferedReader(file.toPath())) {
            return loadConfiguration(r);
        } catch (IOException e) {
            return new YamlConfiguration();
        }
    }
}
