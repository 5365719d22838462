/*
 * Ties the regen ability to two triggers. Any hit a holder lands on another player gives the
 * holder a brief regeneration. A sneak plus swap-hand press, when "regen" is neither active nor
 * cooling down, calls activateRegen. That method records the configured duration and cooldown,
 * then gives the holder and each trusted player in a 16-block box around them Regeneration III for
 * 15 seconds.
 */
package dev.brarevia.Abilities.Primaries;

import dev.brarevia.Infuse;
import dev.brarevia.Managers.ConfigManager;
import dev.brarevia.Managers.Cooldowns;
import dev.brarevia.Managers.EffectRegisters;
import dev.brarevia.Managers.InfuseManager;
import dev.brarevia.Managers.TrustManager;

import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Regen implements Listener {

    private final Infuse plugin;
    private final InfuseManager infuse;
    private final TrustManager trustManager;
    private final EffectRegisters effectRegisters;


    public Regen(Infuse plugin, InfuseManager infuse, TrustManager trustManager, EffectRegisters effectRegisters) {
        this.plugin = plugin;
        this.infuse = infuse;
        this.trustManager = trustManager;
        this.effectRegisters = effectRegisters;
    }

    @EventHandler
    public void RegenPassives(EntityDamageByEntityEvent event) {
        // Only direct player-on-player hits count; mobs or projectiles as damagers are ignored.
        if (!(event.getDamager() instanceof Player damager)) {
            return;
        }

        // No trust check is made here, so hitting a trusted player also grants the effect.
        // ignoreCancelled is not set, so cancelled hits reach this handler too.
        if (!(event.getEntity() instanceof Player) || !effectRegisters.hasRegenEquipped(damager)) {
            return;
        }

        // Apply brief regeneration when hitting another player
        damager.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 20, 1, false, false));
    }

    @EventHandler
    public void onOffhandAbility(PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();

        if (player.isSneaking() &&
                !Cooldowns.isEffectActive(player.getUniqueId(), "regen") &&
                effectRegisters.hasRegenEquipped(player) &&
                !Cooldowns.isOnCooldown(player.getUniqueId(), "regen")) {
            event.setCancelled(true);
            activateRegen(player);
        }
    }
    private boolean isTeammate(Player player, Player caster) {
        return trustManager.isTrusted(player, caster);
    }



    public void activateRegen(Player player) {
        // Public method: it re-checks equipment but not cooldown, so direct callers must check the
        // cooldown themselves.
        if (!effectRegisters.hasRegenEquipped(player)) {
            return;
        }

        Cooldowns.setDuration(player.getUniqueId(), "regen", ConfigManager.getDuration("regen"));
        Cooldowns.setCooldown(player.getUniqueId(), "regen", ConfigManager.getCooldown("regen"));

        // Duration 300 ticks is 15 seconds; amplifier 2 is Regeneration III.
        player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 300, 2, false, false));

        player.playSound(player.getLocation(), Sound.BLOCK_BEACON_POWER_SELECT, 5.0f, 1.0f);

        // getNearbyEntities excludes the player itself, which is why the holder is healed
        // separately above. The 16 bounds form a box, so its corners reach beyond 16 blocks.
        for (Entity entity : player.getNearbyEntities(16, 16, 16)) {
            if (entity instanceof Player nearbyPlayer) {
                if (isTeammate(nearbyPlayer, player)) {
                    nearbyPlayer.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 300, 2, false, false));
                }
            }
        }

    }

}
