package de.maxhenkel.voicechat;

import de.maxhenkel.voicechat.config.ClientConfig;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;

/** Stand-in for Simple Voice Chat's client entrypoint: on start it reads the live client config. */
public class VoicechatClient implements ClientModInitializer {
    public static ClientConfig CLIENT_CONFIG;

    @Override
    public void onInitializeClient() {
        CLIENT_CONFIG = new ClientConfig(Minecraft.getInstance().gameDirectory.toPath()
                .resolve("config").resolve("voicechat").resolve("voicechat-client.properties"));
    }
}
