package io.github.galvitia.removeconsolelinkmod.block;

import io.github.galvitia.removeconsolelinkmod.block.entity.ConsoleLinkBlockEntity;
import io.github.galvitia.removeconsolelinkmod.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * The Console Link: wireless redstone, mounted on a face like a lever. While powered by a bound
 * console it gives a strong signal to the block it is mounted on, and to every side when broadcasting.
 */
public class ConsoleLinkBlock extends Block implements EntityBlock {
    /** The face it was placed on: the link is mounted on the block opposite this direction. */
    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public ConsoleLinkBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.UP).setValue(POWERED, false));
    }

    /** The direction from the mounted block towards the link. */
    public static Direction getConnectedDirection(BlockState state) {
        return state.getValue(FACING);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, POWERED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ConsoleLinkBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.isClientSide || type != ModBlockEntities.CONSOLE_LINK_BE.get()) {
            return null;
        }
        return (tickLevel, pos, tickState, blockEntity) -> ((ConsoleLinkBlockEntity) blockEntity).serverTick(tickLevel, pos, tickState);
    }

    /** A renamed item names the link, and the console's screen shows that name. */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        if (stack.has(DataComponents.CUSTOM_NAME) && level.getBlockEntity(pos) instanceof ConsoleLinkBlockEntity link) {
            link.setCustomName(stack.getHoverName());
        }
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return true;
    }

    /** Mounted: only towards the block it sits on. Broadcast: every side. */
    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        if (!state.getValue(POWERED)) {
            return 0;
        }
        if (direction == getConnectedDirection(state)) {
            return 15;
        }
        return level.getBlockEntity(pos) instanceof ConsoleLinkBlockEntity link && link.isBroadcast() ? 15 : 0;
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return state.getValue(POWERED) && direction == getConnectedDirection(state) ? 15 : 0;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof ConsoleLinkBlockEntity link) {
            link.onBroken();
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
