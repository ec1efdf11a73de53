package dev.bravaren.voicechatprofiles.profile;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A saved set of Simple Voice Chat settings plus an optional icon item.
 *
 * <p>Every Simple Voice Chat setting is stored as a <b>raw string</b> rather than a typed value:
 * on capture we read whatever the voicechat config files contain, and on apply we write those same
 * strings back.
 */
public final class VoiceChatProfile {
    private final String id;
    private String name;
    private String iconItem;

    private final Map<String, String> clientSettings;
    private final Map<String, String> playerVolumes;
    private final Map<String, String> categoryVolumes;

    public VoiceChatProfile(String id, String name) {
        this.id = id;
        this.name = name;
        this.iconItem = "";
        this.clientSettings = new LinkedHashMap<>();
        this.playerVolumes = new LinkedHashMap<>();
        this.categoryVolumes = new LinkedHashMap<>();
    }

    /** Creates a fresh profile with a random id. */
    public static VoiceChatProfile create(String name) {
        return new VoiceChatProfile(UUID.randomUUID().toString(), name);
    }

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Id of the item used as this profile's icon, or empty when none is set. */
    public String iconItem() {
        return iconItem;
    }

    public void setIconItem(String iconItem) {
        this.iconItem = iconItem == null ? "" : iconItem;
    }

    public Map<String, String> clientSettings() {
        return clientSettings;
    }

    public Map<String, String> playerVolumes() {
        return playerVolumes;
    }

    public Map<String, String> categoryVolumes() {
        return categoryVolumes;
    }
}
