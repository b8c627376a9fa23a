// Stand-in for Minecraft's Blocks (class_2246): AIR, NOTE_BLOCK, and the stone and bedrock a world is made of.
package net.minecraft;

public class class_2246 {
	public static final class_2248 field_10124 = new class_2248("air", 0);
	public static final class_2248 field_10179 = new class_2248("note_block", 0.8f);
	public static final class_2248 STONE = new class_2248("stone", 1.5f);
	public static final class_2248 BEDROCK = new class_2248("bedrock", -1);
}
