package io.github.galvitia.removeconsolelinkmod.client.haunt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side checks of how the local player relates to a console: whether they are looking at it,
 * and how much weight its effects get at the current distance.
 */
public final class Awareness {
	/** Roughly 18°. */
	private static final double OBSERVED_COS = 0.95;

	private Awareness() {}

	/** Whether the player is looking roughly towards the console. */
	public static boolean observed(BlockPos pos) {
		LocalPlayer player = Minecraft.getInstance().player;
		if (player == null) {
			return false;
		}
		Vec3 toConsole = Vec3.atCenterOf(pos).subtract(player.getEyePosition());
		double distance = toConsole.length();
		// With the eye at the console centre there is no direction to compare, so it counts as
		// looked at and the division below never sees a zero length.
		if (distance < 1.0e-4) {
			return true;
		}
		// Both vectors are unit length, so the dot product is the cosine of the angle between
		// them.
		return player.getLookAngle().dot(toConsole.scale(1.0 / distance)) > OBSERVED_COS;
	}

	/**
	 * A weight by distance to the console: low up close, highest at a few blocks, then tapering off
	 * further away.
	 */
	public static float attention(BlockPos pos) {
		LocalPlayer player = Minecraft.getInstance().player;
		if (player == null) {
			return 0.0F;
		}
		// Under 3 blocks the weight is 0.25, under 10 it is 1.6, under 24 it is 1.0, and beyond
		// that 0.4. At 5 blocks it is 1.6.
		double distance = Math.sqrt(player.distanceToSqr(Vec3.atCenterOf(pos)));
		if (distance < 3.0) {
			return 0.25F;
		}
		if (distance < 10.0) {
			return 1.6F;
		}
		if (distance < 24.0) {
			return 1.0F;
		}
		return 0.4F;
	}
}
