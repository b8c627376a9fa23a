// Stand-in for Minecraft's Vec3d (class_243): a 3D vector.
package net.minecraft;

public class class_243 {
	public final double field_1352, field_1351, field_1350;

	public class_243(double x, double y, double z) {
		field_1352 = x;
		field_1351 = y;
		field_1350 = z;
	}

	public class_243 method_1020(class_243 v) {
		return new class_243(field_1352 - v.field_1352, field_1351 - v.field_1351, field_1350 - v.field_1350);
	}

	public class_243 method_1021(double value) {
		return new class_243(field_1352 * value, field_1351 * value, field_1350 * value);
	}

	public double method_1026(class_243 v) {
		return field_1352 * v.field_1352 + field_1351 * v.field_1351 + field_1350 * v.field_1350;
	}

	public double method_1027() {
		return method_1026(this);
	}

	public class_243 method_1029() {
		double length = Math.sqrt(method_1027());
		return length < 1.0E-5 ? new class_243(0, 0, 0) : method_1021(1 / length);
	}
}
