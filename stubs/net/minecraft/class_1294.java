// Stand-in for Minecraft's StatusEffects (class_1294): the effects the mod gives, by name.
package net.minecraft;

public class class_1294 {
	public static final String field_5900 = "dolphins_grace";
	public static final String field_5904 = "speed";
	public static final String field_5909 = "slowness";
	public static final String field_5911 = "weakness";
	public static final String field_5917 = "haste";
}
