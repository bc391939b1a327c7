// Stand-in for the game's class of this name.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER,
    BLOCKS,
    HOSTILE,
    PLAYERS,
    AMBIENT
}
