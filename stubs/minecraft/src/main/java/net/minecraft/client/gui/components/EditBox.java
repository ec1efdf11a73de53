package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's text box: typed characters append, Backspace removes the last one. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(value);
    }

    public String getValue() {
        return value;
    }

    /**
     * Unlike Minecraft's edit box, which applies a text filter, moves its cursor and calls the
     * responder on every setValue, this calls the responder only when the stored text changes.
     */
    public void setValue(String value) {
        String limited = value.length() > maxLength ? value.substring(0, maxLength) : value;
        if (!limited.equals(this.value)) {
            this.value = limited;
            if (responder != null) {
                responder.accept(limited);
            }
        }
    }

    @Override
    public boolean charTyped(char character) {
        if (!isFocused() || value.length() >= maxLength) {
            return false;
        }
        setValue(value + character);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isFocused() || event.key() != KeyEvent.BACKSPACE || value.isEmpty()) {
            return false;
        }
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        guiGraphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        guiGraphics.text(font, Component.literal(value), getX() + 4, getY() + (height - 8) / 2, 0xFFFFFFFF, true);
    }
}
