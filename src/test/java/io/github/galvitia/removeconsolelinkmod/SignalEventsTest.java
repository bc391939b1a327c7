/*
 * Sends signal-event payloads straight to the player and drives a haunted console, then checks
 * what the client plays, marks and draws. The config switches are static and some tests change
 * them, so they are restored after each test. The tell's payoff follows in wall-clock time, which
 * is why those tests sleep rather than tick.
 */
package io.github.galvitia.removeconsolelinkmod;

import static io.github.galvitia.removeconsolelinkmod.Worlds.CONSOLE;
import static io.github.galvitia.removeconsolelinkmod.Worlds.haunt;
import static io.github.galvitia.removeconsolelinkmod.Worlds.heard;
import static io.github.galvitia.removeconsolelinkmod.Worlds.quads;
import static io.github.galvitia.removeconsolelinkmod.Worlds.signal;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.galvitia.removeconsolelinkmod.client.haunt.SignalEvents;
import io.github.galvitia.removeconsolelinkmod.network.SignalEventPayload;

import java.awt.image.BufferedImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The haunt as the client shows it: events, the console's pane, the screen's glitches, and their switches. */
class SignalEventsTest {
    @BeforeEach
    void world() {
        Worlds.fresh();
        Worlds.console();
    }

    @AfterEach
    void switchesBackOn() {
        // Restores the three switches to on, on and off so that later tests start from those
        // values.
        Config.WORLD_EFFECTS.set(true);
        Config.SOUND_EFFECTS.set(true);
        Config.REDUCE_MOTION.set(false);
    }

    /**
     * Builds an event of the given kind for a console, to play at origin, and sends it from the
     * server to the player.
     */
    private static void send(BlockPos console, BlockPos origin, byte kind) {
        PacketDistributor.sendToPlayer(Host.player(), new SignalEventPayload(console, origin, kind));
    }

    @Test
    void eventsPlayAtTheirOriginMarkTheConsoleAndATellBringsThePayoff() throws InterruptedException {
        // Nothing is marked before any event arrives, so quads() starts at zero.
        assertEquals(0, quads());
        send(CONSOLE, new BlockPos(5, 64, 5), SignalEventPayload.KIND_CARRIER);
        send(CONSOLE, CONSOLE, SignalEventPayload.KIND_SURGE);
        Host.tick(1);
        // The carrier sound plays at the centre of the origin block: x 5 becomes 5.5.
        assertEquals(5.5, heard(SoundEvents.SCULK_BLOCK_CHARGE).get(0).at().x);
        // The surge, sent last, is the kind recorded for the console.
        assertEquals(SignalEventPayload.KIND_SURGE, SignalEvents.kindAt(CONSOLE));
        assertTrue(quads() > 0);

        send(CONSOLE, CONSOLE, SignalEventPayload.KIND_TELL);
        Host.tick(1);
        assertEquals(1, heard(SoundEvents.WARDEN_HEARTBEAT).size());
        // About 2.7 seconds of real time let the payoff follow the tell; the payoff is marked on
        // the console and heard as one shriek.
        Thread.sleep(2700);
        assertEquals(SignalEventPayload.KIND_PAYOFF, SignalEvents.kindAt(CONSOLE));
        assertEquals(1, heard(SoundEvents.SCULK_SHRIEKER_SHRIEK).size());

        // With world effects off, a tell still plays its payoff shriek, counted here as the
        // second.
        Config.WORLD_EFFECTS.set(false);
        send(CONSOLE, CONSOLE, SignalEventPayload.KIND_TELL);
        Host.tick(1);
        Thread.sleep(2700);
        quads();
        assertEquals(2, heard(SoundEvents.SCULK_SHRIEKER_SHRIEK).size());
    }

    @Test
    void theScreenOfAHauntedConsoleGlitchesAfterSettlingAndClicksStillReachTheRealRow() throws InterruptedException {
        Config.REDUCE_MOTION.set(true);
        // One bound link that starts off, so row 0's power toggle is red.
        BlockPos link = Worlds.link(3, 0);
        Worlds.bind(CONSOLE, link);
        Worlds.power(CONSOLE);
        haunt(CONSOLE, 100, 0);
        Host.tick(200);
        // The haunt followed by 200 ticks brings the console to exactly tier 1.
        assertEquals(1, signal(CONSOLE));
        Worlds.openScreen(CONSOLE);

        // Row 0's power toggle is red while the link is off; with reduced motion the only glitch
        // at tier 1 is the flicker, which flashes it green.
        int x = (Minecraft.WIDTH - 200) / 2 + 6 + 4 + 7;
        int y = (Minecraft.HEIGHT - 187) / 2 + 20 + 10;
        // For the first 3.9 seconds the screen is settling, so every frame must show the toggle
        // red with no glitch.
        for (long settle = System.currentTimeMillis() + 3900; System.currentTimeMillis() < settle; Thread.sleep(20)) {
            Host.tick(1);
            assertEquals(0xFFCC3333, pixel(x, y));
        }
        boolean flickered = false;
        // Then, within 7.5 seconds, at least one frame must show the toggle flashed green.
        for (long end = System.currentTimeMillis() + 7500; !flickered && System.currentTimeMillis() < end; Thread.sleep(5)) {
            Host.tick(1);
            flickered = pixel(x, y) == 0xFF33CC33;
        }
        assertTrue(flickered);
        // A click on the flickering toggle must still enable the real link.
        Host.click(x, y);
        Host.tick(2);
        assertTrue(Worlds.linkAt(link).isEnabled());
    }

    /**
     * Renders the current screen into a fresh full-size ARGB image with the mouse at 0, 0 and
     * returns the colour of one pixel.
     */
    private static int pixel(int x, int y) {
        BufferedImage image = new BufferedImage(Minecraft.WIDTH, Minecraft.HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Host.client().screen.render(new GuiGraphics(Host.client(), image), 0, 0, 0.0f);
        return image.getRGB(x, y);
    }

    @Test
    void theWorldAndSoundSwitchesTurnTheirEffectsOff() {
        Config.WORLD_EFFECTS.set(false);
        Config.SOUND_EFFECTS.set(false);
        haunt(CONSOLE, 240, 0);
        Host.tick(400);
        assertTrue(signal(CONSOLE) >= 1);
        BlockPos elsewhere = new BlockPos(0, 64, -6);
        // No console stands at this position, and with both switches off the events must leave no
        // mark, nothing drawn and no sound.
        send(elsewhere, elsewhere, SignalEventPayload.KIND_SURGE);
        send(elsewhere, elsewhere, SignalEventPayload.KIND_CARRIER);
        Host.tick(1);
        // A result of -1 means no event kind is recorded for that position.
        assertEquals(-1, SignalEvents.kindAt(elsewhere));
        assertEquals(0, quads());
        assertTrue(Host.client().level.sounds.isEmpty());
    }
}
