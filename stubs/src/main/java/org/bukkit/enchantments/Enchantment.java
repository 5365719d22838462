// Stand-in for the server API: the enchantments the plug-in reads and adds.
package org.bukkit.enchantments;

public enum Enchantment {
    FORTUNE, SILK_TOUCH
}
