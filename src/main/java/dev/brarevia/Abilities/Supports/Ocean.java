/*
 * Implements an equippable ocean infusion. A hand swap while not sneaking starts a timed "ocean"
 * effect and a cooldown in Cooldowns. While the infusion is equipped, OceanPassives grants
 * dolphin's grace and conduit power, and raises base attack damage from 1.0 to 3.0 while the
 * player is in water. While the effect is active, being in water also grants regeneration.
 */
package dev.brarevia.Abilities.Supports;

import dev.brarevia.Infuse;
import dev.brarevia.Managers.ConfigManager;
import dev.brarevia.Managers.Cooldowns;
import dev.brarevia.Managers.EffectRegisters;
import dev.brarevia.Managers.InfuseManager;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Ocean implements Listener {
    
    private final Infuse plugin;
    private final InfuseManager infuse;
    private final EffectRegisters effectRegisters;
    
    public Ocean(Infuse plugin, InfuseManager infuse, EffectRegisters effectRegisters) {
        this.plugin = plugin;
        this.infuse = infuse;
        this.effectRegisters = effectRegisters;
    }
    
    /**
     * The swap is cancelled only when the ability activates. Sneaking, an active effect, no
     * equipped infusion or a running cooldown all let the hands swap normally.
     */
    @EventHandler
    public void onOffhandAbility(PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();
        
        if (player.isSneaking())
            return;

        if (Cooldowns.isEffectActive(player.getUniqueId(), "ocean"))
            return;
        
        if (!effectRegisters.hasOceanEquipped(player))
            return;

        if (Cooldowns.isOnCooldown(player.getUniqueId(), "ocean"))
            return;

        event.setCancelled(true);
        activateOcean(player);
    }
    
    public void OceanPassives(Player player) {
            if (!effectRegisters.hasOceanEquipped(player))
                return;

            // Both effects last 20 ticks without particles, so they stay only while this method
            // keeps being called before they expire.
            player.addPotionEffect(new PotionEffect(PotionEffectType.DOLPHINS_GRACE, 20, 0, false, false));
            player.addPotionEffect(new PotionEffect(PotionEffectType.CONDUIT_POWER, 20, 0, false, false));

            // The player counts as in water if isInWater is true or the block at their feet is
            // water. Base damage changes only between exactly 1.0 and 3.0: 1.0 becomes 3.0 on
            // entering water and goes back to 1.0 on leaving. Any other value is left untouched.
            if (!player.isInWater() && player.getLocation().getBlock().getType() != Material.WATER) {
                // Player is out of water - restore reduced attack damage
                AttributeInstance attackAttribute = player.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE);
                if (attackAttribute != null) {
                    double currentAttack = attackAttribute.getBaseValue();
                    if (currentAttack == 3.0) {
                        attackAttribute.setBaseValue(1.0);
                    }
                }
            } else {
                // Player IS in water - increase attack damage
                AttributeInstance attackAttribute = player.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE);
                if (attackAttribute != null) {
                    double currentAttack = attackAttribute.getBaseValue();
                    if (currentAttack == 1.0) {
                        attackAttribute.setBaseValue(3.0);
                    }
                }
            }

            if (!player.isInWater() && player.getLocation().getBlock().getType() != Material.WATER)
                return;

            // Regeneration II is given only while the player is in water and the effect is active.
            if (!Cooldowns.isEffectActive(player.getUniqueId(), "ocean"))
                return;

            player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 20, 1, false, false));
    }
    
    /**
     * Equipment is checked again because this method is public. The effect duration is set before
     * the cooldown, both read from ConfigManager under the key "ocean".
     */
    public void activateOcean(Player player) {
        if (!effectRegisters.hasOceanEquipped(player))
            return;
            
            Cooldowns.setDuration(player.getUniqueId(), "ocean", ConfigManager.getDuration("ocean"));
            Cooldowns.setCooldown(player.getUniqueId(), "ocean", ConfigManager.getCooldown("ocean"));
            
            player.playSound(player.getLocation(), Sound.BLOCK_BEACON_POWER_SELECT, 5.0f, 1.0f);
    }
}
