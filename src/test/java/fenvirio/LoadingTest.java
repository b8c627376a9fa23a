/*
 * Checks what loading the mod registers in the host's registries and events, and that the resource
 * files named in the code exist and parse. Each test builds a Game only to make sure FabricHost
 * has run the entrypoints. FabricHost loads once per JVM, so every test sees the same
 * registrations, in any test order.
 */
package fenvirio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.util.Map;

import com.google.gson.Gson;

import fenvirio.hud.KillCounterHud;
import fenvirio.networking.LimitBreakPayload;
import host.Game;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** Jobs 1, 2, 14 and 15: what loading the mod registers, and the resources it names. */
class LoadingTest {
	private static final String MOD = LimitBreakGauntlets.MOD_ID;
	private static final String SOUND = "final_fantasy_vii_sound_effects_limit_break_11fogdzrwh5s9asn7dbyxhou68rgae";

	@Test
	void modStartRegistersSoundPayloadItemAndCombatEntry() throws Exception {
		new Game();
		class_1792 item = class_7923.field_41178.entries.get(class_2960.method_60655(MOD, "fenvirio"));
		assertEquals(LimitBreakGauntlets.LIMIT_BREAK_GAUNTLETS_ITEM, item);
		class_1792.class_1793 settings = item.settings;
		// Stack size 1, 512 durability, fireproof, 6 attack damage. This 512 is why the other
		// tests set 511 to make the gauntlets broken.
		assertEquals(1, settings.maxCount);
		assertEquals(512, settings.maxDamage);
		assertTrue(settings.fireproof);
		assertEquals(6, settings.attackDamage);
		assertEquals(LimitBreakGauntlets.LIMIT_ACTIVATE_SOUND, class_7923.field_41172.entries.get(class_2960.method_60655(MOD, SOUND)));
		assertEquals(class_2960.method_60655(MOD, "limit_break"), LimitBreakPayload.ID.id());
		assertEquals(LimitBreakPayload.CODEC, PayloadTypeRegistry.playC2S().codecs.get(LimitBreakPayload.ID));
		assertNotNull(ServerPlayNetworking.RECEIVERS.get(LimitBreakPayload.ID));
		FabricItemGroupEntries combat = new FabricItemGroupEntries();
		// Runs every listener registered for the combat tab into a new entries list; the gauntlets
		// must be the first entry.
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_40202).listeners.forEach(listener -> listener.modifyEntries(combat));
		assertEquals(item, combat.items.get(0));
	}

	@Test
	void clientStartRegistersS2cPayloadAndHud() throws Exception {
		new Game();
		assertEquals(LimitBreakPayload.CODEC, PayloadTypeRegistry.playS2C().codecs.get(LimitBreakPayload.ID));
		assertInstanceOf(KillCounterHud.class, HudRenderCallback.EVENT.listeners.get(0));
	}

	@Test
	void gauntletsAlwaysHaveGlint() throws Exception {
		Game game = new Game();
		// The glint is on even for a new stack with no custom data.
		assertTrue(game.player.mainHand.method_7909().method_7886(game.player.mainHand));
	}

	@Test
	void everyResourceTheCodeNamesIsThere() throws Exception {
		String assets = "/assets/" + MOD + "/";
		Map<?, ?> sounds = read(assets + "sounds.json");
		assertEquals("{sounds=[" + MOD + ":" + SOUND + "]}", sounds.get(SOUND).toString());
		assertEquals("Limit Break Gauntlets", read(assets + "lang/en_us.json").get("item." + MOD + ".fenvirio"));
		assertEquals("{layer0=" + MOD + ":item/fenvirio}", read(assets + "models/item/fenvirio.json").get("textures").toString());
		// This file is only parsed, so a missing or malformed file fails the test.
		read(assets + "items/fenvirio.json");
		// Binary files are only checked to exist.
		for (String file : new String[] {assets + "sounds/" + SOUND + ".ogg", assets + "textures/item/fenvirio.png"}) {
			assertNotNull(getClass().getResource(file), file);
		}
		assertEquals(MOD + ".refmap.json", read("/" + MOD + ".mixins.json").get("refmap"));
		// The refmap must have exactly two entries under mappings.
		assertEquals(2, ((Map<?, ?>) read("/" + MOD + ".refmap.json").get("mappings")).size());
	}

	private Map<?, ?> read(String resource) throws Exception {
		// A missing resource gives a null stream and the reader constructor then throws, which
		// fails the test. Gson parses the JSON into nested maps and lists.
		try (InputStreamReader reader = new InputStreamReader(getClass().getResourceAsStream(resource))) {
			return new Gson().fromJson(reader, Map.class);
		}
	}
}
