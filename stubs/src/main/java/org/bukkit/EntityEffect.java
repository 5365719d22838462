// Stand-in for the server API: entity animations, which only a client shows.
package org.bukkit;

public enum EntityEffect {
    HURT
}
