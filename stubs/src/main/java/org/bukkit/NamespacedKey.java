// Stand-in for the game server's API: a key of stored data, equal for the same plugin and key.
package org.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public record NamespacedKey(String id) {
    public NamespacedKey(JavaPlugin plugin, String key) {
        this(plugin.getDescription().getName().toLowerCase() + ":" + key);
    }

    @Override
    public String toString() {
        return id;
    }
}
