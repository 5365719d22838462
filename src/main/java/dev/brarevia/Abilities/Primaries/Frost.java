/*
 * Implements the frost effect: speed on ice and snow, and "frostbite" that raises melee damage.
 * FrostPassives is handed to PassiveManager in Infuse; its 20-tick Speed lasts only as long as it
 * keeps being called. Hits mark the victim in the frosted map with a timestamp, and isFrosted
 * treats a mark as live for 5 seconds. While the "frost" duration set by activateFrost is running,
 * every hit frostbites and adds 2.5 damage. Otherwise an equipped attacker frostbites on a 10%
 * chance and adds 1 damage to frosted victims.
 */
package dev.brarevia.Abilities.Primaries;

import dev.brarevia.Infuse;
import dev.brarevia.Managers.ConfigManager;
import dev.brarevia.Managers.Cooldowns;
import dev.brarevia.Managers.EffectRegisters;
import dev.brarevia.Managers.InfuseManager;
import dev.brarevia.Managers.TrustManager;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Frost implements Listener {

    private final Infuse plugin;
    private final InfuseManager infuse;
    private final TrustManager trustManager;
    /**
     * Maps a victim's UUID to the time of its last frostbite in milliseconds. An entry is removed
     * only when isFrosted reads it after it has gone stale.
     */
    private HashMap<UUID, Long> frosted = new HashMap<>();
    private final EffectRegisters effectRegisters;


    public Frost(Infuse plugin, InfuseManager infuse, TrustManager trustManager, EffectRegisters effectRegisters) {
        this.plugin = plugin;
        this.infuse = infuse;
        this.trustManager = trustManager;
        this.effectRegisters = effectRegisters;
    }

    // ----------------------------
    // FROST PASSIVES
    // ----------------------------
    public void FrostPassives(Player player) {
        // Everything below runs only while frost is equipped.
        if (effectRegisters.hasFrostEquipped(player)) {
        
        // Check block below player
        Block blockBelow = player.getLocation().subtract(0, 1, 0).getBlock();
        Material type = blockBelow.getType();

        // Check block the player is standing in
        Block snowLayer = player.getLocation().getBlock();
        Material layer = snowLayer.getType();

        // Strong ice
        if (type == Material.ICE || type == Material.PACKED_ICE || type == Material.BLUE_ICE || type == Material.FROSTED_ICE) {
            player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 20, 9, false, false));
        }

        // Snow block
        if (type == Material.SNOW_BLOCK) {
            player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 20, 2, false, false));
        }

        // Snow layer (footsteps)
        if (layer == Material.SNOW) {
            player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 20, 2, false, false));
        }

            
        }
    }

    // ----------------------------
    // FROSTBITE (Attack Logic)
    // ----------------------------
    @EventHandler
    public void onHit(EntityDamageByEntityEvent event) {
        // Only players dealing damage to living entities are handled here.
        if (!(event.getDamager() instanceof Player player)) return;
        if (!(event.getEntity() instanceof LivingEntity victim)) return;

        // Skip teammates
        if (victim instanceof Player target && isTeammate(target, player)) return;

        // ----------------------------
        // Active frost ability: every hit frostbites
        if (Cooldowns.isEffectActive(player.getUniqueId(), "frost")) {
            // Frostbite is applied before the check, so during the active effect every hit gets
            // the bonus: for example, 6 damage becomes 8.5.
            frostbite(victim);
            if (isFrosted(victim)) {
                event.setDamage(event.getDamage() + 2.5);
            }
        } 
        // Passive chance if frost is equipped
        else if (effectRegisters.hasFrostEquipped(player)) {
            // Here the +1 bonus applies if this hit's 10% roll succeeded, or if an earlier hit
            // within the last 5 seconds frosted the victim.
            if (Math.random() < 0.1) { // 10% chance passive
                frostbite(victim);
            }
            if (isFrosted(victim)) {
                event.setDamage(event.getDamage() + 1.0); // smaller bonus
            }
        }
    }

    private void frostbite(LivingEntity entity) {
        frosted.put(entity.getUniqueId(), System.currentTimeMillis());
        // 100 ticks of freeze is 5 seconds, the same length as the window in isFrosted.
        entity.setFreezeTicks(100); // Freezes visually
    }

    private boolean isFrosted(LivingEntity entity) {
        if (!frosted.containsKey(entity.getUniqueId())) return false;

        long time = frosted.get(entity.getUniqueId());
        // For a mark set at time t, a check at t+4000 ms returns true, and so does one at exactly
        // t+5000. A check at t+5001 removes the entry and returns false.
        if (System.currentTimeMillis() - time > 5000) { // 5 sec window
            frosted.remove(entity.getUniqueId());
            return false;
        }
        return true;
    }

    // ----------------------------
    // OFFHAND ACTIVATION
    // ----------------------------
    @EventHandler
    public void onOffhandAbility(PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();

        // The swap is cancelled only when every check passes.
        if (!player.isSneaking()) return;
        if (Cooldowns.isEffectActive(player.getUniqueId(), "frost")) return;
        if (!effectRegisters.hasFrostEquipped(player)) return;
        if (Cooldowns.isOnCooldown(player.getUniqueId(), "frost")) return;

        event.setCancelled(true);
        activateFrost(player);
    }

    // ----------------------------
    // HELPERS
    // ----------------------------
    private boolean isTeammate(Player player, Player caster) {
        return trustManager.isTrusted(player, caster);
    }

    // ----------------------------
    // FROST ACTIVATION
    // ----------------------------
    public void activateFrost(Player player) {
        // Activation only sets the timers and plays a sound; the stronger hits come from onHit
        // reading isEffectActive for "frost".
        if (effectRegisters.hasFrostEquipped(player)) {
            Cooldowns.setDuration(player.getUniqueId(), "frost", ConfigManager.getDuration("frost"));
            Cooldowns.setCooldown(player.getUniqueId(), "frost", ConfigManager.getCooldown("frost"));
            player.playSound(player.getLocation(), Sound.BLOCK_BEACON_POWER_SELECT, 5f, 1f);
        }
    }
}
