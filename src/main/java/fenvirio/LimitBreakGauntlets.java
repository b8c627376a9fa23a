/*
 * Mod entry point that, once at startup, registers a sound, the client-to-server limit break
 * payload and its receiver, and the gauntlets item, then lists the item in a creative tab. The
 * receiver moves each packet's work onto the server executor and acts only when the sender's main
 * hand holds the registered item, passing the payload's limitBreakId to
 * LimitBreakGauntletsItem.executeLimitBreakServer. LIMIT_BREAK_GAUNTLETS_ITEM is assigned here and
 * then read by identity in the HUD, the mixins and the receiver.
 */
package fenvirio;

import java.util.function.Function;

import fenvirio.item.LimitBreakGauntletsItem;
import fenvirio.networking.LimitBreakPayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LimitBreakGauntlets implements ModInitializer {
    /**
     * Namespace for every identifier registered below and the name of the shared logger.
     */
    public static final String MOD_ID = "limit-break-gauntlets-oeotlttu";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // Item
    public static class_1792 LIMIT_BREAK_GAUNTLETS_ITEM;

    // Limit Break Sound
    public static class_3414 LIMIT_ACTIVATE_SOUND;

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Limit Break Gauntlets Mod!");
		
		// Create custom sound
		LIMIT_ACTIVATE_SOUND = class_2378.method_10230(
				class_7923.field_41172,
				class_2960.method_60655(MOD_ID, "final_fantasy_vii_sound_effects_limit_break_11fogdzrwh5s9asn7dbyxhou68rgae"),
				class_3414.method_47908(class_2960.method_60655(MOD_ID, "final_fantasy_vii_sound_effects_limit_break_11fogdzrwh5s9asn7dbyxhou68rgae")));

		// Register client -> server packet
		PayloadTypeRegistry.playC2S().register(LimitBreakPayload.ID, LimitBreakPayload.CODEC);
		// S2C is registered by the client initializer.
		
		// Register packet receiver
		ServerPlayNetworking.registerGlobalReceiver(LimitBreakPayload.ID, (payload, context) -> {
			context.server().execute(() -> {
				try {
					class_3222 player = context.player();
					if (player == null) return;
					
					class_1799 mainHand = player.method_6047();
					// Identity comparison against the registered item: a packet sent while the
					// main hand holds anything else, including gauntlets only in the off hand,
					// does nothing.
					if (mainHand.method_7909() == LIMIT_BREAK_GAUNTLETS_ITEM) {
						LimitBreakGauntletsItem.executeLimitBreakServer(mainHand, player, payload.limitBreakId());
					}
				} catch (Exception e) {
					LOGGER.error("Error handling limit break packet", e);
				}
			});
		});

		// Create the item ResourceKey
		class_2960 itemId = class_2960.method_60655(MOD_ID, "fenvirio");
		// One key, MOD_ID:fenvirio in the item registry, is given both to the settings and to the
		// registration call.
		class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, itemId);

		// Register the Item
		LIMIT_BREAK_GAUNTLETS_ITEM = registerItem(itemKey, (settings) -> new LimitBreakGauntletsItem(settings.method_7889(1)), 
				new class_1792.class_1793().method_63686(itemKey).method_7889(1).method_7895(512).method_24359());

		// Register custom item group entries
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_40202)
				.register(entries -> {
					// Appends the gauntlets to that group's entries each time the event fires.
					entries.method_45421(LIMIT_BREAK_GAUNTLETS_ITEM);
				});
	}

	/**
	 * Puts the key on the settings before the factory builds the item, so the constructor sees
	 * keyed settings, then registers and returns the instance with its own type T.
	 */
	private static <T extends class_1792> T registerItem(class_5321<class_1792> key, Function<class_1792.class_1793, T> factory, class_1792.class_1793 settings) {
		T item = factory.apply(settings.method_63686(key));
		return class_2378.method_39197(class_7923.field_41178, key, item);
	}
}
