/*
 * Unlike the game's own entry point, which reads named launcher options such as --gameDir and runs
 * a windowed loop, this takes the folder as its first plain argument and is driven by text
 * commands.
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.locale.Language;

/**
 * Stand-in for the game: loads the mods on the classpath, then reads one command a line from
 * standard input, delivers it, runs a client tick and prints the open screen as drawn.
 * Arguments: the game folder (default {@code run}).
 */
public final class Main {
    private static final String USAGE = "commands: key N | type TEXT | click X Y | drag X1 Y1 X2 Y2 | scroll X Y AMOUNT | quit";

    private static int mouseX;
    private static int mouseY;

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        Minecraft minecraft = start(Path.of(args.length > 0 ? args[0] : "run"));
        for (KeyMapping mapping : KeyMappingHelper.registered()) {
            System.out.println("key mapping " + mapping);
        }
        System.out.println(USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            System.out.println("> " + line);
            try {
                run(minecraft, line.trim());
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                System.out.println(USAGE);
            }
            // Exactly one client tick runs per command line, where the game ticks twenty times a
            // second whatever the input.
            for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
                listener.onEndTick(minecraft);
            }
            print(minecraft.gui.screen);
        }
    }

    /** Creates the game in {@code gameDirectory}, then calls every {@code main}, then every {@code client} entrypoint. */
    public static Minecraft start(Path gameDirectory) {
        Minecraft minecraft = new Minecraft(gameDirectory.toFile());
        FabricLoader loader = FabricLoader.getInstance();
        loader.modIds().forEach(Language::load);
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        return minecraft;
    }

    private static void run(Minecraft minecraft, String line) {
        String[] words = line.split("\\s+");
        Screen screen = minecraft.gui.screen;
        switch (words[0]) {
            case "key" -> {
                int key = Integer.parseInt(words[1]);
                if (screen != null) {
                    screen.keyPressed(new KeyEvent(key, 0, 0));
                } else {
                    KeyMappingHelper.registered().forEach(mapping -> mapping.press(key));
                }
            }
            case "type" -> {
                if (screen != null) {
                    line.substring(Math.min(line.length(), 5)).chars().forEach(c -> screen.charTyped((char) c));
                }
            }
            case "click" -> {
                press(minecraft, words[1], words[2]);
                release(minecraft);
            }
            case "drag" -> {
                press(minecraft, words[1], words[2]);
                int fromX = mouseX;
                int fromY = mouseY;
                mouseX = Integer.parseInt(words[3]);
                mouseY = Integer.parseInt(words[4]);
                if (minecraft.gui.screen != null) {
                    minecraft.gui.screen.mouseDragged(event(), mouseX - fromX, mouseY - fromY);
                }
                release(minecraft);
            }
            case "scroll" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                if (screen != null) {
                    screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(words[3]));
                }
            }
            default -> System.out.println(USAGE);
        }
    }

    private static void press(Minecraft minecraft, String x, String y) {
        mouseX = Integer.parseInt(x);
        mouseY = Integer.parseInt(y);
        if (minecraft.gui.screen != null) {
            minecraft.gui.screen.mouseClicked(event(), false);
        }
    }

    private static void release(Minecraft minecraft) {
        if (minecraft.gui.screen != null) {
            minecraft.gui.screen.mouseReleased(event());
        }
    }

    private static MouseButtonEvent event() {
        return new MouseButtonEvent(mouseX, mouseY, new MouseButtonInfo(0, 0));
    }

    private static void print(Screen screen) {
        if (screen == null) {
            System.out.println("no screen open");
        } else {
            screen.extractRenderState(new GuiGraphicsExtractor(System.out), mouseX, mouseY, 0f);
        }
    }
}
