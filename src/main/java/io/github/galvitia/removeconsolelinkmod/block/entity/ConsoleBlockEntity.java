package io.github.galvitia.removeconsolelinkmod.block.entity;

import io.github.galvitia.removeconsolelinkmod.block.ConsoleBlock;
import io.github.galvitia.removeconsolelinkmod.haunt.Interference;
import io.github.galvitia.removeconsolelinkmod.menu.ConsoleMenu;
import io.github.galvitia.removeconsolelinkmod.network.ConsoleSyncPayload;
import io.github.galvitia.removeconsolelinkmod.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Holds the registered links, the interference state and the mood byte that clients see.
 */
public class ConsoleBlockEntity extends BlockEntity implements MenuProvider {
    /** Capacity used when the block is not a console block. */
    private static final int DEFAULT_CAPACITY = 8;

    /** How often a craving console pulls in loose slime balls, in ticks. */
    private static final int REACH_INTERVAL = 5;

    /** Search radius for loose slime balls around the console. */
    private static final double REACH_RADIUS = 6.0;

    /** How often the surroundings are sought out, in ticks. */
    private static final int SNIFF_INTERVAL = 20;

    /**
     * Holds no duplicate positions and is capped by getCapacity() at registration; loading
     * restores whatever was saved.
     */
    private final List<LinkRef> links = new ArrayList<>();

    private final Interference interference = new Interference();

    /**
     * What gets sent to the client: the hunger in the low two bits plus a
     * leaking flag in bit 2.
     */
    private byte mood;

    /**
     * Spreads the staggered work across consoles so they do not all run on
     * the same tick.
     */
    private final int tickOffset;

    public ConsoleBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CONSOLE_BE.get(), pos, state);
        // floorMod keeps the offset in [0, CHECK_INTERVAL) for negative hash codes, e.g. hash -3
        // with an interval of 20 gives 17.
        this.tickOffset = Math.floorMod(pos.hashCode(), Interference.CHECK_INTERVAL);
    }

    public void serverTick(Level level, BlockPos pos, BlockState state) {
        // The client side never ticks any of this state.
        if (!(level instanceof ServerLevel s)) {
            return;
        }

        long now = level.getGameTime();

        /*
         * The blackout edge comes before everything else: the signal is
         * published right away and the rest of the tick is skipped.
         */
        if (interference.blackoutChanged(now)) {
            publishSignal(s, pos, state);
            return;
        }

        /* Once a second, look for sources around the console. */
        if ((now + tickOffset) % SNIFF_INTERVAL == 0) {
            interference.sniff(s, pos);
        }

        /* While craving, pull loose slime balls towards the console. */
        if (now % REACH_INTERVAL == 0 && interference.craving(now)) {
            reachForSlime(s, pos);
        }

        // The slow work runs once per CHECK_INTERVAL ticks for each console, shifted by its
        // offset.
        if ((now + tickOffset) % Interference.CHECK_INTERVAL != 0) {
            return;
        }

        // Marked dirty only when the tick reports a change, so unchanged consoles are not
        // re-saved.
        if (interference.tick(s, pos, linkPositions())) {
            setChanged();
        }
        publishSignal(s, pos, state);
        publishMood(s, pos, state);

        /* The leak runs after the main tick has been handled. */
        if (interference.bleedOff(now)) {
            shedSlime(s, pos);
            setChanged();
        }
    }

    private void publishMood(ServerLevel level, BlockPos pos, BlockState state) {
        byte current = interference.mood(level.getGameTime());
        // Clients are only updated when the byte actually differs.
        if (current != mood) {
            mood = current;
            /*
             * The block state does not change with the mood byte, so an
             * update is sent explicitly to get the new mood to clients.
             */
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_CLIENTS);
        }
    }

    /** Drops a slime ball at the console while it is leaking. */
    private void shedSlime(ServerLevel level, BlockPos pos) {
        Block.popResource(level, pos, new ItemStack(Items.SLIME_BALL));
        level.playSound(null, pos, SoundEvents.SLIME_BLOCK_FALL,
                SoundSource.BLOCKS, 0.7f, 0.6f);
    }

    /**
     * Pulls loose slime balls within reach towards the console and swallows
     * one as soon as it is close enough.
     */
    private void reachForSlime(ServerLevel level, BlockPos pos) {
        // AABB(pos) is the one-block box; inflating by 6 gives a 13-block cube centred on the
        // console.
        List<ItemEntity> loose = level.getEntitiesOfClass(
                ItemEntity.class,
                new AABB(pos).inflate(REACH_RADIUS),
                item -> item.isAlive() && item.getItem().is(Items.SLIME_BALL)
        );
        if (loose.isEmpty()) {
            return;
        }

        Vec3 mouth = Vec3.atCenterOf(pos);
        for (ItemEntity item : loose) {
            Vec3 toward = mouth.subtract(item.position());
            double distance = toward.length();

            // Only one ball is swallowed per call, and returning here also skips nudging the rest
            // this pass.
            if (distance < 0.9) {
                /* Close enough to swallow: take one ball from the stack. */
                ItemStack stack = item.getItem();
                // Shrinks the entity's own stack; the entity is removed once it is empty.
                stack.shrink(1);
                if (stack.isEmpty()) {
                    item.discard();
                }
                // The overfed result is ignored here; the signal and mood are still published
                // straight away.
                feedSlime();
                level.playSound(null, pos, SoundEvents.SLIME_BLOCK_FALL,
                        SoundSource.BLOCKS, 0.9f, 0.45f);
                return;
            }

            if (distance > 0.001) {
                /* A gentle nudge towards the console, not a snap. */
                item.setDeltaMovement(
                        item.getDeltaMovement().add(toward.scale(0.055 / distance))
                );
                // Flags the velocity change so it is sent to clients.
                item.hasImpulse = true;
            }
        }
    }

    private List<BlockPos> linkPositions() {
        List<BlockPos> out = new ArrayList<>(links.size());
        for (LinkRef ref : links) {
            out.add(ref.pos);
        }
        return out;
    }

    /**
     * Copies the current tier onto the block state. The write is skipped when
     * the tier has not changed.
     */
    private void publishSignal(ServerLevel level, BlockPos pos, BlockState state) {
        // A state without the SIGNAL property is left untouched.
        if (!state.hasProperty(ConsoleBlock.SIGNAL)) {
            return;
        }
        int tier = interference.tier();
        // setBlock is called only when the tier differs, avoiding a block update every slow tick.
        if (state.getValue(ConsoleBlock.SIGNAL) != tier) {
            level.setBlock(pos, state.setValue(ConsoleBlock.SIGNAL, tier), Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Feeds the console one slime ball.
     *
     * @return whether the console was overfed
     */
    public boolean feedSlime() {
        // On the client this returns false and changes nothing.
        if (!(level instanceof ServerLevel s)) {
            return false;
        }
        boolean overfed = interference.feed(s);
        setChanged();
        /* Publish right away rather than waiting for the next slow tick. */
        publishSignal(s, worldPosition, getBlockState());
        publishMood(s, worldPosition, getBlockState());
        return overfed;
    }

    /** Hunger as the client last heard it (the low two bits of the mood). */
    public int clientHunger() {
        // Bits 0–1 hold hunger 0–3 and bit 2 the leak, e.g. mood 6 (0b110) is hunger 2, leaking.
        return mood & 0x3;
    }

    /** Whether it is leaking, as the client last heard it. */
    public boolean clientLeaking() {
        return (mood & 0x4) != 0;
    }

    // --- Sync ---------------------------------------------------------------
    //
    // Only the mood byte is sent to clients.

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Links and interference state stay on the server; the menu gets links through
        // getLinkSnapshot().
        CompoundTag tag = new CompoundTag();
        tag.putByte("Mood", mood);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the tag from getUpdateTag(), i.e. only the mood.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        // A tag without "Mood" reads as 0: no hunger, not leaking.
        mood = tag.getByte("Mood");
    }

    /* Applies block entity updates that arrive after the chunk was loaded. */
    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet,
                             HolderLookup.Provider registries) {
        // Routed through handleUpdateTag so a packet only ever sets the mood.
        handleUpdateTag(packet.getTag(), registries);
    }

    /**
     * One registered link. The name and toggles are cached so the menu can
     * show them without going back to the world.
     */
    private static final class LinkRef {
        private final BlockPos pos;
        private Component name;
        /** Cached enabled state. */
        private boolean enabled;
        /** Cached broadcast state. */
        private boolean broadcast;

        LinkRef(BlockPos pos, Component name, boolean enabled, boolean broadcast) {
            // Copied as immutable so a mutable position passed in cannot change the stored key.
            this.pos = pos.immutable();
            // A null name falls back to the link's default name.
            this.name = name != null ? name : ConsoleLinkBlockEntity.defaultName();
            this.enabled = enabled;
            this.broadcast = broadcast;
        }
    }

    /** The outcome of a batch registration. */
    public record RegisterResult(int added, int duplicate, int full, int missing) {}

    public int getCapacity() {
        return getBlockState().getBlock() instanceof ConsoleBlock console
                ? console.getCapacity()
                : DEFAULT_CAPACITY;
    }

    public int getLinkCount() {
        return links.size();
    }

    /** Whether the console block receives a redstone signal. */
    public boolean isPowered() {
        // False while the block entity has no level.
        return level != null && level.hasNeighborSignal(worldPosition);
    }

    public boolean hasLink(BlockPos linkPos) {
        return find(linkPos) != null;
    }

    /**
     * Linear scan compared by position value; returns null when absent.
     */
    private LinkRef find(BlockPos pos) {
        for (LinkRef ref : links) {
            if (ref.pos.equals(pos)) {
                return ref;
            }
        }
        return null;
    }

    /**
     * Registers the given link positions with this console, allowing up to
     * {@link #getCapacity()} links in total.
     */
    public RegisterResult registerLinks(Collection<BlockPos> positions) {
        // Without a level nothing is registered and every count is zero.
        if (level == null) {
            return new RegisterResult(0, 0, 0, 0);
        }
        int added = 0;
        int duplicate = 0;
        int full = 0;
        int missing = 0;
        for (BlockPos raw : positions) {
            BlockPos pos = raw.immutable();
            // Duplicates are checked before capacity, so a repeated position counts as duplicate
            // even when full. A position appearing twice in one batch counts as duplicate the
            // second time.
            if (find(pos) != null) {
                duplicate++;
                continue;
            }
            // Capacity is rechecked per position, so a batch fills up to the cap and counts the
            // rest as full.
            if (links.size() >= getCapacity()) {
                full++;
                continue;
            }
            ConsoleLinkBlockEntity link =
                    RemoteBlockEntities.resolve(level, pos, ConsoleLinkBlockEntity.class);
            // No link block entity at the position: nothing is added and no back-reference is
            // made.
            if (link == null) {
                missing++;
                continue;
            }
            links.add(new LinkRef(pos, link.getName(), link.isEnabled(), link.isBroadcast()));
            /* Reciprocal: the link keeps a back-reference to this console. */
            link.addConsole(worldPosition);
            added++;
        }
        if (added > 0) {
            setChanged();
        }
        return new RegisterResult(added, duplicate, full, missing);
    }

    /**
     * Unregisters the given link positions, returning how many were
     * actually removed.
     */
    public int unregisterLinks(Collection<BlockPos> positions) {
        if (level == null) {
            return 0;
        }
        int removed = 0;
        for (BlockPos raw : positions) {
            BlockPos pos = raw.immutable();
            LinkRef ref = find(pos);
            if (ref == null) {
                continue;
            }
            // Removed and counted even when the link block can no longer be found to notify.
            links.remove(ref);
            ConsoleLinkBlockEntity link =
                    RemoteBlockEntities.resolve(level, pos, ConsoleLinkBlockEntity.class);
            if (link != null) {
                link.removeConsole(worldPosition);
            }
            removed++;
        }
        if (removed > 0) {
            setChanged();
        }
        return removed;
    }

    /** Removes one link without notifying the link block. */
    public void removeLinkSilently(BlockPos linkPos) {
        LinkRef ref = find(linkPos);
        if (ref != null) {
            links.remove(ref);
            setChanged();
        }
    }

    /**
     * Sets every linked link block to the given enabled state, dropping links
     * whose block can no longer be found.
     *
     * @return how many links actually changed
     */
    public int setAllLinks(boolean enabled) {
        if (level == null) {
            return 0;
        }
        int changed = 0;
        // Iterates a copy because removeLinkSilently() shrinks the live list, which would
        // otherwise throw ConcurrentModificationException.
        for (LinkRef ref : List.copyOf(links)) {
            ConsoleLinkBlockEntity link =
                    RemoteBlockEntities.resolve(level, ref.pos, ConsoleLinkBlockEntity.class);
            if (link == null) {
                removeLinkSilently(ref.pos);
                continue;
            }
            if (link.isEnabled() != enabled) {
                link.setEnabled(enabled);
                changed++;
            }
        }
        return changed;
    }

    /** Updates the cached name and toggles of one link. */
    public void updateLinkCache(BlockPos linkPos, Component name, boolean enabled, boolean broadcast) {
        LinkRef ref = find(linkPos);
        if (ref == null) {
            return;
        }
        // Dirty only on a real difference; Objects.equals tolerates a null name.
        if (ref.enabled != enabled || ref.broadcast != broadcast
                || !Objects.equals(ref.name, name)) {
            ref.name = name;
            ref.enabled = enabled;
            ref.broadcast = broadcast;
            setChanged();
        }
    }

    /** Called when this console block breaks: free all linked links. */
    public void onBroken() {
        if (level == null) {
            return;
        }
        // Every link that still resolves drops its back-reference before the list is cleared.
        for (LinkRef ref : links) {
            ConsoleLinkBlockEntity link =
                    RemoteBlockEntities.resolve(level, ref.pos, ConsoleLinkBlockEntity.class);
            if (link != null) {
                link.removeConsole(worldPosition);
            }
        }
        links.clear();
    }

    /** Snapshot sent to the client menu for display. */
    public List<ConsoleSyncPayload.Entry> getLinkSnapshot() {
        // Entries follow registration order.
        List<ConsoleSyncPayload.Entry> out = new ArrayList<>(links.size());
        for (LinkRef ref : links) {
            out.add(new ConsoleSyncPayload.Entry(ref.pos, ref.name, ref.enabled, ref.broadcast));
        }
        return out;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.remoteconsolelinkmod.console");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new ConsoleMenu(id, inventory, this);
    }

    // --- Persistence --------------------------------------------------------

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ListTag list = new ListTag();
        for (LinkRef ref : links) {
            CompoundTag entry = new CompoundTag();
            // The position is stored packed into a single long.
            entry.putLong("Pos", ref.pos.asLong());
            entry.putBoolean("Enabled", ref.enabled);
            entry.putBoolean("Broadcast", ref.broadcast);
            // If the name fails to encode, "Name" is left out and loading falls back to the
            // default name.
            ComponentSerialization.CODEC
                    .encodeStart(registries.createSerializationContext(NbtOps.INSTANCE), ref.name)
                    .resultOrPartial(err -> {})
                    .ifPresent(t -> entry.put("Name", t));
            list.add(entry);
        }
        tag.put("Links", list);
        // Interference data shares this tag, so its keys must not collide with "Links".
        interference.save(tag);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);

        // Links are cleared first so a reload replaces the list instead of appending to it.
        interference.load(tag);
        links.clear();
        // Only the list form passes this check; an older long array under "Links" goes to the else
        // branch.
        if (tag.contains("Links", Tag.TAG_LIST)) {
            ListTag list = tag.getList("Links", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.getCompound(i);
                Component name = null;
                if (entry.contains("Name")) {
                    name = ComponentSerialization.CODEC
                            .parse(registries.createSerializationContext(NbtOps.INSTANCE), entry.get("Name"))
                            .resultOrPartial(err -> {})
                            .orElse(null);
                }
                links.add(new LinkRef(
                        BlockPos.of(entry.getLong("Pos")),
                        name,
                        entry.getBoolean("Enabled"),
                        entry.getBoolean("Broadcast")));
            }
        } else {
            /*
             * Older saves stored only a long array of packed positions, with
             * no cached name or toggle state.
             */
            for (long packed : tag.getLongArray("Links")) {
                // Old entries start with the default name and both toggles off until
                // updateLinkCache() refreshes them.
                links.add(new LinkRef(BlockPos.of(packed), null, false, false));
            }
        }
    }
}
