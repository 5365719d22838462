// Stand-in for the server API: an entity with health, attributes and potion effects. Effects run on
// the server's tick clock; no-damage ticks are only kept, and armour and absorption are not modelled.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private final Map<PotionEffectType, Long> effectEnds = new EnumMap<>(PotionEffectType.class);
    private double health = 20;
    private int noDamageTicks;

    public LivingEntity(EntityType type, UUID uuid, Location location) {
        super(type, uuid, location);
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a.getDefaultValue()));
    }

    public double getHealth() {
        return health;
    }

    /** Health reaching 0 kills; a player's death raises PlayerDeathEvent. */
    public void setHealth(double health) {
        boolean wasAlive = this.health > 0;
        // Any value is taken here, negative or above max health, unlike Bukkit, which throws
        // IllegalArgumentException for either.
        this.health = health;
        if (wasAlive && health <= 0 && this instanceof Player player) {
            Bukkit.getPluginManager().callEvent(new PlayerDeathEvent(player));
        }
    }

    public boolean isDead() {
        return health <= 0;
    }

    public void damage(double amount) {
        // Raises no damage event in this stub, unlike Bukkit, whose damage call fires one.
        setHealth(Math.max(0, health - amount));
    }

    /** Damage from the source, through EntityDamageByEntityEvent. */
    public void damage(double amount, Entity source) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(source, this,
                EntityDamageEvent.DamageCause.ENTITY_ATTACK, amount);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            damage(event.getDamage());
        }
    }

    /** A melee hit for this entity's attack damage. */
    public void attack(LivingEntity target) {
        target.damage(getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).getValue(), this);
    }

    public void setNoDamageTicks(int noDamageTicks) {
        this.noDamageTicks = noDamageTicks;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        effectEnds.put(effect.getType(), Bukkit.getServer().getCurrentTick() + effect.getDuration());
        return true;
    }

    /** The effect while its duration runs, else null. */
    public PotionEffect getPotionEffect(PotionEffectType type) {
        Long end = effectEnds.get(type);
        return end != null && end > Bukkit.getServer().getCurrentTick() ? effects.get(type) : null;
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return getPotionEffect(type) != null;
    }

    public Location getEyeLocation() {
        // A fixed 1.62 blocks above the feet for every entity, where Bukkit uses each entity's own
        // eye height.
        return getLocation().add(0, 1.62, 0);
    }

    public void playEffect(EntityEffect effect) {
    }
}
