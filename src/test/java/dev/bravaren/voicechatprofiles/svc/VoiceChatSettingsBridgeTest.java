package dev.bravaren.voicechatprofiles.svc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import de.maxhenkel.voicechat.VoicechatClient;
import de.maxhenkel.voicechat.config.ClientConfig;
import dev.bravaren.voicechatprofiles.profile.VoiceChatProfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The bridge inside a running game (mod and Simple Voice Chat loaded), in a temporary game folder. */
class VoiceChatSettingsBridgeTest {
    @TempDir
    static Path game;
    static Path config;

    @BeforeAll
    static void startGame() throws IOException {
        // Created before start so every test can write files into it directly.
        config = Files.createDirectories(game.resolve("config/voicechat"));
        Main.start(game);
    }

    @Test
    void applyTurnsRawValuesIntoTheLiveEntriesTypesAndSkipsUnreadableOnes() {
        VoiceChatProfile profile = VoiceChatProfile.create("typed");
        profile.clientSettings().putAll(Map.of("output_buffer_size", "12", "denoiser", "true",
                "microphone_activation_type", "VOICE", "voice_chat_volume", "loud"));
        // "loud" does not parse as a double, so the volume must stay what it was.
        double volume = VoicechatClient.CLIENT_CONFIG.voiceChatVolume.get();
        VoiceChatSettingsBridge.apply(profile);
        assertEquals(volume, VoicechatClient.CLIENT_CONFIG.voiceChatVolume.get());
        // Raw strings become each entry's own type: 12 an Integer, "VOICE" the enum constant.
        assertEquals(12, VoicechatClient.CLIENT_CONFIG.outputBufferSize.get());
        assertEquals(true, VoicechatClient.CLIENT_CONFIG.denoiser.get());
        assertEquals(ClientConfig.MicrophoneActivationType.VOICE, VoicechatClient.CLIENT_CONFIG.microphoneActivationType.get());
    }

    @Test
    void captureFallsBackToTheLiveConfigWithoutAClientFile() throws IOException {
        // With no client file, capture reads the live entries instead.
        Files.deleteIfExists(config.resolve("voicechat-client.properties"));
        VoiceChatProfile profile = VoiceChatProfile.create("live");
        VoiceChatSettingsBridge.captureInto(profile);
        assertEquals(String.valueOf(VoicechatClient.CLIENT_CONFIG.outputBufferSize.get()),
                profile.clientSettings().get("output_buffer_size"));
    }

    @Test
    void writingKeepsOtherKeysAndLeavesAFileAloneForAnEmptyMap() throws IOException {
        Files.writeString(config.resolve("player-volumes.properties"), "steve=0.5\n");
        // The category map stays empty, so its file must not be created.
        Files.deleteIfExists(config.resolve("category-volumes.properties"));
        VoiceChatProfile profile = VoiceChatProfile.create("merge");
        profile.playerVolumes().put("alex", "0.9");
        VoiceChatSettingsBridge.apply(profile);
        String players = Files.readString(config.resolve("player-volumes.properties"));
        assertEquals(true, players.contains("steve=0.5") && players.contains("alex=0.9"), players);
        assertFalse(Files.exists(config.resolve("category-volumes.properties")));
    }
}
