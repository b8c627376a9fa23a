// Stand-in for Minecraft's DamageTypes (class_8111): FALL and PLAYER_ATTACK.
package net.minecraft;

public class class_8111 {
	public static final class_5321<Object> field_42345 = key("fall");
	public static final class_5321<Object> PLAYER_ATTACK = key("player_attack");

	private static class_5321<Object> key(String path) {
		return new class_5321<>(class_2960.method_60655("minecraft", "damage_type"), class_2960.method_60655("minecraft", path));
	}
}
