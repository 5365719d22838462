/*
 * Implements an equippable fire infusion. A hand swap while not sneaking starts a timed "fire"
 * effect and a cooldown, both kept in Cooldowns. While the infusion is equipped, FirePassives
 * grants fire resistance and raises base attack damage from 1.0 to 2.0 while the player is in lava
 * or burning. While the effect is active, hits ignite any living entity except trusted players,
 * and being in lava or fire also grants regeneration.
 */
package dev.brarevia.Abilities.Supports;

import dev.brarevia.Infuse;
import dev.brarevia.Managers.ConfigManager;
import dev.brarevia.Managers.Cooldowns;
import dev.brarevia.Managers.EffectRegisters;
import dev.brarevia.Managers.InfuseManager;
import dev.brarevia.Managers.TrustManager;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Fire implements Listener {
    
    private final Infuse plugin;
    private final InfuseManager infuse;
    private final TrustManager trustManager;
    private final EffectRegisters effectRegisters;
    
    public Fire(Infuse plugin, InfuseManager infuse, TrustManager trustManager, EffectRegisters effectRegisters) {
        this.plugin = plugin;
        this.infuse = infuse;
        this.trustManager = trustManager;
        this.effectRegisters = effectRegisters;
    }
    
    /**
     * Guards run in order, and the swap is cancelled only when the ability fires, so a failed
     * activation still swaps hands normally. An effect that is still active blocks re-triggering.
     */
    @EventHandler
    public void onOffhandAbility(PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();
        
        if (player.isSneaking())
            return;

        if (Cooldowns.isEffectActive(player.getUniqueId(), "fire"))
            return;
        
        if (!effectRegisters.hasFireEquipped(player))
            return;

        if (Cooldowns.isOnCooldown(player.getUniqueId(), "fire"))
            return;

        event.setCancelled(true);
        activateSpark(player);
    }
    
    /**
     * Argument order matters: the target goes first and the caster second into
     * TrustManager.isTrusted.
     */
    private boolean isTeammate(Player player, Player caster) {
        return trustManager.isTrusted(player, caster);
    }
    
    /**
     * Potions last 20 ticks (one second) with no ambient flag or particles, so they lapse unless
     * this method is called again before they expire.
     */
    public void FirePassives(Player player) {
            if (!effectRegisters.hasFireEquipped(player))
                return;
            
                player.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 20, 0, false, false));
                
            // The base value changes only between exactly 1.0 and 2.0. A player at 1.0 who enters
            // lava goes to 2.0, then returns to 1.0 once out of lava and not burning. Any other
            // base value, such as 1.5, is left alone.
            if (!player.isInLava() && player.getFireTicks() <= 0 && player.getLocation().getBlock().getType() != Material.LAVA) {
                // Player is out of lava and not burning - restore reduced attack damage
                AttributeInstance attackAttribute = player.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE);
                if (attackAttribute != null) {
                    double currentAttack = attackAttribute.getBaseValue();
                    if (currentAttack == 2.0) {
                        attackAttribute.setBaseValue(1.0);
                    }
                }
            } else {
                // Player is in lava or burning - increase attack damage
                AttributeInstance attackAttribute = player.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE);
                if (attackAttribute != null) {
                    double currentAttack = attackAttribute.getBaseValue();
                    if (currentAttack == 1.0) {
                        attackAttribute.setBaseValue(2.0);
                    }
                }
            }

            // Regeneration below needs lava or fire as well as the active effect.
            if (!player.isInLava() && player.getFireTicks() <= 0 && player.getLocation().getBlock().getType() != Material.LAVA)
                return;


            if (Cooldowns.isEffectActive(player.getUniqueId(), "fire")) {
                player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 20, 1, false, false));
        }
    }
    
    @EventHandler
    public void onPlayerHit(EntityDamageByEntityEvent event) {
        // The damager itself must be a Player, so projectiles do not ignite targets.
        if (!(event.getDamager() instanceof Player))
                return;

        Player attacker = (Player) event.getDamager();
        if (!Cooldowns.isEffectActive(attacker.getUniqueId(), "fire"))
                return;

        if (!(event.getEntity() instanceof LivingEntity))
                return;

        LivingEntity target = (LivingEntity) event.getEntity();
        
        // Don't set trusted players on fire
        if (target instanceof Player) {
            Player targetPlayer = (Player) target;
            if (isTeammate(targetPlayer, attacker))
                return;
        }
        
        // 100 ticks is five seconds at 20 ticks per second, and it replaces any remaining fire
        // time rather than adding to it.
        target.setFireTicks(100);
    }

    /**
     * Equipment is checked again because this method is public and can be called without the swap
     * event.
     */
    public void activateSpark(Player player) {
        if (!effectRegisters.hasFireEquipped(player))
            return;
            
            Cooldowns.setDuration(player.getUniqueId(), "fire", ConfigManager.getDuration("fire"));
            Cooldowns.setCooldown(player.getUniqueId(), "fire", ConfigManager.getCooldown("fire"));
            
            player.playSound(player.getLocation(), Sound.BLOCK_BEACON_POWER_SELECT, 5.0f, 1.0f);
    }
}
