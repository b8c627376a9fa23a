// Stand-in for Minecraft's Random (class_5819): a seeded random.
package net.minecraft;

import java.util.Random;

public class class_5819 extends Random {
	public class_5819(long seed) {
		super(seed);
	}

	public float method_43057() {
		return nextFloat();
	}
}
