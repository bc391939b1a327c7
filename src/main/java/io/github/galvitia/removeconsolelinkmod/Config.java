/*
 * Declares the mod's configuration values under the "interference" group and builds them into
 * SPEC. All values are defined on one shared builder, and Java runs the static initialisers top to
 * bottom, so every define call happens before the spec is built. active() combines the master
 * switch with the intensity into a single on/off check.
 */
package io.github.galvitia.removeconsolelinkmod;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {
    /**
     * Shared by every value below; once SPEC has been built, it takes no further definitions.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ENABLED = BUILDER
            .comment(
                    "Master switch for everything the console does when it has been left running.",
                    "With this off, a console is nothing but wireless redstone."
            )
            .define("interference.enabled", true);

    /**
     * Range-checked from 0.0 to 4.0 with a default of 1.0. A value of 0.0 turns active() off even
     * while ENABLED is on.
     */
    public static final ModConfigSpec.DoubleValue INTENSITY = BUILDER
            .comment(
                    "Scales how often anything happens at all. 1.0 is the intended pace,",
                    "which is deliberately slow. Raising this past 2.0 will spoil the effect."
            )
            .defineInRange("interference.intensity", 1.0, 0.0, 4.0);

    public static final ModConfigSpec.BooleanValue SCREEN_EFFECTS = BUILDER
            .comment("Allow the console's control screen to misbehave while it is open.")
            .define("interference.screenEffects", true);

    public static final ModConfigSpec.BooleanValue WORLD_EFFECTS = BUILDER
            .comment("Allow the console block itself to misbehave when seen in the world.")
            .define("interference.worldEffects", true);

    public static final ModConfigSpec.BooleanValue SOUND_EFFECTS = BUILDER
            .comment("Allow the console to make noise.")
            .define("interference.soundEffects", true);

    public static final ModConfigSpec.BooleanValue REDUCE_MOTION = BUILDER
            .comment(
                    "Drop the effects that move the picture around — the tearing and the drift —",
                    "and keep the rest. For anyone who would rather not have the screen lurch."
            )
            .define("interference.reduceMotion", false);

    /**
     * Built after all six values so the spec includes each of them. A value declared below this
     * line would be left out.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private Config() {}

    /** Whether the interference is switched on and has any intensity at all. */
    public static boolean active() {
        // For example, ENABLED true with INTENSITY 0.0 gives false. The range rules out negative
        // intensity, so the check is effectively "not zero".
        return ENABLED.get() && INTENSITY.get() > 0.0;
    }
}
