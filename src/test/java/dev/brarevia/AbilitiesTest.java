/*
 * Checks each effect's passive, driven by server ticks, and its ability, started by a swap-hands
 * press, with the plug-in running and Alice and Bob online. Primary effects, the first nine in
 * KEYS, fire on a sneaking swap, and support effects fire on a standing one. Several tests add
 * Carol, who trusts Alice, to show trust sparing a player. Outcomes are read back as potion
 * amplifiers, attribute bases, health and cancelled events.
 */
package dev.brarevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.brarevia.Managers.Cooldowns;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.junit.jupiter.api.Test;

class AbilitiesTest extends InfuseTestBase {

    private static final boolean SNEAKING = true;

    /**
     * Gives -1 when the effect is absent, so an assert can tell no effect from level one, whose
     * amplifier is 0.
     */
    private int amplifier(Player player, PotionEffectType type) {
        return player.hasPotionEffect(type) ? player.getPotionEffect(type).getAmplifier() : -1;
    }

    /**
     * Reads the base value, which is where the passives under test put their attack changes.
     */
    private double attack(Player player) {
        return player.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).getBaseValue();
    }

    /**
     * Changes a block in the column at x 0, z 0. The tests use y 63 as the block underfoot and y
     * 64 as the block the player stands in.
     */
    private void setBlock(int y, Material type) {
        server.getWorld().getBlockAt(0, y, 0).setType(type);
    }

    // ---- passives, every 10 ticks while equipped ----

    @Test
    void enderPassiveBeamsTheClosestCrystalAndMakesUntrustedPlayersGlow() {
        equip(alice, "ender");
        Player carol = fresh("Carol");
        // Carol has trusted Alice and Bob has not. That difference is what keeps Carol from
        // glowing while Bob glows.
        run(carol, "/trust Alice");
        EnderCrystal near = (EnderCrystal) server.getWorld().spawnEntity(new Location(server.getWorld(), 5, 64, 0), EntityType.END_CRYSTAL);
        EnderCrystal far = (EnderCrystal) server.getWorld().spawnEntity(new Location(server.getWorld(), 20, 64, 0), EntityType.END_CRYSTAL);
        // The far crystal is given a beam first, so the assert below shows the passive clears
        // beams on crystals other than the closest.
        far.setBeamTarget(far.getLocation());
        // One tick suffices because the first passive pass comes on the first tick.
        ticks(1);
        assertEquals(62.5, near.getBeamTarget().getY());
        assertNull(far.getBeamTarget());
        assertTrue(alice.hasPotionEffect(PotionEffectType.SATURATION));
        assertTrue(bob.hasPotionEffect(PotionEffectType.GLOWING));
        assertFalse(carol.hasPotionEffect(PotionEffectType.GLOWING));
        assertFalse(alice.hasPotionEffect(PotionEffectType.GLOWING));
    }

    @Test
    void frostPassiveSpeedsOnIceAndSnow() {
        equip(alice, "frost");
        setBlock(63, Material.ICE);
        ticks(1);
        // Amplifier 9 is Speed X with ice underfoot.
        assertEquals(9, amplifier(alice, PotionEffectType.SPEED));
        setBlock(63, Material.STONE);
        setBlock(64, Material.SNOW);
        // Thirty ticks span three passes; with stone underfoot and snow at foot level, the
        // amplifier drops to 2, which is Speed III.
        ticks(30);
        assertEquals(2, amplifier(alice, PotionEffectType.SPEED));
    }

    @Test
    void hastePassiveGivesHasteAndFortuneOnPickaxesWithoutSilkTouch() {
        equip(alice, "haste");
        ItemStack silk = new ItemStack(Material.IRON_PICKAXE);
        silk.addUnsafeEnchantment(Enchantment.SILK_TOUCH, 1);
        alice.getInventory().setItemInMainHand(silk);
        // A silk-touch pickaxe still gets Haste II but no Fortune.
        ticks(1);
        assertEquals(1, amplifier(alice, PotionEffectType.HASTE));
        assertEquals(0, silk.getEnchantmentLevel(Enchantment.FORTUNE));
        ItemStack pickaxe = new ItemStack(Material.DIAMOND_PICKAXE);
        pickaxe.addUnsafeEnchantment(Enchantment.FORTUNE, 2);
        alice.getInventory().setItemInMainHand(pickaxe);
        // Fortune 2 on an ordinary pickaxe reads 4 while haste is equipped, two levels up.
        ticks(10);
        assertEquals(4, pickaxe.getEnchantmentLevel(Enchantment.FORTUNE));
        console("/infuse cleareffect Alice");
        ticks(10);
        assertEquals(2, pickaxe.getEnchantmentLevel(Enchantment.FORTUNE), "its own level once unequipped");
    }

    @Test
    void heartPassiveRaisesMaxHealthMoreWhileActive() {
        equip(alice, "heart");
        // The max health base goes from the usual 20 to 30 with the passive, then to 40 once the
        // sneaking swap makes heart active; the ten ticks let the next pass see the active state.
        ticks(1);
        assertEquals(30, alice.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue());
        swap(alice, SNEAKING);
        ticks(10);
        assertEquals(40, alice.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue());
    }

    @Test
    void invisPassiveKeepsThePlayerInvisibleOnlyWhileEquipped() {
        equip(alice, "invis");
        ticks(1);
        assertTrue(alice.hasPotionEffect(PotionEffectType.INVISIBILITY));
        console("/infuse cleareffect Alice");
        // Twenty ticks after the slot is cleared, invisibility is gone, so it does not outlast the
        // slot by that long.
        ticks(20);
        assertFalse(alice.hasPotionEffect(PotionEffectType.INVISIBILITY));
    }

    @Test
    void strengthPassiveRaisesAttackMoreWhileActive() {
        equip(alice, "strength");
        ticks(1);
        // The attack base reads 3 with the passive and 4.5 once active.
        assertEquals(3, attack(alice));
        swap(alice, SNEAKING);
        ticks(10);
        assertEquals(4.5, attack(alice));
    }

    @Test
    void emeraldPassiveGivesHeroOfTheVillageFour() {
        equip(alice, "emerald");
        ticks(1);
        // Amplifiers count from zero, so 3 is Hero of the Village IV.
        assertEquals(3, amplifier(alice, PotionEffectType.HERO_OF_THE_VILLAGE));
    }

    @Test
    void firePassiveResistsFireAndStrengthensInLava() {
        equip(alice, "fire");
        ticks(1);
        assertTrue(alice.hasPotionEffect(PotionEffectType.FIRE_RESISTANCE));
        // The attack base is 1 out of lava and 2 while standing in it.
        assertEquals(1, attack(alice));
        setBlock(64, Material.LAVA);
        ticks(10);
        assertEquals(2, attack(alice));
        // Regeneration only comes once fire is active; fire is a support effect, hence the
        // standing swap.
        assertFalse(alice.hasPotionEffect(PotionEffectType.REGENERATION));
        swap(alice, !SNEAKING);
        ticks(10);
        assertEquals(1, amplifier(alice, PotionEffectType.REGENERATION));
        setBlock(64, Material.AIR);
        ticks(10);
        // Leaving the lava brings attack back to 1.
        assertEquals(1, attack(alice));
    }

    @Test
    void oceanPassiveSwimsFasterAndStrengthensInWater() {
        equip(alice, "ocean");
        ticks(1);
        assertTrue(alice.hasPotionEffect(PotionEffectType.DOLPHINS_GRACE));
        assertTrue(alice.hasPotionEffect(PotionEffectType.CONDUIT_POWER));
        setBlock(64, Material.WATER);
        swap(alice, !SNEAKING);
        ticks(10);
        // In water and active, ocean sets the attack base to 3 and gives Regeneration II.
        assertEquals(3, attack(alice));
        assertEquals(1, amplifier(alice, PotionEffectType.REGENERATION));
    }

    @Test
    void speedPassiveGivesSpeedOne() {
        equip(alice, "speed");
        ticks(1);
        // Amplifier 0 is Speed I.
        assertEquals(0, amplifier(alice, PotionEffectType.SPEED));
    }

    // ---- abilities ----

    @ParameterizedTest
    @ValueSource(strings = {"strength", "heart", "haste", "invis", "feather", "frost", "thunder", "regen", "ender",
            "ocean", "fire", "emerald", "speed"})
    void eachAbilityFiresOnlyWhenEquippedOnTheRightKeyAndReady(String key) {
        // The first nine KEYS are primary and take a sneaking swap; for example, fire at index 10
        // is support and takes a standing one.
        boolean primary = KEYS.indexOf(key) < 9;
        // Unequipped, the right sneak state is not enough.
        assertFalse(swap(alice, primary), "not equipped");
        equip(alice, key);
        assertFalse(swap(alice, !primary), "wrong sneak state");
        assertFalse(active(alice, key));

        assertTrue(swap(alice, primary));
        assertTrue(active(alice, key));
        // With the 125 s cooldown from InfuseTestBase, more than 124,000 ms must be left right
        // after the start.
        assertTrue(Cooldowns.getCooldownTimeLeft(alice.getUniqueId(), key) > 124_000);
        assertFalse(swap(alice, primary), "active and on cooldown");

        // Ending only the effect still leaves the cooldown in the way.
        Cooldowns.setDuration(alice.getUniqueId(), key, 0);
        assertFalse(swap(alice, primary), "on cooldown");
        // Restarting the effect for 60 s and clearing cooldowns isolates the active gate: every
        // ability but speed refuses while its effect runs.
        Cooldowns.setDuration(alice.getUniqueId(), key, 60);
        console("/infuse cooldown Alice");
        assertEquals(key.equals("speed"), swap(alice, primary), "active, off cooldown: only speed has no active gate");
    }

    @Test
    void featherLevitatesAndCancelsFallDamage() {
        equip(alice, "feather");
        // Only fall damage to the feather wearer is cancelled; an attack on her and a fall by Bob
        // go through.
        assertTrue(call(new EntityDamageEvent(alice, EntityDamageEvent.DamageCause.FALL, 6)).isCancelled());
        assertFalse(call(new EntityDamageEvent(alice, EntityDamageEvent.DamageCause.ENTITY_ATTACK, 6)).isCancelled());
        assertFalse(call(new EntityDamageEvent(bob, EntityDamageEvent.DamageCause.FALL, 6)).isCancelled());
        swap(alice, SNEAKING);
        // Levitation comes at amplifier 60.
        assertEquals(60, amplifier(alice, PotionEffectType.LEVITATION));
    }

    @Test
    void frostHitsFrostbiteWhileActiveAndFrostbittenTargetsTakeMore() {
        equip(alice, "frost");
        swap(alice, SNEAKING);
        // While frost is active, Bob drops from 20 to 16.5 and gets 100 freeze ticks.
        alice.attack(bob);
        assertEquals(16.5, bob.getHealth());
        assertEquals(100, bob.getFreezeTicks());
        Cooldowns.setDuration(alice.getUniqueId(), "frost", 0);
        // With the effect ended the hit takes 2, and after Bob trusts Alice it takes only 1.
        alice.attack(bob);
        assertEquals(14.5, bob.getHealth());
        run(bob, "/trust Alice");
        alice.attack(bob);
        assertEquals(13.5, bob.getHealth());
    }

    @Test
    void thunderStrikesEveryTenthHitAndWhileActiveStrikesUntrustedAround() {
        equip(alice, "thunder");
        // Ten hits, the tenth bringing a strike, take Bob from 20 to 6.
        for (int hit = 1; hit <= 10; hit++) {
            alice.attack(bob);
        }
        assertEquals(6, bob.getHealth());
        Player carol = fresh("Carol");
        run(carol, "/trust Alice");
        bob.setHealth(20);
        swap(alice, SNEAKING);
        // While active, a strike hits Bob for 4 on the first tick and again 60 ticks later, taking
        // him to 16 and then 12. Carol, who trusts Alice, keeps 20.
        ticks(1);
        assertEquals(16, bob.getHealth());
        assertEquals(20, carol.getHealth());
        ticks(59);
        assertEquals(16, bob.getHealth());
        ticks(1);
        assertEquals(12, bob.getHealth());
    }

    @Test
    void thunderSkipsCancelledHitsAndStrikesALowTargetOnce() {
        equip(alice, "thunder");
        // The same cancelled event called ten times neither counts toward the tenth hit nor
        // strikes.
        EntityDamageByEntityEvent protectedHit = new EntityDamageByEntityEvent(alice, bob, DamageCause.ENTITY_ATTACK, 1);
        protectedHit.setCancelled(true);
        for (int hit = 1; hit <= 10; hit++) {
            call(protectedHit);
        }
        assertEquals(20, bob.getHealth(), "cancelled hits neither count nor strike");
        List<EntityDamageByEntityEvent> hits = new ArrayList<>();
        // Records every entity-damage event from here on, strikes included.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onHit(EntityDamageByEntityEvent event) {
                hits.add(event);
            }
        }, null);
        // At 13 health, the ten hits plus one strike kill Bob, and the 11 recorded events show no
        // second strike on him.
        bob.setHealth(13);
        for (int hit = 1; hit <= 10; hit++) {
            alice.attack(bob);
        }
        assertEquals(11, hits.size(), "ten hits and one strike");
        assertTrue(bob.isDead());
    }

    @Test
    void regenHealsOnPlayerHitsAndActiveSharesWithTrustingPlayers() {
        equip(alice, "regen");
        alice.attack(bob);
        // Hitting a player gives Alice Regeneration II.
        assertEquals(1, amplifier(alice, PotionEffectType.REGENERATION));
        Player carol = fresh("Carol");
        run(carol, "/trust Alice");
        swap(alice, SNEAKING);
        // The sneaking swap raises the amplifier to 2 for Alice and for Carol, who trusts her; Bob
        // gets none.
        assertEquals(2, amplifier(alice, PotionEffectType.REGENERATION));
        assertEquals(2, amplifier(carol, PotionEffectType.REGENERATION));
        assertEquals(-1, amplifier(bob, PotionEffectType.REGENERATION));
    }

    @Test
    void invisActiveBlindsUntrustedPlayersAndBlocksTheirPearls() {
        equip(alice, "invis");
        swap(alice, SNEAKING);
        ticks(1);
        assertTrue(bob.hasPotionEffect(PotionEffectType.BLINDNESS));
        ItemStack pearl = new ItemStack(Material.ENDER_PEARL);
        // Bob is untrusted, so his pearl use is cancelled until Alice trusts him.
        assertTrue(call(new PlayerInteractEvent(bob, Action.RIGHT_CLICK_AIR, pearl)).isCancelled());
        run(alice, "/trust Bob");
        assertFalse(call(new PlayerInteractEvent(bob, Action.RIGHT_CLICK_AIR, pearl)).isCancelled());
        bob.teleport(new Location(server.getWorld(), 17, 64, 0));
        Player carol = fresh("Carol");
        carol.teleport(bob.getLocation());
        // Carol is untrusted too, yet out at x 17 her pearl goes through, so the blocking has a
        // limited range.
        assertFalse(call(new PlayerInteractEvent(carol, Action.RIGHT_CLICK_AIR, pearl)).isCancelled());
    }

    @Test
    void enderActiveHurtsUntrustedWithinFourAndItemsGiveBuffs() {
        equip(alice, "ender");
        ItemStack breath = new ItemStack(Material.DRAGON_BREATH, 2);
        call(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_AIR, breath));
        call(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_AIR, breath));
        // Two right-clicks with a stack of two use only one breath and leave Absorption II; a
        // left-click with a pearl gives Resistance I.
        assertEquals(1, breath.getAmount());
        assertEquals(1, amplifier(alice, PotionEffectType.ABSORPTION));
        call(new PlayerInteractEvent(alice, Action.LEFT_CLICK_AIR, new ItemStack(Material.ENDER_PEARL)));
        assertEquals(0, amplifier(alice, PotionEffectType.RESISTANCE));

        Player carol = fresh("Carol");
        carol.teleport(new Location(server.getWorld(), 5, 64, 0));
        swap(alice, SNEAKING);
        ticks(1);
        // Bob takes 4 on the first tick and 4 more twenty ticks later. Carol at x 5, outside the
        // four blocks the test name gives, is untouched.
        assertEquals(16, bob.getHealth());
        assertEquals(20, carol.getHealth());
        ticks(20);
        assertEquals(12, bob.getHealth());
    }

    @Test
    void hasteActiveGivesHasteTwoHundredFiftyFive() {
        equip(alice, "haste");
        swap(alice, SNEAKING);
        // While active, haste is given at amplifier 255.
        assertEquals(255, amplifier(alice, PotionEffectType.HASTE));
    }

    @Test
    void fireActiveSetsUntrustedTargetsBurning() {
        equip(alice, "fire");
        alice.attack(bob);
        // Before fire is active, a hit sets no fire.
        assertEquals(0, bob.getFireTicks());
        swap(alice, !SNEAKING);
        alice.attack(bob);
        // 100 fire ticks is five seconds at 20 ticks a second; Carol, who trusts Alice, is not set
        // alight.
        assertEquals(100, bob.getFireTicks());
        Player carol = fresh("Carol");
        run(carol, "/trust Alice");
        alice.attack(carol);
        assertEquals(0, carol.getFireTicks());
    }

    @Test
    void speedDashesAlongTheLook() {
        equip(alice, "speed");
        // Yaw 90 faces negative X, so a dash of strength 2 along the look gives velocity x -2 and
        // z 0; y is not checked.
        alice.teleport(new Location(server.getWorld(), 0, 64, 0, 90, 0));
        alice.setOnGround(false);
        swap(alice, !SNEAKING);
        Vector velocity = alice.getVelocity();
        assertEquals(-2, velocity.getX(), 1e-9);
        assertEquals(0, velocity.getZ(), 1e-9);
    }
}
