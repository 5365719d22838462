/*
 * Plugin entry point that wires the whole plugin together when the server enables it. onEnable
 * creates the data folder and the core managers, then loads config.yml, lore.yml and recipes.yml.
 * It starts the action bar task, registers listeners and command executors, builds the thirteen
 * effect modules and registers each as a listener, and passes five of them to PassiveManager.
 * config, lore and recipes are public and can be called again; recipes keeps one manager and
 * reloads it on later calls. applyHexColors is a static helper that turns "§#RRGGBB" codes into
 * chat colours.
 */
package dev.brarevia;

import dev.brarevia.Abilities.Primaries.Ender;
import dev.brarevia.Abilities.Primaries.Feather;
import dev.brarevia.Abilities.Primaries.Frost;
import dev.brarevia.Abilities.Primaries.Haste;
import dev.brarevia.Abilities.Primaries.Heart;
import dev.brarevia.Abilities.Primaries.Invis;
import dev.brarevia.Abilities.Primaries.Regen;
import dev.brarevia.Abilities.Primaries.Strength;
import dev.brarevia.Abilities.Primaries.Thunder;
import dev.brarevia.Abilities.Supports.Emerald;
import dev.brarevia.Abilities.Supports.Fire;
import dev.brarevia.Abilities.Supports.Ocean;
import dev.brarevia.Abilities.Supports.Speed;
import dev.brarevia.Commands.DrainCommands;
import dev.brarevia.Commands.InfuseCommand;
import dev.brarevia.Commands.RecipesCommand;
import dev.brarevia.Commands.SparkCommands;
import dev.brarevia.Managers.ActionBarManager;
import dev.brarevia.Managers.AnvilListener;
import dev.brarevia.Managers.ConfigManager;
import dev.brarevia.Managers.EffectEquip;
import dev.brarevia.Managers.EffectManager;
import dev.brarevia.Managers.EffectRegisters;
import dev.brarevia.Managers.Effects;
import dev.brarevia.Managers.InfuseManager;
import dev.brarevia.Managers.InfuseRecipeManager;
import dev.brarevia.Managers.PassiveManager;
import dev.brarevia.Managers.TrustCommand;
import dev.brarevia.Managers.TrustManager;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class Infuse extends JavaPlugin implements Listener {

    // Storing custom recipes manager
    private InfuseRecipeManager recipeManager;

    @Override
    public void onEnable() {
        getLogger().info("Infuse Revamp S1 has loaded successfully!");

        // --- Data folder setup ---
        if (!getDataFolder().exists()) {
            // Creates the folder before TrustManager, which takes the data folder as its argument,
            // is constructed.
            getDataFolder().mkdirs();
        }

        // --- Core Managers ---
        InfuseManager infuseManager = new InfuseManager(this);
        TrustManager trustManager = new TrustManager(getDataFolder());
        EffectManager effectManager = new EffectManager();
        // This single EffectRegisters is shared by every effect module and PassiveManager, so all
        // of them use the same equip checks.
        EffectRegisters effectRegisters = new EffectRegisters(this, infuseManager);

        // --- Configs ---
        config(); // loads config.yml and sets ConfigManager values
        // Runs after config() and before any module is built.
        lore(); // load lore/effect names
        recipes(); // load recipes

        // --- Action bar HUD ---
        ActionBarManager actionBar = new ActionBarManager(this, infuseManager, effectManager);
        // Starts at once and repeats every 5 ticks (four times a second).
        actionBar.runTaskTimer(this, 0L, 5L);

        // --- Event Listeners ---
        Bukkit.getPluginManager().registerEvents(new EffectEquip(this, infuseManager), this);
        Bukkit.getPluginManager().registerEvents(new InfuseRecipeManager(this), this);

        // --- Commands ---
        SparkCommands sparkCommand = new SparkCommands(infuseManager);
        DrainCommands drainCommands = new DrainCommands(this, infuseManager);
        new TrustCommand(this, trustManager);
        new InfuseCommand(this, infuseManager);
        new RecipesCommand(this);
        new AnvilListener(this);
        // Each name must be declared in plugin.yml; otherwise getCommand returns null and onEnable
        // fails with an exception. One executor object serves both the l and r form of each
        // command.
        getCommand("lspark").setExecutor(sparkCommand);
        getCommand("rspark").setExecutor(sparkCommand);
        getCommand("ldrain").setExecutor(drainCommands);
        getCommand("rdrain").setExecutor(drainCommands);

        // --- Effect modules ---
        Speed speed = new Speed(this, infuseManager, effectRegisters);
        Emerald emerald = new Emerald(this, infuseManager, effectRegisters);
        Ocean ocean = new Ocean(this, infuseManager, effectRegisters);
        Fire fire = new Fire(this, infuseManager, trustManager, effectRegisters);
        Feather feather = new Feather(this, infuseManager, effectRegisters);
        Haste haste = new Haste(this, infuseManager, effectRegisters);
        Strength strength = new Strength(this, infuseManager, effectRegisters);
        Heart heart = new Heart(this, infuseManager, effectRegisters);
        Invis invis = new Invis(this, infuseManager, trustManager, effectRegisters);
        Regen regen = new Regen(this, infuseManager, trustManager, effectRegisters);
        Frost frost = new Frost(this, infuseManager, trustManager, effectRegisters);
        Thunder thunder = new Thunder(this, infuseManager, trustManager, effectRegisters);
        Ender ender = new Ender(this, infuseManager, trustManager, effectRegisters);

        // Every module must be registered, or its @EventHandler methods, including the offhand
        // activations, never fire.
        Bukkit.getPluginManager().registerEvents(speed, this);
        Bukkit.getPluginManager().registerEvents(emerald, this);
        Bukkit.getPluginManager().registerEvents(ocean, this);
        Bukkit.getPluginManager().registerEvents(fire, this);
        Bukkit.getPluginManager().registerEvents(feather, this);
        Bukkit.getPluginManager().registerEvents(haste, this);
        Bukkit.getPluginManager().registerEvents(strength, this);
        Bukkit.getPluginManager().registerEvents(heart, this);
        Bukkit.getPluginManager().registerEvents(invis, this);
        Bukkit.getPluginManager().registerEvents(regen, this);
        Bukkit.getPluginManager().registerEvents(frost, this);
        Bukkit.getPluginManager().registerEvents(thunder, this);
        Bukkit.getPluginManager().registerEvents(ender, this);

        // --- Passive handler ---
        new PassiveManager(this, effectRegisters, ender, frost, haste, fire, ocean);

    }

    @Override
    public void onDisable() {
        getLogger().info("Infuse Revamp S1 has disabled successfully!");
    }

    public static String applyHexColors(String message) {
        // Matches "§#" followed by exactly six hex digits in either case; for example,
        // "§#FF0000Hi" becomes the colour code for red followed by "Hi". Text that does not match
        // is kept unchanged.
        Pattern pattern = Pattern.compile("§#([A-Fa-f0-9]{6})");
        Matcher matcher = pattern.matcher(message);
        StringBuffer buffer = new StringBuffer();

        while (matcher.find()) {
            String color = matcher.group(1);
            matcher.appendReplacement(buffer, ChatColor.of("#" + color).toString());
        }
        // Copies the text after the last match, without which the end of the message would be
        // lost.
        matcher.appendTail(buffer);

        return buffer.toString();
    }

    public void lore() {
        // With false, the default file from the plugin jar is copied only when none exists, so
        // edits on disk are kept.
        saveResource("lore.yml", false);
        FileConfiguration loreConfig = YamlConfiguration
                .loadConfiguration(new File(this.getDataFolder(), "lore.yml"));
        Effects.loadLore(loreConfig); // Load the Lore.
        Effects.loadEffects(loreConfig); // Load the Effects.
    }

    public void recipes() {
        saveResource("recipes.yml", false);
        FileConfiguration recipeConfig = YamlConfiguration
                .loadConfiguration(new File(getDataFolder(), "recipes.yml"));

        // The first call loads the recipe data and creates the manager; later calls reload that
        // same manager with the fresh file.
        if (recipeManager == null) {
            InfuseRecipeManager.load(recipeConfig);
            recipeManager = new InfuseRecipeManager(this);
        } else {
            recipeManager.reload(recipeConfig);
        }
    }

    public void config() {
        // Load or create config.yml
        saveResource("config.yml", false);
        FileConfiguration config = YamlConfiguration
                .loadConfiguration(new File(this.getDataFolder(), "config.yml"));
        // Loads the values into ConfigManager's static state, which the modules read through
        // getDuration and getCooldown.
        ConfigManager.load(config);
    }

}
