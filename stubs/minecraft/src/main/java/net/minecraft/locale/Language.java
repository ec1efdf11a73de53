package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/** Stand-in for Minecraft's language: the English text of each loaded mod's lang file. */
public final class Language {
    private static final Map<String, String> TEXT = new HashMap<>();
    private static final Type MAP = new TypeToken<Map<String, String>>() { }.getType();

    private Language() {
    }

    /** Reads {@code assets/<modId>/lang/en_us.json} from the classpath, when it is there. */
    public static void load(String modId) {
        // Only the English file of each mod is read, whatever language is chosen, and no game text
        // is loaded.
        String name = "assets/" + modId + "/lang/en_us.json";
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(name)) {
            if (in != null) {
                TEXT.putAll(new Gson().<Map<String, String>>fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), MAP));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String get(String key) {
        return TEXT.getOrDefault(key, key);
    }
}
