// Stand-in for the game's class of this name.
package net.minecraft;

import net.minecraft.resources.ResourceLocation;

public final class Util {
    private Util() {}

    public static String makeDescriptionId(String type, ResourceLocation id) {
        // A null id throws here; the game gives an unregistered_sadface id.
        return type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
}
