/*
 * Sets up a console bound to two enabled links and checks redstone output, unbinding on break, and
 * saving. Links turn POWERED within ten ticks of the console being powered, and readingSides shows
 * which neighbours actually see the signal. The save tests read and write NBT directly, including
 * an older tag layout with packed links and Dread.
 */
package io.github.galvitia.removeconsolelinkmod;

import static io.github.galvitia.removeconsolelinkmod.Worlds.CONSOLE;
import static io.github.galvitia.removeconsolelinkmod.Worlds.consoleAt;
import static io.github.galvitia.removeconsolelinkmod.Worlds.level;
import static io.github.galvitia.removeconsolelinkmod.Worlds.linkAt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.galvitia.removeconsolelinkmod.block.ConsoleLinkBlock;
import io.github.galvitia.removeconsolelinkmod.block.entity.ConsoleBlockEntity;
import io.github.galvitia.removeconsolelinkmod.registry.ModItems;

import java.util.List;

import net.minecraft.client.main.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Wireless redstone, breaking, and saving. */
class RedstoneTest {
    /**
     * Positions of the two links bound to CONSOLE, set again before each test.
     */
    private BlockPos a;
    private BlockPos b;

    @BeforeEach
    void world() {
        BlockPos[] links = Worlds.consoleWithTwoLinks();
        a = links[0];
        b = links[1];
        // Both links start enabled, so the power tests vary only the console's power and the
        // broadcast flag.
        linkAt(a).setEnabled(true);
        linkAt(b).setEnabled(true);
    }

    /**
     * Lists the directions whose neighbour of the link sees any redstone signal, in
     * Direction.values() order; an empty list means no output at all.
     */
    private static List<Direction> readingSides(BlockPos link) {
        return java.util.Arrays.stream(Direction.values()).filter(d -> level().hasNeighborSignal(link.relative(d))).toList();
    }

    @Test
    void aPoweredConsolePowersItsEnabledLinksWithinTenTicks() {
        Host.tick(10);
        // An enabled link stays unpowered while its console has no power.
        assertFalse(level().getBlockState(a).getValue(ConsoleLinkBlock.POWERED));
        assertEquals(List.of(), readingSides(a));

        Worlds.power(CONSOLE);
        Host.tick(10);
        assertTrue(level().getBlockState(a).getValue(ConsoleLinkBlock.POWERED));
        // Only the block below reads the signal: a link on a top face has FACING UP and powers
        // only the block it is mounted on.
        assertEquals(List.of(Direction.DOWN), readingSides(a));
        // The block it is mounted on carries the power on, as stone does.
        assertTrue(level().hasNeighborSignal(a.below().east()));
    }

    @Test
    void broadcastReachesEverySideAndADisabledLinkGivesNone() {
        Worlds.power(CONSOLE);
        linkAt(a).setBroadcast(true);
        linkAt(b).setEnabled(false);
        Host.tick(10);
        // With broadcast on, all six neighbours read the signal.
        assertEquals(List.of(Direction.values()), readingSides(a));
        // A disabled link stays unpowered even with the console powered.
        assertFalse(level().getBlockState(b).getValue(ConsoleLinkBlock.POWERED));
        assertEquals(List.of(), readingSides(b));
    }

    @Test
    void breakingEitherSideMakesTheOtherForgetTheBinding() {
        // Breaking a link removes it from the console's bindings, leaving one.
        Host.breakBlock(b);
        assertEquals(1, consoleAt(CONSOLE).getLinkCount());
        assertFalse(consoleAt(CONSOLE).hasLink(b));

        Worlds.power(CONSOLE);
        Host.tick(10);
        // Breaking the powered console must clear the link's saved console list and its POWERED
        // state.
        Host.breakBlock(CONSOLE);
        assertEquals(0, Worlds.saved(linkAt(a)).getLongArray("Consoles").length);
        assertFalse(level().getBlockState(a).getValue(ConsoleLinkBlock.POWERED));
    }

    @Test
    void aLinkDropsAConsoleThatIsNoLongerThere() {
        // A saved tag binds the link to a position with no console; within ten ticks the link must
        // drop that binding.
        CompoundTag saved = new CompoundTag();
        saved.putBoolean("Enabled", false);
        saved.put("Consoles", new LongArrayTag(new long[] { new BlockPos(9, 64, 9).asLong() }));
        linkAt(a).loadWithComponents(saved, Host.server().registryAccess());
        Host.tick(10);
        assertEquals(0, Worlds.saved(linkAt(a)).getLongArray("Consoles").length);
    }

    @Test
    void savingAndLoadingKeepsLinksNamesTogglesBindingsHauntAndTheToolSelection() {
        linkAt(a).setCustomName(Component.literal("Gate"));
        linkAt(b).setBroadcast(true);
        linkAt(b).setEnabled(false);
        consoleAt(CONSOLE).feedSlime();
        // Using the tool on link a selects it; after the reload the selection is checked in the
        // tooltip.
        Host.hold(new ItemStack(ModItems.REMOTE_CONTROL_TOOL.get()));
        Host.useOn(a, Direction.UP);
        // The haunt tags are kept from before the reload so they can be compared key by key
        // afterwards.
        CompoundTag hauntBefore = Worlds.saved(consoleAt(CONSOLE));

        Host.saveAndLoad();

        ConsoleBlockEntity console = consoleAt(CONSOLE);
        // Each entry prints as name, enabled and broadcast: a is named Gate and on, while b keeps
        // the default name and broadcasts while off.
        assertEquals(List.of("Gate true false", "Console Link false true"), console.getLinkSnapshot().stream()
                .map(e -> e.name().getString() + " " + e.enabled() + " " + e.broadcast()).toList());
        assertEquals("Gate", linkAt(a).getCustomName().getString());
        assertTrue(linkAt(b).isBroadcast());
        CompoundTag hauntAfter = Worlds.saved(console);
        for (String key : List.of("Soak", "SubduedUntil", "Binge", "Addiction")) {
            assertEquals(hauntBefore.get(key), hauntAfter.get(key), key);
        }
        Host.tick(1);
        // The third tooltip line reports how many links are selected.
        assertEquals("1 link(s) selected", Host.tooltip().get(2).getString());
        // Breaking a after the reload still unbinds it, so the reloaded bindings are live.
        Host.breakBlock(a);
        assertEquals(1, console.getLinkCount());
    }

    @Test
    void olderSavesWithPackedLinksAndDreadStillLoad() {
        // The older layout: links packed as longs under Links, and the haunt value under Dread.
        CompoundTag old = new CompoundTag();
        old.putString("id", "remoteconsolelinkmod:console_be");
        old.put("Links", new LongArrayTag(new long[] { a.asLong(), b.asLong() }));
        old.putInt("Dread", 57);
        BlockEntity loaded = BlockEntity.loadStatic(CONSOLE, level().getBlockState(CONSOLE), old, Host.server().registryAccess());
        ConsoleBlockEntity console = (ConsoleBlockEntity) loaded;
        assertEquals(2, console.getLinkCount());
        // Links from the packed layout load as disabled, and Dread is read into Soak unchanged.
        assertEquals(List.of(false, false), console.getLinkSnapshot().stream().map(e -> e.enabled()).toList());
        assertEquals(57, Worlds.saved(console).getInt("Soak"));
    }
}
