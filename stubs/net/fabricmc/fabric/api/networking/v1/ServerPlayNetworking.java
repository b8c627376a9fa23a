// Stand-in for Fabric API's ServerPlayNetworking: the server's receiver of each payload id.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

public class ServerPlayNetworking {
	public static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
		// Needs no registered payload type first, unlike Fabric API.
		return RECEIVERS.putIfAbsent(id, handler) == null;
	}

	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	/** The sending player, and the server as an executor of tasks on its thread. */
	public record Context(class_3222 player, Executor server) {
	}
}
