// Stand-in for Minecraft's ServerWorld (class_3218): the server side of a world, which spawns particles.
package net.minecraft;

public class class_3218 extends class_1937 {
	public void method_65096(String particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		events.add(String.format("particle %s x%d at %.1f %.1f %.1f", particle, count, x, y, z));
	}
}
