/*
 * Fabric common entry point, which hands off to the shared startup.
 */
package dev.bravaren.voicechatprofiles;

import net.fabricmc.api.ModInitializer;

public class VoiceChatProfilesFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        CommonClass.init();
    }
}
