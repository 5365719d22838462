/*
 * Lets a sneaking player with the strength ability equipped trigger it by pressing the swap-hand
 * key. The handler requires the "strength" effect to be neither active nor on cooldown. It then
 * consumes the key press and calls activateStrength. That method stores the configured duration
 * and cooldown under the player's UUID and plays a beacon sound.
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
import org.bukkit.event.player.PlayerSwapHandItemsEvent;

public class Strength implements Listener {
    private final Infuse plugin;
    private final InfuseManager infuse;
    private final EffectRegisters effectRegisters;

    public Strength(Infuse plugin, InfuseManager infuse, EffectRegisters effectRegisters) {
        this.plugin = plugin;
        this.infuse = infuse;
        this.effectRegisters = effectRegisters;
    }

    @EventHandler
    public void onOffhandAbility(PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();

        if (player.isSneaking() &&
                !Cooldowns.isEffectActive(player.getUniqueId(), "strength") &&
                effectRegisters.hasStrengthEquipped(player) &&
                !Cooldowns.isOnCooldown(player.getUniqueId(), "strength")) {
            // Cancelling keeps the held items where they are.
            event.setCancelled(true);
            activateStrength(player);
        }
    }

    public void activateStrength(Player player) {
        // Re-checked for public callers; cooldown and active state are not, so direct callers must
        // check them.
        if (!effectRegisters.hasStrengthEquipped(player)) {
            return;
        }

        Cooldowns.setDuration(player.getUniqueId(), "strength", ConfigManager.getDuration("strength"));
        Cooldowns.setCooldown(player.getUniqueId(), "strength", ConfigManager.getCooldown("strength"));

        player.playSound(player.getLocation(), Sound.BLOCK_BEACON_POWER_SELECT, 5.0f, 1.0f);


    }
}
