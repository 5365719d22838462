/*
 * Checks starting and stopping the plug-in. Enabling writes the default data files and starts the
 * repeating tasks, and disabling then enabling again keeps players' slots and trust. The second
 * test listens on the Infuse logger to capture what disabling writes.
 */
package dev.brarevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class StartTest extends InfuseTestBase {

    @Test
    void enableCopiesMissingFilesKeepsEditsAndStartsTheTasks() throws IOException {
        assertTrue(Files.readString(dataFolder().resolve("config.yml")).startsWith("strength:\n  " + CONFIG));
        // The lore and recipe files must match the jar resources exactly, compared as text.
        for (String file : List.of("lore.yml", "recipes.yml")) {
            try (InputStream jar = getClass().getClassLoader().getResourceAsStream(file)) {
                assertEquals(new String(jar.readAllBytes()), Files.readString(dataFolder().resolve(file)));
            }
        }
        equip(alice, "speed");
        // Ten ticks let the repeating tasks apply the speed potion effect and draw the bar.
        ticks(10);
        assertTrue(alice.hasPotionEffect(PotionEffectType.SPEED));
        assertEquals("\uE001 \uE013", bar(alice));
    }

    @Test
    void slotsAndTrustSurviveARestartAndDisableLogs() throws IOException {
        List<String> logged = new ArrayList<>();
        // Collects each message logged through the Infuse logger while attached. It is removed
        // before the restart, so later logging is not counted.
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger.getLogger("Infuse").addHandler(handler);
        equip(alice, "heart");
        run(alice, "/trust Bob");
        server.getPluginManager().disablePlugins();
        Logger.getLogger("Infuse").removeHandler(handler);
        assertEquals(List.of("Infuse Revamp S1 has disabled successfully!"), logged);

        enable();
        // Joining by the same names gives the same UUIDs as before, so the saved slot and trust
        // entries match the new player objects.
        alice = server.join("Alice");
        bob = server.join("Bob");
        assertEquals("Alice has the heart effect in their Primary slot.", console("/infuse showeffect Alice primary"));
        assertEquals("Bob is already trusted.", run(alice, "/trust Bob"));
    }
}
