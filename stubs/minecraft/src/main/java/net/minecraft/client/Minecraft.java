package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

/** Stand-in for Minecraft's client: the game folder, the GUI that holds the open screen, a player. */
public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    /**
     * Here the gui holds the open screen; in Minecraft the client itself holds it.
     */
    public final Gui gui;
    public final Font font = new Font();
    public LocalPlayer player = new LocalPlayer();
    private final SoundManager soundManager = new SoundManager();

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        this.gui = new Gui(this);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }
}
