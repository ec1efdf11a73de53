/*
 * Registers the key that opens the profile browser and polls it each client tick. registerKeys
 * must run before clientTick does anything, because the key fields stay null until then.
 */
package dev.bravaren.voicechatprofiles.client;

import dev.bravaren.voicechatprofiles.Constants;
import dev.bravaren.voicechatprofiles.gui.ProfileBrowserScreen;
import dev.bravaren.voicechatprofiles.platform.GamePaths;
import dev.bravaren.voicechatprofiles.platform.Keys;
import dev.bravaren.voicechatprofiles.platform.Screens;

import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public final class VoiceChatProfilesClient {
    public static KeyMapping.Category CATEGORY;
    public static KeyMapping OPEN_GUI;

    private VoiceChatProfilesClient() {
    }

    /**
     * The registrar is supplied by the platform, so this code only builds the key and leaves
     * registration to the loader.
     */
    public static void registerKeys(Consumer<KeyMapping> registrar) {
        // The game directory is passed as a supplier so that it is read from the client when it is
        // needed rather than now.
        GamePaths.setGameDirectory(() -> Minecraft.getInstance().gameDirectory.toPath());
        CATEGORY = KeyMapping.Category.register(Identifier.fromNamespaceAndPath(Constants.MOD_ID, "main"));
        OPEN_GUI = new KeyMapping(
            "key.voicechatprofiles.open",
            Keys.KEYBOARD,
            14,
            CATEGORY
        );
        registrar.accept(OPEN_GUI);
    }

    public static void clientTick() {
        // Ticks that arrive before registerKeys has run are ignored.
        if (OPEN_GUI == null) {
            return;
        }
        // Loops until no clicks are left, so each queued press opens the browser once.
        while (OPEN_GUI.consumeClick()) {
            openGui();
        }
    }

    public static void openGui() {
        Screens.open(new ProfileBrowserScreen());
    }
}
