package dev.brarevia.Managers;

import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;

/**
 * The maps are static and filled once when the class loads, so every instance shares them. Keys
 * are the lower-case effect names stored by InfuseManager.
 */
public class EffectManager {
	
	//a player is only allowed one primary effect, and one secondary effect
	//emoji variables for all normal effect emojis 
	//NORMAL EFFECTS
	private static final Map<String, String> emoji = new HashMap<>();
	
	//EFFECT EMOJIS
	private static final Map<String, String> sparkEmoji = new HashMap<>();
	
	//for prefix color in actionbar
	private static final Map<String, ChatColor> sparkColour = new HashMap<>();
	
	static {
	
	//registering emojis for the plugin to use
	//NORMAL EFFECTS EMOJIS
	emoji.put("strength", "\uE002");
	emoji.put("heart", "\uE003");
	emoji.put("haste", "\uE004");
	emoji.put("invis", "\uE005");
	emoji.put("feather", "\uE006");
	emoji.put("frost", "\uE007");
	emoji.put("thunder", "\uE008");
	emoji.put("regen", "\uE009");
	emoji.put("ender", "\uE027");
	
	emoji.put("ocean", "\uE010");
	emoji.put("fire", "\uE011");
	emoji.put("emerald", "\uE012");
	emoji.put("speed", "\uE013");
	
	//EFFECT SPARK EMOJIS
	sparkEmoji.put("strength", "\uE014");
	sparkEmoji.put("heart", "\uE015");
	sparkEmoji.put("haste", "\uE016");
	sparkEmoji.put("invis", "\uE017");
	sparkEmoji.put("feather", "\uE018");
	sparkEmoji.put("frost", "\uE019");
	sparkEmoji.put("thunder", "\uE020");
	sparkEmoji.put("regen", "\uE021");
	sparkEmoji.put("ender", "\uE026");
	
	sparkEmoji.put("ocean", "\uE022");
	sparkEmoji.put("fire", "\uE023");
	sparkEmoji.put("emerald", "\uE024");
	sparkEmoji.put("speed", "\uE025");
		
	//SPARKCOLOURS
	sparkColour.put("strength", ChatColor.of("#B21920"));
	sparkColour.put("heart", ChatColor.of("#E504B8"));
	sparkColour.put("haste", ChatColor.of("#D98D32"));
	sparkColour.put("invis", ChatColor.of("#9F4AC1"));
	sparkColour.put("feather", ChatColor.of("#FEFDFE"));
	sparkColour.put("thunder", ChatColor.of("#25695F"));
	sparkColour.put("regen", ChatColor.of("#F9D3D6"));
	sparkColour.put("ender", ChatColor.of("#961D89"));
	
	sparkColour.put("frost", ChatColor.of("#8EDFE7"));
	sparkColour.put("ocean", ChatColor.of("#3F73CC"));
	sparkColour.put("fire", ChatColor.of("#D5331E"));
	sparkColour.put("emerald", ChatColor.of("#88E788"));
	sparkColour.put("speed", ChatColor.of("#FFEE8C"));
	
	} 
	
	
	//returns the infuse emoji
	//DEFAULT TO NO EFFECT
	public String getEmoji(String key) {
		return emoji.getOrDefault(key, "\uE001");
	}
	
	//returns effect emoji
	//DEFAULT TO NO EFFECT
	public String getEmoji(Player player, String key) {
		// While the effect is active this gives the spark emoji, then the normal emoji, then the
		// fallback. Otherwise it gives only the normal emoji or the fallback.
		return Cooldowns.isEffectActive(player.getUniqueId(), key) ? sparkEmoji.getOrDefault(key, getEmoji(key)) : getEmoji(key);
	}
	
	//returns effect colour
	//DEFAULT TO WHITE
	public ChatColor getColour(Player player, String key) {
		// Keys missing from sparkColour give white.
		return Cooldowns.isEffectActive(player.getUniqueId(), key) ? sparkColour.getOrDefault(key, ChatColor.WHITE) : sparkColour.getOrDefault(key, ChatColor.WHITE);
	}
}
