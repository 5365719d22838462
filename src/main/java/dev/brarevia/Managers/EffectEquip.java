/*
 * Manages a player's two effect slots in InfuseManager through three events. A first join puts one
 * of four names in the second slot at random. Drinking a recognised effect potion maps its display
 * name to an effect name, picks the slot from that name, stores it only into an empty slot, and
 * removes the held item a tick later. On death one stored name is cleared and its potion is
 * dropped where the player died.
 */
package dev.brarevia.Managers;

import dev.brarevia.Infuse;

import java.util.List;
import java.util.Random;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class EffectEquip implements Listener {
    private final Infuse plugin;
    private final InfuseManager infuseManager;

    public EffectEquip(Infuse plugin, InfuseManager infuseManager) {
        this.plugin = plugin;
        this.infuseManager = infuseManager;
    }

    @EventHandler
    public void onFirstJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        
        if (!player.hasPlayedBefore()) {
            List<String> effects = List.of(
            		"speed", 
            		"emerald", 
            		"ocean", 
            		"fire");
            // nextInt(4) gives 0 to 3, so each name has an equal chance; none of the four is in
            // isPrimaryEffect, which matches the false that sends it to the second slot.
            String randomEffect = effects.get(new Random().nextInt(effects.size()));
            
            equipEffect(player, randomEffect, false);
        }
    }

    @EventHandler
    public void onPlayerConsume(PlayerItemConsumeEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        if (item == null || item.getType() == Material.AIR) {
            return;
        }

        // This is also null when the item fails Effects.isEffect, so other potions are left to
        // vanilla handling.
        String effectName = getEffectFromItem(item);
        
        if (effectName == null) return; // Still validate it's a valid effect
        
        // firstEmpty is -1 when no storage slot is free; cancelling here stops both the drink and
        // the equip.
        if (player.getInventory().firstEmpty() == -1) {
            event.setCancelled(true); // Cancel consumption if inventory is full
            player.sendMessage(ChatColor.RED + "Your inventory is full! Make space before equipping.");
            return;
        }

        // The slot comes from the effect name, not from the hand used: the nine names in
        // isPrimaryEffect take the first slot and all others take the second.
        boolean isPrimary = isPrimaryEffect(effectName);

        // When the slot is taken, the matching command runs as the player and the same equip is
        // retried one tick later; that retry stores the name only if the slot is empty by then,
        // and consumeItem runs either way.
        if (!equipEffect(player, effectName, isPrimary)) {
            if (!isPrimary) {
                player.performCommand("rdrain"); 
                Bukkit.getScheduler().runTaskLater(plugin, () -> equipEffect(player, effectName, false), 1L);
            } else {
                player.performCommand("ldrain");
                Bukkit.getScheduler().runTaskLater(plugin, () -> equipEffect(player, effectName, true), 1L);
            }
        }

        boolean isOffhand = event.getHand() == EquipmentSlot.OFF_HAND;
        consumeItem(player, isOffhand);
    }



    /**
     * Never overwrites: a filled slot returns false with nothing changed; otherwise the name is
     * stored and the player is told, with the raw name passed through Infuse.applyHexColors.
     */
    private boolean equipEffect(Player player, String effectName, boolean isPrimary) {
        String current = isPrimary ? infuseManager.getInfuse(player.getUniqueId()) : infuseManager.getSecondInfuse(player.getUniqueId());

        if (current != null) {
            return false; // Slot is already occupied
        }

        if (isPrimary) {
            infuseManager.setInfuse(player.getUniqueId(), effectName);
        } else {
            infuseManager.setSecondInfuse(player.getUniqueId(), effectName);
        }

        String colored = Infuse.applyHexColors(effectName);
        player.sendMessage(ChatColor.GREEN + "You have equipped " + colored);
        return true; // Successfully equipped
    }


    /**
     * Runs one tick later and takes one from whatever is then in the recorded hand: a stack of 3
     * becomes 2, a single item is set to null, and an empty hand is left alone.
     */
    private void consumeItem(Player player, boolean isOffhand) {
    	Bukkit.getScheduler().runTaskLater(plugin, () -> {
    	ItemStack item = isOffhand ? player.getInventory().getItemInOffHand() : player.getInventory().getItemInMainHand();
	        if (item != null && item.getType() != Material.AIR) {
	            if (item.getAmount() > 1) {
	                item.setAmount(item.getAmount() - 1);
	            } else {
	                if (isOffhand) {
	                    player.getInventory().setItemInOffHand(null);
	                } else {
	                    player.getInventory().setItemInMainHand(null);
	                }
	            }
	        }
    	}, 1L);
    }

    
    /**
     * One name leaves per death, the first slot if filled and otherwise the second; a player
     * holding both keeps the second until a later death.
     */
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();

        String primary = infuseManager.getInfuse(player.getUniqueId());
        String support = infuseManager.getSecondInfuse(player.getUniqueId());

        if (primary != null) {
            dropEffect(player, primary, true);
        } else if (support != null) {
            dropEffect(player, support, false);
        }
    }

    private void dropEffect(Player player, String effectName, boolean isPrimary) {
        if (isPrimary) {
            infuseManager.removeInfuse(player.getUniqueId());
        } else {
            infuseManager.removeSecondInfuse(player.getUniqueId());
        }

        // The slot is cleared even when lore.yml has no entry for the name, which means no item
        // drops.
        ItemStack item = getEffectItem(effectName);
        if (item != null) {
            player.getWorld().dropItemNaturally(player.getLocation(), item);
        }
    }

    private String getEffectFromItem(ItemStack item) {
        if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) {
            return null;
        }

        if (!Effects.isEffect(item)) {
            return null;
        }

        // Colours are stripped and the name lower-cased, then words are tested in order and the
        // first hit wins: "Feather of Speed" becomes "feather of speed" and returns "feather".
        String name = ChatColor.stripColor(item.getItemMeta().getDisplayName()).toLowerCase();

        if (name.contains("feather")) return "feather";        // Primary
        if (name.contains("speed")) return "speed";            // Secondary
        if (name.contains("emerald")) return "emerald";        // Secondary
        if (name.contains("ocean")) return "ocean";            // Secondary
        if (name.contains("fire")) return "fire";              // Secondary
        
        if (name.contains("haste")) return "haste";            // Primary
        if (name.contains("strength")) return "strength";      // Primary
        if (name.contains("heart")) return "heart";            // Primary
        if (name.contains("invis")) return "invis";            // Primary
        if (name.contains("regen")) return "regen";            // Primary
        if (name.contains("frost")) return "frost";            // Primary
        if (name.contains("thunder")) return "thunder";        // Primary
        if (name.contains("ender")) return "ender";            // Primary

        return null;
    }
    
    /**
     * Exact, case-sensitive match on nine lower-case names; any other string, including the four
     * second-slot names, returns false.
     */
    private boolean isPrimaryEffect(String effectName) {
        return effectName.equals("feather") || effectName.equals("haste") || effectName.equals("strength") || 
               effectName.equals("heart") || effectName.equals("invis") || effectName.equals("regen") || 
               effectName.equals("frost") || effectName.equals("thunder") || effectName.equals("ender");
    }
    
    /**
     * Returns null for names with no case here, or with no entry in lore.yml.
     */
    private ItemStack getEffectItem(String effectName) {
        // The name is lower-cased first, so "Ocean" also reaches createOcean; every case goes
        // through Effects.createByKey.
        switch (effectName.toLowerCase()) {
            case "feather": return Effects.createFeather();
            case "speed": return Effects.createSpeed();
            case "emerald": return Effects.createEmerald();
            case "ocean": return Effects.createOcean();
            case "fire": return Effects.createFire();
            
            case "haste": return Effects.createHaste();
            case "strength": return Effects.createStrength();
            case "heart": return Effects.createHeart();
            case "invis": return Effects.createInvis();
            case "regen": return Effects.createRegen();
            case "frost": return Effects.createFrost();
            case "thunder": return Effects.createThunder();
            case "ender": return Effects.createEnder();
            default: return null;
        }
    }


}
