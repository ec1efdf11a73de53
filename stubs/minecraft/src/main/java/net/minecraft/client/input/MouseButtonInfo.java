package net.minecraft.client.input;

/** Stand-in for Minecraft's mouse button info: which button (0 is left), with its modifiers. */
public record MouseButtonInfo(int button, int modifiers) {
}
