// Stand-in for Minecraft's PlayerEntity (class_1657): chat and action-bar lines, abilities and a second hotbar slot.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1657 extends class_1309 {
	public final Abilities abilities = new Abilities();
	public final List<String> chat = new ArrayList<>(), actionBar = new ArrayList<>();
	/** A hotbar slot other than the selected one. */
	public class_1799 otherHotbarStack = class_1799.EMPTY;

	public class_1657(class_1937 world, double x, double y, double z) {
		super(world, x, y, z);
	}

	public void method_7353(class_2561 message, boolean overlay) {
		(overlay ? actionBar : chat).add(message.toString());
	}

	public boolean method_68878() {
		return abilities.field_7477;
	}

	public Abilities method_31549() {
		return abilities;
	}

	public static class Abilities {
		public boolean field_7477;
	}
}
