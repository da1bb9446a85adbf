// Stand-in for the game server's API: the type of a stored value.
package org.bukkit.persistence;

public final class PersistentDataType<Z> {
    public static final PersistentDataType<Integer> INTEGER = new PersistentDataType<>(Integer.class);
    public static final PersistentDataType<Float> FLOAT = new PersistentDataType<>(Float.class);

    final Class<Z> type;

    private PersistentDataType(Class<Z> type) {
        this.type = type;
    }
}
