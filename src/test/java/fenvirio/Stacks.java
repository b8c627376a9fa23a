/*
 * Test helper for the gauntlets' custom data compound. nbt reads it, starting empty when the stack
 * has none; edit, set and setUsage change it and write it back to the stack.
 */
package fenvirio;

import java.util.function.Consumer;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/** Reads and sets the gauntlets' custom data, as a game with a save would have it. */
final class Stacks {
	static class_2487 nbt(class_1799 stack) {
		return stack.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
	}

	/**
	 * Writes the edited compound back onto the stack, so later nbt reads see the change.
	 */
	static void edit(class_1799 stack, Consumer<class_2487> edit) {
		class_2487 nbt = nbt(stack);
		edit.accept(nbt);
		stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
	}

	/**
	 * Overwrites only these three keys; UsageCounts and any other keys stay.
	 */
	static void set(class_1799 stack, int kills, long unlockedLimits, int selectedLimit) {
		edit(stack, nbt -> {
			nbt.method_10569("KillCount", kills);
			nbt.method_10544("UnlockedLimits", unlockedLimits);
			nbt.method_10569("SelectedLimit", selectedLimit);
		});
	}

	/**
	 * Keys are "limit_" plus the limit index, as in limit_0.
	 */
	static void setUsage(class_1799 stack, int limit, int uses) {
		edit(stack, nbt -> {
			class_2487 usage = nbt.method_10562("UsageCounts").orElse(new class_2487());
			usage.method_10569("limit_" + limit, uses);
			nbt.method_10566("UsageCounts", usage);
		});
	}
}
