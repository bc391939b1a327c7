/*
 * Registers four console block variants and one link block under the same namespace. The console
 * variants differ only in the integer passed to ConsoleBlock: 8, 16, 32 or 64. Each supplier calls
 * a property builder again, so every block gets its own Properties instance. ModBlockEntities and
 * ModItems read these holders, so a renamed or removed block has to be changed there as well.
 */
package io.github.galvitia.removeconsolelinkmod.registry;

import io.github.galvitia.removeconsolelinkmod.block.ConsoleBlock;
import io.github.galvitia.removeconsolelinkmod.block.ConsoleLinkBlock;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Block registrations for RemoteConsoleLinkMod. */
public final class ModBlocks {

    /**
     * Private constructor, since the class only holds static registrations.
     */
    private ModBlocks() {}

    /**
     * Nothing here exists until this register is attached to the mod event bus and the block
     * registry event runs, and get() on these holders is only valid after that.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("remoteconsolelinkmod");

    // ── Console Block (size 8) ─────────────────────────────────
    public static final DeferredBlock<ConsoleBlock> CONSOLE_BLOCK =
            BLOCKS.register("console_block", () -> new ConsoleBlock(
                    consoleProps(), 8));

    // ── Console Block 16 ───────────────────────────────────────
    public static final DeferredBlock<ConsoleBlock> CONSOLE_BLOCK_16 =
            BLOCKS.register("console_block_16", () -> new ConsoleBlock(
                    consoleProps(), 16));

    // ── Console Block 32 ───────────────────────────────────────
    public static final DeferredBlock<ConsoleBlock> CONSOLE_BLOCK_32 =
            BLOCKS.register("console_block_32", () -> new ConsoleBlock(
                    consoleProps(), 32));

    // ── Console Block 64 ───────────────────────────────────────
    public static final DeferredBlock<ConsoleBlock> CONSOLE_BLOCK_64 =
            BLOCKS.register("console_block_64", () -> new ConsoleBlock(
                    consoleProps(), 64));

    // ── Console Link Block ─────────────────────────────────────
    public static final DeferredBlock<ConsoleLinkBlock> CONSOLE_LINK_BLOCK =
            BLOCKS.register("console_link_block", () -> new ConsoleLinkBlock(
                    linkProps()));

    // ── Property builders ──────────────────────────────────────

    private static BlockBehaviour.Properties consoleProps() {
        // Light level is computed per block state by ConsoleBlock::lightFor rather than fixed, so
        // the glow can follow the console's state, and strength 3.5 sets both hardness and blast
        // resistance.
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.METAL)
                .strength(3.5f)
                .sound(SoundType.METAL)
                .lightLevel(ConsoleBlock::lightFor);
    }

    private static BlockBehaviour.Properties linkProps() {
        // No collision lets entities pass through, and no occlusion keeps neighbouring faces
        // rendered. DESTROY makes a piston break the block rather than move it. Strength 1.5 makes
        // it quicker to mine than a console at 3.5.
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.COLOR_BLUE)
                .strength(1.5f)
                .sound(SoundType.METAL)
                .noCollission()
                .noOcclusion()
                .pushReaction(PushReaction.DESTROY);
    }
}
