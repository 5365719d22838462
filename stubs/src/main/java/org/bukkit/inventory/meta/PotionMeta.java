// Stand-in for the server API: a potion's meta, with its colour.
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public class PotionMeta extends ItemMeta {
    private Color color;

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }
}
