/*
 * Drives a console through its haunt on a fresh world and checks the results on both sides: the
 * server's block state, saved tags and entities, and the client's block state, synced console
 * fields, sounds and particles. Most tests start with Worlds.haunt and then advance the game with
 * Host.tick before asserting, so each check depends on enough ticks having run.
 */
package io.github.galvitia.removeconsolelinkmod;

import static io.github.galvitia.removeconsolelinkmod.Worlds.CONSOLE;
import static io.github.galvitia.removeconsolelinkmod.Worlds.consoleAt;
import static io.github.galvitia.removeconsolelinkmod.Worlds.haunt;
import static io.github.galvitia.removeconsolelinkmod.Worlds.heard;
import static io.github.galvitia.removeconsolelinkmod.Worlds.level;
import static io.github.galvitia.removeconsolelinkmod.Worlds.signal;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.galvitia.removeconsolelinkmod.block.entity.ConsoleBlockEntity;
import io.github.galvitia.removeconsolelinkmod.registry.ModItems;

import net.minecraft.client.main.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The haunt of a console left running, on the server, and what of it reaches the client. */
class HauntTest {
    @BeforeEach
    void world() {
        // Each test gets a new world with a console at CONSOLE, so haunt state never carries over
        // from one test to the next.
        Worlds.fresh();
        Worlds.console();
    }

    /**
     * Feeds one slime ball from the main hand by using it on the console's top face; the feeding
     * test then expects the hand to be empty.
     */
    private static void feedByHand() {
        Host.hold(new ItemStack(Items.SLIME_BALL));
        Host.useOn(CONSOLE, Direction.UP);
    }

    /**
     * The client's own copy of the console, used to check that hunger and leaking reach the
     * client.
     */
    private static ConsoleBlockEntity clientConsole() {
        return (ConsoleBlockEntity) Host.client().level.getBlockEntity(CONSOLE);
    }

    @Test
    void aConsoleLeftRunningInTheDarkClimbsItsTiersGlowsAndSniffsAtTheCarrier() {
        // A block two above the console, thunder and a slime ball carried in the inventory set up
        // the run; 200 * 65 is 13000 ticks.
        Host.place(CONSOLE.above().above(), Blocks.STONE.defaultBlockState());
        Host.setThundering(true);
        Host.player().getInventory().add(new ItemStack(Items.SLIME_BALL));
        Host.tick(200 * 65);
        assertTrue(signal(CONSOLE) >= 1);
        // Light is three per tier: at signal 2 the console must emit 6.
        assertEquals(signal(CONSOLE) * 3, level().getBlockState(CONSOLE).getLightEmission());
        assertEquals(signal(CONSOLE), Host.client().level.getBlockState(CONSOLE).getValue(
                io.github.galvitia.removeconsolelinkmod.block.ConsoleBlock.SIGNAL));
        // The carried slime ball is what draws the sniff; the last test shows no sniff is heard
        // without one.
        assertFalse(heard(SoundEvents.WARDEN_SNIFF).isEmpty());
    }

    @Test
    void feedingQuietsTheConsoleAndBuysQuiet() {
        // After 400 ticks the console must be at tier 1 or above, so the feeding has something to
        // quiet.
        haunt(CONSOLE, 240, 0);
        Host.tick(400);
        assertTrue(signal(CONSOLE) >= 1);
        feedByHand();
        // One feeding drops the signal straight to zero and uses up the single ball held.
        assertEquals(0, signal(CONSOLE));
        assertTrue(Host.player().getMainHandItem().isEmpty());
        // 4000 more ticks without a rise show that the quiet lasts.
        Host.tick(200 * 20);
        assertEquals(0, signal(CONSOLE));
    }

    @Test
    void aHookedHungryConsolePullsALooseSlimeBallInAndSwallowsIt() {
        haunt(CONSOLE, 200, 48);
        Host.tick(3000);
        assertTrue(clientConsole().clientHunger() >= 2);
        // A loose ball near the console; within 600 ticks it must be removed, and a saved Binge of
        // 1 shows the console swallowed it.
        ItemEntity ball = new ItemEntity(level(), 3.5, 64.5, 0.5, new ItemStack(Items.SLIME_BALL));
        level().addFreshEntity(ball);
        Host.tick(600);
        assertTrue(ball.isRemoved());
        assertEquals(1, Worlds.saved(consoleAt(CONSOLE)).getInt("Binge"));
    }

    @Test
    void anOverfedConsoleDripsOnTheClientAndLeaksSlimeBalls() {
        // Three hand feedings in a row overfeed the console, and its leaking flag must reach the
        // client.
        for (int i = 0; i < 3; i++) {
            feedByHand();
        }
        assertTrue(clientConsole().clientLeaking());
        for (int i = 0; i < 100; i++) {
            Host.tick(1);
            // Each tick is also rendered, so the client gets frames in which to spawn its drip
            // particles.
            Host.renderWorld(0.0f);
        }
        assertTrue(Host.client().level.particles.stream().anyMatch(p -> p.particle() == ParticleTypes.ITEM_SLIME));
        // 1300 more ticks give time for a slime ball to leak out within two blocks of the console.
        Host.tick(1300);
        assertFalse(level().getEntitiesOfClass(ItemEntity.class, new AABB(CONSOLE).inflate(2.0),
                item -> item.getItem().is(Items.SLIME_BALL)).isEmpty());
    }

    @Test
    void theBlackoutDarkensTheSignalForItsSpanAfterTheTell() {
        // Deep underground on a stormy night, soaked through: the top tier.
        BlockPos deep = Worlds.placeOnStone(ModItems.CONSOLE_BLOCK_ITEM.get(), new BlockPos(0, -10, 0));
        Host.player().setPos(0.5, -10.0, 3.5);
        Host.setThundering(true);
        haunt(deep, 240, 0);
        int previous = 0;
        int darkFor = -1;
        // Scans for up to 200000 ticks, and every 4000 ticks sets the time back to 14000 so the
        // night never ends.
        for (int tick = 0; tick < 200_000 && darkFor < 0; tick++) {
            if (tick % 4000 == 0) {
                Host.setTime(14000L);
            }
            Host.tick(1);
            // A drop straight from tier 3 to zero marks the blackout; the inner loop counts the
            // ticks until the signal returns, and the count also ends the outer loop.
            if (previous == 3 && signal(deep) == 0) {
                for (darkFor = 0; signal(deep) == 0; darkFor++) {
                    Host.tick(1);
                }
            }
            previous = signal(deep);
        }
        // The blackout lasts exactly 34 ticks, and the heartbeat heard is the tell that comes
        // before it.
        assertEquals(34, darkFor);
        assertFalse(heard(SoundEvents.WARDEN_HEARTBEAT).isEmpty());
    }

    @Test
    void theSniffFindsTheCarrierAndTheHungerSpeaksToThem() {
        haunt(CONSOLE, 200, 0);
        Host.tick(3000);
        // With no slime ball carried, 3000 ticks bring no sniff.
        assertTrue(heard(SoundEvents.WARDEN_SNIFF).isEmpty());
        // A ball in the offhand counts as carried: the sniff then plays at volume 1.5, and the
        // hunger speaks as at least three slime squishes.
        Host.player().getInventory().offhand.set(0, new ItemStack(Items.SLIME_BALL));
        Host.tick(200 * 20);
        assertTrue(heard(SoundEvents.WARDEN_SNIFF).stream().anyMatch(s -> s.volume() == 1.5f));
        assertTrue(heard(SoundEvents.SLIME_SQUISH).size() >= 3);
    }
}
