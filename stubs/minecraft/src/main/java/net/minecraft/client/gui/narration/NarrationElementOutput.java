package net.minecraft.client.gui.narration;

/** Stand-in for Minecraft's narration output: the stand-in game has no narrator. */
public interface NarrationElementOutput {
}
