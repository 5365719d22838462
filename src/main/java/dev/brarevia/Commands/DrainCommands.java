/*
 * Handles the /rdrain and /ldrain commands, which take the sender's equipped effect out of one of
 * two slots and give its item back. The command label picks the slot. The effect name is read from
 * InfuseManager, then the slot is cleared and that effect's cooldown is zeroed. Ten ticks later a
 * scheduled task resets base max health and attack damage and hands over the item built by
 * getEffectItem.
 */
package dev.brarevia.Commands;

import dev.brarevia.Infuse;
import dev.brarevia.Managers.Cooldowns;
import dev.brarevia.Managers.Effects;
import dev.brarevia.Managers.InfuseManager;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class DrainCommands implements CommandExecutor, Listener {

    private final InfuseManager infuseManager;
    private final Infuse plugin;

    public DrainCommands(Infuse plugin, InfuseManager infuseManager) {
        this.plugin = plugin;
        this.infuseManager = infuseManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Console and command-block senders are refused, because the command works on the sender's
        // own slots and inventory.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        String slot;

        // The label is matched with contains rather than equals, so any alias whose label includes
        // "rdrain" selects slot 2 and one including "ldrain" selects slot 1. The rdrain test runs
        // first.
        if (label.contains("rdrain")) {
            slot = "2";
        } else if (label.contains("ldrain")) {
            slot = "1";
        } else {
            player.sendMessage(ChatColor.RED + "Invalid usage. Use /rdrain or /ldrain");
            return true;
        }

        // Slot "1" reads the first infuse and slot "2" the second. A null result means that slot
        // is empty.
        String currentEffect = slot.equals("1")
                ? infuseManager.getInfuse(player.getUniqueId())
                : infuseManager.getSecondInfuse(player.getUniqueId());

        if (currentEffect == null) {
            player.sendMessage(ChatColor.RED + "You don't have an Effect equipped in slot " + slot + ".");
            return true;
        }

        // Check inventory
        if (player.getInventory().firstEmpty() == -1) {
            // firstEmpty returns -1 when no inventory slot is free. Refusing here, before anything
            // is removed, leaves the effect equipped and unchanged.
            player.sendMessage(ChatColor.RED + "Your inventory is full! Make space before unequipping.");
            return true;
        }

        // Remove effect
        if (slot.equals("1")) {
            infuseManager.removeInfuse(player.getUniqueId());
        } else {
            infuseManager.removeSecondInfuse(player.getUniqueId());
        }

        // Remove cooldown
        String effectKey = currentEffect.toLowerCase().replace("spark", "");
        // The cooldown key is the lowercased effect name with "spark" removed, so "FrostSpark" and
        // "frost" both clear the "frost" entry. A duration of 0 ends it.
        Cooldowns.setDuration(player.getUniqueId(), effectKey, 0L);

        // Feedback
        player.sendMessage(ChatColor.GREEN + "You have drained your: " + currentEffect);
        player.playSound(player.getLocation(), Sound.BLOCK_BREWING_STAND_BREW, 3f, 1.3f);

        // Reset attributes and give item back
        new BukkitRunnable() {
            @Override
            public void run() {
                // These resets run in a task scheduled 10 ticks after the command. Base max health
                // returns to 20 and base attack damage to 1, whichever slot was drained.
                player.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(20);
                player.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).setBaseValue(1);

                ItemStack effectItem = getEffectItem(currentEffect);

                // For an unrecognised name the item is null, so the effect is still removed but
                // nothing is given back. addItem returns what did not fit, and that is dropped at
                // the player's location.
                if (effectItem != null) {
                    // Dropped at the player's feet if the inventory filled up during the delay
                    player.getInventory().addItem(effectItem).values()
                            .forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
                }
            }
        }.runTaskLater(plugin, 10L);

        return true;
    }

    /**
     * Converts an effect name to its item.
     */
    private ItemStack getEffectItem(String effectName) {
        // Matching ignores case, and each effect accepts its plain name or that name followed by
        // "spark". For example, "HeartSpark" and "heart" both give Effects.createHeart().
        switch (effectName.toLowerCase()) {
            case "feather":
            case "featherspark":
                return Effects.createFeather();

            case "frost":
            case "frostspark":
                return Effects.createFrost();

            case "invis":
            case "invisspark":
                return Effects.createInvis();

            case "haste":
            case "hastespark":
                return Effects.createHaste();

            case "heart":
            case "heartspark":
                return Effects.createHeart();

            case "regen":
            case "regenspark":
                return Effects.createRegen();

            case "strength":
            case "strengthspark":
                return Effects.createStrength();

            case "thunder":
            case "thunderspark":
                return Effects.createThunder();

            case "ender":
            case "enderspark":
                return Effects.createEnder();

            case "speed":
                case "speedspark":
                return Effects.createSpeed();

            case "ocean":
            case "oceanspark":
                return Effects.createOcean();

            case "emerald":
                case "emeraldspark":
                return Effects.createEmerald();

            case "fire":
            case "firespark":
                return Effects.createFire();

            // Any other name yields null, which the caller treats as nothing to return.
            default:
                return null;
        }
    }
}
