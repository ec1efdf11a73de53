/*
 * No key handling here: Minecraft's button is also pressed by Enter or Space while focused, so
 * keys never reach onPress.
 */
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's button base: a click on it presses it. */
public abstract class AbstractButton extends AbstractWidget {
    protected AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress(InputWithModifiers input);

    @Override
    protected void onClick(MouseButtonEvent event, boolean doubleClick) {
        onPress(event);
    }

    @Override
    protected final void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        extractContents(guiGraphics, mouseX, mouseY, delta);
    }

    protected abstract void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta);

    protected void defaultButtonNarrationText(NarrationElementOutput narrationElementOutput) {
    }
}
