/*
 * Provides the /infuse admin command, its tab completion and an effects menu. onCommand dispatches
 * on the first argument to subcommands that clear a player's cooldowns, set or clear their two
 * effect slots through InfuseManager, give out effect items, report what is equipped, reload
 * plugin data, or open the menu. The constructor registers the object as executor, tab completer
 * and event listener, so building it is enough to activate it. openGUI and onInventoryClick share
 * the menu title string, which is how clicks in that menu are recognised and the filler panes held
 * in place.
 */
package dev.brarevia.Commands;

import dev.brarevia.Infuse;
import dev.brarevia.Managers.Cooldowns;
import dev.brarevia.Managers.Effects;
import dev.brarevia.Managers.InfuseManager;

import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class InfuseCommand implements CommandExecutor, TabCompleter, Listener {

    private final Infuse plugin;
    private final InfuseManager infuseManager;

    /**
     * These are the names that seteffect writes to the first, primary slot. They are compared
     * against the lowercased argument.
     */
    private static final List<String> PRIMARY = Arrays.asList(
            "strength","heart","haste","invis","feather",
            "frost","thunder","regen","ender"
    );

    /**
     * These are the names that seteffect writes to the second, support slot. A name in neither
     * list is rejected, and the two lists share no entry, so the order of the checks does not
     * change the outcome.
     */
    private static final List<String> SUPPORT = Arrays.asList(
            "ocean","fire","emerald","speed"
    );

    public InfuseCommand(Infuse plugin, InfuseManager infuseManager) {
        this.plugin = plugin;
        this.infuseManager = infuseManager;
        // Registering here means the menu click handler is live as soon as this object exists.
        // getCommand then looks up the command declared for the plugin under the name infuse.
        Bukkit.getPluginManager().registerEvents(this, plugin);

        plugin.getCommand("infuse").setExecutor(this);
        plugin.getCommand("infuse").setTabCompleter(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // With no arguments the help listing is shown instead of an error.
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Subcommand names are lowercased before matching, so "/infuse GUI" also works. An unknown
        // name falls to the default case and shows help.
        switch (args[0].toLowerCase()) {

            case "gui":
                // The menu is an inventory view, so only a player can open it.
                if (!(sender instanceof Player p)) {
                    sender.sendMessage(ChatColor.RED + "Only players can use this.");
                    return true;
                }
                openGUI(p);
                return true;

            case "cooldown":
                if (args.length < 2) {
                    sender.sendMessage(ChatColor.RED + "Usage: /infuse cooldown <player>");
                    return true;
                }

                // Bukkit.getPlayer looks up an online player by name. When none is found it
                // returns null and the command stops with a message.
                Player target = Bukkit.getPlayer(args[1]);
                if (target == null) {
                    sender.sendMessage(ChatColor.RED + "Player not found.");
                    return true;
                }

                // Every cooldown the target has is removed, not only one effect's.
                Cooldowns.removeAllCooldowns(target.getUniqueId());
                sender.sendMessage(ChatColor.GREEN + "Cooldowns cleared for " + target.getName());
                return true;

            case "seteffect":
                if (args.length < 3) {
                    sender.sendMessage(ChatColor.RED + "Usage: /infuse seteffect <player> <effect>");
                    return true;
                }

                target = Bukkit.getPlayer(args[1]);
                if (target == null) {
                    sender.sendMessage(ChatColor.RED + "Player not found.");
                    return true;
                }

                // The effect name is lowercased to match the list entries. For example, "Frost"
                // becomes "frost", is found in PRIMARY and is stored with setInfuse.
                String effect = args[2].toLowerCase();

                if (PRIMARY.contains(effect)) {
                    infuseManager.setInfuse(target.getUniqueId(), effect);
                    sender.sendMessage(ChatColor.GREEN + "Set Primary to " + effect + " for " + target.getName());
                } else if (SUPPORT.contains(effect)) {
                    infuseManager.setSecondInfuse(target.getUniqueId(), effect);
                    sender.sendMessage(ChatColor.GREEN + "Set Support to " + effect + " for " + target.getName());
                } else {
                    sender.sendMessage(ChatColor.RED + "Unknown effect.");
                }
                return true;

            case "cleareffect":
                if (args.length < 2) {
                    sender.sendMessage(ChatColor.RED + "Usage: /infuse cleareffect <player>");
                    return true;
                }

                target = Bukkit.getPlayer(args[1]);
                if (target == null) {
                    sender.sendMessage(ChatColor.RED + "Player not found.");
                    return true;
                }

                // Both slots are cleared together. This subcommand returns no item and does not
                // touch attributes or cooldowns.
                infuseManager.removeInfuse(target.getUniqueId());
                infuseManager.removeSecondInfuse(target.getUniqueId());

                sender.sendMessage(ChatColor.GREEN + "Cleared effects for " + target.getName());
                return true;

            case "reload":
                // Reload calls the plugin's lore, recipe and config routines in that order.
                plugin.lore();
                plugin.recipes();
                plugin.config();
                sender.sendMessage(ChatColor.GREEN + "Infuse reloaded!");
                return true;

            case "giveeffect":
                if (args.length < 3) {
                    sender.sendMessage(ChatColor.RED + "Usage: /infuse giveeffect <player> <effect>");
                    return true;
                }

                target = Bukkit.getPlayer(args[1]);
                if (target == null) {
                    sender.sendMessage(ChatColor.RED + "Player not found.");
                    return true;
                }

                // The free-slot check comes before the effect name is resolved, so a full
                // inventory stops the command even when the name is unknown.
                if (target.getInventory().firstEmpty() == -1) {
                    sender.sendMessage(ChatColor.RED + target.getName() + "'s inventory is full!");
                    return true;
                }

                String effectName = args[2].toLowerCase();
                // Effects.createByKey turns the lowercased name into an item. Null means the name
                // is not recognised.
                ItemStack effectItem = Effects.createByKey(effectName);

                if (effectItem == null) {
                    sender.sendMessage(ChatColor.RED + "Unknown effect: " + effectName);
                    return true;
                }

                target.getInventory().addItem(effectItem);
                sender.sendMessage(ChatColor.GREEN + "Gave " + effectName + " to " + target.getName());
                target.sendMessage(ChatColor.AQUA + "You have been given " + effectName + " effect!");
                return true;

            case "showeffect":
                if (args.length < 3) {
                    sender.sendMessage(ChatColor.RED + "Usage: /infuse showeffect <player> <primary|support|both>");
                    return true;
                }

                target = Bukkit.getPlayer(args[1]);
                if (target == null) {
                    sender.sendMessage(ChatColor.RED + "Player not found.");
                    return true;
                }

                // The slot argument selects which reports run. "primary" and "support" each print
                // one line, "both" passes both checks and prints two, and any other value prints
                // only the error at the end.
                String slot = args[2].toLowerCase();

                String primary = infuseManager.getInfuse(target.getUniqueId());
                String support = infuseManager.getSecondInfuse(target.getUniqueId());

                if (slot.equals("primary") || slot.equals("both")) {

                    if (primary == null) {
                        sender.sendMessage(ChatColor.GREEN + target.getName() + ChatColor.GRAY
                                + " has no effect in their " + ChatColor.RED + "Primary" + ChatColor.GRAY + " slot.");
                    } else {
                        // The effect name is tinted with the colour Effects.getBroadcastColor
                        // returns for it, applied through BungeeCord's ChatColor.of, and the text
                        // then returns to gray.
                        sender.sendMessage(ChatColor.GREEN + target.getName() + ChatColor.GRAY
                                + " has the " + net.md_5.bungee.api.ChatColor.of(Effects.getBroadcastColor(primary)) + primary
                                + ChatColor.GRAY + " effect in their " + ChatColor.RED + "Primary" + ChatColor.GRAY + " slot.");
                    }
                }

                if (slot.equals("support") || slot.equals("both")) {

                    if (support == null) {
                        sender.sendMessage(ChatColor.GREEN + target.getName() + ChatColor.GRAY
                                + " has no effect in their " + ChatColor.GOLD + "Support" + ChatColor.GRAY + " slot.");
                    } else {
                        sender.sendMessage(ChatColor.GREEN + target.getName() + ChatColor.GRAY
                                + " has the " + net.md_5.bungee.api.ChatColor.of(Effects.getBroadcastColor(support)) + support
                                + ChatColor.GRAY + " effect in their " + ChatColor.GOLD + "Support" + ChatColor.GRAY + " slot.");
                    }
                }

                // This runs after both report blocks. Neither block ran for an unrecognised slot
                // value, so the error is the only line sent.
                if (!slot.equals("primary") && !slot.equals("support") && !slot.equals("both")) {
                    sender.sendMessage(ChatColor.RED + "Invalid slot. Use primary, support, or both.");
                }

                return true;

            default:
                sendHelp(sender);
                return true;
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {

        // The first argument completes to the subcommand names.
        if (args.length == 1) {
            return Arrays.asList("gui","cooldown","seteffect","cleareffect","reload","giveeffect","showeffect");
        }

        // For each subcommand that takes a player, the second argument suggests the names of all
        // online players.
        if (args.length == 2 &&
                (args[0].equalsIgnoreCase("cooldown") ||
                        args[0].equalsIgnoreCase("seteffect") ||
                        args[0].equalsIgnoreCase("giveeffect") ||
                        args[0].equalsIgnoreCase("showeffect") ||
                        args[0].equalsIgnoreCase("cleareffect"))) {
            return Bukkit.getOnlinePlayers().stream()
                    .map(Player::getName)
                    .toList();
        }

        // For seteffect and giveeffect, the third argument offers thirteen effect names: the nine
        // in PRIMARY followed by the four in SUPPORT. This list is separate from those constants,
        // so a new effect has to be added in both places.
        if (args.length == 3 &&
                (args[0].equalsIgnoreCase("seteffect") ||
                        args[0].equalsIgnoreCase("giveeffect"))) {
            return Arrays.asList(
                    "ender","feather","frost","haste","heart",
                    "invis","regen","strength","thunder",
                    "emerald","fire","ocean", "speed"
            );
        }

        // For showeffect, the third argument offers the three slot choices that the command
        // accepts.
        if (args.length == 3 && args[0].equalsIgnoreCase("showeffect")) {
            return Arrays.asList("primary","support","both");
        }

        // Any other argument position or subcommand gets an empty list, which offers no
        // suggestions.
        return List.of();
    }

    private void sendHelp(CommandSender sender) {

        // Players get interactive chat components. Other senders, such as the console, get a plain
        // two-line summary.
        if (sender instanceof Player player) {

            player.sendMessage(ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Commands:");
            player.sendMessage("");

            // Each row holds a label, a description and a usage string. The usage appears in the
            // hover text and is also the text that clicking inserts.
            String[][] commands = {
                    {"Gui", "Open the effects GUI", "/infuse gui"},
                    {"Giveeffect", "Give a player an effect's item", "/infuse giveeffect <player> <effect>"},
                    {"Showeffect", "Show a player's equipped effects", "/infuse showeffect <player> <primary|support|both>"},
                    {"Cooldown", "Clear a player's cooldowns", "/infuse cooldown <player>"},
                    {"Seteffect", "Set a player's effect", "/infuse seteffect <player> <effect>"},
                    {"Cleareffect", "Clear a player's effects", "/infuse cleareffect <player>"},
                    {"Reload", "Reload configs", "/infuse reload"}
            };

            for (String[] cmd : commands) {

                TextComponent msg = new TextComponent(ChatColor.GRAY + "» " + cmd[0]);

                msg.setHoverEvent(new HoverEvent(
                        HoverEvent.Action.SHOW_TEXT,
                        new Text(
                                ChatColor.GRAY + cmd[1] + "\n" +
                                        ChatColor.YELLOW + "Usage: " + cmd[2]
                        )
                ));

                // SUGGEST_COMMAND puts the usage text into the player's chat input without running
                // it, leaving the placeholders to be filled in.
                msg.setClickEvent(new ClickEvent(
                        ClickEvent.Action.SUGGEST_COMMAND,
                        cmd[2]
                ));

                player.spigot().sendMessage(msg);
            }

        } else {
            sender.sendMessage(ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Commands:");
            sender.sendMessage("/infuse gui, giveeffect, showeffect, cooldown, seteffect, cleareffect, reload");
        }
    }

    private void openGUI(Player p) {
        // The 36-slot menu is four rows of nine. Its title must stay identical to the one
        // onInventoryClick compares against, or clicks in the menu stop being recognised.
        Inventory inv = Bukkit.createInventory(null, 36, "§l§dInfuses");

        ItemStack sep = createItem(Material.LIGHT_GRAY_STAINED_GLASS_PANE, " ");
        // Every slot is first filled with the same filler pane, and the effect items then
        // overwrite chosen slots.
        for (int i = 0; i < 36; i++) inv.setItem(i, sep);

        // A slot index is row × 9 + column, so 10 is row 1 column 1 and 31 is row 3 column 4, the
        // middle of the bottom row. Primary effects take columns 1–3 and 5 of rows 1–2 plus slot
        // 31, and support effects take columns 6–7 of rows 1–2.
        inv.setItem(10, Effects.createStrength());
        inv.setItem(11, Effects.createHeart());
        inv.setItem(12, Effects.createHaste());
        inv.setItem(14, Effects.createInvis());
        inv.setItem(19, Effects.createFeather());
        inv.setItem(20, Effects.createFrost());
        inv.setItem(21, Effects.createThunder());
        inv.setItem(23, Effects.createRegen());
        inv.setItem(31, Effects.createEnder());
        inv.setItem(15, Effects.createOcean());
        inv.setItem(16, Effects.createFire());
        inv.setItem(25, Effects.createEmerald());
        inv.setItem(24, Effects.createSpeed());

        p.openInventory(inv);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {

        if (!(e.getWhoClicked() instanceof Player)) return;
        // Only views with this exact title are handled. The title is the only marker, so any other
        // inventory with the same title is treated the same way.
        if (!e.getView().getTitle().equals("§l§dInfuses")) return;

        // Only clicks on a light gray pane are cancelled. Clicks on anything else, including the
        // effect items, go through, so the effect items can be taken from the menu.
        if (e.getCurrentItem() != null &&
                e.getCurrentItem().getType() == Material.LIGHT_GRAY_STAINED_GLASS_PANE) {
            e.setCancelled(true);
        }
    }

    /**
     * Builds one item of the given material with a custom display name. The menu passes a single
     * space so the filler panes show no visible label.
     */
    private ItemStack createItem(Material m, String name) {
        ItemStack item = new ItemStack(m);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }
}
