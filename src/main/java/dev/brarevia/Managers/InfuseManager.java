/*
 * Keeps each player's two infuse choices, a primary and a support, as strings under their UUID in
 * player_effects.yml. The file is read once at construction; getters read only that in-memory
 * copy, while each set or remove changes it and then writes the whole file back.
 */
package dev.brarevia.Managers;

import dev.brarevia.Infuse;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class InfuseManager {
    private final Infuse plugin;
    private final File file;
    private FileConfiguration config;
    
    public InfuseManager(Infuse plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "player_effects.yml");
        loadConfig();
    }
    
    private void loadConfig() {
        // loadConfiguration gives an empty configuration when the file does not exist yet, so on a
        // first start every getter returns null.
        config = YamlConfiguration.loadConfiguration(file);
    }
    
    private void saveConfig() {
        try {
            config.save(file);
        } catch (IOException e) {
            // A failed write is only printed; the in-memory value stays changed, so getters keep
            // returning it.
            e.printStackTrace();
        }
    }
    
    public void setInfuse(UUID playerUUID, String infuse) {
        config.set(playerUUID.toString() + ".Primary", infuse);
        saveConfig();
    }
    
    public String getInfuse(UUID playerUUID) {
        return config.getString(playerUUID.toString() + ".Primary", null);
    }
    
    public void removeInfuse(UUID playerUUID) {
        // Setting null deletes just this key, so "<uuid>.Support" stays when the primary is
        // removed.
        config.set(playerUUID.toString() + ".Primary", null);
        saveConfig();
    }

    public void setSecondInfuse(UUID playerUUID, String infuse) {
        config.set(playerUUID.toString() + ".Support", infuse);
        saveConfig();
    }
    
    public String getSecondInfuse(UUID playerUUID) {
        return config.getString(playerUUID.toString() + ".Support", null);
    }
    
    public void removeSecondInfuse(UUID playerUUID) {
        config.set(playerUUID.toString() + ".Support", null);
        saveConfig();
    }
    

}
