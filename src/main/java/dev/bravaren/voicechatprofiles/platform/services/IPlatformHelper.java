package dev.bravaren.voicechatprofiles.platform.services;

/**
 * Minimal loader abstraction required by common code.
 */
public interface IPlatformHelper {
    /** Human-readable platform name. */
    String getPlatformName();

    /** Whether another mod is loaded. */
    boolean isModLoaded(String modId);

    /** Whether the game is running from a development workspace. */
    boolean isDevelopmentEnvironment();

    /** Descriptive environment label for diagnostics. */
    default String getEnvironmentName() {
        return isDevelopmentEnvironment() ? "development" : "production";
    }
}
