/*
 * Resolves game paths through a supplier that version-specific code installs; each lookup calls it
 * anew and throws IllegalStateException until one is installed.
 */
package dev.bravaren.voicechatprofiles.platform;

import java.nio.file.Path;
import java.util.function.Supplier;

/** Central access to version-specific game paths. */
public final class GamePaths {
    private static volatile Supplier<Path> gameDirectory;

    private GamePaths() {
    }

    public static void setGameDirectory(Supplier<Path> supplier) {
        gameDirectory = supplier;
    }

    public static Path gameDirectory() {
        // Read once into a local so the null check and get() use the same supplier even if another
        // thread replaces it meanwhile.
        Supplier<Path> supplier = gameDirectory;
        if (supplier == null) {
            throw new IllegalStateException(
                    "GamePaths.setGameDirectory was never called; the version module must install it during client init");
        }
        return supplier.get();
    }

    public static Path configDir(String child) {
        return gameDirectory().resolve("config").resolve(child);
    }
}
