// Stand-in for Minecraft's DamageSource (class_1282), with DamageSources (the entity's source factory) nested.
package net.minecraft;

import java.util.Collection;

public record class_1282(class_5321<?> type) {
	public boolean method_49708(class_5321<?> key) {
		return type.equals(key);
	}

	public boolean method_48789(Collection<?> tag) {
		return tag.contains(type);
	}

	public static class Sources {
		public class_1282 method_48802(class_1657 player) {
			// Ignores the attacking player.
			return new class_1282(class_8111.PLAYER_ATTACK);
		}
	}
}
