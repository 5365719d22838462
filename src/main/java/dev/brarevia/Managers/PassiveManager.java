/*
 * Applies every infuse's passive effect on a timer: the constructor starts one repeating task
 * that, for each online player, asks the effect registry which infuses are equipped and either
 * hands the player to that infuse's own passive method or sets a potion effect or attribute value
 * directly. Nothing is stored between passes; each pass rebuilds everything from the current equip
 * and cooldown state, so a change shows up within half a second. Several infuses can apply to the
 * same player in one pass, in the fixed order below.
 */
package dev.brarevia.Managers;

import dev.brarevia.Abilities.Primaries.Ender;
import dev.brarevia.Abilities.Primaries.Frost;
import dev.brarevia.Abilities.Primaries.Haste;
import dev.brarevia.Abilities.Supports.Fire;
import dev.brarevia.Abilities.Supports.Ocean;
import dev.brarevia.Infuse;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class PassiveManager {
    public PassiveManager(Infuse plugin, EffectRegisters effectRegisters, Ender ender, Frost frost, Haste haste, Fire fire, Ocean ocean) {
        // Potion effects below last 20 ticks while the task repeats every 10, so each is renewed
        // before it runs out and never flickers; the two false flags make it non-ambient and hide
        // its particles.
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    // The UUID is only needed for the cooldown lookups, which are keyed by effect
                    // name.
                    final UUID uuid = p.getUniqueId();
                    
                    // Handle Ender Infuse
                    if (effectRegisters.hasEnderEquipped(p)) {
                        ender.EnderPassives(p);
                    }
                    
                    // Handle Frost Infuse
                    if (effectRegisters.hasFrostEquipped(p)) {
                        frost.FrostPassives(p);
                    }
                    
                    // Handle Haste Infuse; pickaxes the passive raised get their own Fortune back
                    // first, so only a Haste user's held one is raised again
                    haste.restoreFortune(p);
                    if (effectRegisters.hasHasteEquipped(p)) {
                        haste.HastePassives(p);
                    }
                    
                    // Handle Heart Infuse
                    if (effectRegisters.hasHeartEquipped(p)) {
                        // The base is set to 30 on every pass before the active check, so when the
                        // "heart" effect ends the next pass brings the player from 40 back down to
                        // 30.
                        p.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(30);

                        if (Cooldowns.isEffectActive(uuid, "heart")) {
                            p.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(40);
                        }
                        
                    }

                    
                    // Handle Invis Infuse
                    if (effectRegisters.hasInvisEquipped(p)) {
                        p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 20, 0, false, false));
                    }
                    
                    // Handle Strength Infuse
                    if (effectRegisters.hasStrengthEquipped(p)) {
                        // Same pattern as Heart: base attack damage 3 on each pass, raised to 4.5
                        // only while the "strength" effect is active, then dropped back once it
                        // ends.
                        p.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).setBaseValue(3);
                        
                        if (Cooldowns.isEffectActive(uuid, "strength")) {
                            p.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).setBaseValue(4.5);
                        }
                        
                    }
                    
                    // Handle Emerald Infuse
                    if (effectRegisters.hasEmeraldEquipped(p)) {
                        // Amplifier 3 means Hero of the Village level IV.
                        p.addPotionEffect(new PotionEffect(PotionEffectType.HERO_OF_THE_VILLAGE, 20, 3, false, false));
                    }
                    
                    // Handle Fire Infuse
                    if (effectRegisters.hasFireEquipped(p)) {
                        fire.FirePassives(p);
                    }
                    
                    // Handle Ocean Support
                    if (effectRegisters.hasOceanEquipped(p)) {
                        ocean.OceanPassives(p);
                    }
                    
                    // Handle Speed Support
                    if (effectRegisters.hasSpeedEquipped(p)) {
                        p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 20, 0, false, false));
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 10L); // Run the passive checks every half-second (10 ticks)
        
    }
}
