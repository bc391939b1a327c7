/*
 * Returns the block entity at a position cast to the requested type, or null on the client,
 * outside world bounds, or when the type differs.
 */
package io.github.galvitia.removeconsolelinkmod.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class RemoteBlockEntities {
	private RemoteBlockEntities() {}

	public static <T extends BlockEntity> T resolve(Level level, BlockPos pos, Class<T> type) {
		if (level.isClientSide || !level.isInWorldBounds(pos)) {
			return null;
		}
		BlockEntity be = level.getBlockEntity(pos);
		// isInstance is false for null, so an empty position also yields null.
		return type.isInstance(be) ? type.cast(be) : null;
	}
}
