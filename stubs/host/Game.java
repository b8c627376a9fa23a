// Stand-in for the game around the mod: loads it through FabricHost, makes a server world with a stone floor, a
// note block, a survival player holding the gauntlets (also the client's player and world) and three mobs in
// front, and plays the player's actions the way the game does.
package host;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import fenvirio.LimitBreakGauntlets;
import fenvirio.networking.LimitBreakPayload;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_10712;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_8111;
import net.minecraft.class_9129;
import net.minecraft.class_9779;

public class Game {
	private static final class_1792 STICK = new class_1792(new class_1792.class_1793());

	public final class_3218 world = new class_3218();
	public final class_2338 noteBlock = new class_2338(2, 0, 1);
	public final class_3222 player = new class_3222(world, 0.5, 0, 0.5);
	public final List<class_1309> mobs = new ArrayList<>();

	public Game() throws Exception {
		FabricHost.load();
		for (int x = -8; x <= 8; x++) {
			for (int z = -8; z <= 12; z++) world.method_8652(new class_2338(x, -1, z), class_2246.STONE.method_9564(), 3);
		}
		world.method_8652(noteBlock, class_2246.field_10179.method_9564(), 3);
		player.mainHand = new class_1799(LimitBreakGauntlets.LIMIT_BREAK_GAUNTLETS_ITEM);
		spawnMob(0.5, 2.5);
		spawnMob(2, 3.5);
		spawnMob(-1, 3.5);
		class_310.method_1551().field_1724 = player;
		class_310.method_1551().field_1687 = world;
	}

	public class_1309 spawnMob(double x, double z) {
		class_1309 mob = new class_1309(world, x, 0, z);
		mobs.add(mob);
		return mob;
	}

	/** Attacks the nearest mob within reach (3 blocks) in front, spawning one 2 blocks ahead when there is none. */
	public void hit() {
		class_243 look = player.method_5828(1);
		List<class_1309> inReach = world.method_8390(class_1309.class, player.method_5829().method_18804(look.method_1021(3)), e -> e != player);
		inReach.sort(Comparator.comparingDouble(player::method_5858));
		class_1309 target = inReach.isEmpty() ? spawnMob(player.x + look.field_1352 * 2, player.z + look.field_1350 * 2) : inReach.get(0);
		class_1799 stack = player.mainHand;
		target.method_64397(world, player.method_48923().method_48802(player), stack.method_7960() ? 1 : stack.method_7909().settings.attackDamage);
		if (stack.method_7960()) return;
		stack.method_7909().method_7873(stack, target, player);
		player.mainHand = stack.method_60986(1, null, player, class_1304.field_6173);
	}

	/** Right-click with the main hand. */
	public class_1269 use() {
		class_1799 stack = player.mainHand;
		return stack.method_7960() ? class_1269.field_5811 : stack.method_7909().method_7836(world, player, class_1268.field_5808);
	}

	public class_1269 sneakUse() {
		player.sneaking = true;
		class_1269 result = use();
		player.sneaking = false;
		return result;
	}

	/** Breaks the block at the note block's place with the main hand stack. */
	public void mine() {
		class_2680 state = world.method_8320(noteBlock);
		world.method_8652(noteBlock, class_2246.field_10124.method_9564(), 3);
		class_1799 stack = player.mainHand;
		if (!stack.method_7960()) stack.method_7909().method_7879(stack, world, state, noteBlock, player);
	}

	/** One game tick: the time moves on, each stack the player holds gets its inventory tick, then the player's own tick ends. */
	public void tick() {
		world.time++;
		// The game gives every inventory stack an inventory tick. Here only these three stacks get
		// one.
		inventoryTick(player.mainHand, class_1304.field_6173);
		inventoryTick(player.offHand, class_1304.field_6171);
		inventoryTick(player.otherHotbarStack, null);
		player.method_5773();
	}

	private void inventoryTick(class_1799 stack, class_1304 slot) {
		if (!stack.method_7960()) stack.method_7909().method_7888(stack, world, player, slot);
	}

	public boolean fall(float damage) {
		// The game works fall damage out from the height fallen. Here the amount is given.
		return player.method_64397(world, new class_1282(class_8111.field_42345), damage);
	}

	/** The client sends LimitBreakPayload(id): written with its codec, read back with the one registered for its id, handed to its receiver. */
	@SuppressWarnings("unchecked")
	public void packet(int id) {
		class_9129 buf = new class_9129();
		LimitBreakPayload.CODEC.encode(buf, new LimitBreakPayload(id));
		LimitBreakPayload payload = (LimitBreakPayload) PayloadTypeRegistry.playC2S().codecs.get(LimitBreakPayload.ID).decode(buf);
		var receiver = (ServerPlayNetworking.PlayPayloadHandler<LimitBreakPayload>) ServerPlayNetworking.RECEIVERS.get(LimitBreakPayload.ID);
		receiver.receive(payload, new ServerPlayNetworking.Context(player, Runnable::run));
	}

	public void setCreative(boolean creative) {
		// Sets only this one ability flag. The game's creative mode also grants flight and
		// invulnerability.
		player.abilities.field_7477 = creative;
	}

	/** Puts a stick in the off hand, or takes what is there out. */
	public void toggleOffHand() {
		player.offHand = player.offHand.method_7960() ? new class_1799(STICK) : class_1799.EMPTY;
	}

	/** Swaps the main hand stack with the one in another hotbar slot. */
	public void swap() {
		class_1799 held = player.mainHand;
		player.mainHand = player.otherHotbarStack;
		player.otherHotbarStack = held;
	}

	public class_332 hud() {
		class_332 context = new class_332();
		HudRenderCallback.EVENT.listeners.forEach(listener -> listener.onHudRender(context, new class_9779()));
		return context;
	}

	public List<class_2561> tooltip() {
		List<class_2561> lines = new ArrayList<>();
		class_1799 stack = player.mainHand;
		if (!stack.method_7960()) stack.method_7909().method_67187(stack, new class_1792.class_9635(), new class_10712(), lines::add, class_1836.BASIC);
		return lines;
	}
}
