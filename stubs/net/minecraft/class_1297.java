// Stand-in for Minecraft's Entity (class_1297): position, look, bounding box, velocity and the world it is in.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
	private static final double WIDTH = 0.6, HEIGHT = 1.8, EYE_HEIGHT = 1.62;

	protected final class_1937 world;
	public final UUID uuid = UUID.randomUUID();
	public double x, y, z;
	public float yaw, pitch;
	public class_243 velocity = new class_243(0, 0, 0);
	public boolean field_6007;
	public boolean sneaking;

	/** Creates the entity and adds it to the world at the given position. */
	public class_1297(class_1937 world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		// Constructing an entity adds it to the world here, while in Minecraft a new entity joins
		// the world only when it is spawned.
		world.entities.add(this);
	}

	public boolean method_5715() {
		return sneaking;
	}

	public void method_5762(double dx, double dy, double dz) {
		velocity = new class_243(velocity.field_1352 + dx, velocity.field_1351 + dy, velocity.field_1350 + dz);
	}

	/**
	 * tickDelta is ignored, while Minecraft uses it to interpolate between the previous and
	 * current rotation.
	 */
	public class_243 method_5828(float tickDelta) {
		double pitchRad = Math.toRadians(pitch), yawRad = Math.toRadians(-yaw);
		return new class_243(Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(yawRad) * Math.cos(pitchRad));
	}

	public class_238 method_5829() {
		return new class_238(x - WIDTH / 2, y, z - WIDTH / 2, x + WIDTH / 2, y + HEIGHT, z + WIDTH / 2);
	}

	public String method_5845() {
		return uuid.toString();
	}

	public double method_5858(class_1297 other) {
		return method_19538().method_1020(other.method_19538()).method_1027();
	}

	public class_243 method_19538() {
		return new class_243(x, y, z);
	}

	public double method_23317() {
		return x;
	}

	public double method_23318() {
		return y;
	}

	public double method_23321() {
		return z;
	}

	public class_243 method_33571() {
		return new class_243(x, y + EYE_HEIGHT, z);
	}

	public class_2338 method_24515() {
		return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public class_1937 method_37908() {
		return world;
	}

	public class_1282.Sources method_48923() {
		return new class_1282.Sources();
	}
}
