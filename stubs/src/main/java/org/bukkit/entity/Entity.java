// Stand-in for the server API: an entity with a place, a motion and fire and freeze timers. No
// physics runs, so velocity and on-ground are only kept for the code that reads them.
package org.bukkit.entity;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
    private final EntityType type;
    private final UUID uuid;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean onGround = true;
    private int fireTicks;
    private int freezeTicks;

    public Entity(EntityType type, UUID uuid, Location location) {
        this.type = type;
        this.uuid = uuid;
        this.location = location;
    }

    public EntityType getType() {
        return type;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        // Gives the enum name, such as ZOMBIE, where Bukkit gives the entity's custom or default
        // name.
        return type.name();
    }

    public Location getLocation() {
        return location.clone();
    }

    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public EntityScheduler getScheduler() {
        return new EntityScheduler(Bukkit.getScheduler());
    }

    /** Every other entity of the world within the box reaching x, y and z each way. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return getWorld().getEntities().stream()
                .filter(e -> e != this)
                .filter(e -> Math.abs(e.location.getX() - location.getX()) <= x
                        && Math.abs(e.location.getY() - location.getY()) <= y
                        && Math.abs(e.location.getZ() - location.getZ()) <= z)
                .toList();
    }

    public Vector getVelocity() {
        // Hands back the stored vector itself, so changing it changes this entity's motion, unlike
        // Bukkit, which returns a new copy.
        return velocity;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    public boolean isOnGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public int getFireTicks() {
        return fireTicks;
    }

    public void setFireTicks(int fireTicks) {
        this.fireTicks = fireTicks;
    }

    public int getFreezeTicks() {
        return freezeTicks;
    }

    public void setFreezeTicks(int freezeTicks) {
        this.freezeTicks = freezeTicks;
    }

    public boolean isInWater() {
        return location.getBlock().getType() == Material.WATER;
    }

    public boolean isInLava() {
        return location.getBlock().getType() == Material.LAVA;
    }
}
