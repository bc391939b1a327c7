// Stand-in for the game's class of this name.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType DEBUG_QUADS = new RenderType();

    public static RenderType debugQuads() {
        return DEBUG_QUADS;
    }
}
