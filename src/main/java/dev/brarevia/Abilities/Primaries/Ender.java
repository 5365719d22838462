/*
 * Gives players who have the ender effect equipped a passive set of boosts, two item bonuses and a
 * sneak-swap active ability. EnderPassives is public and is handed to PassiveManager in Infuse;
 * its potion effects last 40 ticks, so they stay on only while it is called again before they
 * expire. The offhand handler runs its checks, cancels the swap and calls activateSpark.
 * activateSpark records the duration and cooldown in Cooldowns under the key "ender". It then
 * starts a repeating task that draws rings and damages nearby untrusted living entities until that
 * duration ends or the player goes offline.
 */
package dev.brarevia.Abilities.Primaries;

import dev.brarevia.Infuse;
import dev.brarevia.Managers.ConfigManager;
import dev.brarevia.Managers.Cooldowns;
import dev.brarevia.Managers.EffectRegisters;
import dev.brarevia.Managers.InfuseManager;
import dev.brarevia.Managers.TrustManager;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class Ender implements Listener {

    private final Infuse plugin;
    private final InfuseManager infuse;
    private final TrustManager trustManager;
    /**
     * Shared with the other effect modules; every entry point here first asks it whether the
     * relevant player has ender equipped.
     */
    private final EffectRegisters effectRegisters;

    public Ender(Infuse plugin, InfuseManager infuse, TrustManager trustManager, EffectRegisters effectRegisters) {
        this.plugin = plugin;
        this.infuse = infuse;
        this.trustManager = trustManager;
        this.effectRegisters = effectRegisters;
    }

    // ----------------------------
    // ENDER PASSIVES
    // ----------------------------
    public void EnderPassives(Player player) {
    // Returning here keeps players without ender from changing any crystal beams or granting glow.
    if (!effectRegisters.hasEnderEquipped(player)) return;

    // Only the CLOSEST End Crystal can beam to the player
    Entity closest = null;
    // Starting at 64 and using a strict "<" below means a crystal exactly 64 blocks away is never
    // chosen. With crystals at 10 and 30 blocks, closest ends as the one at 10.
    double closestDist = 64; // max distance to even consider

    // Scans every entity in the player's world, so the cost of each call grows with the world's
    // entity count.
    for (Entity crystalEntity : player.getWorld().getEntities()) {
        if (crystalEntity.getType() != EntityType.END_CRYSTAL) continue;

        double dist = crystalEntity.getLocation().distance(player.getLocation());
        if (dist > 64) continue; // ignore crystals too far away

        if (dist < closestDist) {
            closestDist = dist;
            closest = crystalEntity;
        }
    }

    // Disable beam for all crystals except the closest one
    for (Entity crystalEntity : player.getWorld().getEntities()) {
        if (crystalEntity.getType() != EntityType.END_CRYSTAL) continue;

        if (crystalEntity != closest) {
            ((EnderCrystal) crystalEntity).setBeamTarget(null);
        }
    }

    // Only apply effects if we found a closest crystal
    if (closest != null) {
        // Saturation lasts 2 seconds with no particles. The beam is aimed 1.5 blocks below the
        // player's location.
        player.addPotionEffect(new PotionEffect(PotionEffectType.SATURATION, 40, 0, false, false));
        ((EnderCrystal) closest).setBeamTarget(player.getLocation().subtract(0, 1.5, 0));
    }

    // Glow for enemies within 64 blocks
    for (Player target : player.getWorld().getPlayers()) {
        // The caster is in this list too, but the ender check on the next line skips them, and
        // other ender holders are skipped as well.
        if (target.getLocation().distance(player.getLocation()) <= 64) {
            // Trusted players are excluded; the target goes first and the caster second to
            // TrustManager.isTrusted.
            if (!effectRegisters.hasEnderEquipped(target) && !isTeammate(target, player)) {
                target.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, 40, 0, false, false));
            }
        }
    }
    }

    /**
     * Fires for any interaction while holding dragon's breath. The item cooldown checked below
     * stops it from triggering again within 20 ticks.
     */
    @EventHandler
    public void dragonBreath(PlayerInteractEvent event) {
    Player player = event.getPlayer();
    ItemStack item = event.getItem();

    if (!effectRegisters.hasEnderEquipped(player)) return;
    if (item == null || item.getType() != Material.DRAGON_BREATH) return;
    if (player.getCooldown(Material.DRAGON_BREATH) != 0) return;

    // Set custom cooldown to 1 second
    player.setCooldown(Material.DRAGON_BREATH, 20);

    // Consume one item
    item.setAmount(item.getAmount() - 1);

    // Custom effect: Absorption 2 for 10 seconds
    player.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, 200, 1)); // duration in ticks

    // Custom sound
    player.playSound(player, Sound.ENTITY_GENERIC_EAT, 5f, 1.2f);

}

    @EventHandler
    public void pearlThrow(PlayerInteractEvent event) {
    Player player = event.getPlayer();
    ItemStack item = event.getItem();
    if (item == null) return; // prevents NPE

    if (item.getType() != Material.ENDER_PEARL) return;
    if (!effectRegisters.hasEnderEquipped(player)) return;

    player.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, 200, 0));
    }

    // ----------------------------
    // OFFHAND ACTIVATION
    // ----------------------------
    @EventHandler
    public void onOffhandAbility(PlayerSwapHandItemsEvent event) {
    Player player = event.getPlayer();

    // The swap is cancelled only when all four checks pass; otherwise the items swap hands as
    // usual.
    if (!player.isSneaking()) return;
    if (Cooldowns.isEffectActive(player.getUniqueId(), "ender")) return;
    if (!effectRegisters.hasEnderEquipped(player)) return;
    if (Cooldowns.isOnCooldown(player.getUniqueId(), "ender")) return;

    event.setCancelled(true);
    activateSpark(player);
    }

    // ----------------------------
    // HELPERS
    // ----------------------------
    private boolean isTeammate(Player player, Player caster) {
        // Passes the two players to TrustManager.isTrusted in the same order it receives them.
        return trustManager.isTrusted(player, caster);
    }

    public void activateSpark(Player player) {
        // Checks again, so a caller that goes straight to this method still cannot start the
        // ability without ender equipped.
        if (!effectRegisters.hasEnderEquipped(player)) return;

        // Set ender duration and cooldown
        Cooldowns.setDuration(player.getUniqueId(), "ender", ConfigManager.getDuration("ender"));
        // Duration and cooldown are both set at the same moment; the running task below stops as
        // soon as the duration ends.
        Cooldowns.setCooldown(player.getUniqueId(), "ender", ConfigManager.getCooldown("ender"));

        player.playSound(player, Sound.BLOCK_BEACON_POWER_SELECT, 5f, 1f);

        // Particle and damage loop
        new BukkitRunnable() {
            // Counts game ticks since start; it grows by 2 per run because the task repeats every
            // 2 ticks.
            long ticks = 0;

            @Override
            public void run() {
                // The task cancels itself here, so nothing else has to stop it.
                if (!player.isOnline() || !Cooldowns.isEffectActive(player.getUniqueId(), "ender")) {
                    cancel();
                    return;
                }

                // Read on every run, so the rings follow the player as they move.
                Location c = player.getLocation();

                // Draw rings with radius 1 to 4
                for (double r = 1; r <= 4; r += 1) {
                    // Four radii times 40 points, 9 degrees apart, gives 160 dust particles every
                    // 2 ticks, all at the player's feet height.
                    for (int i = 0; i < 40; i++) {
                        double ang = 2 * Math.PI * i / 40;
                        double x = c.getX() + r * Math.cos(ang);
                        double z = c.getZ() + r * Math.sin(ang);
                        c.getWorld().spawnParticle(Particle.DUST,
                                x, c.getY(), z,
                                1, 0, 0, 0, 0,
                                new Particle.DustOptions(Color.fromRGB(218, 112, 214), 1.5f));
                    }
                }

                // Damage nearby enemies every 20 ticks
                if (ticks % 20 == 0) {
                    // The search is a box of half-size 4, not a circle. A target in a corner of
                    // the box, about 5.66 blocks away horizontally, is hit even though it is
                    // outside the outer ring.
                    for (Entity e : player.getNearbyEntities(4, 4, 4)) {
                        if (!(e instanceof LivingEntity target)) continue;
                        if (e == player) continue;
                        if (target instanceof Player p2 && isTeammate(p2, player)) continue;

                        // 4 damage (two hearts), credited to the caster.
                        target.damage(4, player);
                    }
                }

                // ticks takes the values 0, 2, 4 and so on, so the damage branch runs at 0, 20, 40
                // and so on: once per second, starting on the first run.
                ticks += 2;
            }
        }.runTaskTimer(plugin, 0L, 2L);
    }
}
