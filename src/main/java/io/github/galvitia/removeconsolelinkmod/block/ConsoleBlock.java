/*
 * Console block: it keeps a horizontal FACING, set opposite the placer's look, and a SIGNAL tier
 * from 0 to 3 that the block entity writes. It creates a ConsoleBlockEntity and, on the server
 * only, drives that entity's serverTick. A click with the remote control tool skips the block's
 * own handling. A slime ball is passed to the entity and one is consumed. Any other main-hand
 * click falls through to useWithoutItem, which opens the menu and sends the position along.
 * Replacing the block with a different block calls the entity's onBroken before the base removal
 * runs.
 */
package io.github.galvitia.removeconsolelinkmod.block;

import io.github.galvitia.removeconsolelinkmod.block.entity.ConsoleBlockEntity;
import io.github.galvitia.removeconsolelinkmod.item.RemoteControlToolItem;
import io.github.galvitia.removeconsolelinkmod.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Console: a redstone-powered block that drives up to {@link #getCapacity()} Console Link
 * blocks. Right click with an empty hand opens its screen; a slime ball feeds it.
 */
public class ConsoleBlock extends Block implements EntityBlock {
    /**
     * Horizontal only, so a console never faces up or down.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    /** The interference tier, 0 (calm) to 3, published by the block entity. */
    public static final IntegerProperty SIGNAL = IntegerProperty.create("signal", 0, 3);

    /**
     * Fixed per block instance, so consoles built with different values can drive different
     * numbers of links.
     */
    private final int capacity;

    /**
     * The state definition is built in the super constructor, so the default state can only be set
     * after super returns.
     */
    public ConsoleBlock(Properties properties, int capacity) {
        super(properties);
        this.capacity = capacity;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(SIGNAL, 0));
    }

    /** How many links this console can drive. */
    public int getCapacity() {
        return capacity;
    }

    /** The console glows as the interference rises: dark at tier 0, brighter with each tier. */
    public static int lightFor(BlockState state) {
        // Tier 0 gives 0, 1 gives 3, 2 gives 6 and 3 gives 9, so a console never reaches full
        // light 15.
        return state.getValue(SIGNAL) * 3;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be added here; setValue with a property missing from the definition
        // throws.
        builder.add(FACING, SIGNAL);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The console faces the placer: a player looking north places it facing south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ConsoleBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker at all, so the interference logic runs only on the server.
        if (level.isClientSide || type != ModBlockEntities.CONSOLE_BE.get()) {
            return null;
        }
        // The type check above is what lets this cast hold.
        return (tickLevel, pos, tickState, blockEntity) -> ((ConsoleBlockEntity) blockEntity).serverTick(tickLevel, pos, tickState);
    }

    /** The tool registers links itself; a slime ball feeds the console; anything else falls through. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hitResult) {
        // SKIP_DEFAULT stops useWithoutItem from running, so the tool's own item handling deals
        // with the click instead of the screen opening.
        if (stack.getItem() instanceof RemoteControlToolItem) {
            return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        }
        // Any other item, not only an empty hand, reaches useWithoutItem and opens the screen.
        if (!stack.is(Items.SLIME_BALL)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // Only the server changes the entity and the stack; the client just reports success so the
        // hand swings.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof ConsoleBlockEntity console) {
            console.feedSlime();
            stack.shrink(1);
        }
        // True on the client gives SUCCESS, and false on the server gives CONSUME.
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    /** Opens the console's screen; the client menu reads the position back from the buffer. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof ConsoleBlockEntity console) {
            // The position written here is the value the client-side menu reads back from the
            // buffer.
            serverPlayer.openMenu(console, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Changes of FACING or SIGNAL alone keep the same block and do not count as breaking;
        // onBroken must run before super, which removes the block entity.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof ConsoleBlockEntity console) {
            console.onBroken();
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
