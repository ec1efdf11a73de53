package de.maxhenkel.voicechat.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.function.Function;

/**
 * Stand-in for Simple Voice Chat's live client config: a handful of its client settings, read from
 * {@code voicechat-client.properties} (defaults for keys the file lacks); saving an entry writes it
 * into that file and keeps the file's other keys.
 */
public class ClientConfig {
    public final ConfigEntry<Double> voiceChatVolume;
    public final ConfigEntry<Integer> outputBufferSize;
    public final ConfigEntry<Boolean> denoiser;
    public final ConfigEntry<MicrophoneActivationType> microphoneActivationType;
    public final ConfigEntry<String> microphone;

    private final Path file;

    public ClientConfig(Path file) {
        this.file = file;
        Properties stored = read(file);
        // Values are kept as parsed, with no range check; Simple Voice Chat's own numeric entries
        // declare a minimum and maximum.
        voiceChatVolume = entry(stored, "voice_chat_volume", 1.0, Double::valueOf);
        outputBufferSize = entry(stored, "output_buffer_size", 5, Integer::valueOf);
        denoiser = entry(stored, "denoiser", false, Boolean::valueOf);
        microphoneActivationType = entry(stored, "microphone_activation_type", MicrophoneActivationType.PTT, MicrophoneActivationType::valueOf);
        microphone = entry(stored, "microphone", "", Function.identity());
    }

    private <T> ConfigEntry<T> entry(Properties stored, String key, T defaultValue, Function<String, T> parse) {
        String raw = stored.getProperty(key);
        T value = defaultValue;
        if (raw != null) {
            try {
                value = parse.apply(raw.trim());
            } catch (IllegalArgumentException e) {
                // An unreadable value keeps the default.
            }
        }
        return new ConfigEntry<>(this, key, value);
    }

    private static Properties read(Path file) {
        Properties properties = new Properties();
        if (Files.isRegularFile(file)) {
            try (InputStream in = Files.newInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return properties;
    }

    synchronized void write(String key, Object value) {
        Properties properties = read(file);
        properties.setProperty(key, String.valueOf(value));
        try {
            Files.createDirectories(file.getParent());
            try (OutputStream out = Files.newOutputStream(file)) {
                properties.store(out, null);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public enum MicrophoneActivationType {
        PTT, VOICE
    }

    public static class ConfigEntry<T> {
        private final ClientConfig config;
        private final String key;
        private T value;

        ConfigEntry(ClientConfig config, String key, T value) {
            this.config = config;
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public T get() {
            return value;
        }

        public ConfigEntry<T> set(T value) {
            this.value = value;
            return this;
        }

        public ConfigEntry<T> save() {
            config.write(key, value);
            return this;
        }
    }
}
