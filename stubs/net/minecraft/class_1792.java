// Stand-in for Minecraft's Item (class_1792), its Settings (class_1793) and TooltipContext (class_9635).
package net.minecraft;

import java.util.function.Consumer;

public class class_1792 implements class_1935 {
	public final class_1793 settings;

	public class_1792(class_1793 settings) {
		this.settings = settings;
	}

	public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		return class_1269.field_5811;
	}

	public void method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
	}

	public boolean method_7879(class_1799 stack, class_1937 world, class_2680 state, class_2338 pos, class_1309 miner) {
		return false;
	}

	public boolean method_7886(class_1799 stack) {
		return false;
	}

	public void method_7888(class_1799 stack, class_3218 world, class_1297 entity, class_1304 slot) {
	}

	public void method_67187(class_1799 stack, class_9635 context, class_10712 displayComponent, Consumer<class_2561> textConsumer, class_1836 type) {
	}

	public static class class_1793 {
		public int maxCount = 64, maxDamage;
		public boolean fireproof;
		public class_5321<class_1792> key;
		public float attackDamage;

		public class_1793 method_7889(int maxCount) {
			this.maxCount = maxCount;
			return this;
		}

		public class_1793 method_7895(int maxDamage) {
			this.maxDamage = maxDamage;
			return this;
		}

		public class_1793 method_24359() {
			fireproof = true;
			return this;
		}

		public class_1793 method_63686(class_5321<class_1792> key) {
			this.key = key;
			return this;
		}

		/**
		 * Only attackDamage is kept and material and attackSpeed are ignored, while Minecraft also
		 * derives durability, repair item and attack speed from them.
		 */
		public class_1793 method_66333(class_9886 material, float attackDamage, float attackSpeed) {
			this.attackDamage = attackDamage;
			return this;
		}
	}

	public static class class_9635 {
	}
}
