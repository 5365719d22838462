/*
 * Gives the invis ability a sneak-and-swap-hand trigger and, while its "invis" effect is active, a
 * 16-block zone around the holder. activateSpark records the configured duration and cooldown,
 * then starts two repeating tasks. One draws a dark purple ring and the other blinds and darkens
 * untrusted players inside the zone. Each task stops itself once Cooldowns no longer reports the
 * effect active, or once the holder logs off or dies. Separately, onPearlThrow blocks ender pearl
 * use near any active holder, with trust taken from TrustManager through isTeammate.
 */
package dev.brarevia.Abilities.Primaries;

import dev.brarevia.Infuse;
import dev.brarevia.Managers.ConfigManager;
import dev.brarevia.Managers.Cooldowns;
import dev.brarevia.Managers.EffectRegisters;
import dev.brarevia.Managers.InfuseManager;
import dev.brarevia.Managers.TrustManager;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class Invis implements Listener  {
    private final Infuse plugin;
    private final InfuseManager infuse;
    private final TrustManager trustManager;
    private final EffectRegisters effectRegisters;

    public Invis(Infuse plugin, InfuseManager infuse, TrustManager trustManager, EffectRegisters effectRegisters) {
        this.plugin = plugin;
        this.infuse = infuse;
        this.trustManager = trustManager;
        this.effectRegisters = effectRegisters;
    }

    // cancels pearl throws within 16 blocks of an untrusted player whose invis effect is active
    @EventHandler
    public void onPearlThrow(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        // Only right-clicks can throw a pearl; left clicks and physical actions pass through
        // untouched.
        if (event.getAction() != Action.RIGHT_CLICK_AIR &&
                event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        ItemStack item = event.getItem();
        if (item == null || item.getType() != Material.ENDER_PEARL) {
            return;
        }

        // Check all players
        for (Player otherPlayer : Bukkit.getOnlinePlayers()) {
            // Skip self and team members
            if (otherPlayer.equals(player) || isTeammate(otherPlayer, player)) {
                continue;
            }

            // Check if the other player has invis effect active
            if (Cooldowns.isEffectActive(otherPlayer.getUniqueId(), "invis")
                    && otherPlayer.getWorld().equals(player.getWorld())) {
                // The same-world test above must come first, since Location.distance throws for
                // locations in different worlds. Distance is straight-line in 3D, so height counts
                // too.
                double distance = player.getLocation().distance(otherPlayer.getLocation());

                // The 16 matches the ring and blindness radius in activateSpark. One active holder
                // in range is enough, so the loop stops at the first.
                if (distance <= 16) {
                    // Cancel the pearl throw
                    event.setCancelled(true);
                    return;
                }
            }
        }
    }



    @EventHandler
    public void onOffhandAbility(PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();

        // The press is consumed only when every check passes; otherwise the normal hand swap goes
        // ahead.
        if (player.isSneaking() &&
                !Cooldowns.isEffectActive(player.getUniqueId(), "invis") &&
                effectRegisters.hasInvisEquipped(player) &&
                !Cooldowns.isOnCooldown(player.getUniqueId(), "invis")) {
            event.setCancelled(true);
            activateSpark(player);
        }
    }
    private boolean isTeammate(Player player, Player caster) {
        return trustManager.isTrusted(player, caster);
    }


    public void activateSpark(Player player) {

        // Re-checks equipment because the method is public; cooldown and active state are not
        // re-checked here.
        if (!effectRegisters.hasInvisEquipped(player)) {
            return;
        }
        Cooldowns.setDuration(player.getUniqueId(), "invis", ConfigManager.getDuration("invis"));
        Cooldowns.setCooldown(player.getUniqueId(), "invis", ConfigManager.getCooldown("invis"));

        player.playSound(player.getLocation(), Sound.BLOCK_BEACON_POWER_SELECT, 5.0f, 1.0f);

        // Visual effect - purple particle circle
        BukkitRunnable visualTask = new BukkitRunnable()  {
            @Override
            public void run() {
                // The effect-active check ties the ring's lifetime to the duration just stored;
                // logging off or dying ends it early.
                if (!player.isOnline() || player.isDead() || !Cooldowns.isEffectActive(player.getUniqueId(), "invis")) {
                    cancel();
                    return;
                }

                Location center = player.getLocation();
                double radius = 16.0;
                int points = 80; // Number of points in the circle

                for (int i = 0; i < points; i++) {
                    // The angle steps by 2π/80, which is 4.5 degrees. On a radius of 16 that
                    // places points about 1.26 blocks apart along the roughly 100.5-block
                    // circumference.
                    double angle = 2 * Math.PI * i / points;
                    double x = center.getX() + radius * Math.cos(angle);
                    double z = center.getZ() + radius * Math.sin(angle);
                    double y = center.getY() + 1.0; // Slightly above ground

                    // Dark purple dust particles
                    center.getWorld().spawnParticle(Particle.DUST, x, y, z, 1,
                            0, 0, 0, 0,
                            new Particle.DustOptions(Color.fromRGB(64, 0, 64), 2.5f));
                }
            }
        };

        // A delay of 0 draws the first ring at once, and redrawing ten times per second keeps it
        // centred on the moving player.
        visualTask.runTaskTimer(plugin, 0L, 2L); // Run every 2 ticks

        BukkitRunnable blindnessTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Same stop rule as the ring task; the two tasks are independent and each checks
                // on its own tick.
                if (!player.isOnline() || player.isDead() || !Cooldowns.isEffectActive(player.getUniqueId(), "invis")) {
                    cancel();
                    return;
                }

                Location center = player.getLocation();
                double radius = 16.0;

                for (Player otherPlayer : Bukkit.getOnlinePlayers()) {
                    // Skip self and players in other worlds
                    if (otherPlayer.equals(player) || !otherPlayer.getWorld().equals(center.getWorld())) {
                        continue;
                    }

                    // Trust is looked up only after the range test passes, so it runs just for
                    // players inside the zone.
                    if (otherPlayer.getLocation().distance(center) <= radius) {
                        if (isTeammate(otherPlayer, player)) {
                            continue;
                        }

                        // Apply blindness effect
                        otherPlayer.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 60, 0, false, false));
                        // Each effect lasts 60 ticks (three seconds), shown without particles, and
                        // the task re-applies it every 20 ticks. A player therefore stays affected
                        // while in range and for up to three seconds after leaving or after the
                        // effect ends.
                        otherPlayer.addPotionEffect(new PotionEffect(PotionEffectType.DARKNESS, 60, 0, false, false));
                    }
                }
            }
        };

        // The first blinding pass happens on activation, with later passes one second apart.
        blindnessTask.runTaskTimer(plugin, 0L, 20L); // Run every 20 ticks


    }
}
