// Stand-in for the server API: the potion effect kinds the plug-in gives.
package org.bukkit.potion;

public enum PotionEffectType {
    ABSORPTION, BLINDNESS, CONDUIT_POWER, DARKNESS, DOLPHINS_GRACE, FIRE_RESISTANCE, GLOWING, HASTE,
    HERO_OF_THE_VILLAGE, INVISIBILITY, LEVITATION, REGENERATION, RESISTANCE, SATURATION, SPEED
}
