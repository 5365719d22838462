/*
 * Exercises Effects and Infuse.applyHexColors without a server, each test loading a one-entry
 * effects YAML from a string; loading null after each test drops it.
 */
package dev.brarevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.brarevia.Managers.Effects;

import java.io.StringReader;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Color;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.meta.PotionMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EffectsTest {

    @AfterEach
    void forget() {
        Effects.loadEffects(null);
    }

    private PotionMeta withColor(String color) {
        Effects.loadEffects(YamlConfiguration.loadConfiguration(new StringReader(
                "effects:\n  speed:\n    color: '" + color + "'\n")));
        return (PotionMeta) Effects.createByKey("speed").getItemMeta();
    }

    @Test
    void colourIsParsedFromThreeTrimmedNumbersElseWhite() {
        // Spaces around the three numbers are trimmed; two numbers or a non-number give white.
        assertEquals(Color.fromRGB(255, 128, 0), withColor(" 255, 128 ,0").getColor());
        assertEquals(Color.WHITE, withColor("255,128").getColor());
        assertEquals(Color.WHITE, withColor("255,x,0").getColor());
    }

    @Test
    void missingNameAndModelDataFallBackAndUnknownKeysGiveNothing() {
        PotionMeta meta = withColor("1,2,3");
        // With no name or model data in the entry, the key becomes the display name and model data
        // is 0; a key absent from the YAML gives null.
        assertEquals("speed", meta.getDisplayName());
        assertEquals(0, meta.getCustomModelData());
        assertNull(Effects.createByKey("water"));
    }

    @Test
    void hexTokensBecomeColoursAndOthersStay() {
        assertEquals(ChatColor.of("#FF8800") + "Hi " + ChatColor.of("#00aa11") + "there",
                Infuse.applyHexColors("§#FF8800Hi §#00aa11there"));
        // Only § and # followed by six hex digits are replaced; four digits or a G leave the token
        // as it is.
        assertEquals("§#FF88Hi §#GG8800x", Infuse.applyHexColors("§#FF88Hi §#GG8800x"));
        assertEquals("", Infuse.applyHexColors(""));
    }
}
