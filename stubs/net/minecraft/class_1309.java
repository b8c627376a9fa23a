// Stand-in for Minecraft's LivingEntity (class_1309): health, damage, status effects, the two hands and attributes.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1309 extends class_1297 {
	private float health = 20;
	public class_1799 mainHand = class_1799.EMPTY, offHand = class_1799.EMPTY;
	public final Map<String, class_1293> effects = new HashMap<>();
	private final Map<String, class_1324> attributes = new HashMap<>(Map.of(class_5134.field_23719, new class_1324(0.1)));

	public class_1309(class_1937 world, double x, double y, double z) {
		super(world, x, y, z);
	}

	public float method_6032() {
		return health;
	}

	public boolean method_5805() {
		return health > 0;
	}

	/** Lowers health; an entity that dies leaves the world. */
	public boolean method_64397(class_3218 world, class_1282 source, float amount) {
		if (!method_5805()) return false;
		health = Math.max(0, health - amount);
		// Removed at once here; Minecraft keeps a dead entity for its death animation.
		if (!method_5805()) world.entities.remove(this);
		return true;
	}

	/** The entity's own tick; the stand-in has nothing of its own to do in it. */
	public void method_5773() {
	}

	public boolean method_6092(class_1293 effect) {
		effects.put(effect.effect(), effect);
		return true;
	}

	public class_1799 method_5998(class_1268 hand) {
		return hand == class_1268.field_5808 ? mainHand : offHand;
	}

	public class_1799 method_6047() {
		return mainHand;
	}

	public class_1799 method_6079() {
		return offHand;
	}

	public class_1324 method_5996(String attribute) {
		return attributes.get(attribute);
	}
}
