// Stand-in for the server API: sounds are the client's to play, so they are only named here.
package org.bukkit;

public enum Sound {
    BLOCK_BEACON_POWER_SELECT, BLOCK_BREWING_STAND_BREW, BLOCK_LEVER_CLICK, BLOCK_RESPAWN_ANCHOR_SET_SPAWN,
    ENTITY_GENERIC_EAT
}
