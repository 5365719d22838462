// Stand-in for the server API: an end crystal, whose beam points at a place or at nothing.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class EnderCrystal extends Entity {
    private Location beamTarget;

    public EnderCrystal(UUID uuid, Location location) {
        super(EntityType.END_CRYSTAL, uuid, location);
    }

    public Location getBeamTarget() {
        return beamTarget;
    }

    public void setBeamTarget(Location beamTarget) {
        this.beamTarget = beamTarget;
    }
}
