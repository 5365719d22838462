/*
 * Drives /infuse from the console and from Alice, checking replies, slots, items and recipes.
 * Console replies come back colour-stripped through console(), and slot contents are read back
 * with showeffect. The reload test rewrites the data folder files before the command so the later
 * steps see the edits.
 */
package dev.brarevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.brarevia.Managers.Cooldowns;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.junit.jupiter.api.Test;

class InfuseCommandTest extends InfuseTestBase {

    @Test
    void helpIsClickableForPlayersAndPlainForTheConsole() {
        run(alice, "/infuse nonsense");
        // An unknown subcommand sends Alice nine help lines, the second carrying a click action
        // that holds the giveeffect usage; the console gets just two plain lines.
        assertEquals(9, alice.getMessages().size());
        assertEquals("/infuse giveeffect <player> <effect>", alice.getComponents().get(1).getClickEvent().getValue());
        console("/infuse");
        assertEquals(List.of("§5§lCommands:", "/infuse gui, giveeffect, showeffect, cooldown, seteffect, cleareffect, reload"),
                server.getConsoleSender().getMessages());
    }

    @Test
    void guiShowsTheThirteenEffectsAndCancelsPaneClicks() {
        assertEquals("Only players can use this.", console("/infuse gui"));
        run(alice, "/infuse gui");
        InventoryView view = alice.getOpenInventory();
        Inventory window = view.getTopInventory();
        // The window has 36 slots, 13 of them potions, one per key; a click on slot 0 is cancelled
        // and one on slot 10 is not.
        assertEquals(36, window.getSize());
        long effects = java.util.stream.IntStream.range(0, 36)
                .filter(slot -> window.getItem(slot).getType() == Material.POTION).count();
        assertEquals(13, effects);
        assertTrue(call(new InventoryClickEvent(view, 0)).isCancelled());
        assertFalse(call(new InventoryClickEvent(view, 10)).isCancelled());
    }

    @Test
    void setEffectFillsTheKeysSlot() {
        // The effect name is matched regardless of case and the player by any-case name or prefix,
        // with Al giving Alice; thunder lands in Primary and ocean in Support.
        assertEquals("Set Primary to thunder for Alice", console("/infuse seteffect alice THUNDER"));
        assertEquals("Set Support to ocean for Alice", console("/infuse seteffect Al ocean"));
        assertEquals("Alice has the thunder effect in their Primary slot.", console("/infuse showeffect Alice primary"));
        assertEquals("Alice has the ocean effect in their Support slot.", console("/infuse showeffect Alice support"));
        assertEquals("Unknown effect.", console("/infuse seteffect Alice water"));
        assertEquals("Player not found.", console("/infuse seteffect Zed ocean"));
        assertEquals("Usage: /infuse seteffect <player> <effect>", console("/infuse seteffect Alice"));
    }

    @Test
    void clearEffectEmptiesBothSlots() {
        equip(alice, "frost");
        equip(alice, "fire");
        assertEquals("Cleared effects for Alice", console("/infuse cleareffect Alice"));
        // Both slots produce two lines; console() strips colours only from the last, so the first
        // is stripped here by hand.
        console("/infuse showeffect Alice both");
        assertEquals("Alice has no effect in their Support slot.", last(server.getConsoleSender()));
        assertEquals("Alice has no effect in their Primary slot.", server.getConsoleSender().getMessages().get(0).replaceAll("§.", ""));
    }

    @Test
    void giveEffectPutsTheLorePotionInTheInventory() {
        assertEquals("Gave fire to Alice", console("/infuse giveeffect Alice fire"));
        assertEquals("You have been given fire effect!", last(alice));
        PotionMeta meta = (PotionMeta) alice.getInventory().getItem(0).getItemMeta();
        // #D5331E is 213, 51, 30 in decimal, the same colour the potion carries.
        assertEquals(ChatColor.of("#D5331E") + "Fire Effect", meta.getDisplayName());
        assertEquals(1011, meta.getCustomModelData());
        assertEquals(Color.fromRGB(213, 51, 30), meta.getColor());
        assertEquals(List.of("§7Support effect", "§7Passive: fire resistance, stronger in lava",
                "§7Spark: your hits set enemies on fire"), meta.getLore());

        assertEquals("Unknown effect: water", console("/infuse giveeffect Alice water"));
        // With all 36 storage slots full, the give is refused.
        for (int slot = 0; slot < 36; slot++) {
            alice.getInventory().setItem(slot, new ItemStack(Material.STONE));
        }
        assertEquals("Alice's inventory is full!", console("/infuse giveeffect Alice fire"));
    }

    @Test
    void showEffectNamesEachSlotInItsBroadcastColour() {
        equip(alice, "ender");
        console("/infuse showeffect Alice both");
        // The effect name is shown in its own colour, #961D89 for ender.
        assertTrue(server.getConsoleSender().getMessages().get(0).contains(ChatColor.of("#961D89") + "ender"));
        assertEquals("Alice has no effect in their Support slot.", last(server.getConsoleSender()));
        assertEquals("Invalid slot. Use primary, support, or both.", console("/infuse showeffect Alice left"));
    }

    @Test
    void cooldownEndsThePlayersCooldowns() {
        equip(alice, "heart");
        swap(alice, true);
        assertTrue(Cooldowns.isOnCooldown(alice.getUniqueId(), "heart"));
        // Clearing ends the heart cooldown started by the sneaking swap.
        assertEquals("Cooldowns cleared for Alice", console("/infuse cooldown Alice"));
        assertFalse(Cooldowns.isOnCooldown(alice.getUniqueId(), "heart"));
    }

    @Test
    void reloadTakesUpEditedFiles() throws IOException {
        // The new config.yml holds only strength, at 500 s duration and 900 s cooldown.
        Files.writeString(dataFolder().resolve("config.yml"), "strength:\n  duration: 500\n  cooldown: 900\n");
        Files.writeString(dataFolder().resolve("lore.yml"), Files.readString(dataFolder().resolve("lore.yml"))
                .replace("Strength Effect", "Might Effect"));
        Files.writeString(dataFolder().resolve("recipes.yml"), Files.readString(dataFolder().resolve("recipes.yml"))
                .replace("BLAZE_POWDER", "SUGAR"));
        assertEquals("Infuse reloaded!", console("/infuse reload"));

        equip(alice, "strength");
        swap(alice, true);
        // More than 499,000 ms left shows the 500 s duration took effect, not the 60 s from setup.
        assertTrue(Cooldowns.getEffectTimeLeft(alice.getUniqueId(), "strength") > 499_000);
        console("/infuse giveeffect Alice strength");
        assertTrue(alice.getInventory().getItem(0).getItemMeta().getDisplayName().endsWith("Might Effect"));
        // The blaze-powder recipe is gone and a sugar one is in place, so reload drops the old
        // recipes before adding the edited ones.
        assertNull(server.getCraftingRecipe(RecipesTest.grid(Material.BLAZE_POWDER), server.getWorld()));
        assertNotNull(server.getCraftingRecipe(RecipesTest.grid(Material.SUGAR), server.getWorld()));
    }

    @Test
    void tabCompletesSubCommandsPlayersEffectsAndSlots() {
        assertEquals(List.of("gui", "cooldown", "seteffect", "cleareffect", "reload", "giveeffect", "showeffect"),
                server.tabComplete(alice, "/infuse "));
        // The partial B does not narrow the list: both online players come back.
        assertEquals(List.of("Alice", "Bob"), server.tabComplete(alice, "/infuse cooldown B"));
        // All thirteen effect names are offered.
        assertEquals(13, server.tabComplete(alice, "/infuse giveeffect Bob ").size());
        assertEquals(List.of("primary", "support", "both"), server.tabComplete(alice, "/infuse showeffect Bob "));
        // Nothing is offered after reload's argument.
        assertEquals(List.of(), server.tabComplete(alice, "/infuse reload x"));
    }
}
