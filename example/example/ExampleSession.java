/*
 * Scripted play-through of the console mod, started by Main's --session option through reflection,
 * writing what it observes to standard output. It places a console and three links on stone, then
 * registers links with the remote control tool, including a link broken while selected and then
 * put back. Next it opens the console's screen, first unpowered and then powered, clicks two of
 * its buttons, and checks which blocks around links A and B read a signal. Finally it sets the
 * time to 18000 and waits for the console's SIGNAL tier to climb, then lists the distinct sounds
 * the client level recorded.
 */
package example;

import io.github.galvitia.removeconsolelinkmod.block.ConsoleBlock;
import io.github.galvitia.removeconsolelinkmod.block.entity.ConsoleBlockEntity;
import io.github.galvitia.removeconsolelinkmod.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;

/** The example session the launcher plays. */
public class ExampleSession implements Runnable {
    /**
     * The console sits at y 64 and the links one block higher; placeOnStone puts stone under each
     * position and clicks the stone's top face to place the block there.
     */
    private static final BlockPos CONSOLE = new BlockPos(0, 64, 0);
    private static final BlockPos LINK_A = new BlockPos(3, 65, 0);
    private static final BlockPos LINK_B = new BlockPos(-3, 65, 0);
    private static final BlockPos LINK_C = new BlockPos(0, 65, 3);

    @Override
    public void run() {
        // The server level is read directly for block states, block entities and neighbour
        // signals, so the checks do not depend on client sync.
        ServerLevel level = Host.overworld();
        Host.player().setPos(0.5, 64.0, 2.5);
        placeOnStone(ModItems.CONSOLE_BLOCK_ITEM.get(), CONSOLE);
        for (BlockPos link : List.of(LINK_A, LINK_B, LINK_C)) {
            placeOnStone(ModItems.CONSOLE_LINK_BLOCK_ITEM.get(), link);
        }

        // Two links registered; a third selected, broken, then clicked on the console; then put back.
        use(ModItems.REMOTE_CONTROL_TOOL.get(), LINK_A, LINK_B, CONSOLE, LINK_C);
        // LINK_C was the last block clicked with the tool before it is broken, so the console
        // click that follows acts on a selection whose block is gone.
        Host.breakBlock(LINK_C);
        Host.useOn(CONSOLE, Direction.UP);
        placeOnStone(ModItems.CONSOLE_LINK_BLOCK_ITEM.get(), LINK_C);
        use(ModItems.REMOTE_CONTROL_TOOL.get(), LINK_C, CONSOLE);
        // Prints every action-bar message the player has received so far, including those from the
        // tool clicks above.
        Host.player().actionBar.forEach(message -> System.out.println("action bar: " + message.getString()));
        Host.breakBlock(LINK_C);
        System.out.println("links on the console after breaking one: " + ((ConsoleBlockEntity) level.getBlockEntity(CONSOLE)).getLinkCount());

        // With an empty hand, ConsoleBlock.useItemOn passes to the default interaction, and
        // useWithoutItem opens the console's menu.
        Host.hold(ItemStack.EMPTY);
        Host.useOn(CONSOLE, Direction.UP);
        Host.tick(2);
        System.out.println("screen, unpowered: " + texts(Host.renderGui(0, 0)));
        // A redstone block east of the console powers it, so the second render shows the powered
        // screen.
        Host.place(CONSOLE.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        Host.tick(2);
        // Assumes a 200 by 187 panel centred in the stub's 427 by 240 window: left = (427 - 200) /
        // 2 = 113 and top = (240 - 187) / 2 = 26.
        int left = (Minecraft.WIDTH - 200) / 2;
        int top = (Minecraft.HEIGHT - 187) / 2;
        // With those numbers the click lands at (143, 198), the spot this run treats as the All on
        // button.
        Host.click(left + 30, top + 172);
        Host.tick(20);
        System.out.println("screen, powered, after All on: " + texts(Host.renderGui(0, 0)));
        System.out.println("blocks reading a signal: " + powered(level));
        // Clicks (148, 56), the spot this run treats as the first link's scope toggle.
        Host.click(left + 35, top + 30);
        Host.tick(2);
        System.out.println("after the first link's scope toggle: " + powered(level));
        try {
            // The screen is rendered with the mouse held over the toggle, so any hover drawing at
            // that spot appears in the image; run cannot throw checked exceptions, so an
            // IOException is rethrown unchecked.
            Host.renderGui(left + 35, top + 30).writePng(Host.gameDir().resolve("console-screen.png"));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        System.out.println("wrote " + Host.gameDir().resolve("console-screen.png"));

        // The screen is closed before the long wait, so its own ticking plays no part in the tier
        // checks.
        Host.client().screen.onClose();
        Host.setTime(18000L);
        // At most 300 checks of 200 ticks each, 60000 ticks in all; the loop stops early once the
        // tier read is 2 or more, and it prints only when the tier changes.
        for (int check = 0, tier = 0; check < 300 && tier < 2; check++) {
            Host.tick(200);
            if (level.getBlockState(CONSOLE).getValue(ConsoleBlock.SIGNAL) != tier) {
                tier = level.getBlockState(CONSOLE).getValue(ConsoleBlock.SIGNAL);
                // Compare the light value with ConsoleBlock.lightFor, which gives tier × 3, for
                // example 6 at tier 2.
                System.out.println("tick " + level.getGameTime() + ": signal tier " + tier + ", light " + level.getBlockState(CONSOLE).getLightEmission());
            }
        }
        System.out.println("sounds the client heard: " + Host.client().level.sounds.stream().map(s -> s.sound().toString()).distinct().toList());
    }

    /**
     * The stone is placed first so there is always a face to click, whatever was at pos.below()
     * before.
     */
    private static void placeOnStone(ItemLike item, BlockPos pos) {
        Host.place(pos.below(), Blocks.STONE.defaultBlockState());
        use(item, pos.below());
    }

    /** Right clicks the top of each block with the item in hand. */
    private static void use(ItemLike item, BlockPos... targets) {
        // Replaces whatever the player held, so later calls see only this stack.
        Host.hold(new ItemStack(item));
        for (BlockPos target : targets) {
            Host.useOn(target, Direction.UP);
        }
    }

    /**
     * Gives only the strings the GuiGraphics stub recorded, which are those whose box met the clip
     * area.
     */
    private static List<String> texts(GuiGraphics graphics) {
        return graphics.drawnText().stream().map(GuiGraphics.DrawnText::text).toList();
    }

    /**
     * Link C is not checked because it was broken earlier in run; a position next to both links
     * would be listed once for each.
     */
    private static List<String> powered(ServerLevel level) {
        List<String> out = new ArrayList<>();
        for (BlockPos link : List.of(LINK_A, LINK_B)) {
            for (Direction side : Direction.values()) {
                BlockPos at = link.relative(side);
                if (level.hasNeighborSignal(at)) {
                    out.add(at.getX() + " " + at.getY() + " " + at.getZ() + " (" + side.getName() + " of a link)");
                }
            }
        }
        return out;
    }
}
