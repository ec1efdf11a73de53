package net.minecraft.client.player;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's player: an overlay message is printed when it is sent. */
public class LocalPlayer {
    public void sendOverlayMessage(Component message) {
        System.out.println("overlay " + message.getString());
    }
}
