package dev.brarevia.Managers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Per player and per effect key, the wall-clock millis at which the effect's active time and its
 * cooldown end. Both are set in seconds and start at the moment they are set.
 */
public class Cooldowns {

	private static final Map<UUID, Map<String, Long>> durations = new HashMap<>();
	private static final Map<UUID, Map<String, Long>> cooldowns = new HashMap<>();

	// 0 seconds ends a running effect at once
	public static void setDuration(UUID uuid, String key, long seconds) {
		durations.computeIfAbsent(uuid, k -> new HashMap<>()).put(key, System.currentTimeMillis() + seconds * 1000);
	}

	public static void setCooldown(UUID uuid, String key, long seconds) {
		cooldowns.computeIfAbsent(uuid, k -> new HashMap<>()).put(key, System.currentTimeMillis() + seconds * 1000);
	}

	public static boolean isEffectActive(UUID uuid, String key) {
		return getEffectTimeLeft(uuid, key) > 0;
	}

	public static boolean isOnCooldown(UUID uuid, String key) {
		return getCooldownTimeLeft(uuid, key) > 0;
	}

	//milliseconds left, 0 when not running
	public static long getEffectTimeLeft(UUID uuid, String key) {
		return timeLeft(durations, uuid, key);
	}

	public static long getCooldownTimeLeft(UUID uuid, String key) {
		return timeLeft(cooldowns, uuid, key);
	}

	//ends every cooldown of the player; running effects keep their time
	public static void removeAllCooldowns(UUID uuid) {
		cooldowns.remove(uuid);
	}

	private static long timeLeft(Map<UUID, Map<String, Long>> ends, UUID uuid, String key) {
		Long end = ends.getOrDefault(uuid, Map.of()).get(key);
		return end == null ? 0 : Math.max(0, end - System.currentTimeMillis());
	}
}
