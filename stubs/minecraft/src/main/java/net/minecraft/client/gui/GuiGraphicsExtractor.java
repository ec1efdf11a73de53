package net.minecraft.client.gui;

import java.io.PrintStream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Minecraft's renderer: prints each text and item icon with its position, one a
 * line, leaving out what lies outside the active scissor box. Fills and outlines are not shown.
 */
public class GuiGraphicsExtractor {
    private final PrintStream out;
    private int[] scissor;

    public GuiGraphicsExtractor(PrintStream out) {
        this.out = out;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void outline(int x, int y, int width, int height, int color) {
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        scissor = new int[] {x1, y1, x2, y2};
    }

    public void disableScissor() {
        scissor = null;
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    /** Prints the text, with its colour when it is not white (a style's colour wins). */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        Integer styled = text.getColor();
        int rgb = (styled != null ? styled : color) & 0xFFFFFF;
        print("text", x, y, (rgb == 0xFFFFFF ? "" : String.format("[#%06X] ", rgb)) + text.getString());
    }

    public void item(ItemStack stack, int x, int y) {
        print("item", x, y, BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
    }

    private void print(String kind, int x, int y, String what) {
        if (scissor == null || x >= scissor[0] && x < scissor[2] && y >= scissor[1] && y < scissor[3]) {
            out.println(kind + " " + x + "," + y + " " + what);
        }
    }
}
