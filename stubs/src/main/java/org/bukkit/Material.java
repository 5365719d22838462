// Stand-in for the server API: the item and block kinds the plug-in and its recipes name.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, STONE, WATER, LAVA, ICE, PACKED_ICE, BLUE_ICE, FROSTED_ICE, SNOW, SNOW_BLOCK,
    POTION, PLAYER_HEAD, DRAGON_BREATH, ENDER_PEARL,
    WOODEN_PICKAXE, STONE_PICKAXE, IRON_PICKAXE, GOLDEN_PICKAXE, DIAMOND_PICKAXE, NETHERITE_PICKAXE,
    GRAY_STAINED_GLASS_PANE, LIGHT_GRAY_STAINED_GLASS_PANE, BLUE_STAINED_GLASS_PANE,
    ORANGE_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE, CYAN_STAINED_GLASS_PANE,
    DIAMOND_BLOCK, NETHERITE_INGOT, BLAZE_POWDER, GOLDEN_APPLE, FERMENTED_SPIDER_EYE, FEATHER,
    LIGHTNING_ROD, GHAST_TEAR, HEART_OF_THE_SEA, MAGMA_CREAM, EMERALD_BLOCK, SUGAR;

    /** Matches "ender_pearl", "minecraft:ender_pearl" or "Ender Pearl"; null when none does. */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.replaceFirst("^minecraft:", "").trim().replace(' ', '_').toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
