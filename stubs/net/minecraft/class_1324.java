// Stand-in for Minecraft's EntityAttributeInstance (class_1324): a base value and its modifiers by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1324 {
	private final double base;
	private final Map<class_2960, class_1322> modifiers = new HashMap<>();

	public class_1324(double base) {
		this.base = base;
	}

	public class_1322 method_6199(class_2960 id) {
		return modifiers.get(id);
	}

	public void method_6200(class_2960 id) {
		modifiers.remove(id);
	}

	public void method_26837(class_1322 modifier) {
		modifiers.put(modifier.comp_2447(), modifier);
	}

	/** The base value with every ADD_MULTIPLIED_BASE modifier applied. */
	public double getValue() {
		return base * (1 + modifiers.values().stream().mapToDouble(class_1322::value).sum());
	}
}
