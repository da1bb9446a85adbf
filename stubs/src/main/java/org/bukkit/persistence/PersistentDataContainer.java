// Stand-in for the game server's API: a player's stored values, kept while the server runs.
package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    public <Z> void set(NamespacedKey key, PersistentDataType<Z> type, Z value) {
        values.put(key, value);
    }

    /** The value stored under key, or null when there is none. */
    public <Z> Z get(NamespacedKey key, PersistentDataType<Z> type) {
        return type.type.cast(values.get(key));
    }

    public boolean has(NamespacedKey key, PersistentDataType<?> type) {
        return type.type.isInstance(values.get(key));
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
