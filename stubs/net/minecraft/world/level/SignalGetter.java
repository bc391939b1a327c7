// Stand-in for the game's class of this name.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/** Redstone as the game reads it: {@code direction} points from the receiving block to the emitter. */
public interface SignalGetter extends BlockGetter {
    default int getDirectSignal(BlockPos pos, Direction direction) {
        return getBlockState(pos).getDirectSignal(this, pos, direction);
    }

    default int getDirectSignalTo(BlockPos pos) {
        int power = 0;
        for (Direction direction : Direction.values()) {
            power = Math.max(power, getDirectSignal(pos.relative(direction), direction));
        }
        return power;
    }

    /** The signal the block at {@code pos} gives towards {@code direction}; a conductor passes on strong power. */
    default int getSignal(BlockPos pos, Direction direction) {
        BlockState state = getBlockState(pos);
        int power = state.getSignal(this, pos, direction);
        return state.isRedstoneConductor(this, pos) ? Math.max(power, getDirectSignalTo(pos)) : power;
    }

    default boolean hasNeighborSignal(BlockPos pos) {
        for (Direction direction : Direction.values()) {
            if (getSignal(pos.relative(direction), direction) > 0) {
                return true;
            }
        }
        return false;
    }
}
