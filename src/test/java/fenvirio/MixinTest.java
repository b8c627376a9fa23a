/*
 * Checks two changes to normal game behaviour. A player under Limit Break fall immunity takes no
 * fall damage, and the gauntlets wear down to one point short of breaking.
 */
package fenvirio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;

import net.minecraft.class_1282;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_8111;

import org.junit.jupiter.api.Test;

/** Jobs 10 and 11: the two mixins, as the agent applies them. */
class MixinTest {
	@Test
	void noFallDamageWhileLimitBreakImmunityLasts() throws Exception {
		Game game = new Game();
		game.setCreative(true);
		// A creative use sets fall immunity until time 200 without spending kills.
		game.use();
		game.setCreative(false);
		assertFalse(game.fall(5));
		// Immunity also holds with the gauntlets in the off hand, and it covers only falls: an
		// attack still deals its 3.
		game.player.offHand = game.player.mainHand;
		game.player.mainHand = class_1799.EMPTY;
		assertFalse(game.fall(5));
		assertEquals(20, game.player.method_6032());
		assertTrue(game.player.method_64397(game.world, new class_1282(class_8111.PLAYER_ATTACK), 3));
		assertEquals(17, game.player.method_6032());
		// Past time 200 the fall deals its 5.
		game.world.time += 201;
		assertTrue(game.fall(5));
		assertEquals(12, game.player.method_6032());
	}

	@Test
	void gauntletsWearDownToBrokenButNeverBreak() throws Exception {
		Game game = new Game();
		class_1799 gauntlets = game.player.mainHand;
		// At 510 of 512, the first hit raises the damage to 511 and the second leaves it there.
		gauntlets.method_7974(510);
		game.hit();
		game.hit();
		assertSame(gauntlets, game.player.mainHand);
		assertEquals(511, gauntlets.method_7919());
		// An ordinary item with 3 durability, damaged by 3, becomes empty, the normal result.
		class_1799 other = new class_1799(new class_1792(new class_1792.class_1793().method_7895(3)));
		assertTrue(other.method_60986(3, null, game.player, class_1304.field_6173).method_7960());

		game.use();
		assertEquals("[Your Metal Knuckles are broken! Repair with a Netherite Ingot to use Limit Breaks again. [red]]", game.player.actionBar.toString());
		game.setCreative(true);
		game.use();
		assertEquals(20 - 6 - 6 - 1, game.mobs.get(0).method_6032()); // two melee hits, then a Beat Rush hit for 1
		// With creative still on, a hit leaves the damage at 100.
		gauntlets.method_7974(100);
		game.hit();
		assertEquals(100, gauntlets.method_7919());
	}
}
