package dev.brarevia.Managers;

import dev.brarevia.Infuse;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

/**
 * Turns each recipes.yml entry into a shaped recipe for its effect item, under the plugin's key
 * for that effect, and announces crafted effects.
 */
public class InfuseRecipeManager implements Listener {

	public static FileConfiguration config; // recipes.yml, read by RecipesCommand too

	private final Infuse plugin;

	public static void load(FileConfiguration cfg) {
		config = cfg;
	}

	public InfuseRecipeManager(Infuse plugin) {
		this.plugin = plugin;
		register();
	}

	public void reload(FileConfiguration cfg) {
		// Recipes the edited file no longer holds go too.
		for (String key : config.getConfigurationSection("recipes").getKeys(false)) {
			Bukkit.removeRecipe(new NamespacedKey(plugin, key));
		}
		load(cfg);
		register();
	}

	private void register() {
		ConfigurationSection recipes = config.getConfigurationSection("recipes");
		for (String key : recipes.getKeys(false)) {
			ItemStack result = Effects.createByKey(key);
			if (result == null) continue; // no effect of that name in lore.yml

			NamespacedKey id = new NamespacedKey(plugin, key);
			ShapedRecipe recipe = new ShapedRecipe(id, result);
			recipe.shape(recipes.getStringList(key + ".shape").toArray(new String[0]));
			ConfigurationSection ingredients = recipes.getConfigurationSection(key + ".ingredients");
			for (String letter : ingredients.getKeys(false)) {
				Material material = Material.matchMaterial(ingredients.getString(letter));
				if (material != null) recipe.setIngredient(letter.charAt(0), material);
			}

			// The server refuses a second recipe under one key, and onEnable builds this class twice.
			Bukkit.removeRecipe(id);
			Bukkit.addRecipe(recipe);
		}
	}

	@EventHandler
	public void onCraft(CraftItemEvent event) {
		if (!(event.getRecipe() instanceof ShapedRecipe recipe)) return;
		String key = recipe.getKey().getKey();
		if (!recipe.getKey().equals(new NamespacedKey(plugin, key))) return; // another plugin's recipe

		Bukkit.broadcastMessage(ChatColor.of(Effects.getBroadcastColor(key)) + event.getWhoClicked().getName()
				+ " has crafted the " + key + " effect!");
	}
}
