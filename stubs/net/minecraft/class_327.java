// Stand-in for Minecraft's TextRenderer (class_327): a font of fixed-width glyphs.
package net.minecraft;

public class class_327 {
	public int method_1727(String text) {
		// Six pixels per character; Minecraft measures each glyph.
		return text.length() * 6;
	}
}
