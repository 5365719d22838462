/*
 * Implements the thunder ability as a passive hit counter plus an activated storm. While "thunder"
 * is not active, each hit a holder lands on an untrusted living target adds to a per-UUID count in
 * hits. Every tenth hit shows a lightning bolt and removes 4 health from the target. A sneak plus
 * swap-hand press, when off cooldown, calls activateSpark. It stores the configured duration and
 * cooldown and starts two repeating tasks: a yellow 8-block ring, and a volley of 4 damage with a
 * lightning bolt on nearby untrusted living entities every 3 seconds.
 */
package dev.brarevia.Abilities.Primaries;

import dev.brarevia.Infuse;
import dev.brarevia.Managers.ConfigManager;
import dev.brarevia.Managers.Cooldowns;
import dev.brarevia.Managers.EffectRegisters;
import dev.brarevia.Managers.InfuseManager;
import dev.brarevia.Managers.TrustManager;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Color;
import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class Thunder implements Listener {
    private final Infuse plugin;
    private final InfuseManager infuse;
    private final TrustManager trustManager;
    /**
     * Counts are per attacker, not per target, so hits on different entities add to one total.
     */
    private HashMap<UUID, Integer> hits = new HashMap<>();
    private final EffectRegisters effectRegisters;

    public Thunder(Infuse plugin, InfuseManager infuse, TrustManager trustManager, EffectRegisters effectRegisters) {
        this.plugin = plugin;
        this.infuse = infuse;
        this.trustManager = trustManager;
        this.effectRegisters = effectRegisters;
    }


    @EventHandler(ignoreCancelled = true)
    public void onPlayerDamageEntity(EntityDamageByEntityEvent event) {

        if (!(event.getDamager() instanceof Player player)) {
            return;
        }
        if (!effectRegisters.hasThunderEquipped(player)) {
            return;
        }

        // No hits are counted while the storm is active, which also keeps the storm's own damage
        // calls from feeding the counter.
        if (Cooldowns.isEffectActive(player.getUniqueId(), "thunder")) {
            return;
        }

        if (!(event.getEntity() instanceof LivingEntity target)) {
            return;
        }

        if (target.equals(player)) {
            return;
        }

        // Trust applies only to player targets, so every mob hit counts.
        if (target instanceof Player targetPlayer) {
            if (isTeammate(targetPlayer, player)) {
                return;
            }
        }

        // uses UUID as key for counters
        UUID playerUUID = player.getUniqueId();
        // Hits that another listener cancelled, as protection does, never reach this handler.
        int hitCount = hits.getOrDefault(playerUUID, 0) + 1;
        hits.put(playerUUID, hitCount);

        // after 10 hit proc lightning strike
        if (hitCount >= 10) {
            // The reset comes before the strike, whose own damage event comes back through this
            // handler, and happens even when the target is already dead, so the strike is used
            // up either way.
            hits.put(playerUUID, 0);
            if (!target.isDead()) {
                // Clearing the no-damage ticks lets the damage() call below apply instead of being
                // absorbed by the invulnerability window from recent hits.
                target.setNoDamageTicks(0);
                // strikeLightningEffect is visual only, so all damage comes from the code below;
                // HURT plays the flash that the setHealth path would otherwise lack.
                target.getWorld().strikeLightningEffect(target.getLocation());
                target.playEffect(EntityEffect.HURT);

                // Lethal hits go through damage() so the kill is credited; otherwise health is reduced directly
                double playerDamage = 4.0;
                // Example: a target at 10 health is set straight to 6, while one at 3 or exactly 4
                // health goes through damage(4.0, player).
                if (target.getHealth() <= playerDamage) {

                    target.damage(playerDamage, player);
                } else {

                    double newHealth = Math.max(0, target.getHealth() - playerDamage);
                    target.setHealth(newHealth);

                }
            }
        }
    }

    @EventHandler
    public void onOffhandAbility(PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();

        if (player.isSneaking() &&
                !Cooldowns.isEffectActive(player.getUniqueId(), "thunder") &&
                effectRegisters.hasThunderEquipped(player) &&
                !Cooldowns.isOnCooldown(player.getUniqueId(), "thunder")) {
            event.setCancelled(true);
            activateSpark(player);
        }
    }

    public void activateSpark(Player player) {
        if (!effectRegisters.hasThunderEquipped(player)) {
            return;
        }

        Cooldowns.setDuration(player.getUniqueId(), "thunder", ConfigManager.getDuration("thunder"));
        Cooldowns.setCooldown(player.getUniqueId(), "thunder", ConfigManager.getCooldown("thunder"));

        player.playSound(player.getLocation(), Sound.BLOCK_BEACON_POWER_SELECT, 5.0f, 1.0f);

        BukkitRunnable visualTask = new BukkitRunnable()  {
            @Override
            public void run() {
                // The effect-active check ties the ring's lifetime to the duration stored above.
                if (!player.isOnline() || !Cooldowns.isEffectActive(player.getUniqueId(), "thunder")) {
                    cancel();
                    return;
                }

                Location center = player.getLocation();
                double radius = 8.0;
                int points = 40;

                for (int i = 0; i < points; i++) {
                    // 2π/40 gives 9-degree steps; at radius 8 the points sit about 1.26 blocks
                    // apart, drawn at the player's foot height.
                    double angle = 2 * Math.PI * i / points;
                    double x = center.getX() + radius * Math.cos(angle);
                    double z = center.getZ() + radius * Math.sin(angle);


                    center.getWorld().spawnParticle(Particle.DUST, x, center.getY(), z, 1,
                            0, 0, 0, 0,
                            new Particle.DustOptions(Color.fromRGB(255, 255, 0), 1.5f));
                }
            }
        };

        // Run visual effect continuously while active
        visualTask.runTaskTimer(plugin, 0L, 2L); // Run every 2 ticks

        BukkitRunnable thunderTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Same stop rule as the ring task; the two tasks are independent and each checks
                // on its own tick.
                if (!player.isOnline() || !Cooldowns.isEffectActive(player.getUniqueId(), "thunder")) {
                    cancel();
                    return;
                }

                // Get all entities within 8 blocks
                for (Entity entity : player.getNearbyEntities(8, 8, 8)) {
                    if (!(entity instanceof LivingEntity target) || entity.equals(player)) {
                        continue;
                    }

                    // Check if entity is a teammate
                    if (entity instanceof Player targetPlayer) {
                        if (isTeammate(targetPlayer, player)) {
                            continue;
                        }
                    }

                    // Strike lightning and deal damage
                    target.getWorld().strikeLightningEffect(target.getLocation());
                    // The damage event this raises re-enters onPlayerDamageEntity, which returns
                    // early while the effect is active, so storm strikes never count toward the
                    // ten-hit passive.
                    target.damage(4.0, player);
                }
            }
        };

        // Schedule thunder strikes every 3 seconds
        thunderTask.runTaskTimer(plugin, 0L, 60L);
    }

    private boolean isTeammate(Player player, Player caster) {
        return trustManager.isTrusted(player, caster);
    }
}
