// Stand-in for Minecraft's MinecraftClient (class_310): the client singleton the HUD reads; the host sets its player and world.
package net.minecraft;

public class class_310 {
	private static final class_310 INSTANCE = new class_310();

	public class_1657 field_1724;
	public class_1937 field_1687;
	public final Options field_1690 = new Options();
	public final class_327 field_1772 = new class_327();
	private final Window window = new Window();

	public static class_310 method_1551() {
		return INSTANCE;
	}

	public Window method_22683() {
		return window;
	}

	public static class Options {
		public boolean field_1842;
	}

	/** The game window at its default size (854 x 480) and GUI scale 2. */
	public static class Window {
		public int method_4486() {
			return 427;
		}

		public int method_4502() {
			return 240;
		}
	}
}
