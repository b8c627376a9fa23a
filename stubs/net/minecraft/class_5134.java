// Stand-in for Minecraft's EntityAttributes (class_5134): MOVEMENT_SPEED, by name.
package net.minecraft;

public class class_5134 {
	public static final String field_23719 = "movement_speed";
}
