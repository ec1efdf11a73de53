/*
 * Fabric client entry point that wires the shared client code to Fabric's key mapping registration
 * and tick events.
 */
package dev.bravaren.voicechatprofiles;

import dev.bravaren.voicechatprofiles.client.VoiceChatProfilesClient;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;

public class VoiceChatProfilesFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        VoiceChatProfilesClient.registerKeys(KeyMappingHelper::registerKeyMapping);
        // Polls the open key once at the end of every client tick, so presses queued during the
        // tick are handled there.
        ClientTickEvents.END_CLIENT_TICK.register(client -> VoiceChatProfilesClient.clientTick());
    }
}
