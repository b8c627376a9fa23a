// Stand-in for Minecraft's ParticleTypes (class_2398): the particles the mod spawns, by name.
package net.minecraft;

public class class_2398 {
	public static final String field_11221 = "explosion_emitter";
	public static final String field_11224 = "note";
	public static final String field_11236 = "explosion";
	public static final String field_17909 = "flash";
}
