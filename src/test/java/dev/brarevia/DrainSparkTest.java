/*
 * Covers the slot commands. /ldrain and /rdrain empty the primary and support slots, ending the
 * effect and handing the item back after a delay, or refuse. /lspark and /rspark fire that slot's
 * ability without a swap.
 */
package dev.brarevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class DrainSparkTest extends InfuseTestBase {

    @Test
    void drainEmptiesTheSlotEndsTheEffectAndGivesTheItemBackLater() {
        equip(alice, "heart");
        swap(alice, true);
        ticks(1);
        assertEquals(40, alice.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue());
        assertEquals("You have drained your: heart", run(alice, "/ldrain"));
        assertFalse(active(alice, "heart"));
        assertEquals("Alice has no effect in their Primary slot.", console("/infuse showeffect Alice primary"));
        // Slot 0 is still empty after nine ticks and holds the Heart Effect item on the tenth, so
        // the item comes back ten ticks after the drain, with max health and attack at their bases
        // of 20 and 1.
        ticks(9);
        assertNull(alice.getInventory().getItem(0));
        ticks(1);
        assertTrue(alice.getInventory().getItem(0).getItemMeta().getDisplayName().endsWith("Heart Effect"));
        assertEquals(20, alice.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue());
        assertEquals(1, alice.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).getBaseValue());
    }

    @Test
    void drainRefusesAnEmptySlotAndAFullInventory() {
        assertEquals("You don't have an Effect equipped in slot 2.", run(alice, "/rdrain"));
        equip(alice, "speed");
        // Filling all 36 storage slots leaves no room, so the drain refuses and speed stays in the
        // support slot.
        for (int slot = 0; slot < 36; slot++) {
            alice.getInventory().setItem(slot, new ItemStack(Material.STONE));
        }
        assertEquals("Your inventory is full! Make space before unequipping.", run(alice, "/rdrain"));
        assertEquals("Alice has the speed effect in their Support slot.", console("/infuse showeffect Alice support"));
        assertEquals("Only players can use this command.", console("/ldrain"));
    }

    @Test
    void sparkCommandsFireTheirSlotsAbility() {
        equip(alice, "invis");
        equip(alice, "ocean");
        run(alice, "/rspark");
        assertTrue(active(alice, "ocean"));
        assertFalse(active(alice, "invis"));
        run(alice, "/lspark");
        assertTrue(active(alice, "invis"));
        // /lspark fires invis, a primary effect whose swap needs sneaking, yet leaves Alice
        // standing.
        assertFalse(alice.isSneaking());
    }
}
