/*
 * Builds effect potion items from the "effects" section of effectsConfig and recognises them later
 * by display name. createByKey turns one config entry into a fire-resistant potion with name,
 * lore, colour and model data, and the fixed-key create methods are shortcuts to it. isEffect and
 * convertToNew both walk every entry and compare the item's display name with the entry's
 * colour-applied name, taking the first match. loadEffects must run before any create, lookup or
 * check call.
 */
package dev.brarevia.Managers;

import dev.brarevia.Infuse;

import java.util.List;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;

public class Effects {

	public static FileConfiguration loreConfig; // Stores lore configuration
	public static FileConfiguration effectsConfig; // Stores effect configurations

	public static void loadLore(FileConfiguration cfg) {
		loreConfig = cfg;
	}
	
	public static void loadEffects(FileConfiguration cfg) {
		effectsConfig = cfg;
	}

	public static ItemStack createEnder() { return createByKey("ender"); }
	public static ItemStack createFeather() { return createByKey("feather"); }
	public static ItemStack createFrost() { return createByKey("frost"); }
	public static ItemStack createHaste() { return createByKey("haste"); }
	public static ItemStack createHeart() { return createByKey("heart"); }
	public static ItemStack createInvis() { return createByKey("invis"); }
	public static ItemStack createRegen() { return createByKey("regen"); }
	public static ItemStack createStrength() { return createByKey("strength"); }
	public static ItemStack createThunder() { return createByKey("thunder"); }
	
	public static ItemStack createEmerald() { return createByKey("emerald"); }
	public static ItemStack createFire() { return createByKey("fire"); }
	public static ItemStack createOcean() { return createByKey("ocean"); }
	public static ItemStack createSpeed() { return createByKey("speed"); }
	
	
	//general item creation using lore.yml values
	public static ItemStack createByKey(String key) {
		//confirmation that the effect exists
        ConfigurationSection section = effectsConfig.getConfigurationSection("effects." + key);
        // A key with no section yields null, which callers pass on as "no item".
        if (section == null) return null;
        
        //config values stored in a variable
		String displayName = section.getString("display-name",key);
		// Missing values fall back: the name to the key itself, model data to 0, lore to an empty
		// list, colour to white.
		int modelData = section.getInt("model-data", 0);
		List<String> lore = section.getStringList("lore");
		Color color = Color.WHITE;
		String colorStr = section.getString("color");
		
		//set color if it's in the config
		if (colorStr != null) {
		    // Colour is "r,g,b": "63, 115, 204" splits into three parts and trims to 63, 115 and
		    // 204; any other part count or a non-number leaves white.
		    String[] parts = colorStr.split(",");
		    if (parts.length == 3) {
		        try {
		            color = Color.fromRGB(
		                Integer.parseInt(parts[0].trim()),
		                Integer.parseInt(parts[1].trim()),
		                Integer.parseInt(parts[2].trim())
		            );
		        } catch (NumberFormatException ignored) {}
		    }
		}
		
		//gives it the config values
		ItemStack effect = new ItemStack(Material.POTION);
		// The cast holds because a POTION item's meta is a PotionMeta.
		PotionMeta meta = (PotionMeta) effect.getItemMeta();
		meta.setDisplayName(Infuse.applyHexColors(displayName));
		meta.setLore(lore);
		meta.setColor(color);
		meta.setCustomModelData(modelData);
		meta.setFireResistant(true);
		effect.setItemMeta(meta);
		
        return effect;
    }
	
	//gets the broadcast colours from the config
	public static String getBroadcastColor(String key) {
	    // Returns the raw configured string, falling back to white in hex when unset.
	    return effectsConfig.getString("effects." + key + ".broadcast-color", "#FFFFFF"); //default to white
	}
	
	
	public static boolean isEffect(ItemStack item) {
		
		//Making sure item is a potion
		if(item == null || item.getType() != Material.POTION)
			return false;
		
		//Making sure item has item-meta
		if(!item.hasItemMeta())
			return false;
		
		ItemMeta meta = item.getItemMeta();
		
		//Making sure item has name
		if(!meta.hasDisplayName())
			return false;

		//loops through every effect in lore.yml and checks if the displayName is identical
        for (String key : effectsConfig.getConfigurationSection("effects").getKeys(false)) {
            // Requires an "effects" section, since its keys are read without a null check; the
            // match is exact after colours are applied, so a renamed potion or a changed config
            // name no longer counts.
            String displayName = effectsConfig.getString("effects." + key + ".display-name");
            if (displayName != null && meta.getDisplayName().equals(Infuse.applyHexColors(displayName))) {
                return true;
            }
        }
		return false;
	}
	
	public static ItemStack convertToNew(ItemStack item) {
	    if (item == null || item.getType() != Material.POTION) return item;
	    if (!item.hasItemMeta()) return item;

	    ItemMeta meta = item.getItemMeta();
	    if (!meta.hasDisplayName()) return item;

	    for (String key : effectsConfig.getConfigurationSection("effects").getKeys(false)) {
	        String displayName = effectsConfig.getString("effects." + key + ".display-name");
	        if (displayName == null) continue;

	        if (meta.getDisplayName().equals(Infuse.applyHexColors(displayName))) {
	            // The item is changed in place and the same object is returned; meta is written
	            // back only when the model data differs, and a missing model-data reads as 0.
	            int correctCmd = effectsConfig.getInt("effects." + key + ".model-data");
	            if (meta.getCustomModelData() != correctCmd) {
	                meta.setCustomModelData(correctCmd);
	                item.setItemMeta(meta);
	            }
	            return item;
	        }
	    }

	    return item; // Unknown potion item, leave untouched
	}

}
