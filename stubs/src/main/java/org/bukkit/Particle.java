// Stand-in for the server API: particles are the renderer's, so they are only named here.
package org.bukkit;

public enum Particle {
    CLOUD, DUST;

    public static class DustOptions {
        public DustOptions(Color color, float size) {
        }
    }
}
