// Stand-in for the server API: the entity kinds a world here holds.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, END_CRYSTAL, ITEM
}
