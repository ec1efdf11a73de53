/*
 * Holds the mod id, its display name and the shared logger, which is named after the display name.
 */
package dev.bravaren.voicechatprofiles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Constants {
    public static final String MOD_ID = "voicechatprofiles";
    public static final String MOD_NAME = "Voice Chat Profiles";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);

    private Constants() {
    }
}
