/*
 * Checks trust between players: the /trust and /untrust replies, the one-way rule kept by
 * TrustManager, and how it loads and rewrites trust.yml in a data folder.
 */
package dev.brarevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.brarevia.Managers.TrustManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class TrustTest extends InfuseTestBase {

    @Test
    void trustAndUntrustAnswerEachCase() throws IOException {
        assertEquals("Usage: /trust <player>", run(alice, "/trust"));
        assertEquals("Player not found.", run(alice, "/trust Zed"));
        assertEquals("You always trust yourself. Surely...", run(alice, "/trust Alice"));
        assertEquals("Bob is not trusted.", run(alice, "/untrust Bob"));
        assertEquals("You now trust Bob.", run(alice, "/trust Bob"));
        assertEquals("Bob is already trusted.", run(alice, "/trust Bob"));
        // Trust is written to trust.yml right away: the file already holds Bob's UUID.
        assertTrue(Files.readString(dataFolder().resolve("trust.yml")).contains(bob.getUniqueId().toString()));
        assertEquals("You no longer trust Bob.", run(alice, "/untrust Bob"));
        assertEquals("Only players can use this command.", console("/trust Bob"));
    }

    @Test
    void trustIsOneWayAndSelfAlwaysTrusted() {
        TrustManager trust = new TrustManager(root.toFile());
        trust.addTrust(alice, bob);
        // addTrust(alice, bob) makes isTrusted(alice, bob) hold but not the reverse. A player
        // always trusts themselves, and a null first argument gives false.
        assertTrue(trust.isTrusted(alice, bob));
        assertFalse(trust.isTrusted(bob, alice));
        assertTrue(trust.isTrusted(bob, bob));
        assertFalse(trust.isTrusted(null, bob));
    }

    @Test
    void loadDropsMalformedSelfAndEmptyEntries() throws IOException {
        String a = alice.getUniqueId().toString();
        String b = bob.getUniqueId().toString();
        Path file = root.resolve("trust.yml");
        // Alice's list holds a malformed entry, herself and Bob. A malformed key lists Bob, and
        // Bob lists only himself.
        Files.writeString(file, a + ":\n- not-a-uuid\n- " + a + "\n- " + b + "\nnot-a-uuid:\n- " + b + "\n"
                + b + ":\n- " + b + "\n");
        TrustManager trust = new TrustManager(root.toFile());
        assertTrue(trust.isTrusted(alice, bob));
        Player carol = fresh("Carol");
        trust.addTrust(carol, alice);
        // Saving after addTrust keeps only Alice to Bob and Carol to Alice. The malformed and self
        // entries are gone, and Bob, left with an empty list, has no key.
        assertEquals(a + ":\n- " + b + "\n" + carol.getUniqueId() + ":\n- " + a + "\n", Files.readString(file));
    }
}
