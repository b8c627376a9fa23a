/*
 * Implements a gauntlet weapon that keeps all of its progress in the stack's custom NBT compound:
 * a kill counter, the selected ability id, a bitmask of unlocked ability ids 0 to 6, per-ability
 * usage counts, and timers for fall immunity, an on-screen title and a queued Beat Rush combo.
 * Kills come from normal hits (method_7873) and from ability damage, and feed
 * checkLimitBreakUnlocks; ability uses feed updateUsageCount, which unlocks further abilities;
 * mining one specific block unlocks id 6. Right-click goes through method_7836, tryUseLimitBreak,
 * executeLimitBreak and executeLimitBreakServer, which spends kills and dispatches to one execute
 * method per id. The per-tick method_7888 manages the held speed modifier, creative unlocks,
 * expiry of fall immunity and the delayed Beat Rush hits. Every writer fetches the compound, edits
 * it and stores it back on the stack with method_57379.
 */
package fenvirio.item;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import fenvirio.LimitBreakGauntlets;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_5819;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.class_9886;

/**
 * Gameplay state lives on the stack rather than in fields, so two copies of the item progress
 * independently and keep their progress when moved between inventories.
 */
public class LimitBreakGauntletsItem extends class_1792 {
	/**
	 * Normal hit damage, also the base that every ability multiplies through getEffectiveDamage;
	 * for example Final Heaven's primary hit is 6 × 3 = 18, or 1 × 3 = 3 once the gauntlets are
	 * broken.
	 */
	private static final float BASE_DAMAGE = 6.0f;
	private static final float ATTACK_SPEED = 0.0f;

	private static final String KILL_COUNT_KEY = "KillCount";
	private static final String SELECTED_LIMIT_KEY = "SelectedLimit";
	/**
	 * Stored as a long bitmask where bit n marks ability id n as unlocked; ids 0 to 6 are used, so
	 * a fully unlocked stack holds 127.
	 */
	private static final String UNLOCKED_LIMITS_KEY = "UnlockedLimits";
	private static final String USAGE_COUNTS_KEY = "UsageCounts";

	/**
	 * Holds the world time up to which fall immunity lasts; 0 or a missing key means none.
	 */
	private static final String FALL_IMMUNITY_KEY = "FallImmunity";
	/**
	 * Holds the world time until which the selected ability's title should be displayed.
	 */
	private static final String LIMIT_TITLE_KEY = "LimitTitleUntil";

	/**
	 * Reads with method_58694, so a stack without the component reports false instead of gaining
	 * one. The check is inclusive: a title set at time 1000 stores 1016 and shows through time
	 * 1016.
	 */
	public static boolean shouldShowLimitTitle(class_1799 stack, class_1937 world) {
		class_9279 nbtComponent = stack.method_58694(class_9334.field_49628);
		if (nbtComponent == null) return false;
		long until = nbtComponent.method_57461().method_10537(LIMIT_TITLE_KEY).orElse(0L);
		return until > 0 && world.method_8510() <= until;
	}

	/**
	 * Falls back to an empty string when the stack has no component. Id 6 is shown as "???" while
	 * its unlock bit is clear, which matches how the tooltip hides it.
	 */
	public static String getSelectedLimitNameForTitle(class_1799 stack) {
		class_9279 nbtComponent = stack.method_58694(class_9334.field_49628);
		if (nbtComponent == null) return "";
		class_2487 nbt = nbtComponent.method_57461();
		int selectedLimit = nbt.method_10550(SELECTED_LIMIT_KEY).orElse(0);
		long unlocked = nbt.method_10537(UNLOCKED_LIMITS_KEY).orElse(0L);
		if (selectedLimit == 6 && (unlocked & (1L << 6)) == 0L) return "???";
		return getLimitBreakName(selectedLimit);
	}

	/**
	 * Sets the title end to 16 ticks after the current world time; each activation replaces the
	 * earlier end time rather than adding to it.
	 */
	private static void setLimitTitle(class_1799 stack, class_1937 world) {
		class_9279 nbtComponent = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
		class_2487 nbt = nbtComponent.method_57461();
		nbt.method_10544(LIMIT_TITLE_KEY, world.method_8510() + 16);
		stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
	}

	/** 发动限破时播放音效 */
	private static void playLimitActivationSound(class_1937 world, class_1657 player) {
		// Plays nothing when LIMIT_ACTIVATE_SOUND is null, so activation still works without the
		// sound.
		class_3414 snd = LimitBreakGauntlets.LIMIT_ACTIVATE_SOUND;
		if (snd != null) {
			world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), snd,
					class_3419.field_15248, 0.9f, 1.0f);
		}
	}

	/**
	 * A stack counts as broken one point before its damage reaches the maximum; for a maximum of
	 * 500, damage 499 is broken. Stacks whose maximum is 0 are never broken.
	 */
	private static boolean isBroken(class_1799 stack) {
		return stack.method_7936() > 0 && stack.method_7919() >= stack.method_7936() - 1;
	}

	/**
	 * Broken gauntlets deal a flat 1 damage, and every ability scales from this value.
	 */
	private static float getEffectiveDamage(class_1799 stack) {
		return isBroken(stack) ? 1.0f : BASE_DAMAGE;
	}

	/** 手持时移速 +25% */
	public static final class_1322 HELD_SPEED_BONUS = new class_1322(
			class_2960.method_60655(LimitBreakGauntlets.MOD_ID, "metal_knuckles_held_speed"), 0.25D,
			class_1322.class_1323.field_6330);

	/**
	 * The settings are extended with BASE_DAMAGE and ATTACK_SPEED before reaching the superclass
	 * constructor.
	 */
	public LimitBreakGauntletsItem(class_1792.class_1793 settings) {
		super(settings.method_66333(class_9886.field_52587, BASE_DAMAGE, ATTACK_SPEED));
	}

	@Override
	public boolean method_7886(class_1799 stack) {
		return true;
	}

	@Override
	public void method_7888(class_1799 stack, class_3218 world, class_1297 entity, class_1304 slot) {
		boolean selected = slot == class_1304.field_6173;
		if (entity instanceof class_1657 player) {
			// 仅主手持有：手持时加移速，非手持时移除
			if (selected && player.method_6047() == stack) {
				if (!world.field_9236) {
					class_1324 inst = player.method_5996(class_5134.field_23719);
					// Looking the modifier up by its id first keeps it from being added a second
					// time on later ticks.
					if (inst != null && inst.method_6199(HELD_SPEED_BONUS.comp_2447()) == null) {
						inst.method_26837(HELD_SPEED_BONUS);
					}
				}
			} else if (player.method_6047().method_7909() != this) {
				if (!world.field_9236) {
					class_1324 inst = player.method_5996(class_5134.field_23719);
					if (inst != null && inst.method_6199(HELD_SPEED_BONUS.comp_2447()) != null) {
						inst.method_6200(HELD_SPEED_BONUS.comp_2447());
					}
				}
			}
			if (!world.field_9236) {
				// 创造模式自动解锁所有限破
				if (player.method_68878()) {
					autoUnlockAllLimits(stack, player);
				}
				// 清理过期摔落免疫
				class_9279 nbtComponent = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
				class_2487 nbt = nbtComponent.method_57461();
				// Expiry uses a strict greater-than so the key survives through its end tick,
				// matching the inclusive check in hasFallImmunity.
				long fallImmunityEnd = nbt.method_10537(FALL_IMMUNITY_KEY).orElse(0L);
				if (fallImmunityEnd > 0 && world.method_8510() > fallImmunityEnd) {
					nbt.method_10551(FALL_IMMUNITY_KEY);
					stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
				}
				// 处理 Beat Rush 队列（不依赖手持或 Shift）
				processBeatRushQueue(stack, player);
			}
		}
	}

	@Override
	public void method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
		// Kill tracking is server-only, so the client copy of the stack does not change here.
		if (attacker.method_37908().field_9236) return;
		if (attacker instanceof class_1657 player) {
			// A kill is detected by the target's health being at or below zero after the hit; only
			// player attackers are counted.
			if (target.method_6032() <= 0) {
				incrementKillCount(stack);
				checkLimitBreakUnlocks(stack, player);
			}
		}
	}

	@Override
	public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 stack = user.method_5998(hand);
		if (!world.field_9236) {
			// Shift + 右键：切换 Limit Break
			if (user.method_5715()) {
				switchLimitBreak(stack, user);
				return class_1269.field_5812;
			}
			// 副手空 + 右键：尝试发动 Limit Break
			if (!user.method_6079().method_7960()) {
				user.method_7353(class_2561.method_43470("Offhand must be empty to use Limit Breaks").method_27692(class_124.field_1061), true);
				return class_1269.field_5814;
			}
			return tryUseLimitBreak(stack, user, world);
		}
		// The client reports success without doing anything; all state changes happen in the
		// server branch.
		return class_1269.field_5812;
	}

	/**
	 * No upper bound is applied; the counter grows by one per kill and only shrinks when an
	 * ability's cost is paid.
	 */
	private static void incrementKillCount(class_1799 stack) {
		class_9279 nbtComponent = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
		class_2487 nbt = nbtComponent.method_57461();
		int currentCount = nbt.method_10550(KILL_COUNT_KEY).orElse(0);
		nbt.method_10569(KILL_COUNT_KEY, currentCount + 1);
		stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
	}

	/**
	 * Uses the default-empty variant, so it returns 0 for a stack without any NBT.
	 */
	public static int getKillCount(class_1799 stack) {
		class_9279 nbtComponent = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
		return nbtComponent.method_57461().method_10550(KILL_COUNT_KEY).orElse(0);
	}

	/**
	 * Unlock rules based on kills: the first call unlocks id 0, 40 kills unlock id 2, 80 kills
	 * unlock id 4. Each rule is checked independently, so one call can unlock several. Because
	 * bits are never cleared, spending kills later does not relock anything.
	 */
	private static void checkLimitBreakUnlocks(class_1799 stack, class_1657 player) {
		class_9279 nbtComponent = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
		class_2487 nbt = nbtComponent.method_57461();
		int killCount = nbt.method_10550(KILL_COUNT_KEY).orElse(0);
		long unlockedLimits = nbt.method_10537(UNLOCKED_LIMITS_KEY).orElse(0L);
		boolean newUnlock = false;
		// 限破 0 在首次击杀时解锁
		if ((unlockedLimits & (1L << 0)) == 0) {
			unlockedLimits |= (1L << 0);
			newUnlock = true;
			player.method_7353(class_2561.method_43470("Limit Break unlocked: Beat Rush!").method_27692(class_124.field_1065), false);
		}
		if (killCount >= 40 && (unlockedLimits & (1L << 2)) == 0) {
			unlockedLimits |= (1L << 2);
			newUnlock = true;
			player.method_7353(class_2561.method_43470("Limit Break unlocked: Waterkick!").method_27692(class_124.field_1065), false);
		}
		if (killCount >= 80 && (unlockedLimits & (1L << 4)) == 0) {
			unlockedLimits |= (1L << 4);
			newUnlock = true;
			player.method_7353(class_2561.method_43470("Limit Break unlocked: Dolphin Blow!").method_27692(class_124.field_1065), false);
		}

		// The compound is written back only when a bit changed, avoiding a stack update on every
		// kill.
		if (newUnlock) {
			nbt.method_10544(UNLOCKED_LIMITS_KEY, unlockedLimits);
			stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
		}
	}

	private void switchLimitBreak(class_1799 stack, class_1657 player) {
		class_9279 nbtComponent = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
		class_2487 nbt = nbtComponent.method_57461();
		long unlockedLimits = nbt.method_10537(UNLOCKED_LIMITS_KEY).orElse(0L);
		int currentLimit = nbt.method_10550(SELECTED_LIMIT_KEY).orElse(0);
		// Steps forward through the next seven ids modulo 8 and picks the first unlocked one. For
		// example, with bits 0, 2 and 4 set and 4 selected, it tries 5, 6 and 7, then wraps to 0.
		// The current id is never revisited, so if it is the only unlocked one, nothing changes
		// and no message is sent.
		for (int i = 1; i <= 7; i++) {
			int nextLimit = (currentLimit + i) % 8;
			if ((unlockedLimits & (1L << nextLimit)) != 0) {
				nbt.method_10569(SELECTED_LIMIT_KEY, nextLimit);
				stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
				player.method_7353(class_2561.method_43470("Selected: " + getLimitBreakName(nextLimit)).method_27692(class_124.field_1054), true);
				return;
			}
		}
	}

	/**
	 * Performs the gating checks in order: broken (ignored in creative), creative bypass, then the
	 * cost. Kills are compared here but subtracted later in executeLimitBreakServer, after a
	 * target is found.
	 */
	private class_1269 tryUseLimitBreak(class_1799 stack, class_1657 player, class_1937 world) {
		// 破损后不能使用限破（创造模式除外）
		if (isBroken(stack) && !player.method_68878()) {
			player.method_7353(class_2561.method_43470("Your Metal Knuckles are broken! Repair with a Netherite Ingot to use Limit Breaks again.").method_27692(class_124.field_1061), true);
			return class_1269.field_5814;
		}
		// 创造模式：无限制
		if (player.method_68878()) {
			autoUnlockAllLimits(stack, player);
			return executeLimitBreak(stack, player, world);
		}
		class_9279 nbtComponent = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
		class_2487 nbt = nbtComponent.method_57461();
		int killCount = nbt.method_10550(KILL_COUNT_KEY).orElse(0);
		int selectedLimit = nbt.method_10550(SELECTED_LIMIT_KEY).orElse(0);
		int requiredKills = getLimitBreakCost(selectedLimit);
		// For example, 3 kills with Waterkick (cost 6) selected yields "Need 3 more kills for this
		// Limit Break".
		if (killCount >= requiredKills) {
			return executeLimitBreak(stack, player, world);
		} else {
			player.method_7353(class_2561.method_43470("Need " + (requiredKills - killCount) + " more kills for this Limit Break").method_27692(class_124.field_1061), true);
			return class_1269.field_5814;
		}
	}

	private class_1269 executeLimitBreak(class_1799 stack, class_1657 player, class_1937 world) {
		class_9279 nbtComponent = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
		class_2487 nbt = nbtComponent.method_57461();
		int selectedLimit = nbt.method_10550(SELECTED_LIMIT_KEY).orElse(0);
		long unlockedLimits = nbt.method_10537(UNLOCKED_LIMITS_KEY).orElse(0L);
		// The selected id must also have its unlock bit set.
		if ((unlockedLimits & (1L << selectedLimit)) == 0) {
			return class_1269.field_5814;
		}
		executeLimitBreakServer(stack, player, selectedLimit);
		return class_1269.field_5812;
	}

	/** 服务端执行限破逻辑 */
	public static void executeLimitBreakServer(class_1799 stack, class_1657 player, int limitBreakId) {
		class_1937 world = player.method_37908();
		class_1309 target = findCrosshairTarget(player, world);
		if (target == null) {
			player.method_7353(class_2561.method_43470(limitBreakId == 6 ? "No target found for Final Heaven!" : "No valid target found!").method_27692(class_124.field_1061), true);
			return;
		}
		// 非创造模式扣除击杀费用
		if (!player.method_68878()) {
			class_9279 nbtComponent = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
			class_2487 nbt = nbtComponent.method_57461();
			int killCount = nbt.method_10550(KILL_COUNT_KEY).orElse(0);
			int cost = getLimitBreakCost(limitBreakId);
			nbt.method_10569(KILL_COUNT_KEY, Math.max(0, killCount - cost));
			stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
		}
		// Title, sound, fall immunity and usage count are applied before the ability runs, so
		// usage-based unlocks happen even if the ability then kills nothing.
		setLimitTitle(stack, world);
		playLimitActivationSound(world, player);
		grantFallImmunity(stack, world);
		updateUsageCount(stack, limitBreakId, player);
		// Ids outside 0 to 6 match no case, so only the shared effects above take place.
		switch (limitBreakId) {
			case 0 -> executeBeatRush(player, target, stack);
			case 1 -> executeSomersault(player, target, stack);
			case 2 -> executeWaterkick(player, target, stack);
			case 3 -> executeMeteodrive(player, target, stack);
			case 4 -> executeDolphinBlow(player, target, stack);
			case 5 -> executeMeteorStrike(player, target, stack);
			case 6 -> executeFinalHeaven(player, target, stack);
		}
	}

	/** 简易射线检测获取瞄准目标 */
	private static class_1309 findCrosshairTarget(class_1657 player, class_1937 world) {
		// Casts from the player's eye along the normalized look vector, up to 8 blocks.
		class_243 start = player.method_33571();
		class_243 look = player.method_5828(1.0f).method_1029();
		double maxDist = 8.0;
		// The candidate box is the player's bounding box stretched 8 blocks along the look
		// direction and grown by 1.5, so it bounds the cylinder tested below.
		class_238 sweep = player.method_5829().method_18804(look.method_1021(maxDist)).method_1014(1.5);
		List<class_1309> candidates = world.method_8390(class_1309.class, sweep,
				LimitBreakGauntletsItem::isValidTargetEntity);
		class_1309 best = null;
		double bestPerpSq = Double.MAX_VALUE;
		for (class_1309 e : candidates) {
			if (e == player || !e.method_5805()) continue;
			class_243 to = e.method_33571().method_1020(start);
			// Dot product with the unit look vector gives the distance along the ray; anything
			// behind the eye or past 8 blocks is dropped.
			double proj = to.method_1026(look);
			if (proj < 0 || proj > maxDist) continue;
			class_243 onLine = look.method_1021(proj);
			// Squared distance from the entity's eye to the ray. An entity 5 blocks ahead and 1
			// block to the side gives 1 and is accepted; 2 blocks to the side gives 4, which
			// exceeds 2.25 (1.5 squared) and is rejected.
			double perpSq = to.method_1020(onLine).method_1027();
			// 半径约 1.5 块内的圆柱带
			if (perpSq <= 2.25 && perpSq < bestPerpSq) {
				bestPerpSq = perpSq;
				best = e;
			}
		}
		return best;
	}

	/**
	 * Each activation sets immunity to 200 ticks from now, replacing any earlier end time instead
	 * of adding to it.
	 */
	private static void grantFallImmunity(class_1799 stack, class_1937 world) {
		class_9279 nbtComponent = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
		class_2487 nbt = nbtComponent.method_57461();
		nbt.method_10544(FALL_IMMUNITY_KEY, world.method_8510() + 200);
		stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
	}

	/**
	 * Read-only: a stack without the component reports false and is not modified.
	 */
	public static boolean hasFallImmunity(class_1799 stack, class_1937 world) {
		class_9279 nbtComponent = stack.method_58694(class_9334.field_49628);
		if (nbtComponent == null) return false;
		class_2487 nbt = nbtComponent.method_57461();
		long immunityEnd = nbt.method_10537(FALL_IMMUNITY_KEY).orElse(0L);
		return immunityEnd > 0 && world.method_8510() <= immunityEnd;
	}

	/**
	 * Counts are kept in a nested compound under keys "limit_0" to "limit_6". The stack is updated
	 * before checkUsageUnlocks runs, because that method re-reads the compound and writes its own
	 * copy back.
	 */
	private static void updateUsageCount(class_1799 stack, int limitBreakId, class_1657 player) {
		class_9279 nbtComponent = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
		class_2487 nbt = nbtComponent.method_57461();
		class_2487 usageCounts = nbt.method_10562(USAGE_COUNTS_KEY).orElse(new class_2487());
		String key = "limit_" + limitBreakId;
		int currentUsage = usageCounts.method_10550(key).orElse(0);
		usageCounts.method_10569(key, currentUsage + 1);
		nbt.method_10566(USAGE_COUNTS_KEY, usageCounts);
		stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
		checkUsageUnlocks(stack, player, limitBreakId, currentUsage + 1);
	}

	/**
	 * Unlock rules based on use: 5 uses of id 0 unlock id 1, 6 uses of id 2 unlock id 3, and 7
	 * uses of id 4 unlock id 5. Only the rule for the ability just used can fire.
	 */
	private static void checkUsageUnlocks(class_1799 stack, class_1657 player, int usedLimitId, int usageCount) {
		class_9279 nbtComponent = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
		class_2487 nbt = nbtComponent.method_57461();
		long unlockedLimits = nbt.method_10537(UNLOCKED_LIMITS_KEY).orElse(0L);
		boolean newUnlock = false;
		if (usedLimitId == 0 && usageCount >= 5 && (unlockedLimits & (1L << 1)) == 0) {
			unlockedLimits |= (1L << 1);
			player.method_7353(class_2561.method_43470("Limit Break unlocked: Somersault!").method_27692(class_124.field_1065), false);
			newUnlock = true;
		}
		if (usedLimitId == 2 && usageCount >= 6 && (unlockedLimits & (1L << 3)) == 0) {
			unlockedLimits |= (1L << 3);
			player.method_7353(class_2561.method_43470("Limit Break unlocked: Meteodrive!").method_27692(class_124.field_1065), false);
			newUnlock = true;
		}
		if (usedLimitId == 4 && usageCount >= 7 && (unlockedLimits & (1L << 5)) == 0) {
			unlockedLimits |= (1L << 5);
			player.method_7353(class_2561.method_43470("Limit Break unlocked: Meteor Strike!").method_27692(class_124.field_1065), false);
			newUnlock = true;
		}
		if (newUnlock) {
			nbt.method_10544(UNLOCKED_LIMITS_KEY, unlockedLimits);
			stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
		}
	}

	// ===== Limit Break Executions =====

	private static void executeBeatRush(class_1657 player, class_1309 primary, class_1799 stack) {
		class_1937 world = player.method_37908();
		if (!(world instanceof class_3218 sw)) return;
		float damage = getEffectiveDamage(stack);

		// Gather up to 3 targets: primary + nearest others within 4 blocks
		List<class_1309> hits = new ArrayList<>();
		// The primary comes first so that it receives the first instant hit and any queued ones.
		if (primary != null && primary.method_5805()) hits.add(primary);
		if (primary != null) {
			List<class_1309> neighbors = world.method_8390(class_1309.class,
					new class_238(primary.method_24515()).method_1014(4.0), e -> e != player && e != primary && isValidTargetEntity(e) && e.method_5805());
			// Neighbours are sorted by distance to the primary, so the closest ones fill the
			// remaining slots.
			neighbors.sort(Comparator.comparingDouble(primary::method_5858));
			for (class_1309 e : neighbors) {
				if (hits.size() >= 3) break;
				hits.add(e);
			}
		}

		// Apply instant damage to up to 3 immediately
		if (hits.isEmpty() && primary != null) hits.add(primary);
		// For example, a lone primary gives instant = 1 and queues 2 hits; a primary with two
		// neighbours gives instant = 3 and queues nothing.
		int instant = Math.min(3, Math.max(1, hits.size()));
		for (int i = 0; i < instant; i++) {
			class_1309 t = hits.get(i);
			t.method_64397(sw, player.method_48923().method_48802(player), damage);
			if (!t.method_5805()) {
				incrementKillCount(stack);
				checkLimitBreakUnlocks(stack, player);
			}
			world.method_43128(null, t.method_23317(), t.method_23318(), t.method_23321(), class_3417.field_14840, class_3419.field_15248, 1.25f, 1.0f);
		}

		// Queue remaining extra hits on the first target
		int remaining = 3 - instant;
		// The queue is stored in the stack NBT as the target UUID, the hits left and the first hit
		// time 4 ticks ahead; a new Beat Rush overwrites any queue still pending.
		if (remaining > 0) {
			class_1309 focus = hits.get(0);
			class_9279 nbtComponent = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
			class_2487 nbt = nbtComponent.method_57461();
			nbt.method_10582("BeatRushTarget", focus.method_5845());
			nbt.method_10569("BeatRushRemaining", remaining);
			nbt.method_10544("BeatRushNextTick", world.method_8510() + 4);
			stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
		}
		player.method_7353(class_2561.method_43470("Beat Rush!").method_27692(class_124.field_1061), true);
	}

	private static void executeSomersault(class_1657 player, class_1309 target, class_1799 stack) {
		// Deals 1.5 times the base damage, i.e. 9 normally, and then launches the target straight
		// up while the player gets a horizontal push toward it plus an upward push.
		float damage = getEffectiveDamage(stack) * 1.5f;
		target.method_64397((class_3218) player.method_37908(), player.method_48923().method_48802(player), damage);
		if (!target.method_5805()) {
			incrementKillCount(stack);
			checkLimitBreakUnlocks(stack, player);
		}
		class_243 dir = new class_243(target.method_23317() - player.method_23317(), 0, target.method_23321() - player.method_23321()).method_1029();
		target.method_5762(0, 1.0, 0);
		player.method_5762(dir.field_1352 * 0.9, 1.0, dir.field_1350 * 0.9);
		target.field_6007 = true;
		player.field_6007 = true;
		player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14999, class_3419.field_15248, 1.0f, 1.0f);
		player.method_7353(class_2561.method_43470("Somersault!").method_27692(class_124.field_1078), true);
	}

	private static void executeWaterkick(class_1657 player, class_1309 target, class_1799 stack) {
		// Deals 1.75 times the base damage (10.5) and applies two effects for 1200 ticks at
		// amplifiers 0 and 1, even if the hit killed the target.
		float damage = getEffectiveDamage(stack) * 1.75f;
		target.method_64397((class_3218) player.method_37908(), player.method_48923().method_48802(player), damage);
		if (!target.method_5805()) {
			incrementKillCount(stack);
			checkLimitBreakUnlocks(stack, player);
		}
		target.method_6092(new class_1293(class_1294.field_5911, 60 * 20, 0));
		target.method_6092(new class_1293(class_1294.field_5909, 60 * 20, 1));
		player.method_7353(class_2561.method_43470("Waterkick!").method_27692(class_124.field_1075), true);
	}

	private static void executeMeteodrive(class_1657 player, class_1309 target, class_1799 stack) {
		class_1937 world = player.method_37908();
		// Deals double damage (12) and applies an effect for 100 ticks at amplifier 4, then breaks
		// up to 30 blocks within radius 3 around the target's block.
		float damage = getEffectiveDamage(stack) * 2.0f;
		target.method_64397((class_3218) world, player.method_48923().method_48802(player), damage);
		if (!target.method_5805()) {
			incrementKillCount(stack);
			checkLimitBreakUnlocks(stack, player);
		}
		target.method_6092(new class_1293(class_1294.field_5909, 5 * 20, 4));

		// Terrain impact without a real explosion
		if (world instanceof class_3218 sw) {
			breakBlocksSphere(sw, target.method_24515(), 3, 30);
			spawnExplosionVfx(sw, target.method_19538(), 3.0f);
		}
		world.method_60511(null, target.method_23317(), target.method_23318(), target.method_23321(), class_3417.field_15152, class_3419.field_15248, 0.55f, 0.85f);
		player.method_7353(class_2561.method_43470("Meteodrive!").method_27692(class_124.field_1079), true);
	}

	private static void executeDolphinBlow(class_1657 player, class_1309 target, class_1799 stack) {
		// Deals 1.75 times the base damage and launches the target upward; the three effects, each
		// lasting 1200 ticks, go to the player rather than the target.
		float damage = getEffectiveDamage(stack) * 1.75f;
		target.method_64397((class_3218) player.method_37908(), player.method_48923().method_48802(player), damage);
		if (!target.method_5805()) {
			incrementKillCount(stack);
			checkLimitBreakUnlocks(stack, player);
		}
		target.method_5762(0, 2.0, 0);
		target.field_6007 = true;
		player.method_6092(new class_1293(class_1294.field_5904, 60 * 20, 1));
		player.method_6092(new class_1293(class_1294.field_5900, 60 * 20, 0));
		player.method_6092(new class_1293(class_1294.field_5917, 60 * 20, 1));
		player.method_7353(class_2561.method_43470("Dolphin Blow!").method_27692(class_124.field_1076), true);
	}

	private static void executeMeteorStrike(class_1657 player, class_1309 target, class_1799 stack) {
		class_1937 world = player.method_37908();
		// The direction is flattened to the horizontal plane before normalizing, so the player's
		// push toward the target carries no vertical part beyond the fixed 3.0.
		class_243 dir = new class_243(target.method_23317() - player.method_23317(), 0, target.method_23321() - player.method_23321()).method_1029();
		// Launch the target upward and the player upward towards the target
		target.method_5762(0, 3.0, 0);
		player.method_5762(dir.field_1352 * 1.2, 3.0, dir.field_1350 * 1.2);
		target.field_6007 = true;
		player.field_6007 = true;

		// AoE hit in a 5-block box around the target
		float primaryDamage = getEffectiveDamage(stack) * 2.0f;
		float areaDamage = getEffectiveDamage(stack) * 1.5f;
		target.method_64397((class_3218) world, player.method_48923().method_48802(player), primaryDamage);
		if (!target.method_5805()) {
			incrementKillCount(stack);
			checkLimitBreakUnlocks(stack, player);
		}

		// A box around the target's block grown by 5 on each side, 11 blocks across; other players
		// are excluded by isValidTargetEntity.
		class_238 damageBox = new class_238(target.method_24515()).method_1014(5.0);
		List<class_1309> nearbyEntities = world.method_8390(class_1309.class, damageBox,
				e -> e != player && e != target && isValidTargetEntity(e));

		for (class_1309 e : nearbyEntities) {
			e.method_64397((class_3218) world, player.method_48923().method_48802(player), areaDamage);
			if (!e.method_5805()) {
				incrementKillCount(stack);
				checkLimitBreakUnlocks(stack, player);
			}
		}

		if (world instanceof class_3218 sw) {
			// Radius 4 covers 257 positions, and about 40% of them are skipped at random, so the
			// 80-block cap limits how much terrain is removed.
			breakBlocksSphere(sw, target.method_24515(), 4, 80);
			spawnExplosionVfx(sw, target.method_19538(), 4.0f);
		}
		world.method_60511(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15152, class_3419.field_15248, 1.2f, 1.0f);
		player.method_7353(class_2561.method_43470("Meteor Strike!").method_27692(class_124.field_1064), true);
	}

	private static void executeFinalHeaven(class_1657 player, class_1309 target, class_1799 stack) {
		class_1309 finalTarget = target;
		// executeLimitBreakServer never passes null, so this fallback only matters for a caller
		// that does.
		if (finalTarget == null) {
			finalTarget = findCrosshairTarget(player, player.method_37908());
			if (finalTarget == null) {
				player.method_7353(class_2561.method_43470("No target found for Final Heaven!").method_27692(class_124.field_1061), true);
				return;
			}
		}
		class_243 dir = new class_243(finalTarget.method_23317() - player.method_23317(), 0, finalTarget.method_23321() - player.method_23321()).method_1029();
		// 向目标水平冲刺
		player.method_5762(dir.field_1352 * 3.4, 0.15, dir.field_1350 * 3.4);
		player.field_6007 = true;

		float primaryDamage = getEffectiveDamage(stack) * 3.0f;
		float areaDamage = getEffectiveDamage(stack) * 2.0f;

		finalTarget.method_64397((class_3218) player.method_37908(), player.method_48923().method_48802(player), primaryDamage);
		if (!finalTarget.method_5805()) {
			incrementKillCount(stack);
			checkLimitBreakUnlocks(stack, player);
		}

		class_1937 world = player.method_37908();
		// The area spans 81 blocks on each axis around the target's block, hitting every
		// non-player living entity inside for double damage (12 normally).
		class_238 damageBox = new class_238(finalTarget.method_24515()).method_1014(40.0);
		// The lambda below needs an effectively final variable, and finalTarget is reassigned
		// above, so a copy is taken.
		class_1309 effectiveFinalTarget = finalTarget;
		List<class_1309> nearbyEntities = world.method_8390(class_1309.class, damageBox,
				e -> e != player && e != effectiveFinalTarget && isValidTargetEntity(e));

		for (class_1309 e : nearbyEntities) {
			e.method_64397((class_3218) world, player.method_48923().method_48802(player), areaDamage);
			if (!e.method_5805()) {
				incrementKillCount(stack);
				checkLimitBreakUnlocks(stack, player);
			}
		}

		if (world instanceof class_3218 sw) {
			spawnMassiveFinalHeavenVfx(sw, finalTarget.method_19538(), 40.0f);
		}
		world.method_43128(null, finalTarget.method_23317(), finalTarget.method_23318(), finalTarget.method_23321(), class_3417.field_14792, class_3419.field_15248, 1.0f, 1.2f);
		world.method_60511(null, finalTarget.method_23317(), finalTarget.method_23318(), finalTarget.method_23321(), class_3417.field_15152, class_3419.field_15248, 1.5f, 0.9f);
		player.method_7353(class_2561.method_43470("FINAL HEAVEN!").method_27695(class_124.field_1065, class_124.field_1067), true);
	}

	/** Process queued extra hits for Beat Rush */
	private static void processBeatRushQueue(class_1799 stack, class_1657 player) {
		// Called from method_7888 on every server tick while the stack is in an inventory; it
		// delivers at most one hit per call.
		class_1937 world = player.method_37908();
		if (!(world instanceof class_3218 sw)) return;
		class_9279 nbtComponent = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
		class_2487 nbt = nbtComponent.method_57461();
		int remaining = nbt.method_10550("BeatRushRemaining").orElse(0);
		long nextTick = nbt.method_10537("BeatRushNextTick").orElse(0L);
		String targetUuidStr = nbt.method_10558("BeatRushTarget").orElse("");
		// A missing or exhausted queue clears all three keys and writes the compound back.
		if (remaining <= 0 || targetUuidStr.isEmpty()) {
			nbt.method_10551("BeatRushRemaining");
			nbt.method_10551("BeatRushNextTick");
			nbt.method_10551("BeatRushTarget");
			stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
			return;
		}
		// Waits until the stored tick. For a Beat Rush at time T with 2 queued hits, the first
		// lands at T+4 and the second 6 ticks after that, at T+10.
		if (sw.method_8510() < nextTick) return;
		class_1297 ent = null;
		try {
			ent = sw.method_66347(UUID.fromString(targetUuidStr));
		} catch (Exception ignored) {}
		if (!(ent instanceof class_1309 target) || !target.method_5805()) {
			// target lost; clear queue
			nbt.method_10551("BeatRushRemaining");
			nbt.method_10551("BeatRushNextTick");
			nbt.method_10551("BeatRushTarget");
			stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
			return;
		}
		// Damage uses the stack's current broken state, which may differ from when the combo
		// started.
		target.method_64397(sw, player.method_48923().method_48802(player), getEffectiveDamage(stack));
		if (!target.method_5805()) {
			incrementKillCount(stack);
			checkLimitBreakUnlocks(stack, player);
		}
		world.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(), class_3417.field_14840, class_3419.field_15248, 1.2f, 1.0f);
		remaining--;
		if (remaining > 0) {
			nbt.method_10569("BeatRushRemaining", remaining);
			nbt.method_10544("BeatRushNextTick", sw.method_8510() + 6);
		} else {
			nbt.method_10551("BeatRushRemaining");
			nbt.method_10551("BeatRushNextTick");
			nbt.method_10551("BeatRushTarget");
		}
		stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
	}

	private static void autoUnlockAllLimits(class_1799 stack, class_1657 player) {
		class_9279 nbtComponent = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
		class_2487 nbt = nbtComponent.method_57461();
		long unlocked = nbt.method_10537(UNLOCKED_LIMITS_KEY).orElse(0L);
		long all = 0L;
		// Builds the mask with bits 0 to 6 set, which equals 127.
		for (int i = 0; i <= 6; i++) all |= (1L << i);
		if (unlocked != all) {
			nbt.method_10544(UNLOCKED_LIMITS_KEY, all);
			stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
			player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15195, class_3419.field_15248, 0.8f, 1.0f);
			player.method_7353(class_2561.method_43470("All Limit Breaks learned (Creative)!").method_27692(class_124.field_1065), true);
		}
	}

	/** 挖掘指定方块时解锁「终极天堂」 */
	private static void unlockFinalHeaven(class_1799 stack, class_1657 player, class_2338 pos) {
		class_1937 world = player.method_37908();
		if (!(world instanceof class_3218 sw)) return;
		class_9279 nbtComponent = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
		class_2487 nbt = nbtComponent.method_57461();
		long unlocked = nbt.method_10537(UNLOCKED_LIMITS_KEY).orElse(0L);
		// Returns early once id 6 is unlocked, so the sound, particles and message play only on
		// the first unlock.
		if ((unlocked & (1L << 6)) != 0) return;
		unlocked |= (1L << 6);
		nbt.method_10544(UNLOCKED_LIMITS_KEY, unlocked);
		stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
		// 解锁反馈：音效与粒子
		world.method_8396(null, pos, class_3417.field_14703, class_3419.field_15248, 1.2f, 1.2f);
		world.method_8396(null, pos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.0f);
		sw.method_65096(class_2398.field_11224, pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
				12, 0.5, 0.5, 0.5, 0.0);
		sw.method_65096(class_2398.field_17909, pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
				2, 0.0, 0.0, 0.0, 0.0);
		player.method_7353(class_2561.method_43470("FINAL HEAVEN UNLOCKED!").method_27695(class_124.field_1065, class_124.field_1067), false);
	}

	@Override
	public boolean method_7879(class_1799 stack, class_1937 world, class_2680 state, class_2338 pos, class_1309 miner) {
		// The superclass result is computed first and returned unchanged; the unlock is an extra
		// server-side step.
		boolean ret = super.method_7879(stack, world, state, pos, miner);
		if (!world.field_9236 && miner instanceof class_1657 player) {
			// Only one specific block type triggers the Final Heaven unlock, and only when a
			// player mines it.
			if (state.method_26204() == class_2246.field_10179) {
				unlockFinalHeaven(stack, player, pos);
			}
		}
		return ret;
	}

	/**
	 * Kill costs per id; unknown ids cost 999, so tryUseLimitBreak can never afford them outside
	 * creative.
	 */
	private static int getLimitBreakCost(int limitBreakId) {
		return switch (limitBreakId) {
			case 0 -> 5;
			case 1 -> 5;
			case 2 -> 6;
			case 3 -> 6;
			case 4 -> 7;
			case 5 -> 7;
			case 6 -> 10;
			default -> 999;
		};
	}

	private static String getLimitBreakName(int limitBreakId) {
		return switch (limitBreakId) {
			case 0 -> "Beat Rush";
			case 1 -> "Somersault";
			case 2 -> "Waterkick";
			case 3 -> "Meteodrive";
			case 4 -> "Dolphin Blow";
			case 5 -> "Meteor Strike";
			case 6 -> "Final Heaven";
			default -> "Unknown";
		};
	}

	@Override
	public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 displayComponent, Consumer<class_2561> textConsumer, class_1836 type) {
		textConsumer.accept(class_2561.method_43470("The gauntlets of a renegade...").method_27692(class_124.field_1080));
		textConsumer.accept(class_2561.method_43470("Right-click (offhand empty) to use Limit Break").method_27692(class_124.field_1054));
		textConsumer.accept(class_2561.method_43470("Sneak + Right-click to switch Limit Break").method_27692(class_124.field_1054));
		class_9279 nbtComponent = stack.method_58694(class_9334.field_49628);
		class_2487 nbt = nbtComponent != null ? nbtComponent.method_57461() : new class_2487();
		int killCount = nbt.method_10550(KILL_COUNT_KEY).orElse(0);
		int selectedLimit = nbt.method_10550(SELECTED_LIMIT_KEY).orElse(0);
		long unlocked = nbt.method_10537(UNLOCKED_LIMITS_KEY).orElse(0L);
		class_2487 usage = nbt.method_10562(USAGE_COUNTS_KEY).orElse(new class_2487());
		textConsumer.accept(class_2561.method_43470("Kills: " + killCount).method_27692(class_124.field_1060));
		textConsumer.accept(class_2561.method_43470("Selected: " + getLimitBreakName(selectedLimit)).method_27692(class_124.field_1075));
		// Lists ids 0 to 6 with their usage counts, greyed out while locked; Final Heaven's name
		// stays hidden as "???" until unlocked.
		for (int id = 0; id <= 6; id++) {
			boolean isUnlocked = (unlocked & (1L << id)) != 0;
			String name = (id == 6 && !isUnlocked) ? "???" : getLimitBreakName(id);
			int used = usage.method_10550("limit_" + id).orElse(0);
			class_124 color = isUnlocked ? class_124.field_1068 : class_124.field_1063;
			textConsumer.accept(class_2561.method_43470(" - " + name + " [" + used + "]").method_27692(color));
		}
		textConsumer.accept(class_2561.method_43470("+25% move speed while held").method_27692(class_124.field_1063));
		textConsumer.accept(class_2561.method_43470("Fist attack speed, iron sword damage").method_27692(class_124.field_1063));
		textConsumer.accept(class_2561.method_43470("Repair with Netherite Ingot").method_27692(class_124.field_1063));
		if (isBroken(stack)) {
			textConsumer.accept(class_2561.method_43470("BROKEN: 1 damage, no Limit Breaks").method_27695(class_124.field_1061, class_124.field_1067));
		}
	}

	/**
	 * Abilities and crosshair targeting accept only living non-player entities, so other players
	 * are never hit.
	 */
	private static boolean isValidTargetEntity(class_1297 e) {
		if (!(e instanceof class_1309)) return false;
		if (e instanceof class_1657) return false;
		return true;
	}

	/** 以给定中心生成球形方块破坏，maxBlocks 为最大破坏数量 */
	private static void breakBlocksSphere(class_3218 world, class_2338 center, int radius, int maxBlocks) {
		class_5819 rand = world.method_8409();
		int broken = 0;
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dy = -radius; dy <= radius; dy++) {
				for (int dz = -radius; dz <= radius; dz++) {
					if (dx * dx + dy * dy + dz * dz > radius * radius) continue;
					// The cap is checked before the random skip, so skipped positions do not count
					// toward maxBlocks.
					if (broken >= maxBlocks) return;
					if (rand.method_43057() > 0.6f) continue; // 随机跳过约 40% 的方块
					class_2338 pos = center.method_10069(dx, dy, dz);
					class_2680 state = world.method_8320(pos);
					if (state.method_26215()) continue;
					float hardness = state.method_26214(world, pos);
					if (hardness < 0) continue; // 不可破
					// 掉落物品后移除方块
					class_2248.method_9497(state, world, pos);
					world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
					broken++;
				}
			}
		}
	}

	/** 爆炸 VFX：粒子 */
	private static void spawnExplosionVfx(class_3218 world, class_243 pos, float radius) {
		// Particle spread scales with the radius: 0.5 times on the horizontal axes and 0.3 times
		// vertically.
		world.method_65096(class_2398.field_11236, pos.field_1352, pos.field_1351, pos.field_1350, 40, radius * 0.5, radius * 0.3, radius * 0.5, 0.1);
		world.method_65096(class_2398.field_17909, pos.field_1352, pos.field_1351, pos.field_1350, 4, 0.0, 0.0, 0.0, 0.0);
	}

	/** 终极天堂 VFX：大范围爆炸粒子 */
	private static void spawnMassiveFinalHeavenVfx(class_3218 world, class_243 pos, float radius) {
		// Uses the same layout as spawnExplosionVfx but with a wider spread (0.8 and 0.5 times the
		// radius) and 200 particles instead of 40.
		world.method_65096(class_2398.field_11221, pos.field_1352, pos.field_1351, pos.field_1350, 2, 0.0, 0.0, 0.0, 0.0);
		world.method_65096(class_2398.field_11236, pos.field_1352, pos.field_1351, pos.field_1350, 200, radius * 0.8, radius * 0.5, radius * 0.8, 0.2);
		world.method_65096(class_2398.field_17909, pos.field_1352, pos.field_1351, pos.field_1350, 12, 0.0, 0.0, 0.0, 0.0);
	}
}
