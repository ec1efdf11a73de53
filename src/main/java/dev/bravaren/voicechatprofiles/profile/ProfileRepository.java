/*
 * Holds the saved profiles and the active profile id in memory and mirrors both to one
 * pretty-printed JSON file. The constructor reads the file once, and add, remove and
 * setActiveProfileId each rewrite the whole file through save. The list and the id are always
 * written together as one Stored record. get creates a single shared instance lazily, pointed at
 * the mod's JSON file in the config folder.
 */
package dev.bravaren.voicechatprofiles.profile;

import dev.bravaren.voicechatprofiles.Constants;
import dev.bravaren.voicechatprofiles.platform.GamePaths;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

/**
 * All saved profiles, in order, and the id of the active one. Kept as JSON in one file under the
 * config folder: read on first use, written on every change.
 */
public final class ProfileRepository {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Created on the first call to get and kept for the rest of the run.
     */
    private static ProfileRepository instance;

    private final Path file;
    private final List<VoiceChatProfile> profiles = new ArrayList<>();
    /**
     * Null until the file supplies one or setActiveProfileId is called; it is never checked
     * against the ids in profiles.
     */
    private String activeProfileId;

    /**
     * Loads at once, so a new repository holds what the file contained at construction time, and
     * an empty list when it could not be read.
     */
    ProfileRepository(Path file) {
        this.file = file;
        this.load();
    }

    public static synchronized ProfileRepository get() {
        if (instance == null) {
            instance = new ProfileRepository(GamePaths.configDir(Constants.MOD_ID + ".json"));
        }
        return instance;
    }

    /**
     * A read-only view over the live list, so it shows later add and remove calls without being
     * copied again.
     */
    public List<VoiceChatProfile> profiles() {
        return Collections.unmodifiableList(this.profiles);
    }

    /** The profile with {@code id}, or null when there is none. */
    public VoiceChatProfile find(String id) {
        // Linear scan in list order, so when two profiles share an id the earlier one is returned.
        for (VoiceChatProfile profile : this.profiles) {
            if (profile.id().equals(id)) {
                return profile;
            }
        }
        return null;
    }

    public void add(VoiceChatProfile profile) {
        this.profiles.add(profile);
        this.save();
    }

    /**
     * Drops every profile with that id, and saves even when nothing matched.
     */
    public void remove(String id) {
        this.profiles.removeIf(profile -> profile.id().equals(id));
        this.save();
    }

    public String activeProfileId() {
        return this.activeProfileId;
    }

    public void setActiveProfileId(String id) {
        // Any string is accepted, including one no profile has; null clears the active profile in
        // memory and in the file.
        this.activeProfileId = id;
        this.save();
    }

    /**
     * A failed write is only logged, so memory and file can differ until a later save succeeds.
     */
    public void save() {
        try {
            Files.createDirectories(this.file.getParent());
            try (Writer writer = Files.newBufferedWriter(this.file, StandardCharsets.UTF_8)) {
                // The file is rewritten from scratch each time, so the whole current list and
                // active id replace what was there.
                GSON.toJson(new Stored(this.activeProfileId, this.profiles), writer);
            }
        } catch (IOException e) {
            Constants.LOG.warn("Failed to write {}", this.file, e);
        }
    }

    private void load() {
        // No file yet means no profiles and a null active id; the first save creates it.
        if (!Files.isRegularFile(this.file)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(this.file, StandardCharsets.UTF_8)) {
            Stored stored = GSON.fromJson(reader, Stored.class);
            // An empty file makes Gson return null, and a file without a profiles array loads
            // nothing, not even its active id.
            if (stored != null && stored.profiles() != null) {
                this.profiles.addAll(stored.profiles());
                this.activeProfileId = stored.activeProfileId();
            }
        } catch (IOException | JsonParseException e) {
            Constants.LOG.warn("Failed to read {}", this.file, e);
        }
    }

    /**
     * The component names become the JSON keys activeProfileId and profiles, so renaming them
     * breaks reading existing files.
     */
    private record Stored(String activeProfileId, List<VoiceChatProfile> profiles) {
    }
}
