/*
 * Stores one-way trust between players: each caster's UUID maps to the set of UUIDs they trust,
 * kept in memory and mirrored to trust.yml as one top-level key per caster holding a list of UUID
 * strings. The file is read once at construction; after that the map is the only thing read, and
 * every change rewrites the whole file from it. The map never holds an empty set or a caster's own
 * UUID, and a caster always counts as trusting themselves.
 */
package dev.brarevia.Managers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class TrustManager {
    private final File file;
    private FileConfiguration config;
    private final Map<UUID, Set<UUID>> trustMap = new HashMap<>();

    public TrustManager(File dataFolder) {
        this.file = new File(dataFolder, "trust.yml");
        loadConfig();
        loadTrustData();
    }

    private void loadConfig() {
        config = YamlConfiguration.loadConfiguration(file);
    }

    private void saveConfig() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadTrustData() {
        trustMap.clear();
        // getKeys(false) returns only top-level keys, that is, the caster UUID strings.
        for (String casterUUIDStr : config.getKeys(false)) {
            UUID casterUUID;
            try {
                casterUUID = UUID.fromString(casterUUIDStr);
            } catch (IllegalArgumentException e) {
                continue; // skip malformed UUID
            }
            // A key whose value is not a list yields an empty list, so that caster is dropped.
            List<String> trustedUUIDStrings = config.getStringList(casterUUIDStr);
            Set<UUID> trustedSet = trustedUUIDStrings.stream()
                .map(s -> {
                    try {
                        return UUID.fromString(s);
                    } catch (IllegalArgumentException ex) {
                        return null;
                    }
                })
                .filter(Objects::nonNull)
                .filter(uuid -> !uuid.equals(casterUUID)) // don't include self
                .collect(Collectors.toSet());
            // Casters left with no valid entries are skipped, keeping the no-empty-set rule.
            if (!trustedSet.isEmpty()) {
                trustMap.put(casterUUID, trustedSet);
            }
        }
    }

    private void saveTrustData() {
        // Clear old data
        for (String key : config.getKeys(false)) {
            // Every old key is removed first so casters who no longer trust anyone vanish from the
            // file instead of keeping a stale list; for example, the map {A=[B, C]} is written as
            // A: [B, C].
            config.set(key, null);
        }
        // Save current data
        for (Map.Entry<UUID, Set<UUID>> entry : trustMap.entrySet()) {
            String casterUUID = entry.getKey().toString();
            List<String> trustedUUIDs = entry.getValue().stream()
                .map(UUID::toString)
                .collect(Collectors.toList());
            config.set(casterUUID, trustedUUIDs);
        }
        saveConfig();
    }

    public void addTrust(Player caster, Player target) {
        if (caster == null || target == null) return;
        if (caster.getUniqueId().equals(target.getUniqueId())) return; // no self trust meddling

        trustMap.computeIfAbsent(caster.getUniqueId(), k -> new HashSet<>()).add(target.getUniqueId());
        saveTrustData();
    }

    public void removeTrust(Player caster, Player target) {
        if (caster == null || target == null) return;
        if (caster.getUniqueId().equals(target.getUniqueId())) return;

        Set<UUID> trustedSet = trustMap.get(caster.getUniqueId());
        if (trustedSet != null) {
            trustedSet.remove(target.getUniqueId());
            if (trustedSet.isEmpty()) trustMap.remove(caster.getUniqueId());
            // Saves only when the caster had a set; removing from a caster with no set changes
            // nothing.
            saveTrustData();
        }
    }

    /**
     * Direction matters: this asks whether the caster's set holds the target, not the reverse.
     */
    public boolean isTrusted(Player caster, Player target) {
        if (caster == null || target == null) return false;
        if (caster.getUniqueId().equals(target.getUniqueId())) return true; // always trust self
        Set<UUID> trustedSet = trustMap.get(caster.getUniqueId());
        return trustedSet != null && trustedSet.contains(target.getUniqueId());
    }
}
