package io.github.galvitia.removeconsolelinkmod.haunt;

import io.github.galvitia.removeconsolelinkmod.Config;
import io.github.galvitia.removeconsolelinkmod.network.SignalEventPayload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The server-side state of the distortion: the Haunt as an addiction.
 *
 * <p>{@code soak} rises while the Haunt runs and drops when the player Feeds.
 * Each Feed buys quiet ({@code subduedUntil}) but also raises
 * {@code addiction}, which shrinks the quiet the next Feed buys and makes the
 * hunger set in sooner once the quiet runs out.</p>
 */
public final class Interference {

    /** Ticks between checks (10s). */
    public static final int CHECK_INTERVAL = 200;

    /** The Soak Meter's ceiling. */
    private static final int SOAK_MAX = 240;

    /** Base signal at full soak, before environment modifiers. */
    private static final float BASE_WEIGHT = 0.38F;

    /** How much quiet one Feed buys for a fresh player (ticks, ≈ 20 minutes). */
    private static final int QUIET_TICKS = 24000;

    /** Soak drained per Feed. */
    private static final int CALM_ON_FEED = 80;

    /** Soak needed before the hunger can show. */
    private static final int HUNGER_ONSET = 80;
    /** Ticks after the quiet ends before hunger reaches 2 (3.3m, less when addicted). */
    private static final int HUNGER_STEP_1 = 4000;
    /** Ticks after the quiet ends before hunger reaches 3 (10m, less when addicted). */
    private static final int HUNGER_STEP_2 = 12000;

    /**
     * Below this soak, sniff returns without doing anything.
     */
    private static final int SNIFF_ONSET = 30;

    /** Addiction ceiling. */
    private static final int ADDICTION_MAX = 100;
    /** Addiction gained per Feed. */
    private static final int ADDICTION_PER_FEED = 12;
    /** Share of the quiet a Feed buys that full addiction takes away. */
    private static final float TOLERANCE = 0.78F;
    /** How much full addiction shortens the hunger steps. */
    private static final float CRAVING = 0.72F;
    /** Most a withdrawal alone can push the signal (ramps with {@link #hunger}). */
    private static final float WITHDRAWAL_WEIGHT = 0.34F;

    /** The most the House can bottle up at once. */
    private static final int BINGE_MAX = 8;
    /** From this much bottled up the House begins to spill noise unbidden. */
    private static final int LEAK_AT = 3;
    /** Ticks between binge decays (2m). */
    private static final int BINGE_DECAY_INTERVAL = 2400;
    /** Ticks between the unbidden noises of a full dose (1m). */
    private static final int LEAK_INTERVAL = 1200;

    /** Sniffing reaches this far for the smell of Slime. */
    private static final double SCENT_RADIUS = 12.0;
    /** Monsters within this range raise the environment multiplier. */
    private static final double MOB_RADIUS = 24.0;
    /** The House whispers to whoever is listening out to this far. */
    private static final double LISTENER_RADIUS = 48.0;

    // Interference Tier thresholds -----------------------------------------
    private static final float TIER_FAINT = 0.15F;
    private static final float TIER_PRESENT = 0.40F;
    private static final float TIER_CLOSE = 0.72F;

    /** Checks-per-event when Haunt is barely on (fewer events). */
    private static final int EVENT_CHANCE_AT_FAINT = 120;
    /** Checks-per-event at full Haunt (events tumble). */
    private static final int EVENT_CHANCE_AT_CLOSE = 24;

    /** Min ticks between interference events aimed at the same player (2m). */
    private static final int LISTENER_COOLDOWN = 2400;

    // Per-player last-event ticks, for the listener cooldown, keyed by UUID.
    // Entries are never removed.
    private static final Map<UUID, Long> LAST_EVENT = new HashMap<>();

    /** Only muster a blackout if the last one was at least this long ago (10m). */
    private static final int PAYOFF_COOLDOWN = 12000;
    /** Higher = rarer, when a big event could land. */
    private static final int PAYOFF_CHANCE = 4;
    /** A beat of static before the house "goes dark" (~2.6s). */
    private static final int PAYOFF_LEAD = 52;
    /** How long the house is "off" (~1.7s). */
    private static final int BLACKOUT_TICKS = 34;

    // ----- persistent + transient state ------------------------------------

    private int soak;
    private long subduedUntil;
    private int addiction;
    private int binge;
    private long lastBingeDecay;
    private long lastLeak;
    private long lastSniff;

    /** Game time of the last payoff blackout (Long.MIN_VALUE = never). */
    private long lastPayoff = Long.MIN_VALUE;

    /** GAME-TIME window during which the house is "off" (beat of static, then the dropout). */
    private long blackoutFrom;
    private long blackoutUntil;
    private boolean blackedOut;

    // ----- per-tick working state ------------------------------------------

    private int tier;

    // ----- the per-check work -----------------------------------------------

    /**
     * Runs one check. Returns true when the Soak Meter moved enough that the
     * player's Screen should be told about it.
     */
    public boolean tick(ServerLevel level, BlockPos anchor, List<BlockPos> links) {
        // With the Haunt off, the tier drops to 0 at once and no other state advances.
        if (!Config.active()) {
            tier = 0;
            return false;
        }

        // While a Feed's quiet lasts, the Haunt stays silent.
        if (level.getGameTime() < subduedUntil) {
            tier = 0;
            return false;
        }

        long gameTime = level.getGameTime();

        // The bottled-up noise fades on its own, and the addiction eases while
        // the hunger is at its worst.
        if (binge > 0 && gameTime - lastBingeDecay > BINGE_DECAY_INTERVAL) {
            lastBingeDecay = gameTime;
            binge--;
        }
        // Eases by one per check at full hunger, so from 100 it takes 100 checks.
        if (addiction > 0 && hunger(gameTime) >= 3) {
            addiction--;
        }

        // 1) Soak climbs while the Haunt keeps talking.
        boolean dirty = false;
        if (soak < SOAK_MAX) {
            soak++;
            // Once soak reaches SOAK_MAX it never reports. From 0 it reaches the cap after 240
            // checks.
            dirty = (soak % 10) == 0; // report every tenth step
        }

        // 2) Compute the signal and the tier it points to.
        float signal = signal(level, anchor);
        int target = tierOf(signal);

        // Ramp one tier per check so the world tightens gradually.
        if (target > tier) {
            // The tier moves one step per check, so after a Feed resets it to 0, tier 3 takes at
            // least three checks.
            tier++;
        } else if (target < tier) {
            tier--;
        }

        // 3) At elevated tiers, periodically pick an event and a nearby target.
        if (tier > 0) {
            rollEvent(level, anchor, signal, links);
        }

        // 4) The hunger speaks too, most eagerly to whoever carries Slime nearby.
        rollHunger(level, anchor);

        return dirty;
    }

    /**
     * The House craves (see {@link #hunger}). Once hungry enough it whispers to
     * someone in range, far more often when a player carrying a Slime Ball is
     * close, and then to that carrier.
     */
    private void rollHunger(ServerLevel level, BlockPos anchor) {
        long gameTime = level.getGameTime();
        int hunger = hunger(gameTime);
        if (hunger < 2) return;

        RandomSource rand = level.getRandom();
        List<ServerPlayer> listeners = level.getEntitiesOfClass(
                ServerPlayer.class, new AABB(anchor).inflate(LISTENER_RADIUS));
        if (listeners.isEmpty()) return;

        // The Slime's carrier within earshot, if any: the nag finds them first.
        ServerPlayer carrier = null;
        for (ServerPlayer player : listeners) {
            // This takes the first carrier in list order within 12 blocks, not the nearest.
            // Listeners come from a box, so its corners reach beyond 48 blocks, while this test is
            // spherical.
            if (player.distanceToSqr(Vec3.atCenterOf(anchor)) <= SCENT_RADIUS * SCENT_RADIUS
                    && carriesSlime(player)) {
                carrier = player;
                break;
            }
        }

        // How often it speaks: almost always with Slime to smell, often at full
        // hunger, rarely otherwise.
        int bound;
        // The chance per check is 1 in 2 with a carrier, 1 in 6 at hunger 3 and 1 in 14 at hunger
        // 2.
        if (carrier != null) bound = 2;
        else bound = hunger >= 3 ? 6 : 14;
        if (rand.nextInt(bound) != 0) return;

        ServerPlayer target = carrier != null ? carrier : listeners.get(rand.nextInt(listeners.size()));
        PacketDistributor.sendToPlayer(target,
                new SignalEventPayload(anchor, anchor, SignalEventPayload.KIND_HUNGER));
    }

    /**
     * When Slime is close — carried by a nearby player or lying on the ground —
     * the House sniffs for it, more often the nearer it is. The cue goes to the
     * nearest carrier, else to a random listener.
     */
    public void sniff(ServerLevel level, BlockPos anchor) {
        if (soak < SNIFF_ONSET) return;

        Vec3 centre = Vec3.atCenterOf(anchor);
        AABB area = new AABB(anchor).inflate(SCENT_RADIUS);

        // Nearest Slime presence: a carrier's pocket, or a ball lying loose.
        double nearestSq = Double.MAX_VALUE;
        ServerPlayer carrier = null;
        for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, area)) {
            if (!carriesSlime(player)) continue;
            double d = player.distanceToSqr(centre);
            if (d < nearestSq) {
                nearestSq = d;
                carrier = player;
            }
        }
        for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, area,
                e -> e.isAlive() && e.getItem().is(Items.SLIME_BALL))) {
            // Loose balls only shorten the distance. The cue still goes to the nearest carrier,
            // even when a ball on the ground is nearer.
            nearestSq = Math.min(nearestSq, item.distanceToSqr(centre));
        }
        if (nearestSq == Double.MAX_VALUE) return;

        double dist = Math.sqrt(nearestSq);
        boolean strong = dist < 5.0;
        // Under 3 blocks the gap is 30 ticks, from 3 to 5 it is 55, and farther out it is 110.
        // Anything under 5 also sends the close variant.
        int gap = strong ? 55 : 110;
        if (dist < 3.0) gap = 30;

        long gameTime = level.getGameTime();
        if (gameTime - lastSniff < gap) return;
        // lastSniff is set before a target is sought, so a sniff with nobody in range still spends
        // the gap. It starts at 0 and is not saved.
        lastSniff = gameTime;
        // The carrier if there is one, else a random listener, feels the scent.
        ServerPlayer target = carrier;
        if (target == null) {
            List<ServerPlayer> listeners = level.getEntitiesOfClass(
                    ServerPlayer.class, new AABB(anchor).inflate(LISTENER_RADIUS));
            if (listeners.isEmpty()) return;
            target = listeners.get(level.getRandom().nextInt(listeners.size()));
        }
        PacketDistributor.sendToPlayer(target,
                new SignalEventPayload(anchor, anchor, strong
                        ? SignalEventPayload.KIND_SNIFF_CLOSE : SignalEventPayload.KIND_SNIFF));
    }

    /** Is this player carrying a Slime Ball — the thing the House sniffs for? */
    private static boolean carriesSlime(ServerPlayer player) {
        for (ItemStack stack : player.getInventory().items) {
            if (stack.is(Items.SLIME_BALL)) return true;
        }
        // Only the main inventory and the single offhand slot are searched. Armor slots are not
        // checked.
        return player.getInventory().offhand.get(0).is(Items.SLIME_BALL);
    }

    /**
     * Whether a hooked House is craving right now: hunger of 2 or more, and not
     * while it is leaking.
     */
    public boolean craving(long gameTime) {
        // hooked means addiction of 24 or more. Leaking silences the craving.
        return hooked() && hunger(gameTime) >= 2 && !leaking();
    }

    /**
     * Did a payoff blackout just change state? Returns true exactly on the tick
     * the dropout starts or ends, so the caller can muffle / restore once
     * instead of every tick.
     */
    public boolean blackoutChanged(long gameTime) {
        boolean now = gameTime >= blackoutFrom && gameTime < blackoutUntil;
        if (now != blackedOut) {
            blackedOut = now;
            return true;
        }
        return false;
    }

    // ----- signal model ------------------------------------------------------

    private float signal(ServerLevel level, BlockPos anchor) {
        float base = (soak / (float) SOAK_MAX) * BASE_WEIGHT;
        float env = environment(level, anchor);
        // The withdrawal adds to the signal on its own, however low the soak.
        float withdrawal = withdrawal(level.getGameTime());
        // base is at most 0.38 and env at most 2.5, so the soak part tops out at 0.95. Withdrawal
        // adds up to 0.34 before intensity scales the sum, and the clamp holds the result to 0..1.
        // Example: soak 120, night, one player online and nothing else gives 0.19 × 1.65 ≈ 0.31,
        // which is tier 1 at intensity 1.
        return Mth.clamp((base * env + withdrawal * WITHDRAWAL_WEIGHT)
                * Config.INTENSITY.get().floatValue(), 0.0F, 1.0F);
    }

    private static float environment(ServerLevel level, BlockPos anchor) {
        float e = 1.0F;
        if (level.isNight()) e += 0.35F;
        if (level.getMaxLocalRawBrightness(anchor) < 4) e += 0.25F;
        if (level.isThundering()) e += 0.20F;
        if (anchor.getY() < 0) e += 0.15F; // deep underground
        // Alone in a world with no one else in it: the glitches feel targeted, personal.
        if (level.getServer().getPlayerCount() <= 1) e += 0.3F;
        int monsters = level.getEntitiesOfClass(Monster.class, new AABB(anchor).inflate(MOB_RADIUS)).size();
        // Monsters count for at most four (+0.4). All terms together sum to 2.65, so the upper
        // clamp can bite. The lower one cannot, since nothing subtracts.
        e += Math.min(monsters * 0.1F, 0.4F);
        return Mth.clamp(e, 1.0F, 2.5F);
    }

    /**
     * Maps a signal to a tier from 0 to 3.
     */
    public static int tierOf(float signal) {
        if (signal < TIER_FAINT) return 0;
        if (signal < TIER_PRESENT) return 1;
        if (signal < TIER_CLOSE) return 2;
        return 3;
    }

    // ----- event selection ---------------------------------------------------

    private void rollEvent(ServerLevel level, BlockPos anchor, float signal, List<BlockPos> links) {
        RandomSource rand = level.getRandom();

        // Probability ramps from rare (at FAINT) to frequent (at CLOSE).
        float t = Mth.clamp((signal - TIER_FAINT) / (TIER_CLOSE - TIER_FAINT), 0.0F, 1.0F);
        // A signal of 0.15 gives 1 in 120, and 0.72 or more gives 1 in 24. At 0.435, halfway, it
        // is 1 in 72. While the tier ramps down, the signal can sit below TIER_FAINT, and t then
        // clamps to 0.
        int chance = Math.max(6, Mth.floor(Mth.lerp(t, EVENT_CHANCE_AT_FAINT, EVENT_CHANCE_AT_CLOSE)));
        if (rand.nextInt(chance) != 0) return;

        List<ServerPlayer> listeners = level.getEntitiesOfClass(
                ServerPlayer.class, new AABB(anchor).inflate(LISTENER_RADIUS));
        if (listeners.isEmpty()) return;
        ServerPlayer target = listeners.get(rand.nextInt(listeners.size()));

        // One player is never chased twice inside a couple of minutes.
        long now = level.getGameTime();
        Long last = LAST_EVENT.get(target.getUUID());
        // LAST_EVENT is static, so this cooldown is per player across every Interference instance.
        // A stored tick later than now does not block and is overwritten. The tick is stored
        // before the payoff or pick below, so a blackout also starts the cooldown. A target still
        // cooling ends this roll without another listener being tried.
        if (last != null && now >= last && now - last < LISTENER_COOLDOWN) return;
        LAST_EVENT.put(target.getUUID(), now);

        // The blackout payoff: at the top tier the house "goes dark" for a moment
        // — a beat of static, then the dropout. Rare, so the dropout stays an
        // event, not a mood. Sent to the chosen target.
        if (tier >= 3 && now - PAYOFF_COOLDOWN > lastPayoff && rand.nextInt(PAYOFF_CHANCE) == 0) {
            lastPayoff = now;
            // The dropout runs from now + 52 to now + 86, and blackoutChanged must be polled every
            // tick to catch both edges. The window is not saved. blackoutFrom and blackoutUntil
            // both start at 0, so no window is open before a payoff.
            blackoutFrom = now + PAYOFF_LEAD;
            blackoutUntil = blackoutFrom + BLACKOUT_TICKS;
            PacketDistributor.sendToPlayer(target,
                    new SignalEventPayload(anchor, anchor, SignalEventPayload.KIND_TELL));
            return; // the port is dark — it does not speak over the static
        }

        byte kind = pick(rand, tier, !links.isEmpty());
        BlockPos origin = originFor(kind, anchor, links, rand);
        PacketDistributor.sendToPlayer(target, new SignalEventPayload(anchor, origin, kind));
    }

    private static byte pick(RandomSource rand, int tier, boolean linked) {
        // Silhouettes come up more as the haunt deepens.
        if (tier >= 3 && rand.nextInt(3) == 0) return SignalEventPayload.KIND_SILHOUETTE;
        if (tier >= 2 && rand.nextInt(8) == 0) return SignalEventPayload.KIND_SILHOUETTE;

        // One in five of what is left is a tell, which is 7/60 of all events at tier 3 and 7/40 at
        // tier 2. Below tier 2 this picks neither silhouettes nor tells.
        if (tier >= 2 && rand.nextInt(5) == 0) return SignalEventPayload.KIND_TELL;

        if (linked && rand.nextInt(3) == 0) return SignalEventPayload.KIND_DISTANT;

        // Unlinked, the pick is even among these three. When linked, a third of the remaining
        // picks go to DISTANT first.
        return switch (rand.nextInt(3)) {
            case 0 -> SignalEventPayload.KIND_SURGE;
            case 1 -> SignalEventPayload.KIND_CARRIER;
            default -> SignalEventPayload.KIND_DROPOUT;
        };
    }

    private static BlockPos originFor(byte kind, BlockPos anchor, List<BlockPos> links, RandomSource rand) {
        boolean placed = kind == SignalEventPayload.KIND_DISTANT
                || kind == SignalEventPayload.KIND_CARRIER
                || kind == SignalEventPayload.KIND_DROPOUT
                || kind == SignalEventPayload.KIND_TELL;
        // DISTANT is only picked when links exist, so it always lands on a link. A TELL without
        // links sits one block above the anchor.
        if (placed && !links.isEmpty()) {
            return links.get(rand.nextInt(links.size()));
        }
        if (kind == SignalEventPayload.KIND_TELL) {
            return anchor.above();
        }
        return anchor;
    }

    // ----- Feeding ------------------------------------------------------------

    /**
     * Feeds the Console: bottles up one more dose, raises the addiction, buys a
     * quiet window ({@link #subduedUntil}) and drains some of the Soak Meter.
     *
     * @return whether the House has now bottled up enough to leak
     */
    public boolean feed(Level level) {
        long now = level.getGameTime();

        binge = Math.min(BINGE_MAX, binge + 1);

        addiction = Math.min(ADDICTION_MAX, addiction + ADDICTION_PER_FEED);
        subduedUntil = now + quietBought(); // a single Feed still buys SOME time
        // A Feed at soak 80 or less empties the meter, and soak then needs 80 checks to reach
        // HUNGER_ONSET again.
        soak = Math.max(0, soak - CALM_ON_FEED);

        tier = 0;
        // Three Feeds with no binge decay between them reach LEAK_AT.
        return binge >= LEAK_AT;
    }

    /**
     * Ticks of quiet one Feed currently buys: the fresh {@link #QUIET_TICKS},
     * discounted by {@link #TOLERANCE} as the addiction grows — so Feeding harder
     * also buys less.
     */
    private long quietBought() {
        // feed raises addiction before calling this, so even the first Feed buys less than
        // QUIET_TICKS. Addiction 12 gives 24000 × (1 − 0.78 × 0.12) ≈ 21753 ticks, and full
        // addiction gives 24000 × 0.22 = 5280.
        return (long) (QUIET_TICKS * (1.0F - TOLERANCE * addictionNorm()));
    }

    /** Addiction as 0..1. */
    private float addictionNorm() {
        return addiction / (float) ADDICTION_MAX;
    }

    // ----- hunger / addiction -----------------------------------------------

    /**
     * How hungry the House has become: 0 = calm, 3 = full craving. It stays 0
     * while the soak is below {@link #HUNGER_ONSET} or a Feed's quiet lasts, then
     * climbs through the two step periods, which the addiction shortens.
     */
    public int hunger(long now) {
        if (soak < HUNGER_ONSET || now < subduedUntil) return 0;
        // Higher addiction → shorter steps → deeper craving, sooner.
        float speed = 1.0F - CRAVING * addictionNorm();
        long quiet = now - subduedUntil;
        // Hunger is 1 from the moment the quiet ends. Fresh, it reaches 2 after 4000 ticks and 3
        // after 12000. At full addiction speed is 0.28, so the steps are 1120 and 3360. CRAVING
        // below 1 keeps speed above zero.
        if (quiet < HUNGER_STEP_1 * speed) return 1;
        if (quiet < HUNGER_STEP_2 * speed) return 2;
        return 3;
    }

    /**
     * The withdrawal, 0..1: the addiction scaled by how hungry the House is.
     * It is folded into the signal.
     */
    public float withdrawal(long now) {
        // Full addiction at hunger 3 gives 1.0, which adds 0.34 to the signal and is tier 1 on its
        // own at intensity 1. Addiction 50 at hunger 2 gives about 0.33.
        return addictionNorm() * (hunger(now) / 3.0F);
    }

    /**
     * Whether the House has bottled enough up that it will spill it on its own.
     */
    public boolean leaking() {
        return binge >= LEAK_AT;
    }

    /**
     * Whether the House has been Fed enough to be hooked.
     */
    public boolean hooked() {
        // 24 is two Feeds' worth of ADDICTION_PER_FEED.
        return addiction >= 24;
    }

    /** Voice for the player's Screen: hunger in the low bits, plus leaking and hooked flags. */
    public byte mood(long now) {
        // Hunger 0..3 fits the two low bits. Hunger 2 with leaking and hooked gives 2 | 4 | 8 =
        // 14.
        return (byte) (hunger(now)
                | (leaking() ? 4 : 0)
                | (hooked() ? 8 : 0));
    }

    /**
     * Lets the bottled-up noise escape as an unbidden burst, if one is owed —
     * at most one per {@link #LEAK_INTERVAL}. Returns whether this call should
     * play one.
     */
    public boolean bleedOff(long now) {
        // lastLeak starts at 0 and is not saved. Each burst drops binge by one, so at binge 3 one
        // burst ends the leak. From BINGE_MAX 8 it takes six bursts, at least 1200 ticks apart.
        if (leaking() && now - lastLeak >= LEAK_INTERVAL) {
            lastLeak = now;
            binge--;
            return true;
        }
        return false;
    }

    /** The last tier computed (0 right after a feed, and while a blackout reads off). */
    public int tier() {
        // blackedOut only changes inside blackoutChanged, so this reflects its last call.
        return blackedOut ? 0 : tier;
    }

    // ----- persistence ---------------------------------------------------------

    public void save(CompoundTag tag) {
        // Only these four fields persist. The tier, the last-event timers and the blackout window
        // restart from their defaults on load.
        tag.putInt("Soak", soak);
        tag.putLong("SubduedUntil", subduedUntil);
        tag.putInt("Binge", binge);
        tag.putInt("Addiction", addiction);
    }

    /**
     * Absent tags read as 0.
     */
    public void load(CompoundTag tag) {
        // Older saves carry the meter under "Dread".
        soak = tag.contains("Soak") ? tag.getInt("Soak") : tag.getInt("Dread");
        subduedUntil = tag.getLong("SubduedUntil");
        binge = tag.getInt("Binge");
        addiction = tag.getInt("Addiction");
    }
}
