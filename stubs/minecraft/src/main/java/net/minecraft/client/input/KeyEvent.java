package net.minecraft.client.input;

/** Stand-in for Minecraft's key event, with a GLFW key code. */
public record KeyEvent(int key, int scancode, int modifiers) implements InputWithModifiers {
    public static final int ESCAPE = 256;
    public static final int ENTER = 257;
    public static final int KEYPAD_ENTER = 335;
    public static final int BACKSPACE = 259;

    public boolean isEscape() {
        return key == ESCAPE;
    }

    public boolean isConfirmation() {
        return key == ENTER || key == KEYPAD_ENTER;
    }
}
