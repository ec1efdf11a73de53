/*
 * Drives the mod end to end: each test runs the game's main class in a separate JVM on the test's
 * own classpath, with a temporary game folder, feeds it a script of input commands and splits its
 * printout into one frame per command. Assertions check printed texts and item icons at GUI
 * positions, and the files left under config. Two play calls in one test share the folder, as
 * across a restart.
 */
package dev.bravaren.voicechatprofiles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test a job of ../shared/jobs.md: the stand-in game is started as the README starts it, in a
 * temporary game folder, and fed the player's commands. Layout at 427x240: the "+" tile at 55,32,
 * the first profile's tile at 163,32 with its "..." at 251,44 and its menu entries at x 200,
 * y 65 (Select), 83 (Save), 101 (Rename), 119 (Choose icon), 137 (Delete).
 */
class JobsTest {
    private static final String OPEN = "key 14";
    /**
     * Clicks the middle of the "+" tile: labels centre 50 right of a tile's left edge, so 55 + 50
     * = 105, as 163 + 50 = 213 for the first profile.
     */
    private static final String CREATE = "click 105 90";
    private static final String MENU = "click 251 44";
    /**
     * 213 is the middle of the 427-wide GUI, and #55FF55 is how the renderer prints green styled
     * text.
     */
    private static final String CREATED = "text 213,222 [#55FF55] Created Profile 1";

    @TempDir
    Path game;

    /** Each element is what the game printed after one command; the first is its start. */
    private List<String> play(boolean withVoiceChat, String... commands) throws IOException, InterruptedException {
        // Without voice chat, every classpath entry whose path contains simple-voice-chat is
        // dropped, so the game starts with none of those classes.
        String classpath = Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
                .filter(entry -> withVoiceChat || !entry.contains("simple-voice-chat"))
                .collect(Collectors.joining(File.pathSeparator));
        // The java binary comes from the running test's Java home, and the folder is the sole
        // argument; stderr is merged into the one stream that is later split into frames.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", classpath, "net.minecraft.client.main.Main", game.toString()).redirectErrorStream(true).start();
        // Closing the input after the whole script lets the game reach end of input; the lines
        // inside one argument, like erase, count as separate commands and so as separate frames.
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", commands) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // Reading all output before waitFor drains the pipe, so the game cannot stall on a full
        // buffer.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(process.waitFor(30, TimeUnit.SECONDS), output);
        // Lines starting with "> " are cut out with their line break, leaving frame 0 as the
        // startup output; split drops trailing empty pieces, so a silent last command adds no
        // frame.
        return List.of(output.split("(?m)^> .*\\R"));
    }

    private void write(String file, String content) throws IOException {
        Path path = game.resolve("config/voicechat").resolve(file);
        Files.createDirectories(path.getParent());
        Files.writeString(path, content);
    }

    private Properties read(String file) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(game.resolve("config/voicechat").resolve(file))) {
            properties.load(in);
        }
        return properties;
    }

    private JsonObject stored() throws IOException {
        return JsonParser.parseString(Files.readString(game.resolve("config/voicechatprofiles.json"))).getAsJsonObject();
    }

    private JsonObject firstProfile() throws IOException {
        return stored().getAsJsonArray("profiles").get(0).getAsJsonObject();
    }

    @Test
    void loadLogsThePlatformAndRegistersTheOpenKey() throws Exception {
        List<String> frames = play(true, OPEN);
        assertTrue(frames.get(0).contains("Initializing Voice Chat Profiles on Fabric"), frames.get(0));
        assertTrue(frames.get(0).contains("key mapping key.voicechatprofiles.open (KEYBOARD 14, voicechatprofiles:main)"));
        assertTrue(frames.get(1).contains("text 213,12 Voice Chat Profiles"));
    }

    @Test
    void openShowsTheTilesAndEscapeClosesTheMenuThenTheScreen() throws Exception {
        List<String> frames = play(true, OPEN, CREATE, MENU, "key 256", "key 256");
        assertTrue(frames.get(1).contains("text 105,128 New profile"));
        assertTrue(frames.get(2).contains("item 205,66 minecraft:apple\ntext 213,128 Profile 1"), frames.get(2));
        assertTrue(frames.get(2).contains(CREATED));
        assertTrue(frames.get(3).contains("text 159,61 Select"));
        assertFalse(frames.get(4).contains("Select"));
        assertTrue(frames.get(4).contains("text 213,12 Voice Chat Profiles"));
        // Exact match: with no screen open, nothing else is printed.
        assertEquals("no screen open\n", frames.get(5));
    }

    @Test
    void createCapturesTheFilesOrElseTheLiveConfig() throws Exception {
        write("player-volumes.properties", "0b6f8e9a-1111-2222-3333-444455556666=0.8\n");
        write("category-volumes.properties", "music=0.3\n");
        // No voicechat-client.properties exists yet, so clientSettings come from the live config,
        // with its default PTT.
        play(true, OPEN, CREATE);
        JsonObject profile = firstProfile();
        assertEquals("0.8", profile.getAsJsonObject("playerVolumes").get("0b6f8e9a-1111-2222-3333-444455556666").getAsString());
        assertEquals("0.3", profile.getAsJsonObject("categoryVolumes").get("music").getAsString());
        assertEquals("PTT", profile.getAsJsonObject("clientSettings").get("microphone_activation_type").getAsString());
        assertEquals(profile.get("id"), stored().get("activeProfileId"));

        // Same folder: the store already holds Profile 1, so this one becomes Profile 2.
        write("voicechat-client.properties", "voice_chat_volume=0.5\n");
        List<String> frames = play(true, OPEN, CREATE);
        assertTrue(frames.get(2).contains("text 213,222 [#55FF55] Created Profile 2"), frames.get(2));
        JsonObject second = stored().getAsJsonArray("profiles").get(1).getAsJsonObject();
        // With the file present, only its keys are captured, so the map is exactly this one entry.
        assertEquals("{\"voice_chat_volume\":\"0.5\"}", second.get("clientSettings").toString());
    }

    @Test
    void withoutVoiceChatCreateAndSelectShowRedAndChangeNothing() throws Exception {
        play(true, OPEN, CREATE);
        // This second run is without voice chat: click 213 90 tries to select the stored Profile
        // 1, and then create runs.
        List<String> frames = play(false, OPEN, "click 213 90", CREATE);
        assertTrue(frames.get(1).contains("text 213,208 [#FF5555] Simple Voice Chat is not loaded"));
        assertTrue(frames.get(2).contains("text 213,222 [#FF5555] Simple Voice Chat is not loaded"));
        assertFalse(frames.get(2).contains("overlay"));
        assertFalse(frames.get(3).contains("Profile 2"));
        assertEquals(1, stored().getAsJsonArray("profiles").size());
        assertFalse(Files.exists(game.resolve("config/voicechat/voicechat-client.properties")));
    }

    @Test
    void selectWritesTheSavedValuesBackAndKeepsOtherKeys() throws Exception {
        write("voicechat-client.properties", "voice_chat_volume=0.5\ndenoiser=true\n");
        write("player-volumes.properties", "steve=0.8\n");
        play(true, OPEN, CREATE);
        write("voicechat-client.properties", "voice_chat_volume=0.9\ndenoiser=true\n");
        write("player-volumes.properties", "steve=0.1\nalex=0.6\n");
        List<String> frames = play(true, OPEN, "click 213 90");
        assertTrue(frames.get(2).startsWith("overlay Selected Profile 1\n"), frames.get(2));
        assertTrue(frames.get(2).contains("text 213,222 [#55FF55] Selected Profile 1"));
        // The saved 0.5 replaces 0.9 and steve returns to 0.8, while alex, which the profile never
        // held, keeps 0.6.
        assertEquals("0.5", read("voicechat-client.properties").getProperty("voice_chat_volume"));
        Properties players = read("player-volumes.properties");
        assertEquals("0.8", players.getProperty("steve"));
        assertEquals("0.6", players.getProperty("alex"));
    }

    @Test
    void saveCapturesTheCurrentSettingsAgain() throws Exception {
        write("voicechat-client.properties", "voice_chat_volume=0.5\n");
        play(true, OPEN, CREATE);
        write("voicechat-client.properties", "voice_chat_volume=0.7\n");
        List<String> frames = play(true, OPEN, MENU, "click 200 83");
        assertTrue(frames.get(3).contains("text 213,222 [#55FF55] Saved Profile 1"), frames.get(3));
        assertEquals("0.7", firstProfile().getAsJsonObject("clientSettings").get("voice_chat_volume").getAsString());
    }

    @Test
    void renameStoresATrimmedNameAndKeepsItWhenEmptyOrCancelled() throws Exception {
        String erase = String.join("\n", java.util.Collections.nCopies(9, "key 259"));
        // Frames: 4 opens rename, 5-13 erase the nine characters of "Profile 1", 14 types " Work
        // ", 15 is Enter; 18-21 erase the four letters and 22 confirms an empty box; 25 types X
        // and 26 is Escape.
        List<String> frames = play(true, OPEN, CREATE, MENU, "click 200 101", erase, "type  Work ", "key 257",
                MENU, "click 200 101", "key 259\nkey 259\nkey 259\nkey 259", "click 150 140",
                MENU, "click 200 101", "type X", "key 256");
        assertTrue(frames.get(4).contains("text 117,106 Profile 1"), frames.get(4));
        assertTrue(frames.get(15).contains("text 213,128 Work"), frames.get(15));
        assertTrue(frames.get(22).contains("text 213,128 Work"), frames.get(22));
        assertTrue(frames.get(26).contains("text 213,128 Work"), frames.get(26));
        assertEquals("Work", firstProfile().get("name").getAsString());
    }

    @Test
    void chooseIconSearchesPagesPicksAndClears() throws Exception {
        // Frames: 4 opens the picker (stone first), 5 goes to the next page, 6 goes back, 7
        // focuses search, 8 types a description id, 9 picks the match; 12 is Escape on a reopened
        // picker, and 15 is the clear button.
        List<String> frames = play(true, OPEN, CREATE, MENU, "click 200 119", "click 250 220", "click 180 220",
                "click 150 30", "type item.minecraft.golden", "click 100 60",
                MENU, "click 200 119", "key 256", MENU, "click 200 119", "click 100 220");
        assertTrue(frames.get(4).contains("item 95,54 minecraft:stone"));
        assertTrue(frames.get(5).contains("item 95,54 minecraft:quartz"));
        assertTrue(frames.get(6).contains("item 95,54 minecraft:stone"));
        // Counts the item lines after the frame's first line; pieces minus one must be 1, so only
        // golden_apple matches.
        assertEquals(1, frames.get(8).split("\nitem ").length - 1, frames.get(8));
        assertTrue(frames.get(8).contains("item 95,54 minecraft:golden_apple"));
        assertTrue(frames.get(9).contains("item 205,66 minecraft:golden_apple"));
        assertTrue(frames.get(12).contains("item 205,66 minecraft:golden_apple"));
        assertTrue(frames.get(15).contains("item 205,66 minecraft:apple"));
        assertEquals("", firstProfile().get("iconItem").getAsString());
    }

    @Test
    void deleteRemovesTheProfile() throws Exception {
        List<String> frames = play(true, OPEN, CREATE, MENU, "click 200 137");
        assertTrue(frames.get(4).contains("text 213,222 [#FFFF55] Deleted Profile 1"));
        assertFalse(frames.get(4).contains("text 213,128"));
        assertEquals(0, stored().getAsJsonArray("profiles").size());
    }

    @Test
    void menuOpensBelowItsTileAndClosesOnItsButtonOrAClickElsewhere() throws Exception {
        List<String> frames = play(true, OPEN, CREATE, MENU, MENU, MENU, "click 5 5");
        // The entry texts sit at x 159, 18 apart from y 61, which is four above the click rows 65,
        // 83 and so on.
        assertTrue(frames.get(3).contains("text 159,61 Select\ntext 159,79 Save\ntext 159,97 Rename\n"
                + "text 159,115 Choose icon\ntext 159,133 Delete"), frames.get(3));
        assertFalse(frames.get(4).contains("Select"));
        assertTrue(frames.get(5).contains("Select"));
        assertFalse(frames.get(6).contains("Select"));
    }

    @Test
    void scrollClampsHidesAndDragsTheScrollbar() throws Exception {
        // Six creates give the "+" tile and Profiles 1 to 6; frames 8 to 13 follow the scrolls and
        // drags.
        List<String> frames = play(true, OPEN, CREATE, CREATE, CREATE, CREATE, CREATE, CREATE,
                "scroll 200 100 -1", "click 100 20", "scroll 200 100 -100", "scroll 200 100 1",
                "drag 414 100 414 40", "drag 414 40 414 213");
        // One notch down lifts the list by 20, moving New profile from y 128 to 108; its x is 100
        // here, rather than the 105 seen with one tile.
        assertTrue(frames.get(8).contains("text 100,108 New profile"), frames.get(8));
        // The click at 100,20 falls on the shifted "+" tile above y 32, where tiles begin, and
        // creates nothing.
        assertFalse(frames.get(9).contains("Profile 7"));
        // -100 notches clamp to the end, where Profile 6 rests at y 192.
        assertTrue(frames.get(10).contains("text 100,192 Profile 6"), frames.get(10));
        assertFalse(frames.get(10).contains("New profile"));
        assertTrue(frames.get(11).contains("text 100,212 Profile 6"), frames.get(11));
        // Dragging the scrollbar at x 414 to y 40 returns to the top; dragging it to 213 clamps
        // back to the end.
        assertTrue(frames.get(12).contains("text 100,128 New profile"), frames.get(12));
        assertTrue(frames.get(13).contains("text 100,192 Profile 6"), frames.get(13));
    }

    @Test
    void profilesSurviveARestart() throws Exception {
        // Picks the first item without a search, which is stone; the next run on the same folder
        // must still show it.
        play(true, OPEN, CREATE, MENU, "click 200 119", "click 100 60");
        List<String> frames = play(true, OPEN);
        assertTrue(frames.get(1).contains("item 205,66 minecraft:stone\ntext 213,128 Profile 1"), frames.get(1));
    }
}
