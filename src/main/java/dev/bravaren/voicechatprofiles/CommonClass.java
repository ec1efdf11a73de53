/*
 * Logs a startup line with the mod name and the platform name from the platform service.
 */
package dev.bravaren.voicechatprofiles;

import dev.bravaren.voicechatprofiles.platform.Services;

public final class CommonClass {
    private CommonClass() {
    }

    public static void init() {
        Constants.LOG.info("Initializing {} on {}", Constants.MOD_NAME, Services.PLATFORM.getPlatformName());
    }
}
