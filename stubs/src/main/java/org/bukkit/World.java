// Stand-in for the server API: one world holding blocks (AIR until set) and entities. Particles
// and lightning effects are the renderer's, so they are ignored.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class World {
    private final List<Entity> entities = new ArrayList<>();
    private final Map<String, Material> blocks = new HashMap<>();

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getTypeAt(int x, int y, int z) {
        return blocks.getOrDefault(x + "," + y + "," + z, Material.AIR);
    }

    public void setTypeAt(int x, int y, int z, Material type) {
        blocks.put(x + "," + y + "," + z, type);
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public List<Player> getPlayers() {
        return entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    /** END_CRYSTAL gives an EnderCrystal, a mob a LivingEntity, anything else a plain Entity. */
    public Entity spawnEntity(Location location, EntityType type) {
        Location at = location.clone();
        UUID uuid = UUID.randomUUID();
        Entity entity = switch (type) {
            case END_CRYSTAL -> new EnderCrystal(uuid, at);
            // A zombie comes back as a bare LivingEntity in this stub, unlike Bukkit, which gives
            // a Zombie.
            case ZOMBIE -> new LivingEntity(type, uuid, at);
            default -> new Entity(type, uuid, at);
        };
        addEntity(entity);
        return entity;
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        Item drop = new Item(UUID.randomUUID(), location.clone(), item);
        addEntity(drop);
        return drop;
    }

    public void strikeLightningEffect(Location location) {
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ, double extra) {
    }

    public <T> void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX,
            double offsetY, double offsetZ, double extra, T data) {
    }
}
