/*
 * Drives the plug-in's effect rules through the test server: first joins, drinking effect potions,
 * deaths, anvils, item pickups and the action bar. Tests raise Bukkit events through call, or run
 * console commands, and read the outcome back from the /infuse showeffect reply, the player's last
 * message, their inventory or the bar text. Some outcomes land only after ticks run, so those
 * tests advance the clock with ticks before checking.
 */
package dev.brarevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.brarevia.Managers.Cooldowns;
import dev.brarevia.Managers.Effects;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class PlayTest extends InfuseTestBase {

    /**
     * Puts a fresh potion for the key in the main hand, then raises the consume event for that
     * held stack; the event is returned so a test can check whether it was cancelled.
     */
    private PlayerItemConsumeEvent drink(Player player, String key) {
        player.getInventory().setItemInMainHand(Effects.createByKey(key));
        return call(new PlayerItemConsumeEvent(player, player.getInventory().getItemInMainHand(), EquipmentSlot.HAND));
    }

    @Test
    void firstJoinEquipsOneRandomSupport() {
        server.join("Carol");
        String shown = console("/infuse showeffect Carol support");
        assertTrue(List.of("speed", "emerald", "ocean", "fire").stream()
                .anyMatch(key -> shown.equals("Carol has the " + key + " effect in their Support slot.")), shown);
        assertEquals("Carol has no effect in their Primary slot.", console("/infuse showeffect Carol primary"));
        console("/infuse cleareffect Carol");
        // Carol's playerdata file exists after the first join, so this join counts as played
        // before, and with her slots cleared the test expects no new support.
        server.join("Carol");
        assertEquals("Carol has no effect in their Support slot.", console("/infuse showeffect Carol support"));
    }

    @Test
    void drinkingEquipsTheEffectAndUsesThePotion() {
        assertFalse(drink(alice, "regen").isCancelled());
        assertEquals("You have equipped regen", last(alice));
        assertEquals("Alice has the regen effect in their Primary slot.", console("/infuse showeffect Alice primary"));
        // The hand is checked only after a tick has run, so the potion's removal is expected to
        // come later than the event itself.
        ticks(1);
        assertEquals(Material.AIR, alice.getInventory().getItemInMainHand().getType());
    }

    @Test
    void drinkingIntoAnOccupiedSlotDrainsItFirst() {
        equip(alice, "fire");
        // Emerald and fire are both support keys. The support slot is emptied at once, gets
        // emerald one tick later, and the drained fire item is in slot 0 after ten ticks in all.
        drink(alice, "emerald");
        assertEquals("You have drained your: fire", last(alice));
        assertEquals("Alice has no effect in their Support slot.", console("/infuse showeffect Alice support"));
        ticks(1);
        assertEquals("Alice has the emerald effect in their Support slot.", console("/infuse showeffect Alice support"));
        ticks(9);
        assertTrue(alice.getInventory().getItem(0).getItemMeta().getDisplayName().endsWith("Fire Effect"));
    }

    @Test
    void aFullInventoryCancelsTheDrink() {
        // Slot 0 holds the potion in hand, so filling slots 1 to 35 leaves no free slot, and the
        // drink is refused even though the target slot is empty.
        for (int slot = 1; slot < 36; slot++) {
            alice.getInventory().setItem(slot, new ItemStack(Material.STONE));
        }
        assertTrue(drink(alice, "haste").isCancelled());
        assertEquals("Your inventory is full! Make space before equipping.", last(alice));
        assertEquals("Alice has no effect in their Primary slot.", console("/infuse showeffect Alice primary"));
    }

    @Test
    void deathDropsThePrimaryElseTheSupport() {
        equip(alice, "thunder");
        equip(alice, "ocean");
        // The first death takes only the primary (thunder). After healing to 20, the second death
        // takes the support, so the dropped items lie in that order.
        alice.setHealth(0);
        assertEquals("Alice has no effect in their Primary slot.", console("/infuse showeffect Alice primary"));
        assertEquals("Alice has the ocean effect in their Support slot.", console("/infuse showeffect Alice support"));
        alice.setHealth(20);
        alice.setHealth(0);
        assertEquals("Alice has no effect in their Support slot.", console("/infuse showeffect Alice support"));
        List<String> dropped = server.getWorld().getEntities().stream().filter(Item.class::isInstance)
                .map(e -> ChatColor.stripColor(((Item) e).getItemStack().getItemMeta().getDisplayName())).toList();
        assertEquals(List.of("Thunder Effect", "Ocean Effect"), dropped);
    }

    @Test
    void anAnvilCannotMakeAnEffect() {
        // A real effect gives no anvil result, but a plain potion only named Speed Effect comes
        // back as its own result, so effects are told apart by more than their display name.
        assertNull(call(new PrepareAnvilEvent(Effects.createByKey("speed"))).getResult());
        ItemStack plain = new ItemStack(Material.POTION);
        ItemMeta meta = plain.getItemMeta();
        meta.setDisplayName("Speed Effect");
        plain.setItemMeta(meta);
        assertEquals(plain, call(new PrepareAnvilEvent(plain)).getResult());
    }

    @Test
    void pickingUpAnEffectSetsTheLoreModelData() {
        ItemStack old = Effects.createByKey("frost");
        ItemMeta meta = old.getItemMeta();
        // Model data 7 is replaced on pickup. 1006 is the value the test expects for frost.
        meta.setCustomModelData(7);
        old.setItemMeta(meta);
        Item item = server.getWorld().dropItemNaturally(alice.getLocation(), old);
        call(new PlayerPickupItemEvent(alice, item, 0));
        assertEquals(1006, item.getItemStack().getItemMeta().getCustomModelData());
    }

    @Test
    void actionBarShowsGlyphsAndTimesEveryFiveTicks() throws InterruptedException {
        equip(alice, "strength");
        equip(alice, "fire");
        ticks(1);
        assertEquals("\uE002 \uE011", bar(alice));
        swap(alice, true);
        // After the 5 ms sleep, a 125 s cooldown has 124.995 s left and reads 2:04, just as 59.995
        // s reads 0:59: seconds are cut, not rounded.
        Cooldowns.setCooldown(alice.getUniqueId(), "fire", 125);
        Thread.sleep(5); // 59.995 s left shows as 0:59
        // The bar was last drawn on the first tick. Four more ticks leave it stale, and the fifth
        // redraws it.
        ticks(4);
        assertEquals("\uE002 \uE011", bar(alice));
        ticks(1);
        assertEquals("0:59  \uE014 \uE011  2:04", bar(alice));
        // 0:59 is drawn bold in the colour the recipe window uses for strength, and 2:04 in bold
        // white.
        assertTrue(alice.getActionBar().contains(ChatColor.of("#B21920") + "§l0:59"));
        assertTrue(alice.getActionBar().contains("§f§l2:04"));
    }
}
