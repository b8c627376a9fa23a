// Stand-in for Minecraft's DamageTypeTags (class_8103): IS_FALL, the set of fall damage types.
package net.minecraft;

import java.util.Set;

public class class_8103 {
	public static final Set<class_5321<?>> field_42249 = Set.of(class_8111.field_42345);
}
