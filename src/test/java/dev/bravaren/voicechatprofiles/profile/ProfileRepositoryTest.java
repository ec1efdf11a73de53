/*
 * Checks that the profile store round-trips through its JSON file: one repository writes two
 * profiles and an active id, a second one built on the same path reads them back, and a file that
 * is not JSON reads as no profiles.
 */
package dev.bravaren.voicechatprofiles.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileRepositoryTest {
    @TempDir
    Path dir;

    @Test
    void aFreshReadReturnsWhatWasWritten() {
        // The config folder does not exist yet, so writing must create it.
        Path file = dir.resolve("config/voicechatprofiles.json");
        ProfileRepository written = new ProfileRepository(file);
        VoiceChatProfile first = VoiceChatProfile.create("First");
        first.setIconItem("minecraft:bell");
        first.clientSettings().put("denoiser", "true");
        first.playerVolumes().put("steve", "0.5");
        first.categoryVolumes().put("music", "0.2");
        written.add(first);
        written.add(VoiceChatProfile.create("Second"));
        written.setActiveProfileId(first.id());

        // No save is called before this, so the test passes only if add and setActiveProfileId
        // already wrote the file.
        ProfileRepository read = new ProfileRepository(file);
        assertEquals(2, read.profiles().size());
        VoiceChatProfile back = read.profiles().get(0);
        assertEquals(first.id(), read.activeProfileId());
        assertEquals("First", back.name());
        assertEquals("minecraft:bell", back.iconItem());
        assertEquals(first.clientSettings(), back.clientSettings());
        assertEquals(first.playerVolumes(), back.playerVolumes());
        assertEquals(first.categoryVolumes(), back.categoryVolumes());
        assertEquals("Second", read.profiles().get(1).name());
        assertNull(read.find("absent"));
    }

    @Test
    void anUnreadableFileIsReadAsNoProfiles() throws IOException {
        // The constructor must not throw on the parse failure.
        Path file = Files.writeString(dir.resolve("voicechatprofiles.json"), "{ not json");
        assertTrue(new ProfileRepository(file).profiles().isEmpty());
    }
}
