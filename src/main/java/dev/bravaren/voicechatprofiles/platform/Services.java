/*
 * Finds each loader-specific helper through the Java service mechanism and takes the first
 * registered implementation; PLATFORM is resolved once, when the class is first used.
 */
package dev.bravaren.voicechatprofiles.platform;

import dev.bravaren.voicechatprofiles.Constants;
import dev.bravaren.voicechatprofiles.platform.services.IPlatformHelper;

import java.util.ServiceLoader;

/** Loader-specific services, found with {@link ServiceLoader} from {@code META-INF/services}. */
public final class Services {
    public static final IPlatformHelper PLATFORM = load(IPlatformHelper.class);

    private Services() {
    }

    public static <T> T load(Class<T> type) {
        // With no provider on the class path this throws, so a missing platform helper stops the
        // class from initializing rather than leaving PLATFORM null.
        T service = ServiceLoader.load(type).findFirst()
                .orElseThrow(() -> new IllegalStateException("No implementation of " + type.getName()));
        Constants.LOG.debug("Loaded {} for service {}", service, type);
        return service;
    }
}
