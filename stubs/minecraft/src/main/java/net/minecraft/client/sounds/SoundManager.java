package net.minecraft.client.sounds;

/** Stand-in for Minecraft's sound manager: the stand-in game plays no sound. */
public class SoundManager {
}
