// Stand-in for the game's class of this name.
package net.minecraft.nbt;

// The stand-in reads without limits.
public class NbtAccounter {
    private NbtAccounter() {
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
