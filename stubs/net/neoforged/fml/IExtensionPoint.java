// Stand-in for the game's class of this name.
package net.neoforged.fml;

public interface IExtensionPoint {
}
