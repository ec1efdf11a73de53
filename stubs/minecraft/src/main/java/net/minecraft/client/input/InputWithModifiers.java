package net.minecraft.client.input;

/** Stand-in for Minecraft's input event type that buttons are pressed with. */
public interface InputWithModifiers {
}
