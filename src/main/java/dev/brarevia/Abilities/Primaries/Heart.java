/*
 * Lets a sneaking player who has the heart ability equipped trigger it by pressing the swap-hand
 * key. The handler requires the "heart" effect to be neither active nor on cooldown. It then
 * consumes the key press and calls activateSpark. That method stores the configured duration and
 * cooldown and plays a beacon sound.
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

public class Heart implements Listener {

    private final Infuse plugin;
    private final InfuseManager infuse;
    private final EffectRegisters effectRegisters;


    public Heart(Infuse plugin, InfuseManager infuse, EffectRegisters effectRegisters) {
        this.plugin = plugin;
        this.infuse = infuse;
        this.effectRegisters = effectRegisters;
    }


    @EventHandler
    public void onOffhandAbility(PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();

        if (player.isSneaking() &&
                effectRegisters.hasHeartEquipped(player) &&
                !Cooldowns.isEffectActive(player.getUniqueId(), "heart") &&
                !Cooldowns.isOnCooldown(player.getUniqueId(), "heart")) {
            // Cancelling stops the hand swap, so the key press goes to the ability instead of
            // moving items.
            event.setCancelled(true);
            activateSpark(player);
        }
    }

    public void activateSpark(Player player) {
        // Re-checked because the method is public. Cooldown and active state are not re-checked
        // here, so direct callers must check them first.
        if (!effectRegisters.hasHeartEquipped(player)) {
            return;
        }

        // Both timers are keyed by the player's UUID and the string "heart", the same key the
        // handler reads.
        Cooldowns.setDuration(player.getUniqueId(), "heart", ConfigManager.getDuration("heart"));
        Cooldowns.setCooldown(player.getUniqueId(), "heart", ConfigManager.getCooldown("heart"));

        player.playSound(player.getLocation(), Sound.BLOCK_BEACON_POWER_SELECT, 5.0f, 1.0f);



    }


}
