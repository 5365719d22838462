// Stand-in for the server itself: players, one world, commands, recipes, the tick clock.
// join, tick and craftItem are how a start or a test drives it.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File root;
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    /** The server's folder: plugins/ and playerdata/ live in it. */
    public Server(File root) {
        this.root = root;
    }

    public File getPluginsFolder() {
        return new File(root, "plugins");
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public long getCurrentTick() {
        return scheduler.getCurrentTick();
    }

    public void tick() {
        scheduler.tick();
    }

    public World getWorld() {
        return world;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** A player logs in at the world's origin; a name's UUID is the same on every start. */
    public Player join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        File data = new File(root, "playerdata/" + uuid);
        boolean playedBefore = data.exists();
        try {
            data.getParentFile().mkdirs();
            data.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Player player = new Player(name, uuid, playedBefore, new Location(world, 0, 64, 0));
        players.put(name.toLowerCase(), player);
        world.addEntity(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    /** An exact name first, else the first online name that starts with it. */
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) {
            return exact;
        }
        return players.values().stream()
                .filter(p -> p.getName().toLowerCase().startsWith(name.toLowerCase()))
                .findFirst().orElse(null);
    }

    public int broadcastMessage(String message) {
        for (Player player : players.values()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return players.size();
    }

    public void registerCommand(PluginCommand command) {
        commands.put(command.getName(), command);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Runs a typed line, with or without its leading slash, as the sender. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.replaceFirst("^/", "").split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Completions for a partly typed line; a line ending in a space asks for the next word. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Refuses a second recipe under one key. */
    public boolean addRecipe(Recipe recipe) {
        return recipes.putIfAbsent(((ShapedRecipe) recipe).getKey(), recipe) == null;
    }

    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    public Recipe getRecipe(NamespacedKey key) {
        return recipes.get(key);
    }

    /** The recipe whose shape, at any offset in the 3x3 grid (row by row), fits the matrix. */
    public Recipe getCraftingRecipe(ItemStack[] craftingMatrix, World world) {
        for (Recipe recipe : recipes.values()) {
            String[] shape = ((ShapedRecipe) recipe).getShape();
            Map<Character, ItemStack> ingredients = ((ShapedRecipe) recipe).getIngredientMap();
            for (int dy = 0; dy + shape.length <= 3; dy++) {
                for (int dx = 0; dx + shape[0].length() <= 3; dx++) {
                    boolean fits = true;
                    for (int i = 0; i < 9 && fits; i++) {
                        int row = i / 3 - dy;
                        int col = i % 3 - dx;
                        boolean inShape = row >= 0 && row < shape.length && col >= 0 && col < shape[row].length();
                        ItemStack wanted = inShape ? ingredients.get(shape[row].charAt(col)) : null;
                        ItemStack given = craftingMatrix[i];
                        Material have = given == null ? Material.AIR : given.getType();
                        fits = have == (wanted == null ? Material.AIR : wanted.getType());
                    }
                    if (fits) {
                        return recipe;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A player takes the result from a crafting table holding the matrix: the craft event runs,
     * and unless it is cancelled the result is handed back (AIR when nothing is made).
     */
    public ItemStack craftItem(ItemStack[] craftingMatrix, World world, Player player) {
        Recipe recipe = getCraftingRecipe(craftingMatrix, world);
        if (recipe == null) {
            return new ItemStack(Material.AIR);
        }
        CraftItemEvent event = new CraftItemEvent(recipe, new InventoryView(new Inventory(10, "Crafting"), player));
        pluginManager.callEvent(event);
        return event.isCancelled() ? new ItemStack(Material.AIR) : recipe.getResult();
    }
}
