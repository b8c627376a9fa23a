// Stand-in for Minecraft's ItemStack (class_1799): an item with its damage and data components.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class class_1799 {
	public static final class_1799 EMPTY = new class_1799(null);

	private final class_1792 item;
	private int count = 1, damage;
	private final Map<class_9334<?>, Object> components = new HashMap<>();

	public class_1799(class_1935 item) {
		this.item = (class_1792) item;
	}

	public class_1792 method_7909() {
		// An empty stack gives null here; Minecraft gives Items.AIR.
		return method_7960() ? null : item;
	}

	public boolean method_7960() {
		return item == null || count <= 0;
	}

	public int method_7919() {
		return damage;
	}

	public int method_7936() {
		return item == null ? 0 : item.settings.maxDamage;
	}

	public void method_7974(int damage) {
		this.damage = damage;
	}

	public <T> T method_58694(class_9334<T> type) {
		return (T) components.get(type);
	}

	public <T> T method_58695(class_9334<T> type, T fallback) {
		return (T) components.getOrDefault(type, fallback);
	}

	public <T> T method_57379(class_9334<T> type, T value) {
		return (T) components.put(type, value);
	}

	/** Wears the stack, unless a creative player holds it; one worn to its max damage breaks and a stack of itemAfterBreaking takes its place. */
	public class_1799 method_60986(int amount, class_1935 itemAfterBreaking, class_1309 entity, class_1304 slot) {
		if (method_7936() <= 0 || entity instanceof class_1657 player && player.method_68878()) return this;
		damage += amount;
		if (damage < method_7936()) return this;
		count = 0;
		return new class_1799(itemAfterBreaking);
	}
}
