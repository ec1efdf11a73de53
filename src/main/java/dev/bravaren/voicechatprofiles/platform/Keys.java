package dev.bravaren.voicechatprofiles.platform;

import com.mojang.blaze3d.platform.InputConstants;

/** Input type used when registering key mappings. */
public final class Keys {
    public static final InputConstants.Type KEYBOARD = InputConstants.Type.KEYBOARD;

    private Keys() {
    }
}
