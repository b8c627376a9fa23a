// The example start: does the host's part for the mod (MixinHost has applied its mixins, Game loads it through
// FabricHost and makes a small world), plays the actions on its command line, one game action each, and prints
// what the game would show.
package host;

import net.minecraft.class_1799;
import net.minecraft.class_5134;
import net.minecraft.class_9334;

public class Example {
	private static final String USAGE = "usage: Example ACTION[:COUNT]... with ACTION one of hit use sneak mine tick fall creative survival offhand swap hud tooltip, or packet:LIMIT_ID";

	public static void main(String[] args) throws Exception {
		Game game = new Game();
		for (String arg : args) {
			String[] parts = arg.split(":", 2);
			boolean wellFormed = arg.matches("[a-z]+(:\\d{1,9})?");
			int count = wellFormed && parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
			System.out.println("> " + arg);
			for (int i = 0; i < (parts[0].equals("packet") ? 1 : count); i++) {
				if (!wellFormed || !play(game, parts[0], count)) {
					System.out.println(USAGE);
					return;
				}
			}
			show(game);
		}
	}

	private static boolean play(Game game, String action, int count) {
		switch (action) {
			case "hit" -> game.hit();
			case "use" -> game.use();
			case "sneak" -> game.sneakUse();
			case "mine" -> game.mine();
			case "tick" -> game.tick();
			case "fall" -> game.fall(5);
			case "packet" -> game.packet(count);
			case "creative", "survival" -> game.setCreative(action.equals("creative"));
			case "offhand" -> game.toggleOffHand();
			case "swap" -> game.swap();
			case "hud" -> game.hud().draws.forEach(draw -> System.out.println("  hud " + draw));
			case "tooltip" -> game.tooltip().forEach(line -> System.out.println("  tooltip " + line));
			default -> {
				return false;
			}
		}
		return true;
	}

	/** Prints the chat and action-bar lines, sounds and particles since the last action, then the state. */
	private static void show(Game game) {
		game.player.chat.forEach(line -> System.out.println("  chat " + line));
		game.player.actionBar.forEach(line -> System.out.println("  action bar " + line));
		game.world.events.forEach(event -> System.out.println("  " + event));
		game.player.chat.clear();
		game.player.actionBar.clear();
		game.world.events.clear();
		class_1799 held = game.player.mainHand;
		System.out.printf("  [time %d] main hand data %s damage %d/%d | player health %.1f speed %.3f | mob health %s%n", game.world.time,
				held.method_58694(class_9334.field_49628), held.method_7919(), held.method_7936(), game.player.method_6032(),
				game.player.method_5996(class_5134.field_23719).getValue(), game.mobs.stream().map(mob -> mob.method_6032()).toList());
	}
}
