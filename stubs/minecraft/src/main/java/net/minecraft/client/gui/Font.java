package net.minecraft.client.gui;

/** Stand-in for Minecraft's font: text is printed, not drawn, so it holds nothing. */
public class Font {
}
