// Stand-in for Minecraft's SoundEvents (class_3417): the vanilla sounds the mod plays.
package net.minecraft;

public class class_3417 {
	public static final class_3414 field_14703 = of("ui.toast.challenge_complete");
	public static final class_3414 field_14709 = of("block.note_block.bell");
	public static final class_3414 field_14792 = of("entity.lightning_bolt.thunder");
	public static final class_3414 field_14840 = of("entity.player.attack.strong");
	public static final class_3414 field_14999 = of("entity.player.attack.sweep");
	public static final class_3414 field_15152 = of("entity.generic.explode");
	public static final class_3414 field_15195 = of("entity.player.levelup");

	/**
	 * These sounds are not put into the sound-event registry, as Minecraft's are.
	 */
	private static class_3414 of(String path) {
		return class_3414.method_47908(class_2960.method_60655("minecraft", path));
	}
}
