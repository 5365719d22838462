/*
 * Starts the timed emerald effect when a player presses the swap-hands key standing up with
 * emerald equipped and the effect neither running nor cooling down, cancelling the swap so the
 * items stay put. activateEmerald records the running time and the cooldown in Cooldowns, both
 * counted from now, and plays a beacon sound.
 */
package dev.brarevia.Abilities.Supports;

import dev.brarevia.Infuse;
import dev.brarevia.Managers.ConfigManager;
import dev.brarevia.Managers.Cooldowns;
import dev.brarevia.Managers.EffectRegisters;
import dev.brarevia.Managers.InfuseManager;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;

/**
 * Emerald support: swapping hands starts the timed "emerald" effect. Its passive, Hero of the
 * Village, is applied by PassiveManager.
 */
public class Emerald implements Listener {
    
    private final Infuse plugin;
    private final InfuseManager infuse;
    private final EffectRegisters effectRegisters;
    
    public Emerald(Infuse plugin, InfuseManager infuse, EffectRegisters effectRegisters) {
        this.plugin = plugin;
        this.infuse = infuse;
        this.effectRegisters = effectRegisters;
    }
    
    @EventHandler
    public void onOffhandAbility(PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();
        
        // A sneaking swap is left uncancelled and goes ahead.
        if (player.isSneaking())
            return;

        // A running effect blocks a new start even once its cooldown has been cleared.
        if (Cooldowns.isEffectActive(player.getUniqueId(), "emerald"))
            return;
        
        if (!effectRegisters.hasEmeraldEquipped(player))
            return;

        if (Cooldowns.isOnCooldown(player.getUniqueId(), "emerald"))
            return;

        event.setCancelled(true);
        activateEmerald(player);
    }
    
    public void activateEmerald(Player player) {
        if (!effectRegisters.hasEmeraldEquipped(player))
            return;
            
            // Both ends count from now: with a 60 s duration and a 125 s cooldown, the effect ends
            // at 60 s and a new start is possible from 125 s.
            Cooldowns.setDuration(player.getUniqueId(), "emerald", ConfigManager.getDuration("emerald"));
            Cooldowns.setCooldown(player.getUniqueId(), "emerald", ConfigManager.getCooldown("emerald"));
            
            player.playSound(player.getLocation(), Sound.BLOCK_BEACON_POWER_SELECT, 5.0f, 1.0f);
    }
}
