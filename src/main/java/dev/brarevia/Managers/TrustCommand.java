/*
 * Handles both /trust and /untrust with one executor that validates the sender and argument, then
 * lets TrustManager check and change the caster's trust set. Checks run in order: player sender,
 * exactly one name, target online, target not the caster; each failure messages the caster and
 * stops.
 */
package dev.brarevia.Managers;

import dev.brarevia.Infuse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TrustCommand implements CommandExecutor {

    private final TrustManager trustManager;

    public TrustCommand(Infuse plugin, TrustManager trustManager) {
        this.trustManager = trustManager;
        // getCommand returns null for a command missing from the plugin description, so both names
        // must be declared there or construction fails.
        plugin.getCommand("trust").setExecutor(this);
        plugin.getCommand("untrust").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }

        Player caster = (Player) sender;

        if (args.length != 1) {
            caster.sendMessage(ChatColor.RED + "Usage: /" + command.getName() + " <player>");
            return true;
        }

        // Matches only an online player whose name equals the argument, ignoring case; offline
        // players are reported as not found.
        Player target = Bukkit.getPlayerExact(args[0]);
        if (target == null) {
            caster.sendMessage(ChatColor.RED + "Player not found.");
            return true;
        }

        // Needed because isTrusted reports every player as trusting themselves, which would make
        // /trust answer "already trusted".
        if (caster.getUniqueId().equals(target.getUniqueId())) {
            caster.sendMessage(ChatColor.RED + "You always trust yourself. Surely...");
            return true;
        }

        if (command.getName().equalsIgnoreCase("trust")) {
            if (trustManager.isTrusted(caster, target)) {
                caster.sendMessage(ChatColor.YELLOW + target.getName() + " is already trusted.");
                return true;
            }
            trustManager.addTrust(caster, target);
            caster.sendMessage(ChatColor.GREEN + "You now trust " + target.getName() + ".");
            return true;

        } else if (command.getName().equalsIgnoreCase("untrust")) {
            if (!trustManager.isTrusted(caster, target)) {
                caster.sendMessage(ChatColor.YELLOW + target.getName() + " is not trusted.");
                return true;
            }
            trustManager.removeTrust(caster, target);
            caster.sendMessage(ChatColor.YELLOW + "You no longer trust " + target.getName() + ".");
            return true;
        }

        // Reached only if this executor is bound to some other command name; returning false makes
        // Bukkit show that command's usage text.
        return false;
    }
}
