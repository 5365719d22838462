package dev.brarevia;

import dev.brarevia.Managers.Cooldowns;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Enables the plug-in on the server stand-in as the start does, plugin.yml coming from the class
 * path and the server folder being a temporary one, with every spark lasting 60 s and cooling
 * down 125 s. Alice and Bob are online with empty slots.
 */
abstract class InfuseTestBase {
    static final List<String> KEYS = List.of("strength", "heart", "haste", "invis", "feather", "frost",
            "thunder", "regen", "ender", "ocean", "fire", "emerald", "speed");
    static final String CONFIG = "duration: 60\n  cooldown: 125\n";

    @TempDir
    Path root;
    Server server;
    Player alice;
    Player bob;

    @BeforeEach
    void start() throws IOException {
        Files.createDirectories(dataFolder());
        StringBuilder config = new StringBuilder();
        KEYS.forEach(key -> config.append(key).append(":\n  ").append(CONFIG));
        Files.writeString(dataFolder().resolve("config.yml"), config);
        enable();
        alice = fresh("Alice");
        bob = fresh("Bob");
    }

    @AfterEach
    void stop() {
        server.getPluginManager().disablePlugins();
    }

    Path dataFolder() {
        return root.resolve("plugins/Infuse");
    }

    void enable() throws IOException {
        server = new Server(root.toFile());
        Bukkit.setServer(server);
        server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin(getClass().getClassLoader()));
    }

    /** A player joined with empty slots, no running effect or cooldown and no messages. */
    Player fresh(String name) {
        Player player = server.join(name);
        console("/infuse cleareffect " + name);
        Cooldowns.removeAllCooldowns(player.getUniqueId());
        KEYS.forEach(key -> Cooldowns.setDuration(player.getUniqueId(), key, 0));
        player.getMessages().clear();
        return player;
    }

    /** The console runs the line; gives the last thing this line sent it, without colours. */
    String console(String line) {
        server.getConsoleSender().getMessages().clear();
        server.dispatchCommand(server.getConsoleSender(), line);
        return last(server.getConsoleSender());
    }

    String run(Player player, String line) {
        player.performCommand(line);
        return last(player);
    }

    static String last(CommandSender sender) {
        List<String> messages = sender.getMessages();
        return messages.isEmpty() ? null : ChatColor.stripColor(messages.get(messages.size() - 1));
    }

    void equip(Player player, String key) {
        console("/infuse seteffect " + player.getName() + " " + key);
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    /** Presses the swap-hands key; true when an ability took it. */
    boolean swap(Player player, boolean sneaking) {
        player.setSneaking(sneaking);
        return call(new PlayerSwapHandItemsEvent(player, null, null)).isCancelled();
    }

    static String bar(Player player) {
        return ChatColor.stripColor(player.getActionBar());
    }

    boolean active(Player player, String key) {
        return Cooldowns.isEffectActive(player.getUniqueId(), key);
    }
}
