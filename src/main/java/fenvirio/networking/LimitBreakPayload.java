/*
 * Defines a network payload carrying one integer limit-break id, tagged with a type key built from
 * the mod id and "limit_break".
 */
package fenvirio.networking;

import fenvirio.LimitBreakGauntlets;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record LimitBreakPayload(int limitBreakId) implements class_8710 {
	public static final class_8710.class_9154<LimitBreakPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(LimitBreakGauntlets.MOD_ID, "limit_break"));
	/**
	 * The codec writes the value read by limitBreakId and rebuilds the record through its
	 * constructor.
	 */
	public static final class_9139<class_9129, LimitBreakPayload> CODEC = class_9139.method_56434(class_9135.field_48550, LimitBreakPayload::limitBreakId, LimitBreakPayload::new);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
