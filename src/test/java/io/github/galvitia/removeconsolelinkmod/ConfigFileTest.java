/*
 * Writes a COMMON config with interference disabled into a temporary game directory and starts a
 * fresh world from it. It then runs a console for 200 * 80 = 16000 ticks at time 18000 and checks
 * that the signal stays at zero and the client hears nothing.
 */
package io.github.galvitia.removeconsolelinkmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import io.github.galvitia.removeconsolelinkmod.block.ConsoleBlock;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Host;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The COMMON config file is read at start; with the master switch off a console is only wireless redstone. */
class ConfigFileTest {
    @Test
    void theMasterSwitchInTheConfigFileKeepsARunningConsoleCalm(@TempDir Path gameDir) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/remoteconsolelinkmod-common.toml"), "[interference]\nenabled = false\n");
        // The game directory points at the temporary folder before Worlds.fresh(), so the written
        // file is the one loaded; intensity, absent from that file, keeps its 1.0 default.
        System.setProperty("minecraft.gameDir", gameDir.toString());
        Worlds.fresh();

        assertFalse(Config.ENABLED.get());
        assertEquals(1.0, Config.INTENSITY.get());
        Worlds.console();
        Host.setTime(18000L);
        Host.tick(200 * 80);
        assertEquals(0, Worlds.level().getBlockState(Worlds.CONSOLE).getValue(ConsoleBlock.SIGNAL));
        assertEquals(0, Host.client().level.sounds.size());
    }
}
