// Stand-in for the game's class of this name.
package net.minecraft.world.level.material;

/**
 * Holds no id or colour value, unlike the game's MapColor.
 */
public final class MapColor {
    public static final MapColor METAL = new MapColor();
    public static final MapColor COLOR_BLUE = new MapColor();
}
