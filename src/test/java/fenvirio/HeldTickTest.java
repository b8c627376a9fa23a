/*
 * Calls Game.tick, which gives each held stack its inventory tick, and checks the effects of
 * holding the gauntlets: the speed bonus, the queued Beat Rush hits, the end of fall immunity and
 * the creative unlock.
 */
package fenvirio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_5134;

import org.junit.jupiter.api.Test;

/** Job 8: what the gauntlets do on each game tick. */
class HeldTickTest {
	@Test
	void speedBonusOnlyWhileSelectedInMainHand() throws Exception {
		Game game = new Game();
		game.tick();
		// Base speed is 0.1; gauntlets in the main hand raise it to 0.125 after a tick.
		assertEquals(0.125, speed(game), 1e-9);
		game.swap();
		game.tick();
		assertEquals(0.1, speed(game), 1e-9);
		game.swap();
		// With the gauntlets only in the off hand there is no bonus.
		game.player.offHand = game.player.mainHand;
		game.player.mainHand = class_1799.EMPTY;
		game.tick();
		assertEquals(0.1, speed(game), 1e-9);
		game.player.mainHand = game.player.offHand;
		game.player.offHand = class_1799.EMPTY;
		// A second gauntlets stack in another hotbar slot is ticked after the main hand, and the
		// bonus stays.
		game.player.otherHotbarStack = new class_1799(LimitBreakGauntlets.LIMIT_BREAK_GAUNTLETS_ITEM);
		game.tick();
		assertEquals(0.125, speed(game), 1e-9);
		game.player.mainHand = class_1799.EMPTY; // dropped
		game.player.otherHotbarStack = class_1799.EMPTY;
		game.tick();
		assertEquals(0.1, speed(game), 1e-9);
	}

	@Test
	void queuedBeatRushHitsLandEverySixTicksUntilQueueEndsOrTargetDies() throws Exception {
		Game game = new Game();
		class_1309 target = game.mobs.get(0);
		// Only the target is left in the world, so every Beat Rush hit goes to it.
		game.world.entities.removeAll(game.mobs.subList(1, 3));
		class_1799 gauntlets = game.player.mainHand;
		Stacks.set(gauntlets, 10, 1, 0);
		game.use();
		assertEquals(14, target.method_6032());
		// The use lands the first hit of 6. Queued hits land on ticks 4 and 10, then the queue
		// ends after three hits with the target at 2.
		int[] expected = {14, 14, 14, 8, 8, 8, 8, 8, 8, 2, 2, 2, 2, 2, 2, 2};
		for (int health : expected) {
			game.tick();
			assertEquals(health, target.method_6032());
		}
		assertTrue(Stacks.nbt(gauntlets).method_10558("BeatRushTarget").isEmpty());

		// The seeded 10 kills leave 5 after the first use, enough for a second Beat Rush whose
		// first hit kills: 10 - 5 - 5 + 1 = 1.
		game.use();
		assertEquals(0, target.method_6032());
		assertEquals(1, Stacks.nbt(gauntlets).method_10550("KillCount").orElseThrow());
		for (int i = 0; i < 4; i++) game.tick();
		assertTrue(Stacks.nbt(gauntlets).method_10558("BeatRushTarget").isEmpty());
	}

	@Test
	void expiredFallImmunityIsCleared() throws Exception {
		Game game = new Game();
		Stacks.set(game.player.mainHand, 5, 1, 0);
		game.use();
		// A use at time 0 gives immunity until 200. It holds through time 200 and is cleared on
		// the tick to 201.
		for (int i = 0; i < 200; i++) game.tick();
		assertEquals(200L, Stacks.nbt(game.player.mainHand).method_10537("FallImmunity").orElseThrow());
		game.tick();
		assertTrue(Stacks.nbt(game.player.mainHand).method_10537("FallImmunity").isEmpty());
	}

	@Test
	void creativeUnlocksEveryLimitOnTick() throws Exception {
		Game game = new Game();
		game.setCreative(true);
		game.tick();
		// 127 means all seven limit bits are set.
		assertEquals(127L, Stacks.nbt(game.player.mainHand).method_10537("UnlockedLimits").orElseThrow());
		assertEquals("[All Limit Breaks learned (Creative)! [gold]]", game.player.actionBar.toString());
	}

	private static double speed(Game game) {
		return game.player.method_5996(class_5134.field_23719).getValue();
	}
}
