// Stand-in for the server API: a human with an inventory, an open window and item cooldowns.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity {
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<Material, Long> cooldownEnds = new EnumMap<>(Material.class);
    private InventoryView openView;

    public HumanEntity(EntityType type, UUID uuid, Location location) {
        super(type, uuid, location);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public InventoryView openInventory(Inventory top) {
        openView = new InventoryView(top, (Player) this);
        return openView;
    }

    /** The open window, or null when only the player's own inventory shows. */
    public InventoryView getOpenInventory() {
        return openView;
    }

    public void closeInventory() {
        openView = null;
    }

    /** Ticks left before the material can be used again. */
    public int getCooldown(Material material) {
        long left = cooldownEnds.getOrDefault(material, 0L) - Bukkit.getServer().getCurrentTick();
        return (int) Math.max(0, left);
    }

    public void setCooldown(Material material, int ticks) {
        cooldownEnds.put(material, Bukkit.getServer().getCurrentTick() + ticks);
    }
}
