/*
 * Opens the console's screen on a fixed-size client and checks its text, tooltips, scrolling and
 * the toggle requests it sends. Clicks and hovers use pixel positions measured from the panel's
 * top-left corner, and screenText(x, y) is read with the mouse at that point, with the hover
 * tooltip as its last string. After a click the tests tick twice so the request reaches the server
 * and the updated snapshot comes back.
 */
package io.github.galvitia.removeconsolelinkmod;

import static io.github.galvitia.removeconsolelinkmod.Worlds.CONSOLE;
import static io.github.galvitia.removeconsolelinkmod.Worlds.bind;
import static io.github.galvitia.removeconsolelinkmod.Worlds.link;
import static io.github.galvitia.removeconsolelinkmod.Worlds.linkAt;
import static io.github.galvitia.removeconsolelinkmod.Worlds.screenText;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.galvitia.removeconsolelinkmod.client.screen.ConsoleScreen;
import io.github.galvitia.removeconsolelinkmod.network.ToggleLinkPayload;
import io.github.galvitia.removeconsolelinkmod.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The console's screen and its requests. The mouse goes to row 0's toggles and the All on/off button. */
class ScreenTest {
    /**
     * The panel is 200 by 187 pixels and centred, so LEFT and TOP are half the spare width and
     * half the spare height.
     */
    private static final int LEFT = (Minecraft.WIDTH - 200) / 2;
    private static final int TOP = (Minecraft.HEIGHT - 187) / 2;
    /**
     * Fixed offsets inside the panel put these two points on row 0's power and scope toggles.
     */
    private static final int POWER_X = LEFT + 6 + 4 + 7;
    private static final int SCOPE_X = LEFT + 6 + 22 + 7;
    /**
     * The height of the first list row inside the panel.
     */
    private static final int ROW_Y = TOP + 20 + 10;
    /**
     * The point on the All on/off button.
     */
    private static final int BUTTON_X = LEFT + 6 + 29;
    private static final int BUTTON_Y = TOP + 165 + 8;

    private BlockPos a;
    private BlockPos b;

    @BeforeEach
    void world() {
        // Each test starts with a console bound to two links, both off, as the 0/2 count shows.
        BlockPos[] links = Worlds.consoleWithTwoLinks();
        a = links[0];
        b = links[1];
    }

    @Test
    void unpoweredTheScreenSaysSoAndPoweredItListsTheLinksWithTheirToggles() throws Exception {
        Worlds.openScreen(CONSOLE);
        assertTrue(Host.client().screen instanceof ConsoleScreen);
        Path png = Files.createTempFile("screen", ".png");
        png.toFile().deleteOnExit();
        // Renders one frame to a PNG; the alpha byte at the corner must be 0xC0, which shows the
        // background was drawn once.
        Host.renderGui(0, 0).writePng(png);
        assertEquals(0xC0, ImageIO.read(png.toFile()).getRGB(0, 0) >>> 24, "one background a frame");
        // Without power the screen shows only the warning and no link list.
        assertEquals(List.of("Console", "NO POWER", "Give the console a redstone signal"), screenText(0, 0));

        Worlds.power(CONSOLE);
        // Two ticks let the powered console's snapshot reach the client.
        Host.tick(2);
        assertEquals(List.of("Console", "Console Link", "Console Link", "All on", "0/2 on"), screenText(0, 0));
        assertEquals("Turn this link on or off", last(screenText(POWER_X, ROW_Y)));
        assertEquals("Signal to the mounted block only (click: all sides)", last(screenText(SCOPE_X, ROW_Y)));
        assertEquals("Turn every link on", last(screenText(BUTTON_X, BUTTON_Y)));
    }

    @Test
    void aLongListScrollsByWheelAndByDraggingTheThumb() {
        BlockPos[] more = new BlockPos[6];
        for (int i = 0; i < more.length; i++) {
            // Six more links with distinct names make eight rows in all.
            more[i] = link(i - 3, -3);
        }
        bind(CONSOLE, more);
        for (int i = 0; i < more.length; i++) {
            linkAt(more[i]).setCustomName(Component.literal("Link " + (i + 2)));
        }
        Worlds.power(CONSOLE);
        Worlds.openScreen(CONSOLE);
        // Eight rows of 20 pixels in a 140 pixel list: seven fit.
        assertFalse(screenText(0, 0).contains("Link 7"));

        // One wheel notch scrolls the list by one row: Link 7 comes into view and one of the two
        // Console Link rows leaves it.
        Host.scroll(LEFT + 100, TOP + 60, -1.0);
        List<String> scrolled = screenText(0, 0);
        assertTrue(scrolled.contains("Link 7") && scrolled.stream().filter("Console Link"::equals).count() == 1, scrolled.toString());

        // Scrolling back resets the list before the thumb is dragged.
        Host.scroll(LEFT + 100, TOP + 60, 1.0);
        // The thumb sits near the panel's right edge; dragging it 138 pixels down reaches the end,
        // which with one spare row gives the same view as one notch.
        int thumbX = LEFT + 200 - 6 - 3;
        Host.click(thumbX, TOP + 22);
        Host.drag(thumbX, TOP + 160, 0, 138);
        Host.release(thumbX, TOP + 160);
        List<String> dragged = screenText(0, 0);
        assertTrue(dragged.contains("Link 7") && dragged.stream().filter("Console Link"::equals).count() == 1, dragged.toString());
    }

    @Test
    void rowTogglesAndAllOnOffChangeTheLinksAndTheSnapshotComesBack() {
        Worlds.power(CONSOLE);
        Worlds.openScreen(CONSOLE);
        // Row 0 is link a.
        Host.click(POWER_X, ROW_Y);
        Host.tick(2);
        assertTrue(linkAt(a).isEnabled());
        assertTrue(screenText(0, 0).contains("1/2 on"));

        Host.click(SCOPE_X, ROW_Y);
        Host.tick(2);
        assertTrue(linkAt(a).isBroadcast());

        // With one link off the button reads All on and turns every link on; it then reads All
        // off, and a second click turns both off.
        Host.click(BUTTON_X, BUTTON_Y);
        Host.tick(2);
        assertTrue(linkAt(b).isEnabled());
        assertTrue(screenText(0, 0).containsAll(List.of("All off", "2/2 on")));

        Host.click(BUTTON_X, BUTTON_Y);
        Host.tick(2);
        assertFalse(linkAt(a).isEnabled() || linkAt(b).isEnabled());
    }

    @Test
    void requestsAreIgnoredUnpoweredWithNoMenuOrForAnotherConsole() {
        Worlds.openScreen(CONSOLE);
        // Each request asks to toggle link a of CONSOLE; only the last one, sent while this
        // powered console's own menu is open, must be applied.
        PacketDistributor.sendToServer(new ToggleLinkPayload(CONSOLE, a));
        Host.tick(2);
        assertFalse(linkAt(a).isEnabled(), "unpowered");

        Worlds.power(CONSOLE);
        // Closing the screen leaves the player with no console menu open.
        Host.client().screen.onClose();
        Host.tick(2);
        PacketDistributor.sendToServer(new ToggleLinkPayload(CONSOLE, a));
        Host.tick(2);
        assertFalse(linkAt(a).isEnabled(), "no menu");

        // A second powered console whose menu is open; a request naming CONSOLE must not be
        // applied through it.
        BlockPos other = Worlds.placeOnStone(ModItems.CONSOLE_BLOCK_ITEM.get(), new BlockPos(0, 64, 6));
        Worlds.power(other);
        Worlds.openScreen(other);
        PacketDistributor.sendToServer(new ToggleLinkPayload(CONSOLE, a));
        Host.tick(2);
        assertFalse(linkAt(a).isEnabled(), "another console");

        Worlds.openScreen(CONSOLE);
        PacketDistributor.sendToServer(new ToggleLinkPayload(CONSOLE, a));
        Host.tick(2);
        assertTrue(linkAt(a).isEnabled(), "its own open menu");
    }

    /**
     * Returns the final string and throws if the list is empty.
     */
    private static String last(List<String> texts) {
        return texts.get(texts.size() - 1);
    }
}
