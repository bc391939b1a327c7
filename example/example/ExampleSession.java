package example;

import io.github.galvitia.removeconsolelinkmod.block.ConsoleBlock;
import io.github.galvitia.removeconsolelinkmod.block.entity.ConsoleBlockEntity;
import io.github.galvitia.removeconsolelinkmod.registry.ModItems;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

/**
 * The example session the launcher plays: a console with two links, bound with the tool, opened,
 * powered and toggled from its screen, then left running.
 */
public class ExampleSession implements Runnable {
    private static final BlockPos CONSOLE = new BlockPos(0, 64, 0);
    private static final BlockPos LINK_A = new BlockPos(3, 65, 0);
    private static final BlockPos LINK_B = new BlockPos(-3, 65, 0);
    private static final BlockPos LINK_C = new BlockPos(0, 65, 3);

    @Override
    public void run() {
        ServerLevel level = Host.overworld();
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                Host.place(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
            }
        }
        Host.player().setPos(0.5, 64.0, 2.5);

        // A console on the floor, and links on three stone posts.
        Host.hold(new ItemStack(ModItems.CONSOLE_BLOCK_ITEM.get()));
        Host.useOn(CONSOLE.below(), Direction.UP);
        for (BlockPos link : List.of(LINK_A, LINK_B, LINK_C)) {
            Host.place(link.below(), Blocks.STONE.defaultBlockState());
            Host.hold(new ItemStack(ModItems.CONSOLE_LINK_BLOCK_ITEM.get()));
            Host.useOn(link.below(), Direction.UP);
        }
        System.out.println("placed " + level.getBlockState(CONSOLE) + " and links at " + List.of(LINK_A, LINK_B, LINK_C));

        // Select two links with the tool and register them on the console.
        Host.hold(new ItemStack(ModItems.REMOTE_CONTROL_TOOL.get()));
        Host.useOn(LINK_A, Direction.UP);
        Host.useOn(LINK_B, Direction.UP);
        Host.useOn(CONSOLE, Direction.UP);
        // The third link is selected, then broken before it can be registered.
        Host.useOn(LINK_C, Direction.UP);
        Host.breakBlock(LINK_C);
        Host.useOn(CONSOLE, Direction.UP);
        // Put it back and register it, then break it again: the console forgets it.
        Host.hold(new ItemStack(ModItems.CONSOLE_LINK_BLOCK_ITEM.get()));
        Host.useOn(LINK_C.below(), Direction.UP);
        Host.hold(new ItemStack(ModItems.REMOTE_CONTROL_TOOL.get()));
        Host.useOn(LINK_C, Direction.UP);
        Host.useOn(CONSOLE, Direction.UP);
        Host.player().actionBar.forEach(message -> System.out.println("action bar: " + message.getString()));
        System.out.println("console link count: " + console(level).getLinkCount());
        Host.breakBlock(LINK_C);
        System.out.println("console link count after breaking a link: " + console(level).getLinkCount());

        // Open the screen while the console has no power.
        Host.hold(ItemStack.EMPTY);
        Host.useOn(CONSOLE, Direction.UP);
        Host.tick(2);
        System.out.println("screen unpowered: " + texts(Host.renderGui(0, 0)));

        // Power it with a redstone block beside it, then switch every link on.
        Host.place(CONSOLE.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        Host.tick(2);
        System.out.println("screen powered: " + texts(Host.renderGui(0, 0)));
        int left = (Minecraft.WIDTH - 200) / 2;
        int top = (Minecraft.HEIGHT - 187) / 2;
        Host.click(left + 10, top + 170);
        Host.tick(20);
        System.out.println("after All on: " + texts(Host.renderGui(0, 0)));
        System.out.println("blocks that read a signal: " + powered(level));

        // Switch the first link's scope from the mounted block to all sides.
        Host.click(left + 6 + 22 + 5, top + 20 + 5);
        Host.tick(2);
        System.out.println("after the scope toggle: " + powered(level));
        try {
            Path png = Host.gameDir().resolve("console-screen.png");
            Host.renderGui(left + 33, top + 25).writePng(png);
            System.out.println("wrote " + png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        // Leave it running at night, in the dark, and watch the haunt come.
        Host.client().screen.onClose();
        Host.setTime(18000L);
        int tier = 0;
        for (int check = 0; check < 300 && tier < 3; check++) {
            Host.tick(200);
            int now = level.getBlockState(CONSOLE).getValue(ConsoleBlock.SIGNAL);
            if (now != tier) {
                tier = now;
                System.out.println("tick " + level.getGameTime() + ": signal tier " + tier
                        + ", light " + level.getBlockState(CONSOLE).getLightEmission());
            }
        }
        System.out.println("sounds heard by the client: " + Host.client().level.sounds.stream()
                .map(s -> s.sound().toString()).distinct().toList());
    }

    private static String at(BlockPos pos) {
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }

    private static ConsoleBlockEntity console(ServerLevel level) {
        return (ConsoleBlockEntity) level.getBlockEntity(CONSOLE);
    }

    private static List<String> texts(GuiGraphics graphics) {
        return graphics.drawnText().stream().map(GuiGraphics.DrawnText::text).toList();
    }

    /** The blocks around the links that read a redstone signal. */
    private static List<String> powered(ServerLevel level) {
        List<String> out = new ArrayList<>();
        for (BlockPos link : List.of(LINK_A, LINK_B)) {
            for (Direction side : Direction.values()) {
                if (level.hasNeighborSignal(link.relative(side))) {
                    out.add(at(link.relative(side)) + " (" + side.getName() + " of the link at " + at(link) + ")");
                }
            }
        }
        return out;
    }
}
