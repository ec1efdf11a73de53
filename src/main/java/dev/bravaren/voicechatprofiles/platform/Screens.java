/*
 * Opens a client screen by handing it to setScreen on the gui of the running Minecraft instance.
 */
package dev.bravaren.voicechatprofiles.platform;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** Small helpers for common client operations. */
public final class Screens {
    private Screens() {
    }

    public static void open(Screen screen) {
        Minecraft.getInstance().gui.setScreen(screen);
    }
}
