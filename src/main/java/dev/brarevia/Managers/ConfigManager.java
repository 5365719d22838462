/*
 * Holds one shared FileConfiguration and reads each effect's duration and cooldown from
 * "<key>.duration" and "<key>.cooldown"; load must run before either lookup.
 */
package dev.brarevia.Managers;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {
	
	public static FileConfiguration config;
	public static void load(FileConfiguration cfg) {
		config = cfg;
	}
	
	//each effect has a set duration and cooldown
	public static long getDuration(String key) {
		return config.getLong(key + ".duration");
	}
	
	public static long getCooldown(String key) {
		return config.getLong(key + ".cooldown");
	}
}
