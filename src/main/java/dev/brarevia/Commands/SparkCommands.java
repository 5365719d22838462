/*
 * Lets a player trigger the swap-hands action by command by firing a PlayerSwapHandItemsEvent for
 * the sender, so its listeners run as if the key had been pressed. The "lspark" label also makes
 * the player count as sneaking while that event is dispatched.
 */
package dev.brarevia.Commands;

import dev.brarevia.Managers.InfuseManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;

public class SparkCommands implements CommandExecutor {
    private final InfuseManager infuseManager;

    public SparkCommands(InfuseManager infuseManager) {
        this.infuseManager = infuseManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) return true;
        Player p = (Player) sender;
        boolean leftSpark = label.equalsIgnoreCase("lspark");
        // If triggered via lspark and player is not sneaking, set it true before event
        boolean wasSneaking = p.isSneaking();
        // Listeners run synchronously inside callEvent, so forcing sneak here lets them read
        // isSneaking() as true for "lspark".
        if (leftSpark && !wasSneaking) {
            p.setSneaking(true);
        }
        // Trigger same logic as pressing the swap-hands key
        Bukkit.getPluginManager().callEvent(new PlayerSwapHandItemsEvent(
                p,
                p.getInventory().getItemInOffHand(),
                p.getInventory().getItemInMainHand()
        ));
        // Reset sneak state
        if (leftSpark && !wasSneaking) {
            // Sneaking is reset only if this method changed it, so a player who was already
            // sneaking stays sneaking.
            p.setSneaking(false);
        }
        return true;
    }
}
