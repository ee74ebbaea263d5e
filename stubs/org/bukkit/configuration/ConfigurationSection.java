// Stand-in for the Bukkit API.
package org.bukkit.configuration;

import java.util.*;

@SuppressWarnings("unchecked")
public class ConfigurationSection {
    protected final Map<String, Object> map;

    public ConfigurationSection(Map<String, Object> map) { this.map = map; }

    public Object get(String path) {
        Object o = map;
        for (String key : path.split("\\.")) o = o instanceof Map<?, ?> m ? m.get(key) : null;
        return o;
    }

    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> m = map;
        for (int i = 0; i < keys.length - 1; i++) m = (Map<String, Object>) m.compute(keys[i], (k, v) -> v instanceof Map ? v : new LinkedHashMap<>());
        // A null value stays as a key here, while Bukkit's set removes the key.
        m.put(keys[keys.length - 1], value);
    }

    public String getString(String path, String def) { return Objects.toString(get(path), def); }
    public int getInt(String path) { return getInt(path, 0); }
    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
    public double getDouble(String path) { return getDouble(path, 0); }
    public double getDouble(String path, double def) { return get(path) instanceof Number n ? n.doubleValue() : def; }

    public List<String> getStringList(String path) { return get(path) instanceof List l ? new ArrayList<>(l) : new ArrayList<>(); }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> m ? new ConfigurationSection((Map<String, Object>) m) : null;
    }

    /**
     * deep is ignored and gives only top-level keys, while Bukkit with true also lists nested
     * paths.
     */
    public Set<String> getKeys(boolean deep) { return map.keySet(); }
}
