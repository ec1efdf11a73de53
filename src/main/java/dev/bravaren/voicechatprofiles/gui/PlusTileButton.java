/*
 * Draws the "new" tile in the profile grid as a framed box with a plus sign and a label near the
 * bottom. It has no profile behind it, so its profile id is null.
 */
package dev.bravaren.voicechatprofiles.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class PlusTileButton extends ProfileTileButton {
    public PlusTileButton(int x, int y, int width, int height, Runnable onSelect) {
        super(x, y, width, height, Component.translatable("gui.voicechatprofiles.new"), onSelect);
    }

    @Override
    public String profileId() {
        return null;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        int background = isHoveredOrFocused() ? 0xE01A2630 : 0xD0121A20;
        guiGraphics.fill(getX(), getY(), getX() + width, getY() + height, background);
        guiGraphics.outline(getX(), getY(), width, height, 0xFF3A6A8A);

        // The plus sign is centered 42 pixels below the top of the tile and is made of two 24 by 4
        // pixel bars that cross at (cx, cy).
        int cx = getX() + width / 2;
        int cy = getY() + 42;
        guiGraphics.fill(cx - 12, cy - 2, cx + 12, cy + 2, 0xFFD0E8FF);
        guiGraphics.fill(cx - 2, cy - 12, cx + 2, cy + 12, 0xFFD0E8FF);

        // The label sits 22 pixels above the bottom edge, centered on the same column as the plus
        // sign.
        guiGraphics.centeredText(
            Minecraft.getInstance().font,
            getMessage(),
            cx,
            getY() + height - 22,
            0xFFFFFFFF
        );
    }
}
