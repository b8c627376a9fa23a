// Stand-in for Fabric Loader's start of a mod: reads fabric.mod.json, then creates its "main" entrypoints and
// calls onInitialize, then its "client" ones and onInitializeClient, once. MixinHost applies its mixins.
package host;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public class FabricHost {
	private static boolean loaded;

	static class ModJson {
		Map<String, List<String>> entrypoints;
		List<String> mixins;
	}

	static ModJson modJson() throws IOException {
		try (Reader reader = new InputStreamReader(FabricHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(reader, ModJson.class);
		}
	}

	public static synchronized void load() throws Exception {
		if (loaded) return;
		loaded = true;
		ModJson mod = modJson();
		for (String name : mod.entrypoints.get("main")) ((ModInitializer) create(name)).onInitialize();
		for (String name : mod.entrypoints.get("client")) ((ClientModInitializer) create(name)).onInitializeClient();
	}

	private static Object create(String name) throws ReflectiveOperationException {
		return Class.forName(name).getDeclaredConstructor().newInstance();
	}
}
