// Stand-in for Minecraft's DrawContext (class_332): keeps each fill and text drawn on the HUD.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
	public final List<String> draws = new ArrayList<>();

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		draws.add(String.format("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, color));
	}

	public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
		draws.add(String.format("text %s at %d,%d #%06X", text, x, y, color));
	}
}
