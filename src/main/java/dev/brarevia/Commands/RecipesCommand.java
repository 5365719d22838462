/*
 * Provides a read-only recipe browser. The /recipes command opens a 27-slot chest GUI of effect
 * items, and clicking one opens a 54-slot detail GUI that lays out that effect's crafting grid
 * from the recipe config next to the finished effect item. Both GUIs are recognised only by their
 * view titles: the click listener compares the title with the fixed main title and with each
 * effect's colored display name. EFFECT_ORDER drives both the main top row and the Back/Next
 * paging in the detail view. Every click inside either GUI is cancelled, so no items can be taken
 * out.
 */
package dev.brarevia.Commands;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;

import dev.brarevia.Infuse;
import dev.brarevia.Managers.Effects;
import dev.brarevia.Managers.InfuseRecipeManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class RecipesCommand implements CommandExecutor, Listener {
    private final Infuse plugin;

    // Order of effects
    private static final List<String> EFFECT_ORDER =
            Arrays.asList("strength", "heart", "haste", "invis", "feather",
                    "frost", "thunder", "regen", "ender",
                    "ocean", "fire", "emerald", "speed");

    // Head textures base64
    private static final String SKULL_BACK = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZGUxZGZjMTFhODM3MTExZDIyYjAwMWExNDQ2MWY5YTdmYzA5MzUyMmY4OGM1OGZhZWZkNmFkZWZmY2Q0ZTlhYiJ9fX0=";
    private static final String SKULL_CLOSE = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmViNTg4YjIxYTZmOThhZDFmZjRlMDg1YzU1MmRjYjA1MGVmYzljYWI0MjdmNDYwNDhmMThmYzgwMzQ3NWY3In19fQ==";
    private static final String SKULL_NEXT = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvN2M2OWQ0MTA3NmE4ZGVhNGYwNmQzZjFhOWFjNDdjYzk5Njk4OGI3NGEwOTEzYWIyYWMxYTc0Y2FmNzA4MTkxOCJ9fX0=";

    /**
     * Registers the click listener and the "recipes" executor in one place, so the GUIs work as
     * soon as this object exists; getCommand returns null if "recipes" is not declared for the
     * plugin.
     */
    public RecipesCommand(Infuse plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
        plugin.getCommand("recipes").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders only get a message; every branch returns true, so Bukkit never shows
        // the usage text.
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }
        Player p = (Player) sender;
        openMainGUI(p);
        return true;
    }

    private void openMainGUI(Player p) {
        // onInventoryClick matches this exact title string to recognise the main GUI, so the two
        // literals must change together.
        Inventory inv = Bukkit.createInventory(null, 27, "§6§lᴄᴜsᴛᴏᴍ ʀᴇᴄɪᴘᴇs");

        // Fill slots 9–17 with gray panes
        ItemStack filler = createItem(Material.GRAY_STAINED_GLASS_PANE, " ");
        for (int i = 9; i < 18; i++) {
            inv.setItem(i, filler);
        }

        // Top row: 9 main effects
        int[] primarySlots = {0,1,2,3,4,5,6,7,8};
        // Only the first nine EFFECT_ORDER keys fit the top row, and i indexes both arrays, so
        // slot 0 gets "strength" and slot 8 gets "ender"; a key for which createByKey returns null
        // leaves its slot empty.
        for (int i = 0; i < primarySlots.length; i++) {
            ItemStack item = Effects.createByKey(EFFECT_ORDER.get(i));
            if (item != null) {
                inv.setItem(primarySlots[i], item);
            }
        }

        // Bottom row support effects
        int[] supportSlots = {19, 21, 23, 25};
        // These four repeat the last four EFFECT_ORDER entries and must stay aligned with the
        // supportSlots and supports arrays in onInventoryClick, which map a clicked slot back to
        // its key.
        String[] supports = {"ocean", "fire", "emerald", "speed"};
        for (int i = 0; i < supports.length; i++) {
            ItemStack item = Effects.createByKey(supports[i]);
            if (item != null) {
                inv.setItem(supportSlots[i], item);
            }
        }

        // Colored glass panes between the support effects
        inv.setItem(18, createItem(Material.BLUE_STAINED_GLASS_PANE, " "));
        inv.setItem(20, createItem(Material.ORANGE_STAINED_GLASS_PANE, " "));
        inv.setItem(22, createItem(Material.LIME_STAINED_GLASS_PANE, " "));
        inv.setItem(24, createItem(Material.CYAN_STAINED_GLASS_PANE, " "));
        // Slot 26 ends the row, so panes alternate with the support items across slots 18 to 26.
        inv.setItem(26, createItem(Material.CYAN_STAINED_GLASS_PANE, " "));

        p.openInventory(inv);
    }

    private void openDetailGUI(Player p, String effectKey) {
        // For "strength" (index 0) prevKey is null and no Back head is drawn; for "speed" (index
        // 12) nextKey is null. Paging runs through all thirteen keys, so Next from "ender" moves
        // on to the support effects, starting at "ocean".
        int orderIndex = EFFECT_ORDER.indexOf(effectKey);
        String prevKey = orderIndex > 0 ? EFFECT_ORDER.get(orderIndex - 1) : null;
        String nextKey = orderIndex < EFFECT_ORDER.size() - 1 ? EFFECT_ORDER.get(orderIndex + 1) : null;

        // Detail GUI title from config, with hex color support
        String displayName = Effects.effectsConfig.getString("effects." + effectKey + ".display-name", effectKey);
        // The title is the colored display name, or the raw key if none is configured;
        // onInventoryClick rebuilds this same string to recognise the view, so if two effects
        // share a display name, the first one in EFFECT_ORDER takes the clicks.
        String title = Infuse.applyHexColors(displayName);
        Inventory inv = Bukkit.createInventory(null, 54, title);

        // Fill all with gray panes
        ItemStack filler = createItem(Material.GRAY_STAINED_GLASS_PANE, " ");
        // Panes go in first, so any grid cell, result or arrow slot that is not set below shows
        // filler rather than an empty slot.
        for (int i = 0; i < 54; i++) inv.setItem(i, filler);

        // Crafting grid slots (3x3)
        int[] gridSlots = {11,12,13,20,21,22,29,30,31};
        List<String> shape = InfuseRecipeManager.config.getStringList("recipes." + effectKey + ".shape");
        ConfigurationSection ingredientsSection =
                InfuseRecipeManager.config.getConfigurationSection("recipes." + effectKey + ".ingredients");

        // The grid is drawn only when the shape has exactly three rows and an ingredients section
        // exists; otherwise the grid stays filler and only the result appears.
        if (shape.size() == 3 && ingredientsSection != null) {
            Map<Character, Material> ingredientMap = new HashMap<>();
            for (String charKey : ingredientsSection.getKeys(false)) {
                Material mat = Material.matchMaterial(ingredientsSection.getString(charKey));
                // Only the first character of each ingredient key is used, and names that
                // Material.matchMaterial cannot resolve are dropped, so their cells remain filler.
                if (mat != null) ingredientMap.put(charKey.charAt(0), mat);
            }

            int slotIndex = 0;
            for (String row : shape) {
                for (char c : row.toCharArray()) {
                    if (c != ' ' && ingredientMap.containsKey(c)) {
                        inv.setItem(gridSlots[slotIndex], new ItemStack(ingredientMap.get(c)));
                    }
                    // slotIndex counts every character, including spaces and unknown symbols, so
                    // the layout assumes three characters per row: row "A B" fills slots 11 and 13
                    // and leaves 12 as filler.
                    slotIndex++;
                }
            }
        }

        // Output: effect item using Effects.createByKey(effectKey)
        ItemStack result = Effects.createByKey(effectKey);
        if (result != null) {
            inv.setItem(24, result);
        }

        // Navigation arrows
        if (prevKey != null) inv.setItem(45, createSkull(SKULL_BACK, "§cBack"));
        // The heads sit at 45, 49 and 53 to match the slot numbers onInventoryClick checks.
        inv.setItem(49, createSkull(SKULL_CLOSE, "§4Close"));
        if (nextKey != null) inv.setItem(53, createSkull(SKULL_NEXT, "§aNext"));

        p.openInventory(inv);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) return;
        Player p = (Player) e.getWhoClicked();
        String title = e.getView().getTitle();

        // MAIN GUI CLICK HANDLING - open detail GUI
        if (title.equals("§6§lᴄᴜsᴛᴏᴍ ʀᴇᴄɪᴘᴇs")) {
            // Cancelled before any other check, so clicks on empty or filler slots, or in the
            // player's own inventory below, also move nothing.
            e.setCancelled(true);
            if (e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR) return;

            // Ignore glass pane clicks
            Material type = e.getCurrentItem().getType();
            if (type == Material.GRAY_STAINED_GLASS_PANE ||
                    type == Material.BLUE_STAINED_GLASS_PANE ||
                    type == Material.ORANGE_STAINED_GLASS_PANE ||
                    type == Material.LIME_STAINED_GLASS_PANE ||
                    type == Material.CYAN_STAINED_GLASS_PANE) return;

            // Raw slots 0 to 26 belong to the GUI; higher numbers fall in the player's inventory
            // and match neither array below.
            int slot = e.getRawSlot();

            int[] primarySlots = {0,1,2,3,4,5,6,7,8};
            int[] supportSlots = {19,21,23,25};
            String[] supports = {"ocean","fire","emerald","speed"};

            // Top-row slot i maps to EFFECT_ORDER index i, mirroring how openMainGUI filled it.
            for (int i = 0; i < primarySlots.length; i++) {
                if (slot == primarySlots[i]) {
                    p.playSound(p.getLocation(), Sound.BLOCK_LEVER_CLICK, 1.0f, 1.0f);
                    openDetailGUI(p, EFFECT_ORDER.get(i));
                    return;
                }
            }

            for (int i = 0; i < supportSlots.length; i++) {
                if (slot == supportSlots[i]) {
                    p.playSound(p.getLocation(), Sound.BLOCK_LEVER_CLICK, 1.0f, 1.0f);
                    openDetailGUI(p, supports[i]);
                    return;
                }
            }
            return;
        }

        // DETAIL GUI HANDLING
        for (String key : EFFECT_ORDER) {
            // Each click recomputes every display name and checks keys in EFFECT_ORDER order until
            // one equals the view title; a title that matches none falls through without
            // cancelling the click.
            String displayName = Infuse.applyHexColors(
                    Effects.effectsConfig.getString("effects." + key + ".display-name", key)
            );
            if (!title.equals(displayName)) continue;

            e.setCancelled(true);
            int slot = e.getRawSlot();
            int orderIndex = EFFECT_ORDER.indexOf(key);
            String prevKey = orderIndex > 0 ? EFFECT_ORDER.get(orderIndex - 1) : null;
            String nextKey = orderIndex < EFFECT_ORDER.size() - 1 ? EFFECT_ORDER.get(orderIndex + 1) : null;

            // Back and Next respond only when the neighbouring key exists, matching whether
            // openDetailGUI drew that head; clicks anywhere else are just cancelled.
            if (slot == 49) { // close button
                p.playSound(p.getLocation(), Sound.BLOCK_RESPAWN_ANCHOR_SET_SPAWN, 1.0f, 1.25f);
                p.closeInventory();
            } else if (slot == 53 && nextKey != null) {
                p.playSound(p.getLocation(), Sound.BLOCK_LEVER_CLICK, 1.0f, 1.0f);
                openDetailGUI(p, nextKey);
            } else if (slot == 45 && prevKey != null) {
                p.playSound(p.getLocation(), Sound.BLOCK_LEVER_CLICK, 1.0f, 1.0f);
                openDetailGUI(p, prevKey);
            }
            return;
        }
    }

    private ItemStack createSkull(String base64, String name) {
        ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) skull.getItemMeta();

        // Each head gets a random profile id; its look comes only from the "textures" property set
        // to the given encoded value.
        PlayerProfile profile = Bukkit.createProfile(UUID.randomUUID());
        profile.setProperty(new ProfileProperty("textures", base64));
        meta.setPlayerProfile(profile);

        meta.setDisplayName(name);
        skull.setItemMeta(meta);
        return skull;
    }

    private ItemStack createItem(Material m, String name) {
        ItemStack item = new ItemStack(m);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }
}
