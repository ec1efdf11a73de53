package net.minecraft;

/** Stand-in for Minecraft's chat formatting: the colours the mod uses. */
public enum ChatFormatting {
    GREEN(0x55FF55),
    RED(0xFF5555),
    YELLOW(0xFFFF55);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }
}
