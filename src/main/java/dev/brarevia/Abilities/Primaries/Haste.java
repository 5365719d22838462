package dev.brarevia.Abilities.Primaries;

import dev.brarevia.Infuse;
import dev.brarevia.Managers.ConfigManager;
import dev.brarevia.Managers.Cooldowns;
import dev.brarevia.Managers.EffectRegisters;
import dev.brarevia.Managers.InfuseManager;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Haste ability: a passive Haste II with a Fortune IV upgrade on pickaxes, and a sneak-swap active
 * giving maximum Haste.
 */
public class Haste implements Listener {

    private final Infuse plugin;
    private final InfuseManager infuse;
    private final EffectRegisters effectRegisters;
    /** On a pickaxe that the passive raised to Fortune IV: the Fortune level it had before. */
    private final NamespacedKey ownFortune;

    public Haste(Infuse plugin, InfuseManager infuse, EffectRegisters effectRegisters) {
        this.plugin = plugin;
        this.infuse = infuse;
        this.effectRegisters = effectRegisters;
        this.ownFortune = new NamespacedKey(plugin, "own_fortune");
    }

    /**
     * There is no equip check here, so the caller must check that Haste is equipped.
     */
    public void HastePassives(Player player) {
        player.addPotionEffect(new PotionEffect(PotionEffectType.HASTE, 20, 1, false, false));

        ItemStack mainHand = player.getInventory().getItemInMainHand();

    // Check if the player is holding a pickaxe
        if (isPickaxe(mainHand)) {
            // Add Fortune 4 only if Silk Touch is not present
            if (mainHand.getEnchantmentLevel(Enchantment.FORTUNE) < 4 && mainHand.getEnchantmentLevel(Enchantment.SILK_TOUCH) < 1) {
                // Unsafe enchanting allows level 4, above the normal maximum of 3. The level the
                // item had is kept on it, for restoreFortune to give back.
                ItemMeta meta = mainHand.getItemMeta();
                meta.getPersistentDataContainer().set(ownFortune, PersistentDataType.INTEGER, mainHand.getEnchantmentLevel(Enchantment.FORTUNE));
                mainHand.setItemMeta(meta);
                mainHand.addUnsafeEnchantment(Enchantment.FORTUNE, 4);
            }
        }
    }

    /**
     * Gives each pickaxe in the inventory that the passive raised its own Fortune level back. The
     * caller runs this for every player before HastePassives raises the held one again.
     */
    public void restoreFortune(Player player) {
        for (ItemStack item : player.getInventory().getContents()) {
            if (item == null || !item.hasItemMeta()) continue;
            ItemMeta meta = item.getItemMeta();
            Integer level = meta.getPersistentDataContainer().get(ownFortune, PersistentDataType.INTEGER);
            if (level == null) continue;
            meta.getPersistentDataContainer().remove(ownFortune);
            item.setItemMeta(meta);
            item.removeEnchantment(Enchantment.FORTUNE);
            if (level > 0) item.addUnsafeEnchantment(Enchantment.FORTUNE, level);
        }
    }

    private boolean isPickaxe(ItemStack item) {
        // An empty main hand is reported as an AIR item, which also returns false.
        if (item == null) return false;
        Material type = item.getType();
        return type == Material.WOODEN_PICKAXE
            || type == Material.STONE_PICKAXE
            || type == Material.IRON_PICKAXE
            || type == Material.GOLDEN_PICKAXE
            || type == Material.DIAMOND_PICKAXE
            || type == Material.NETHERITE_PICKAXE;
    }

    @EventHandler
    public void onOffhandAbility(PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();

        if (!player.isSneaking()) return;
        if (!effectRegisters.hasHasteEquipped(player)) return;
        if (Cooldowns.isEffectActive(player.getUniqueId(), "haste")) return; // cannot activate while active
        if (Cooldowns.isOnCooldown(player.getUniqueId(), "haste")) return; // cannot activate if on cooldown

        // Cancelled only after all checks pass, so ordinary swaps are unaffected.
        event.setCancelled(true);

        activateSpark(player);
    }

    public void activateSpark(Player player) {
        if (effectRegisters.hasHasteEquipped(player)) {
            // Set cooldown and duration
            Cooldowns.setDuration(player.getUniqueId(), "haste", ConfigManager.getDuration("haste"));
            Cooldowns.setCooldown(player.getUniqueId(), "haste", ConfigManager.getCooldown("haste"));

            // Play activation sound
            player.playSound(player.getLocation(), Sound.BLOCK_BEACON_POWER_SELECT, 5f, 1f);

            // Apply maximum-level Haste effect
            player.addPotionEffect(new PotionEffect(
                    PotionEffectType.HASTE,
                    600,       // duration in ticks (30 seconds)
                    255,        // amplifier (0 = Haste I, 1 = Haste II, 2 = Haste III, etc.)
                    false,     // ambient
                    false      // particles
            ));
        }
    }
}
