package io.github.galvitia.removeconsolelinkmod.block.entity;

import io.github.galvitia.removeconsolelinkmod.block.ConsoleLinkBlock;
import io.github.galvitia.removeconsolelinkmod.registry.ModBlockEntities;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.world.Nameable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * State for a placed link block: whether its signal band is enabled, whether it broadcasts, the set
 * of consoles bound to it, and an optional custom name.
 */
public class ConsoleLinkBlockEntity extends BlockEntity implements Nameable {
	/**
	 * How often, in ticks, the redstone output is recomputed. Every 10 ticks the link checks which
	 * bound consoles are loaded and ORs their power.
	 */
	private static final int RECOMPUTE_INTERVAL = 10;

	/** Master switch for this link's signal band. */
	private boolean enabled = false;

	/** Broadcast flag, also pushed to each bound {@link ConsoleBlockEntity}. */
	private boolean broadcast = false;

	/**
	 * Null means no custom name, and getName then falls back to the translated default.
	 */
	private Component customName = null;

	/**
	 * Positions of bound consoles, kept in insertion order and saved in that order. Adding a
	 * position that is already present does nothing.
	 */
	private final Set<BlockPos> consoles = new LinkedHashSet<>();

	/** Per-block phase so links placed together do not all recompute on the same tick. */
	private final int tickOffset;

	public ConsoleLinkBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntities.CONSOLE_LINK_BE.get(), pos, state);
		// floorMod keeps the phase in 0..9 even for a negative hash. A hash of -7 gives 3.
		this.tickOffset = Math.floorMod(pos.hashCode(), RECOMPUTE_INTERVAL);
	}

	public void serverTick(Level level, BlockPos pos, BlockState state) {
		// With an offset of 3 this check passes at game times 7, 17, 27 and so on.
		if ((level.getGameTime() + this.tickOffset) % RECOMPUTE_INTERVAL != 0) {
			return;
		}

		this.recompute(level, pos, state);
	}

	/**
	 * anyConsolePowered is evaluated before the enabled flag, so console caches are refreshed and
	 * dead bindings pruned even while the link is disabled.
	 */
	private void recompute(Level level, BlockPos pos, BlockState state) {
		// A disabled link unpowers regardless of its consoles.
		boolean shouldPower = this.anyConsolePowered(level) && this.enabled;

		// The state may no longer be a link block. setBlock is skipped when the value already
		// matches, so neighbours are only notified on a real change.
		if (state.hasProperty(ConsoleLinkBlock.POWERED)
				&& state.getValue(ConsoleLinkBlock.POWERED) != shouldPower) {
			// Notify neighbours and send the change to clients.
			level.setBlock(pos, state.setValue(ConsoleLinkBlock.POWERED, shouldPower), Block.UPDATE_ALL);
		}
	}

	/**
	 * Keeps going after a powered console is found, so every loaded console is refreshed and every
	 * stale position is pruned. Removal goes through the iterator so the loop is not disturbed.
	 */
	private boolean anyConsolePowered(Level level) {
		boolean powered = false;
		boolean changed = false;

		var it = this.consoles.iterator();
		while (it.hasNext()) {
			BlockPos cp = it.next();
			// Unloaded consoles are skipped, not unbound: they are allowed to come back.
			if (!level.isLoaded(cp)) {
				continue;
			}
			var be = level.getBlockEntity(cp);
			if (be instanceof ConsoleBlockEntity console) {
				// Re-asserted rather than trusted, so a console loaded later still learns the link's state.
				console.updateLinkCache(this.worldPosition, this.getName(), this.enabled, this.broadcast);
				if (console.isPowered()) {
					powered = true;
				}
				continue;
			}
			// No console at a remembered position any more: drop the binding.
			it.remove();
			changed = true;
		}

		if (changed) {
			// Marked dirty only when a binding was dropped.
			this.setChanged();
		}
		return powered;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public boolean isBroadcast() {
		return this.broadcast;
	}

	/**
	 * Toggles broadcast mode, updates the neighbours and pushes the new flag to each linked
	 * console's cache.
	 */
	public void setBroadcast(boolean value) {
		// When nothing changes there is no save mark, no neighbour update and no push.
		if (this.broadcast == value) {
			return;
		}
		this.broadcast = value;
		this.setChanged();

		// Level is null before the entity is placed, and updates happen only on the server.
		if (this.level != null && !this.level.isClientSide) {
			this.updateNeighbours();
			this.pushStateToConsoles();
		}
	}

	/**
	 * Notifies the neighbours of the link itself and of the block it is attached to.
	 */
	private void updateNeighbours() {
		BlockState state = this.getBlockState();
		if (!(state.getBlock() instanceof ConsoleLinkBlock)) {
			return;
		}
		var block = state.getBlock();
		this.level.updateNeighborsAt(this.worldPosition, block);
		this.level.updateNeighborsAt(
				this.worldPosition.relative(ConsoleLinkBlock.getConnectedDirection(state).getOpposite()),
				block);
	}

	/**
	 * Enables or disables this link, then recomputes the output and forwards the new state to every
	 * linked console.
	 */
	public void setEnabled(boolean value) {
		if (this.enabled == value) {
			return;
		}
		this.enabled = value;
		this.setChanged();

		if (this.level != null && !this.level.isClientSide) {
			// Recompute right away rather than waiting for the next slice.
			this.recompute(this.level, this.worldPosition, this.getBlockState());
			this.pushStateToConsoles();
		}
	}

	/**
	 * Forwards the current name, enabled and broadcast flags to each linked console's cache.
	 */
	private void pushStateToConsoles() {
		if (this.level == null || this.level.isClientSide) {
			return;
		}
		boolean changed = false;
		var it = this.consoles.iterator();
		while (it.hasNext()) {
			// Any null from resolve, such as a position outside the world or a block entity of
			// another type, drops the binding.
			ConsoleBlockEntity console = RemoteBlockEntities.resolve(this.level, it.next(), ConsoleBlockEntity.class);
			if (console != null) {
				console.updateLinkCache(this.worldPosition, this.getName(), this.enabled, this.broadcast);
			} else {
				// Nothing left at that position, so the binding is dropped.
				it.remove();
				changed = true;
			}
		}
		if (changed) {
			this.setChanged();
		}
	}

	public void addConsole(BlockPos consolePos) {
		// immutable() stops a mutable position passed in from changing the stored key later. A
		// duplicate makes add return false, so nothing else happens.
		if (this.consoles.add(consolePos.immutable())) {
			this.setChanged();

			if (this.level != null && !this.level.isClientSide) {
				this.recompute(this.level, this.worldPosition, this.getBlockState());
			}
		}
	}

	public void removeConsole(BlockPos consolePos) {
		// Removal matches by coordinates, so any BlockPos with the same x, y and z works.
		if (this.consoles.remove(consolePos)) {
			this.setChanged();

			if (this.level != null && !this.level.isClientSide) {
				this.recompute(this.level, this.worldPosition, this.getBlockState());
			}
		}
	}

	/**
	 * Called when the link block is broken. Removes this link from every linked console that can be
	 * resolved, then forgets every binding.
	 */
	public void onBroken() {
		if (this.level == null) {
			return;
		}

		// The set is cleared after the loop rather than during it, so the for-each iteration is
		// not disturbed.
		for (BlockPos cp : this.consoles) {
			ConsoleBlockEntity console = RemoteBlockEntities.resolve(this.level, cp, ConsoleBlockEntity.class);
			if (console != null) {
				console.removeLinkSilently(this.worldPosition);
			}
		}
		this.consoles.clear();
	}

	public void setCustomName(Component name) {
		this.customName = name;
		this.setChanged();
		// Pushing returns early when there is no level or when running on the client.
		this.pushStateToConsoles();
	}

	@Override
	public Component getName() {
		return this.customName != null ? this.customName : defaultName();
	}

	public Component getCustomName() {
		return this.customName;
	}

	public boolean hasCustomName() {
		return this.customName != null;
	}

	@Override
	public Component getDisplayName() {
		return this.getName();
	}

	/** Default label used when no custom name is set. */
	static Component defaultName() {
		return Component.translatable("block.remoteconsolelinkmod.console_link_block");
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);

		tag.putBoolean("Enabled", this.enabled);
		tag.putBoolean("Broadcast", this.broadcast);

		// Each position is packed with BlockPos.asLong, and loadAdditional unpacks it with
		// BlockPos.of.
		tag.putLongArray("Consoles", this.consoles.stream().mapToLong(BlockPos::asLong).toArray());

		if (this.customName != null) {
			// If encoding fails, the error is dropped and no CustomName is written.
			ComponentSerialization.CODEC
					.encodeStart(registries.createSerializationContext(NbtOps.INSTANCE), this.customName)
					.resultOrPartial(err -> {})
					.ifPresent(t -> tag.put("CustomName", t));
		}
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);

		// Missing keys read as false and as an empty array.
		this.enabled = tag.getBoolean("Enabled");
		this.broadcast = tag.getBoolean("Broadcast");

		// Cleared first so loading replaces the bindings instead of merging them with existing
		// ones.
		this.consoles.clear();
		for (long packed : tag.getLongArray("Consoles")) {
			this.consoles.add(BlockPos.of(packed));
		}

		// Reset so that a tag without CustomName, or one that fails to parse, leaves no stale
		// name.
		this.customName = null;
		if (tag.contains("CustomName")) {
			ComponentSerialization.CODEC
					.parse(registries.createSerializationContext(NbtOps.INSTANCE), tag.get("CustomName"))
					.resultOrPartial(err -> {})
					.ifPresent(c -> this.customName = c);
		}
	}
}
