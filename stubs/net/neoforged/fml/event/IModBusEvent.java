// Stand-in for the game's class of this name.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
