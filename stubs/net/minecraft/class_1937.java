// Stand-in for Minecraft's World (class_1937): time, entities, blocks, a seeded random, and the sounds and particles played.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class class_1937 {
	public boolean field_9236;
	public long time;
	public final List<class_1297> entities = new ArrayList<>();
	private final Map<class_2338, class_2680> blocks = new HashMap<>();
	/**
	 * With seed 0, every world gives the same random sequence, while a Minecraft world's random is
	 * not seeded with a fixed value.
	 */
	private final class_5819 random = new class_5819(0);
	/** Sounds, particles and drops, in the order they happened. */
	public final List<String> events = new ArrayList<>();

	public long method_8510() {
		return time;
	}

	public class_5819 method_8409() {
		return random;
	}

	public class_2680 method_8320(class_2338 pos) {
		return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
	}

	/**
	 * flags are ignored and the result is always true, while Minecraft uses flags for updates and
	 * returns false when nothing changed.
	 */
	public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
		blocks.put(pos, state);
		return true;
	}

	public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
		List<T> found = new ArrayList<>();
		for (class_1297 entity : entities) {
			if (type.isInstance(entity) && entity.method_5829().intersects(box) && predicate.test(type.cast(entity))) found.add(type.cast(entity));
		}
		return found;
	}

	public class_1297 method_66347(UUID uuid) {
		return entities.stream().filter(e -> e.uuid.equals(uuid)).findFirst().orElse(null);
	}

	public void method_8396(class_1657 source, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
		method_43128(source, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
	}

	public void method_43128(class_1657 source, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
		events.add(String.format("sound %s at %.1f %.1f %.1f volume %.2f pitch %.2f", sound.id(), x, y, z, volume, pitch));
	}

	public void method_60511(class_1657 source, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
		method_43128(source, x, y, z, sound, category, volume, pitch);
	}
}
