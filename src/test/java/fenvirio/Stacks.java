package fenvirio;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/** Reads and sets the gauntlets' custom data, as a game with a save would have it. */
final class Stacks {
	static class_2487 nbt(class_1799 stack) {
		return stack.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
	}

	static void set(class_1799 stack, int kills, long unlockedLimits, int selectedLimit) {
		class_2487 nbt = nbt(stack);
		nbt.method_10569("KillCount", kills);
		nbt.method_10544("UnlockedLimits", unlockedLimits);
		nbt.method_10569("SelectedLimit", selectedLimit);
		stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
	}
}
