/*
 * Drives the remote control tool through Host as a player would, then checks the action-bar text,
 * the console and link block entities, and the link's saved tag. Before each test, world() builds
 * a fresh world with a console at CONSOLE, so every test starts with an empty console of capacity
 * 8 and no selection. Most Worlds helpers put a new item in the player's hand, so a test that
 * needs its selection again holds the same tool stack back.
 */
package io.github.galvitia.removeconsolelinkmod;

import static io.github.galvitia.removeconsolelinkmod.Worlds.CONSOLE;
import static io.github.galvitia.removeconsolelinkmod.Worlds.bind;
import static io.github.galvitia.removeconsolelinkmod.Worlds.consoleAt;
import static io.github.galvitia.removeconsolelinkmod.Worlds.lastMessage;
import static io.github.galvitia.removeconsolelinkmod.Worlds.link;
import static io.github.galvitia.removeconsolelinkmod.Worlds.linkAt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.galvitia.removeconsolelinkmod.registry.ModItems;

import java.util.List;

import net.minecraft.client.main.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Remote Control Tool: its mode, selecting links, binding them to a console, and its tooltip. */
class ToolTest {
    @BeforeEach
    void world() {
        // fresh() replaces the whole server, so it must run before console(), or the console would
        // be lost.
        Worlds.fresh();
        Worlds.console();
    }

    @Test
    void rightClickInTheAirFlipsTheModeWithAMessageAndAClick() {
        Host.hold(new ItemStack(ModItems.REMOTE_CONTROL_TOOL.get()));
        // The tool starts in link mode: the first use switches it to unlink mode and the second
        // switches it back, each with one lever click.
        Host.useAir();
        assertEquals("Unlink mode", lastMessage());
        Host.useAir();
        assertEquals("Link mode", lastMessage());
        // Counts the clicks the client level recorded: two switches give 2.
        assertEquals(2, Host.client().level.sounds.stream().filter(s -> s.sound() == SoundEvents.LEVER_CLICK).count());
    }

    @Test
    void clickingALinkAddsOrRemovesItAndASelectionFromAnotherDimensionIsDropped() {
        BlockPos a = link(3, 0);
        BlockPos b = link(-3, 0);
        Host.hold(new ItemStack(ModItems.REMOTE_CONTROL_TOOL.get()));
        Host.useOn(a, Direction.UP);
        Host.useOn(b, Direction.UP);
        assertEquals("Selected 2 link(s)", lastMessage());
        // Clicking a selected link removes it again, so two selected become one.
        Host.useOn(a, Direction.UP);
        assertEquals("Selected 1 link(s)", lastMessage());

        // The same stack is kept so that its selection travels with the player.
        ItemStack tool = Host.player().getMainHandItem();
        Host.teleport(Level.NETHER, 0.5, 64.0, 3.5);
        Host.hold(tool);
        BlockPos inNether = link(2, 2);
        // link() leaves a link item in hand, so the tool is held again before clicking.
        Host.hold(tool);
        Host.useOn(inNether, Direction.UP);
        // Still 1: the overworld selection of b was dropped and only the nether link is held; had
        // b been kept, the count would be 2.
        assertEquals("Selected 1 link(s)", lastMessage());
    }

    @Test
    void registeringBindsBothWaysAndUnregisteringUnbinds() {
        BlockPos a = link(3, 0);
        BlockPos b = link(-3, 0);
        // The count in brackets is links bound over capacity: 2 of 8.
        assertEquals("Registered 2 link(s) (2/8)", bind(CONSOLE, a, b));
        assertTrue(consoleAt(CONSOLE).hasLink(a) && consoleAt(CONSOLE).hasLink(b));
        // The link records the console too, as its packed position in the saved Consoles array.
        assertEquals(List.of(CONSOLE.asLong()), consoles(a));

        // bind() left the tool in hand, and using it in the air switches it to unlink mode.
        Host.useAir();
        Host.useOn(a, Direction.UP);
        Host.useOn(CONSOLE, Direction.UP);
        assertEquals("Unregistered 1 link(s) (1/8)", lastMessage());
        // Unbinding also removes the console from the link's side.
        assertEquals(List.of(), consoles(a));
    }

    @Test
    void eachRegistrationCaseHasItsMessage() {
        Host.hold(new ItemStack(ModItems.REMOTE_CONTROL_TOOL.get()));
        Host.useOn(CONSOLE, Direction.UP);
        assertEquals("No links selected", lastMessage());

        BlockPos gone = link(3, 0);
        Host.hold(new ItemStack(ModItems.REMOTE_CONTROL_TOOL.get()));
        Host.useOn(gone, Direction.UP);
        // The link is broken after it is selected, so at binding it counts as gone rather than
        // registered.
        Host.breakBlock(gone);
        Host.useOn(CONSOLE, Direction.UP);
        assertEquals("Registered 0 link(s); 1 no longer exist (0/8)", lastMessage());

        BlockPos[] nine = new BlockPos[9];
        for (int i = 0; i < 9; i++) {
            // x runs from -4 to 4, all at z = -3.
            nine[i] = link(i - 4, -3);
        }
        // Eight links fill the console and the ninth is refused.
        assertEquals("Registered 8 link(s); 1 did not fit, console full (8/8)", bind(CONSOLE, nine));
        // nine[0] is already bound, so it is neither registered again nor reported as not fitting.
        assertEquals("Registered 0 link(s) (8/8)", bind(CONSOLE, nine[0]));

        // A console of capacity 16 takes the ninth.
        BlockPos big = Worlds.placeOnStone(ModItems.CONSOLE_BLOCK_16_ITEM.get(), new BlockPos(0, 64, 6));
        // A link bound to CONSOLE can still bind to this second console, so all nine fit: 9 of 16.
        assertEquals("Registered 9 link(s) (9/16)", bind(big, nine));

        // A selection made in the nether is refused by an overworld console, and cleared.
        ItemStack tool = Host.player().getMainHandItem();
        Host.teleport(Level.NETHER, 0.5, 64.0, 3.5);
        BlockPos inNether = link(2, 2);
        Host.hold(tool);
        Host.useOn(inNether, Direction.UP);
        Host.teleport(Level.OVERWORLD, 0.5, 64.0, 3.5);
        Host.hold(tool);
        // The overworld console refuses the nether selection and clears it, so the next click
        // finds nothing selected.
        Host.useOn(CONSOLE, Direction.UP);
        assertEquals("Selected links are in another dimension; selection cleared", lastMessage());
        Host.useOn(CONSOLE, Direction.UP);
        assertEquals("No links selected", lastMessage());
    }

    @Test
    void theTooltipShowsTheModeTheSelectionAndTheHint() {
        BlockPos a = link(3, 0);
        Host.hold(new ItemStack(ModItems.REMOTE_CONTROL_TOOL.get()));
        Host.useOn(a, Direction.UP);
        Host.useAir();
        Host.tick(1);
        // One selected link, and unlink mode after the single use in the air.
        assertEquals(List.of("Remote Control Tool", "Current: Unlink mode", "1 link(s) selected",
                        "Right-click air to switch mode; click links, then a console"),
                Host.tooltip().stream().map(Component::getString).toList());
    }

    @Test
    void aRenamedLinkItemNamesTheLinkAndTheConsoleShowsIt() {
        ItemStack named = new ItemStack(ModItems.CONSOLE_LINK_BLOCK_ITEM.get());
        named.set(net.minecraft.core.component.DataComponents.CUSTOM_NAME, Component.literal("Front door"));
        Host.place(new BlockPos(3, 64, 0), Blocks.STONE.defaultBlockState());
        Host.hold(named);
        Host.useOn(new BlockPos(3, 64, 0), Direction.UP);
        // Placed on the stone's top face, the block lands one above the stone.
        BlockPos door = new BlockPos(3, 65, 0);
        assertEquals("Front door", linkAt(door).getName().getString());

        bind(CONSOLE, door);
        Worlds.power(CONSOLE);
        // The console is powered first and the screen is opened afterwards; the test expects the
        // link's custom name among the drawn text.
        Worlds.openScreen(CONSOLE);
        assertTrue(Worlds.screenText(0, 0).contains("Front door"));
    }

    private static List<Long> consoles(BlockPos link) {
        // Each entry is a console position packed with BlockPos.asLong; a link with no consoles
        // gives an empty list.
        long[] packed = Worlds.saved(linkAt(link)).getLongArray("Consoles");
        return java.util.Arrays.stream(packed).boxed().toList();
    }
}
