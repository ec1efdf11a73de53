package dev.bravaren.voicechatprofiles.svc;

import dev.bravaren.voicechatprofiles.Constants;
import dev.bravaren.voicechatprofiles.platform.GamePaths;
import dev.bravaren.voicechatprofiles.profile.VoiceChatProfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads and writes Simple Voice Chat's configuration.
 *
 * <p><b>All Simple Voice Chat access here is reflective.</b> No Simple Voice Chat class is
 * imported; anything that does not resolve fails soft, returning an empty or partial result and
 * logging a warning.</p>
 *
 * <p>Simple Voice Chat stores its settings in three plain-text files under
 * {@code config/voicechat/}:</p>
 * <ul>
 *   <li>{@code voicechat-client.properties} — client settings;</li>
 *   <li>{@code player-volumes.properties} — per-player volumes;</li>
 *   <li>{@code category-volumes.properties} — per-category volumes.</li>
 * </ul>
 *
 * <p>Applying a profile writes the saved values back into these files; client settings are
 * additionally pushed into the running config object through its own {@code set(...)} methods.</p>
 */
public final class VoiceChatSettingsBridge {
    private static final String CLIENT_FILE = "voicechat-client.properties";
    private static final String PLAYER_FILE = "player-volumes.properties";
    private static final String CATEGORY_FILE = "category-volumes.properties";

    private VoiceChatSettingsBridge() {
    }

    /** Whether Simple Voice Chat's client classes are present, regardless of which APIs they expose. */
    public static boolean isVoiceChatLoaded() {
        try {
            // Checks only that the class exists, not that CLIENT_CONFIG is set.
            Class.forName("de.maxhenkel.voicechat.VoicechatClient");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Captures the current Simple Voice Chat settings into {@code profile} (overwriting existing data). */
    public static void captureInto(VoiceChatProfile profile) {
        // Clear first so data from an earlier capture never survives alongside the new one.
        profile.clientSettings().clear();
        profile.playerVolumes().clear();
        profile.categoryVolumes().clear();

        profile.clientSettings().putAll(readProperties(CLIENT_FILE));
        profile.playerVolumes().putAll(readProperties(PLAYER_FILE));
        profile.categoryVolumes().putAll(readProperties(CATEGORY_FILE));

        // Fall back to the live config object if the settings files are missing or empty.
        if (profile.clientSettings().isEmpty()) {
            captureLiveConfig(profile.clientSettings());
        }
    }

    /**
     * Applies a profile's Simple Voice Chat settings. Returns true when a live entry was updated
     * or the profile has any client settings.
     */
    public static boolean apply(VoiceChatProfile profile) {
        // Rewrite the plain settings files.
        writeProperties(CLIENT_FILE, profile.clientSettings());
        writeProperties(PLAYER_FILE, profile.playerVolumes());
        writeProperties(CATEGORY_FILE, profile.categoryVolumes());

        // Live-update the running instance of Simple Voice Chat client settings when reachable.
        return applyLiveConfig(profile.clientSettings());
    }

    // ---- live client config (reflective) -------------------------------------------------

    private static void captureLiveConfig(Map<String, String> target) {
        Object config = clientConfig();
        if (config == null) {
            return;
        }
        try {
            for (Field field : config.getClass().getFields()) {
                Object entry = field.get(config);
                if (entry == null) {
                    continue;
                }
                // Entries without a String getKey are keyed by their field name, so captured keys
                // may not match the keys in the client file.
                String key = invokeString(entry, "getKey");
                if (key == null) {
                    key = field.getName();
                }
                Object value = invoke(entry, "get");
                if (value != null) {
                    target.put(key, String.valueOf(value));
                }
            }
        } catch (ReflectiveOperationException e) {
            Constants.LOG.warn("Could not snapshot live Simple Voice Chat config", e);
        }
    }

    /**
     * Best-effort live application; returns true when a live entry was updated or
     * {@code settings} is not empty.
     */
    private static boolean applyLiveConfig(Map<String, String> settings) {
        Object config = clientConfig();
        if (config == null) {
            // No live config; the written files still carry the settings.
            return !settings.isEmpty();
        }
        boolean any = false;
        try {
            for (Field field : config.getClass().getFields()) {
                Object entry = field.get(config);
                if (entry == null) {
                    continue;
                }
                String key = invokeString(entry, "getKey");
                // Only entries whose key is in the profile are touched; other live settings keep
                // their values.
                if (key == null || !settings.containsKey(key)) {
                    continue;
                }
                if (setEntry(entry, settings.get(key))) {
                    invoke(entry, "save");
                    any = true;
                }
            }
        } catch (ReflectiveOperationException e) {
            Constants.LOG.warn("Could not apply live Simple Voice Chat config", e);
        }
        // Any can only be true when settings is non-empty, because a key must be found in settings
        // first, so the result always equals !settings.isEmpty(), whether or not a live entry was
        // set.
        return any || !settings.isEmpty();
    }

    private static boolean setEntry(Object entry, String raw) {
        Object current = invoke(entry, "get");
        try {
            // The raw text is parsed to the type of the entry's current value; when that value is
            // null or of another type, the string is passed through unchanged.
            Object parsed = parse(current, raw);
            Method set = findSet(entry.getClass(), parsed);
            if (set == null) {
                return false;
            }
            Object result = set.invoke(entry, parsed);
            // A non-null return from set is treated as the owning config and saved as well; the
            // caller then saves the entry itself too.
            if (result != null) {
                invoke(result, "save");
            }
            return true;
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            Constants.LOG.debug("Failed to set config entry to {}", raw, e);
            return false;
        }
    }

    private static Object parse(Object current, String raw) {
        if (current instanceof Boolean) {
            // parseBoolean never throws: any text other than "true", ignoring case, becomes false.
            return Boolean.parseBoolean(raw);
        }
        if (current instanceof Integer) {
            return Integer.parseInt(raw);
        }
        if (current instanceof Long) {
            return Long.parseLong(raw);
        }
        if (current instanceof Double) {
            return Double.parseDouble(raw);
        }
        if (current instanceof Float) {
            return Float.parseFloat(raw);
        }
        if (current instanceof Enum<?> enumValue) {
            return rawEnum(enumValue.getDeclaringClass(), raw);
        }
        return raw;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object rawEnum(Class<?> type, String raw) {
        // The raw Class cast is needed because a Class<?> cannot satisfy Enum.valueOf's type
        // bound; the name must match the constant exactly.
        return Enum.valueOf((Class) type, raw);
    }

    private static Method findSet(Class<?> type, Object value) {
        // The first public one-argument "set" that accepts the parsed value's type wins;
        // getMethods returns methods in no set order.
        for (Method method : type.getMethods()) {
            if (method.getName().equals("set") && method.getParameterCount() == 1
                    && (method.getParameterTypes()[0].isInstance(value)
                    || method.getParameterTypes()[0].isAssignableFrom(value.getClass()))) {
                return method;
            }
        }
        return null;
    }

    private static Object clientConfig() {
        try {
            Class<?> clazz = Class.forName("de.maxhenkel.voicechat.VoicechatClient");
            Field field = clazz.getField("CLIENT_CONFIG");
            // CLIENT_CONFIG is static, hence the null receiver; a null field value means no live
            // config.
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static Object invoke(Object target, String name) {
        try {
            Method method = target.getClass().getMethod(name);
            return method.invoke(target);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static String invokeString(Object target, String name) {
        Object value = invoke(target, name);
        // A non-String result counts as no key.
        return value instanceof String string ? string : null;
    }

    // ---- plain properties files ----------------------------------------------------------

    private static Map<String, String> readProperties(String fileName) {
        Map<String, String> map = new LinkedHashMap<>();
        Path path = voiceChatConfigDir().resolve(fileName);
        // A missing file yields an empty map, which captureInto treats as "no client file".
        if (!Files.isRegularFile(path)) {
            return map;
        }
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(path)) {
            properties.load(in);
        } catch (IOException e) {
            Constants.LOG.warn("Failed to read {}", path, e);
            return map;
        }
        // Only String keys with String values are copied, in Properties' iteration order rather
        // than file order.
        for (String name : properties.stringPropertyNames()) {
            map.put(name, properties.getProperty(name));
        }
        return map;
    }

    /** Merges {@code values} into {@code fileName} (other keys are preserved). */
    private static void writeProperties(String fileName, Map<String, String> values) {
        // An empty map leaves the file untouched, so it is neither created nor emptied.
        if (values.isEmpty()) {
            return;
        }
        Path path = voiceChatConfigDir().resolve(fileName);
        try {
            Files.createDirectories(path.getParent());
            Properties properties = new Properties();
            // Existing keys are loaded first so keys absent from the profile stay in the file.
            if (Files.isRegularFile(path)) {
                try (InputStream in = Files.newInputStream(path)) {
                    properties.load(in);
                }
            }
            for (Map.Entry<String, String> entry : values.entrySet()) {
                properties.setProperty(entry.getKey(), entry.getValue());
            }
            try (OutputStream out = Files.newOutputStream(path)) {
                // store rewrites the whole file; earlier comments and key order are not kept.
                properties.store(out, "Updated by Voice Chat Profiles");
            }
        } catch (IOException e) {
            Constants.LOG.warn("Failed to write {}", path, e);
        }
    }

    private static Path voiceChatConfigDir() {
        return GamePaths.configDir("voicechat");
    }
}
