// Stand-in for the Minecraft 1.21.1 API: sound categories.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, PLAYERS
}
