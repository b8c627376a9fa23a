package fenvirio;

import fenvirio.hud.KillCounterHud;
import fenvirio.networking.LimitBreakPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

@Environment(EnvType.CLIENT)
public class LimitBreakGauntletsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Register the S2C payload type here on the client
        PayloadTypeRegistry.playS2C().register(LimitBreakPayload.ID, LimitBreakPayload.CODEC);

        // Register HUD render callback to display kill counter and selected limit
        KillCounterHud.register();
    }
}
