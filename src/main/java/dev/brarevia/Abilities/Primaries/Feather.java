/*
 * Gives players with the feather effect immunity to fall damage and a sneak-swap launch. The
 * offhand handler checks sneaking, whether the effect is active, whether feather is equipped and
 * the cooldown, then cancels the swap and calls activateSpark. activateSpark sets the duration and
 * cooldown under the key "feather" and applies a short, very strong Levitation.
 */
package dev.brarevia.Abilities.Primaries;

import dev.brarevia.Infuse;
import dev.brarevia.Managers.ConfigManager;
import dev.brarevia.Managers.Cooldowns;
import dev.brarevia.Managers.EffectRegisters;
import dev.brarevia.Managers.InfuseManager;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Feather implements Listener {

    private final Infuse plugin;
    private final InfuseManager infuse;
    private final EffectRegisters effectRegisters;

    public Feather(Infuse plugin, InfuseManager infuse, EffectRegisters effectRegisters) {
        this.plugin = plugin;
        this.infuse = infuse;
        this.effectRegisters = effectRegisters;
    }

    @EventHandler
    public void onOffhandAbility(PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();
        // All four checks must pass before the swap is cancelled; otherwise the hands swap
        // normally.
        if (!player.isSneaking()) return;
        if (Cooldowns.isEffectActive(player.getUniqueId(), "feather")) return; // block activation while active
        if (!effectRegisters.hasFeatherEquipped(player)) return;
        if (Cooldowns.isOnCooldown(player.getUniqueId(), "feather")) return;
        
        event.setCancelled(true);
        activateSpark(player);
    }

    @EventHandler
    public void featherPassives(EntityDamageEvent event) {
        // Only players are affected; other entities take fall damage as usual.
        if (!(event.getEntity() instanceof Player player)) return;
        // Only FALL damage is cancelled, and only while feather is equipped at the moment of
        // landing; every other damage cause goes through.
        if (effectRegisters.hasFeatherEquipped(player) &&
                event.getCause() == EntityDamageEvent.DamageCause.FALL) {
            event.setCancelled(true);
        }
    }

    /**
     * Rechecks the equip state so a direct call cannot bypass it.
     */
    public void activateSpark(Player player) {
        if (effectRegisters.hasFeatherEquipped(player)) {
            // Set cooldown and duration
            Cooldowns.setDuration(player.getUniqueId(), "feather", ConfigManager.getDuration("feather"));
            // Stored under the same key that onOffhandAbility checks, so further activations are
            // refused until both the duration and the cooldown allow them.
            Cooldowns.setCooldown(player.getUniqueId(), "feather", ConfigManager.getCooldown("feather"));

            // Play activation sound
            player.playSound(player.getLocation(), Sound.BLOCK_BEACON_POWER_SELECT, 5f, 1f);

            // Apply custom Levitation effect
            player.addPotionEffect(new PotionEffect(
                    PotionEffectType.LEVITATION,
                    20,        // duration (ticks) for this instance
                    60,         // amplifier (0 = Levitation I, 1 = Levitation II, etc.)
                    false,       // ambient
                    false        // particles
            ));

            
        }
    }
}
