// Stand-in for the game's class of this name.
package net.minecraft.network;

/** The integrated server's one connection to its client; packets are handed over in memory. */
public class Connection {
}
