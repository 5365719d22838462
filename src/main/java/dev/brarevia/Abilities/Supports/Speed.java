/*
 * Implements an equippable speed infusion. Its hand-swap ability launches the player along their
 * look direction and trails cloud particles behind them until they land. Activation depends only
 * on sneaking, equipment and cooldown; no active-effect check blocks it.
 */
package dev.brarevia.Abilities.Supports;

import dev.brarevia.Infuse;
import dev.brarevia.Managers.ConfigManager;
import dev.brarevia.Managers.Cooldowns;
import dev.brarevia.Managers.EffectRegisters;
import dev.brarevia.Managers.InfuseManager;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.util.Vector;

public class Speed implements Listener {
    
    private final Infuse plugin;
    private final InfuseManager infuse;
    private final EffectRegisters effectRegisters;
    
    public Speed(Infuse plugin, InfuseManager infuse, EffectRegisters effectRegisters) {
        this.plugin = plugin;
        this.infuse = infuse;
        this.effectRegisters = effectRegisters;
    }
    
    @EventHandler
    public void onOffhandAbility(PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();
        
        if (player.isSneaking())
            return;
        
        if (!effectRegisters.hasSpeedEquipped(player))
            return;

        if (Cooldowns.isOnCooldown(player.getUniqueId(), "speed"))
            return;

        event.setCancelled(true);
        activateSpark(player);
    }
    
    public void activateSpark(Player player) {
        if (!effectRegisters.hasSpeedEquipped(player))
            return;
            
            Cooldowns.setDuration(player.getUniqueId(), "speed", ConfigManager.getDuration("speed"));
            Cooldowns.setCooldown(player.getUniqueId(), "speed", ConfigManager.getCooldown("speed"));
            
            player.playSound(player.getLocation(), Sound.BLOCK_BEACON_POWER_SELECT, 5.0f, 1.0f);
            
            // The direction is normalized before scaling, so the launch speed is 2.0 at any pitch;
            // looking straight up launches the player vertically.
            Vector direction = player.getEyeLocation().getDirection().normalize().multiply(2.0);
            player.setVelocity(direction);

            Location lastLoc = player.getLocation().clone();
            // A single-element array lets the lambda increment a counter, since captured locals
            // must be effectively final.
            int[] ticks = {0};
            
            // Trail cloud particles along the dash until the player lands, on the player's own
            // scheduler, which follows them out of the region they dash from
            player.getScheduler().runAtFixedRate(
                plugin,
                task -> {
                ticks[0]++;

                    if (!player.isOnline()) {
                    task.cancel();
                        return;
                }

                    // Waiting at least four runs gives the launch time to lift the player off the
                    // ground before isOnGround can end the trail.
                    if (ticks[0] >= 4 && player.isOnGround()) {
                    task.cancel();
                        return;
                }

                    Location loc = player.getLocation();
                    double dist = lastLoc.distance(loc);
                    // Moves of 0.1 or less are skipped, which also avoids normalizing a near-zero
                    // vector. For a 1.0-block move, d takes 0, 0.3, 0.6 and 0.9, placing puffs
                    // 0.3, 0.6, 0.9 and 1.2 blocks from lastLoc.
                    if (dist > 0.1) {
                        Vector step = loc.toVector().subtract(lastLoc.toVector()).normalize().multiply(0.3);
                        Location particleLoc = lastLoc.clone();
                        for (double d = 0; d <= dist; d += 0.3) {
                            particleLoc.add(step);
                            player.getWorld().spawnParticle(Particle.CLOUD, particleLoc, 5, 0.1, 0.05, 0.1, 0);
                        }
                        // Only the coordinates are updated, so the next run draws from where this
                        // one ended.
                        lastLoc.set(loc.getX(), loc.getY(), loc.getZ());
                    }
                },
                null,
                1L, 1L
            );
    }
}
