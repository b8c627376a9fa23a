// Stand-in for Minecraft's ToolMaterial (class_9886): IRON.
package net.minecraft;

public class class_9886 {
	public static final class_9886 field_52587 = new class_9886();
}
