// Stand-in for the game's class of this name.
package net.minecraft.network;

/**
 * Declares no methods, unlike the game's interface.
 */
public interface PacketListener {
}
