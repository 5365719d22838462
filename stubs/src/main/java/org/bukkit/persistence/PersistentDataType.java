// Stand-in for the server API: the type a persistent value is kept as.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    PersistentDataType<Integer, Integer> INTEGER = new PersistentDataType<>() {
    };
}
