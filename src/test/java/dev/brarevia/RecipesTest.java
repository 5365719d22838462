/*
 * Checks the /recipes window by firing inventory clicks and following which view each click leaves
 * open. It also checks crafting through the test server's shaped-recipe matching. Both rely on the
 * shipped grid of diamond blocks and netherite ingots around a centre item that sets each effect
 * apart.
 */
package dev.brarevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class RecipesTest extends InfuseTestBase {

    /** The shipped recipes' grid: diamond blocks in the corners, netherite ingots at the sides. */
    static ItemStack[] grid(Material centre) {
        // Index 4 is the centre. Of the rest, the even indices 0, 2, 6 and 8 are corners and get
        // diamond blocks, and the odd 1, 3, 5 and 7 are sides and get ingots.
        ItemStack[] matrix = new ItemStack[9];
        for (int i = 0; i < 9; i++) {
            matrix[i] = new ItemStack(i == 4 ? centre : i % 2 == 0 ? Material.DIAMOND_BLOCK : Material.NETHERITE_INGOT);
        }
        return matrix;
    }

    /**
     * Every click must be cancelled so nothing is taken from the window. The view returned is
     * whatever is open afterwards, which is null once the window has closed.
     */
    private InventoryView click(int rawSlot) {
        InventoryView view = alice.getOpenInventory();
        assertTrue(call(new InventoryClickEvent(view, rawSlot)).isCancelled());
        return alice.getOpenInventory();
    }

    @Test
    void recipeWindowOpensEachEffectsPageAndPagesThrough() {
        run(alice, "/recipes");
        InventoryView main = alice.getOpenInventory();
        assertEquals("§6§lᴄᴜsᴛᴏᴍ ʀᴇᴄɪᴘᴇs", main.getTitle());
        assertEquals(Material.POTION, main.getItem(8).getType());
        assertEquals(Material.POTION, main.getItem(25).getType());
        assertEquals(main, click(9));

        InventoryView strength = click(0);
        // An effect page lays the grid out in columns 2 to 4 of rows 1 to 3. Slot 11 is its
        // top-left corner, 12 the top side and 21 the centre, and the result sits at 24.
        assertEquals(ChatColor.of("#B21920") + "Strength Effect", strength.getTitle());
        assertEquals(Material.DIAMOND_BLOCK, strength.getItem(11).getType());
        assertEquals(Material.NETHERITE_INGOT, strength.getItem(12).getType());
        assertEquals(Material.BLAZE_POWDER, strength.getItem(21).getType());
        assertEquals(Material.POTION, strength.getItem(24).getType());
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, strength.getItem(45).getType());
        // Slot 45 goes back a page and 53 goes forward. On the first page, going back stays put,
        // and 49 closes the window.
        assertEquals(strength, click(45));

        assertEquals(ChatColor.of("#E504B8") + "Heart Effect", click(53).getTitle());
        assertEquals(ChatColor.of("#B21920") + "Strength Effect", click(45).getTitle());
        assertNull(click(49));

        run(alice, "/recipes");
        assertEquals(Material.HEART_OF_THE_SEA, click(19).getItem(21).getType());
    }

    @Test
    void craftingAnEffectGivesItAndAnnouncesIt() {
        // A feather centre crafts the feather effect and announces it to Bob, while a stone centre
        // matches no recipe and gives AIR.
        ItemStack crafted = server.craftItem(grid(Material.FEATHER), server.getWorld(), alice);
        assertEquals(ChatColor.of("#FEFDFE") + "Feather Effect", crafted.getItemMeta().getDisplayName());
        assertEquals(ChatColor.of("#FEFDFE") + "Alice has crafted the feather effect!", bob.getMessages().get(0));
        assertEquals(Material.AIR, server.craftItem(grid(Material.STONE), server.getWorld(), alice).getType());
    }
}
