/*
 * Plays the gauntlets through the host Game's actions (hit, use, sneak-use, mine, tick, packet)
 * and checks the results: the stack's custom data, the mobs' health, and the chat, action-bar, HUD
 * and tooltip lines. Each test gets a new Game: a player holding a new stack, with three mobs
 * ahead. Stacks.set and setUsage seed kills, the unlocked bitmask, the selection and the usage
 * counts before the action. Bit i of UnlockedLimits and SelectedLimit i name the same limit, from
 * 0 Beat Rush to 6 Final Heaven.
 */
package fenvirio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import host.Game;

import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 3 to 7, 9, 12 and 13: the gauntlets in a player's hands. */
class GauntletsTest {
	private Game game;
	private class_1799 gauntlets;
	/**
	 * The first mob spawned stands 2 blocks straight ahead of the player, so it is the nearest
	 * target of each hit.
	 */
	private class_1309 target;

	@BeforeEach
	void start() throws Exception {
		game = new Game();
		gauntlets = game.player.mainHand;
		target = game.mobs.get(0);
	}

	private int kills() {
		// Reads 0 when the key is absent, as on a new stack.
		return Stacks.nbt(gauntlets).method_10550("KillCount").orElse(0);
	}

	private long unlocked() {
		return Stacks.nbt(gauntlets).method_10537("UnlockedLimits").orElse(0L);
	}

	@Test
	void killingHitsCountAndUnlockBeatRushWaterkickDolphinBlow() {
		// The target has 20 health and a hit deals 6, so the first hit leaves 14 and gives no
		// kill.
		game.hit();
		assertEquals(0, kills());
		// Three more hits bring the damage to 24; the fourth hit kills, and that first kill
		// unlocks bit 0, Beat Rush.
		for (int i = 0; i < 3; i++) game.hit();
		assertEquals(1, kills());
		assertEquals(1L, unlocked());
		// With 39 kills seeded, the next kill is the 40th, which unlocks Waterkick (bit 2).
		Stacks.set(gauntlets, 39, 1, 0);
		for (int i = 0; i < 4; i++) game.hit();
		// Passing unlocked() keeps the bits already earned; the 80th kill adds Dolphin Blow (bit
		// 4), giving 0b10101.
		Stacks.set(gauntlets, 79, unlocked(), 0);
		for (int i = 0; i < 4; i++) game.hit();
		assertEquals(0b10101L, unlocked());
		assertEquals("[Limit Break unlocked: Beat Rush! [gold], Limit Break unlocked: Waterkick! [gold], Limit Break unlocked: Dolphin Blow! [gold]]",
				game.player.chat.toString());
	}

	@Test
	void sneakUseSelectsNextUnlockedLimitAndWraps() {
		// Bits 2, 4 and 6 are unlocked and 2 is selected. Each sneak-use moves to the next set
		// bit, and after bit 6 it wraps to 2.
		Stacks.set(gauntlets, 0, 0b1010100L, 2);
		for (int i = 0; i < 3; i++) game.sneakUse();
		assertEquals("[Selected: Dolphin Blow [yellow], Selected: Final Heaven [yellow], Selected: Waterkick [yellow]]", game.player.actionBar.toString());
	}

	@Test
	void useRefusals() {
		// The off-hand check comes first: the first line shown is the off-hand one, although 3
		// kills would not pay either.
		game.toggleOffHand();
		Stacks.set(gauntlets, 3, 0b11, 1);
		assertEquals(class_1269.field_5814, game.use());
		// With the off hand empty, 3 kills give "Need 2 more kills", so Somersault costs 5.
		game.toggleOffHand();
		assertEquals(class_1269.field_5814, game.use());
		// Somersault is selected but only bit 0 is unlocked, so the use is refused. Five refusals
		// give four lines, so this one adds none.
		Stacks.set(gauntlets, 10, 0b1, 1);
		assertEquals(class_1269.field_5814, game.use());
		// With the player turned round, neither Beat Rush nor Final Heaven finds a target, though
		// the mobs are only a few blocks away.
		game.player.yaw = 180;
		Stacks.set(gauntlets, 10, 0b1000001, 0);
		game.use();
		Stacks.set(gauntlets, 10, 0b1000001, 6);
		game.use();
		assertEquals("[Offhand must be empty to use Limit Breaks [red], Need 2 more kills for this Limit Break [red], No valid target found! [red], "
				+ "No target found for Final Heaven! [red]]", game.player.actionBar.toString());
		// Refused uses spend no kills and add no usage count.
		assertEquals(10, kills());
		assertEquals(0, Stacks.nbt(gauntlets).method_10562("UsageCounts").orElse(new class_2487()).method_10550("limit_0").orElse(0));
	}

	@Test
	void useSpendsKillsAndCountsUsesThatUnlockTheNextLimits() {
		Stacks.set(gauntlets, 100, 0b10101, 0);
		for (int limit : new int[] {0, 2, 4}) {
			Stacks.setUsage(gauntlets, limit, 4 + limit / 2);
		}
		// The three uses cost 5, 6 and 7 and raise the counts from 4, 5 and 6 to 5, 6 and 7. After
		// them, limits 1, 3 and 5 are also unlocked.
		for (int limit : new int[] {0, 2, 4}) {
			Stacks.edit(gauntlets, nbt -> nbt.method_10569("SelectedLimit", limit));
			assertEquals(class_1269.field_5812, game.use());
		}
		class_2487 nbt = Stacks.nbt(gauntlets);
		assertEquals(100 - 5 - 6 - 7 + 1, kills()); // Waterkick kills the Beat Rush-worn first target
		assertEquals(0b111111L, unlocked());
		assertEquals("{limit_0=5, limit_2=6, limit_4=7}", nbt.method_10562("UsageCounts").orElseThrow().toString());
		// World time is still 0, so the title lasts until time 16 and fall immunity until time
		// 200.
		assertEquals(16L, nbt.method_10537("LimitTitleUntil").orElseThrow());
		assertEquals(200L, nbt.method_10537("FallImmunity").orElseThrow());
		assertEquals("[Limit Break unlocked: Somersault! [gold], Limit Break unlocked: Meteodrive! [gold], Limit Break unlocked: Meteor Strike! [gold]]",
				game.player.chat.toString());
		assertTrue(game.world.events.get(0).startsWith("sound limit-break-gauntlets-oeotlttu:final_fantasy_vii_sound_effects_limit_break"));
	}

	/** Plays one Limit Break in creative on the three mobs in front, with a fourth 30 blocks away. */
	private class_1309 limitBreak(int limit) {
		// This mob is 31.5 blocks from the player: outside Meteor Strike's reach, inside Final
		// Heaven's.
		class_1309 far = game.spawnMob(0.5, 32);
		// Creative lets the use through with 0 kills and nothing unlocked.
		game.setCreative(true);
		Stacks.set(gauntlets, 0, 0, limit);
		game.use();
		return far;
	}

	private List<Float> health() {
		// Health is listed in spawn order: the target, the mob at x 2, the mob at x -1, then the
		// far mob.
		return game.mobs.stream().map(class_1309::method_6032).toList();
	}

	private long brokenBlocks() {
		return game.world.events.stream().filter(event -> event.startsWith("drop stone")).count();
	}

	@Test
	void beatRushHitsThreeMobsNearTheTarget() {
		limitBreak(0);
		// The first hit of Beat Rush deals 6 to each of the three near mobs at once.
		assertEquals(List.of(14f, 14f, 14f, 20f), health());
	}

	@Test
	void somersaultLaunchesTargetAndPlayer() {
		limitBreak(1);
		// Somersault deals 9. It sets the target's field_1351 velocity to 1 and the player's z
		// velocity, toward the mobs, to 0.9.
		assertEquals(List.of(11f, 20f, 20f, 20f), health());
		assertEquals(1, target.velocity.field_1351);
		assertEquals(0.9, game.player.velocity.field_1350, 1e-9);
	}

	@Test
	void waterkickWeakensAndSlows() {
		limitBreak(2);
		// Waterkick deals 10.5.
		assertEquals(List.of(9.5f, 20f, 20f, 20f), health());
		assertEquals(new class_1293("weakness", 1200, 0), target.effects.get("weakness"));
		assertEquals(new class_1293("slowness", 1200, 1), target.effects.get("slowness"));
	}

	@Test
	void meteodriveSlowsAndBreaksUpToThirtyBlocks() {
		for (int x = -3; x <= 3; x++) {
			for (int y = -3; y <= 3; y++) {
				// A cube of 7 by 7 by 7 blocks, 343 in all. Columns x -3 and -2 are bedrock; the
				// other 245 blocks are stone.
				for (int z = -1; z <= 5; z++) game.world.method_8652(new class_2338(x, y, z), (x < -1 ? class_2246.BEDROCK : class_2246.STONE).method_9564(), 3);
			}
		}
		limitBreak(3);
		assertEquals(List.of(8f, 20f, 20f, 20f), health());
		assertEquals(new class_1293("slowness", 100, 4), target.effects.get("slowness"));
		// Of the 245 stone blocks only 30 break, and no bedrock breaks.
		assertEquals(30, brokenBlocks());
		assertTrue(game.world.events.stream().noneMatch(event -> event.startsWith("drop bedrock")));
		// The particles sit at the target's position.
		assertTrue(game.world.events.contains("particle explosion x40 at 0.5 0.0 2.5"));
	}

	@Test
	void dolphinBlowLaunchesTargetAndSpeedsPlayer() {
		limitBreak(4);
		assertEquals(List.of(9.5f, 20f, 20f, 20f), health());
		// Dolphin Blow deals 10.5, like Waterkick, and sets the target's field_1351 velocity to 2.
		assertEquals(2, target.velocity.field_1351);
		assertEquals("[dolphins_grace, haste, speed]", game.player.effects.keySet().stream().sorted().toList().toString());
		assertEquals(new class_1293("haste", 1200, 1), game.player.effects.get("haste"));
	}

	@Test
	void meteorStrikeHitsEveryMobWithinFiveAndCountsKills() {
		game.hit();
		game.hit();
		limitBreak(5);
		// Two melee hits leave the target at 8. Meteor Strike then deals 9 to each mob within 5,
		// which kills the target; the far mob is untouched.
		assertEquals(List.of(0f, 11f, 11f, 20f), health());
		// The kill is counted, though the creative use spent nothing.
		assertEquals(1, kills());
		assertEquals(3, game.player.velocity.field_1351);
		assertTrue(brokenBlocks() > 0 && brokenBlocks() <= 80);
	}

	@Test
	void finalHeavenHitsEveryMobWithinFortyAndCountsKills() {
		game.hit();
		limitBreak(6);
		// After one hit the target has 14 and drops to 0; the other three mobs, the far one too,
		// take 12 each.
		assertEquals(List.of(0f, 8f, 8f, 8f), health());
		assertEquals(1, kills());
		assertEquals(3.4, game.player.velocity.field_1350, 1e-9);
	}

	@Test
	void creativeUnlocksAllAndUsesFreeEvenWhenBroken() {
		// Damage 511 of a maximum of 512 is the broken state.
		gauntlets.method_7974(511);
		game.setCreative(true);
		Stacks.set(gauntlets, 0, 0, 6);
		assertEquals(class_1269.field_5812, game.use());
		assertEquals(0b1111111L, unlocked());
		assertEquals(0, kills());
		// While broken, Final Heaven still fires in creative but takes the target only from 20 to
		// 17.
		assertEquals(17, target.method_6032());
	}

	@Test
	void packetRunsItsLimitForAPlayerHoldingTheGauntlets() {
		// In survival with no kills and nothing unlocked, packet 1 still runs Somersault: 9
		// damage.
		game.packet(1);
		assertEquals(11, target.method_6032());
		// After the swap the main hand is empty, so the second packet does nothing.
		game.swap();
		game.packet(1);
		assertEquals(11, target.method_6032());
	}

	@Test
	void miningANoteBlockUnlocksFinalHeavenOnce() {
		// Breaking stone at that spot unlocks nothing.
		game.world.method_8652(game.noteBlock, class_2246.STONE.method_9564(), 3);
		game.mine();
		assertEquals(0, unlocked());
		// The first note block sets bit 6 (64). The second changes nothing and adds no chat line.
		for (int i = 0; i < 2; i++) {
			game.world.method_8652(game.noteBlock, class_2246.field_10179.method_9564(), 3);
			game.mine();
		}
		assertEquals(64, unlocked());
		assertEquals("[FINAL HEAVEN UNLOCKED! [gold, bold]]", game.player.chat.toString());
	}

	@Test
	void tooltipShowsKillsLimitsUsesAndBroken() {
		assertEquals(" - ??? [0] [dark_gray]", game.tooltip().get(11).toString());
		Stacks.set(gauntlets, 7, 0b1000001, 6);
		Stacks.setUsage(gauntlets, 6, 2);
		gauntlets.method_7974(511);
		List<String> lines = game.tooltip().stream().map(Object::toString).toList();
		assertEquals(List.of("Kills: 7 [green]", "Selected: Final Heaven [aqua]", " - Beat Rush [0] [white]", " - Somersault [0] [dark_gray]"), lines.subList(3, 7));
		assertEquals(" - Final Heaven [2] [white]", lines.get(11));
		assertEquals("BROKEN: 1 damage, no Limit Breaks [red, bold]", lines.get(lines.size() - 1));
	}

	@Test
	void hudShowsKillsLimitCostAndTitleWhileHeld() {
		// 4 kills against Beat Rush's cost of 5 show the cost in red; at 5 kills it is green.
		Stacks.set(gauntlets, 4, 0b1, 0);
		assertEquals("[text Kills: 4 [yellow] at 10,180 #FFFFFF, text Limit: Beat Rush [aqua] at 10,190 #FFFFFF, text Cost: 5 [red] at 10,200 #FFFFFF]",
				game.hud().draws.toString());
		Stacks.set(gauntlets, 5, 0b1, 0);
		assertEquals("text Cost: 5 [green] at 10,200 #FFFFFF", game.hud().draws.get(2));
		// The use spends the 5 kills. At time 16 the title box is still drawn.
		game.use();
		for (int i = 0; i < 16; i++) game.tick();
		assertEquals(List.of("fill 158,10 to 268,28 #A0AA0000", "text Beat Rush [red, bold] at 186,15 #FFFFFF"), game.hud().draws.subList(1, 3));
		// One more tick passes the title's end.
		game.tick();
		game.setCreative(true);
		Stacks.set(gauntlets, 0, 0b1, 6);
		// With Final Heaven locked, creative shows ??? and a green cost of 10, marked as creative.
		assertEquals(List.of("text Limit: ??? [aqua] at 10,190 #FFFFFF", "text Cost: 10 (Creative) [green] at 10,200 #FFFFFF"), game.hud().draws.subList(1, 3));
		// With this client option set, nothing is drawn.
		class_310.method_1551().field_1690.field_1842 = true;
		assertEquals(0, game.hud().draws.size());
		class_310.method_1551().field_1690.field_1842 = false;
		// With the gauntlets out of the main hand, nothing is drawn either.
		game.swap();
		assertEquals(0, game.hud().draws.size());
	}
}
