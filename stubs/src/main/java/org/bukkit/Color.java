// Stand-in for the server API: an RGB colour.
package org.bukkit;

public record Color(int red, int green, int blue) {
    public static final Color WHITE = fromRGB(255, 255, 255);

    public static Color fromRGB(int red, int green, int blue) {
        return new Color(red, green, blue);
    }
}
