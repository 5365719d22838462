package dev.brarevia.Managers;

import dev.brarevia.Infuse;

import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Repeating task: each run rebuilds the action bar text for every online player and sends it, so
 * nothing is kept between runs.
 */
public class ActionBarManager extends BukkitRunnable {
	
	private Infuse plugin;
	private InfuseManager infuses;
	private EffectManager effectManager;
	
	public ActionBarManager(Infuse plugin, InfuseManager infuses, EffectManager effectManager) {
		this.plugin = plugin;
		this.infuses = infuses;
		this.effectManager = effectManager;
	}

	@Override
	public void run() {
		for (Player player : Bukkit.getOnlinePlayers()) {
			
			//for the player who runs the action bar
			UUID uuid = player.getUniqueId();
			
			// Times stay empty unless an effect or cooldown is running. The emoji starts at the
			// same fallback EffectManager.getEmoji gives an unknown key, so an empty slot looks
			// like an unmapped effect.
			String firstTime = ""; //for the first effect, default to empty string 
			String firstEmoji = "\uE001"; 
			
			String secondTime = ""; //for the second effect, default to empty string
			String secondEmoji = "\uE001";
			
			//primary
			//returns primary infuse
			String primary = infuses.getInfuse(uuid);
			if (primary != null) { //if they have a primary effect
				ChatColor colour = effectManager.getColour(player, primary);
				// Active is checked before cooldown, so a running effect shows in its own colour.
				// Only once it ends does the cooldown show, in white.
				if (Cooldowns.isEffectActive(uuid, primary)) { //gets time left & formats, gets correct emoji to match the action bar
					// Milliseconds to whole seconds, truncated: 59999 ms becomes 59 and shows as
					// 0:59.
					long timeLeft = Cooldowns.getEffectTimeLeft(uuid, primary) / 1000;
					firstTime = formatTime(timeLeft, colour, false); //false
					firstEmoji = effectManager.getEmoji(player, primary);
				} else if (Cooldowns.isOnCooldown(uuid, primary)) { //if the effect has ended, but there is still cooldown
					long timeLeft = Cooldowns.getCooldownTimeLeft(uuid, primary) / 1000;
					firstTime = formatTime(timeLeft, ChatColor.WHITE, false);
					firstEmoji = effectManager.getEmoji(player, primary);
				} else {
					firstEmoji = effectManager.getEmoji(player, primary);
				}
			}
			
			//for secondary
			String support = infuses.getSecondInfuse(uuid);
			if (support != null) { //if they have a secondary effect
				ChatColor color = effectManager.getColour(player, support);
				if (Cooldowns.isEffectActive(uuid, support)) {
					long timeLeft = Cooldowns.getEffectTimeLeft(uuid, support) / 1000;
					secondTime = formatTime(timeLeft, color, true); //true
					secondEmoji = effectManager.getEmoji(player, support);
				} else if (Cooldowns.isOnCooldown(uuid, support)) {
					long timeLeft = Cooldowns.getCooldownTimeLeft(uuid, support) / 1000;
					secondTime = formatTime(timeLeft, ChatColor.WHITE, true);
					secondEmoji = effectManager.getEmoji(player, support);
				} else {
					secondEmoji = effectManager.getEmoji(player, support);
				}
			}
			
			StringBuilder actionBar = new StringBuilder(); //builds as the whole string
			
			//layout: [first time]  first emoji second emoji  [second time]
			//times only show while an effect or cooldown is running
			
			if (!firstTime.isEmpty()) {
				// Two spaces separate the time from the emojis, and one space separates the two
				// emojis.
				actionBar.append(firstTime).append("  ");
			}
			//adds first emoji
			actionBar.append(firstEmoji).append(" ");
			//adds second emoji
			actionBar.append(secondEmoji);
			
			if (!secondTime.isEmpty()) {
				actionBar.append("  ").append(secondTime);
			}
			
			//gets rid of leading and trailing spaces
			String finalMessage = actionBar.toString().trim();
			
			//sends action bar to player
			player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(finalMessage));
			
		} //end of loop
		
		
	}
	
	
	//handles colour + time format
	private String formatTime(long totalSeconds, ChatColor color, boolean rightAlign) {
		// Minutes are not padded but seconds always are: 125 seconds gives 2:05, and 3725 gives
		// 62:05.
		long minutes = totalSeconds / 60;
		long seconds = totalSeconds % 60;
		String timeString = minutes + ":" + String.format("%02d", seconds);
		
		if (rightAlign) {
			return color.toString() + ChatColor.BOLD + timeString + ChatColor.RESET;
		} else {
			return color + String.valueOf(ChatColor.BOLD) + timeString + ChatColor.RESET;
		}
	}

}
