// Stand-in for Minecraft's Block (class_2248): a named block with its hardness and one state.
package net.minecraft;

public class class_2248 {
	public final String name;
	final float hardness;
	private final class_2680 defaultState = new class_2680(this);

	public class_2248(String name, float hardness) {
		this.name = name;
		this.hardness = hardness;
	}

	public class_2680 method_9564() {
		return defaultState;
	}

	public static void method_9497(class_2680 state, class_1937 world, class_2338 pos) {
		world.events.add("drop " + state.method_26204().name + " at " + pos);
	}
}
