package io.github.galvitia.removeconsolelinkmod.client.haunt;

import io.github.galvitia.removeconsolelinkmod.Config;
import io.github.galvitia.removeconsolelinkmod.network.ConsoleSyncPayload;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Schedules short visual glitches on the console screen: a torn line, a flickering toggle, a
 * garbled name, a wrong count, a drifting table, a ghost row, a margin fragment, a reflection or a
 * dead channel. Only one effect runs at a time.
 *
 * <p>The selection model underneath is never touched. Only what is drawn changes.
 */
public final class GlitchDirector {
	// One effect at a time.
	public static final int NONE = -1;
	/**
	 * Effect ids double as indices into DURATION_MS, so their values and that array's order must
	 * stay in step.
	 */
	public static final int TEAR = 0;
	public static final int TOGGLE_FLICKER = 1;
	public static final int NAME_CORRUPTION = 2;
	public static final int COUNT_LIE = 3;
	public static final int SCROLL_DRIFT = 4;
	public static final int GHOST_ROW = 5;
	public static final int MARGIN_FRAGMENT = 6;

	/** Only in the tier 3 pool; followed by an extra quiet period. */
	public static final int REFLECTION = 7;

	/** The header shows a dead carrier instead of the real channel; driven by {@link #tickDeadChannel()}. */
	public static final int DEAD_CHANNEL = 8;

	/**
	 * DEAD_CHANNEL is in no pool. It only starts through tickDeadChannel.
	 */
	private static final int[] TIER_1 = { TEAR, TOGGLE_FLICKER };
	private static final int[] TIER_2 = { TEAR, TOGGLE_FLICKER, NAME_CORRUPTION, COUNT_LIE, SCROLL_DRIFT, GHOST_ROW, MARGIN_FRAGMENT };
	private static final int[] TIER_3 = { TEAR, TOGGLE_FLICKER, NAME_CORRUPTION, COUNT_LIE, SCROLL_DRIFT, GHOST_ROW, MARGIN_FRAGMENT, REFLECTION };

	/**
	 * One entry per effect id from 0 to 8. DURATION_MS[REFLECTION] is 700 ms.
	 */
	private static final long[] DURATION_MS = { 90L, 60L, 200L, 400L, 500L, 350L, 700L, 700L, 120L };

	/** Quiet between incidents, in ms, by tier. */
	private static final long[] COOLDOWN_MIN_MS = { 0L, 40_000L, 18_000L, 8_000L };
	/**
	 * Index 0 is never read, because scheduleNext clamps the tier to 1..3.
	 */
	private static final long[] COOLDOWN_MAX_MS = { 0L, 90_000L, 45_000L, 22_000L };

	/** Extra quiet added after a reflection ends. */
	private static final long REFLECTION_PENANCE_MS = 120_000L;

	/** Nothing happens in the first seconds after the director is created. */
	private static final long SETTLE_MS = 4_000L;

	/**
	 * Characters that scramble writes over the name with.
	 */
	private static final String NOISE = "\u2593\u2592\u2591\u2588#@%&*/\\|\u00A6\u00A7\u00B1";

	private final RandomSource random = RandomSource.create();
	private final BlockPos consolePos;

	private int effect = NONE;

	/** The one that just ended, remembered so the same effect is not picked twice in a row. */
	private int lastEffect = NONE;

	private long effectEndsAt;
	private long nextEffectAt;

	/** Which row the current effect is about. */
	private int targetRow;
	private int tearOffset;
	private int countDelta;

	/** Cached so every frame of a corruption shows the same garbled text. */
	private String corruptedName = "";
	private Component ghostLine = Component.empty();
	private Component fragmentLine = Component.empty();

	/** Last values passed to {@link #tick(int, int, int)}. */
	private int tier;
	private int hunger;

	public GlitchDirector(BlockPos consolePos) {
		this.consolePos = consolePos;
		// Times are wall-clock milliseconds, not game ticks.
		this.nextEffectAt = System.currentTimeMillis() + SETTLE_MS;
	}

	public int tier() {
		return this.tier;
	}

	private boolean enabled() {
		return Config.active() && Config.SCREEN_EFFECTS.get();
	}

	private boolean allowed(int effect) {
		// Effects that move the whole table are off when reduced motion is on.
		if (Config.REDUCE_MOTION.get() && (effect == TEAR || effect == SCROLL_DRIFT)) {
			return false;
		}
		return true;
	}

	/** Advances the effect schedule; the renderer only reads flags. */
	public void tick(int tier, int hunger, int rowCount) {
		// Stored before the enabled check, so tier() and newFragment see the latest values even
		// while effects are off.
		this.tier = tier;
		this.hunger = hunger;

		// Turning effects off drops a running one at once without rescheduling. An overdue
		// nextEffectAt can then start an effect on the first tick after they are back on.
		if (!this.enabled()) {
			this.effect = NONE;
			return;
		}

		long now = System.currentTimeMillis();
		// tickDeadChannel shares effect and nextEffectAt, so a dead channel can be ended here and
		// then gets this tier-based gap instead of its own.
		if (this.effect != NONE) {
			if (now >= this.effectEndsAt) {
				this.lastEffect = this.effect;
				this.effect = NONE;
				this.scheduleNext(now, this.lastEffect);
			}
			return;
		}

		if (now >= this.nextEffectAt) {
			this.begin(now, rowCount);
		}
	}

	private void scheduleNext(long now, int justFinished) {
		// Tiers above 3 use the tier 3 gaps.
		int tier = Mth.clamp(this.tier, 1, 3);
		long min = COOLDOWN_MIN_MS[tier];
		long max = COOLDOWN_MAX_MS[tier];
		// The bound is kept at 1 or more because nextInt rejects 0. At tier 2 this is 18000 plus
		// 0..26999 ms, so 18 to 45 s.
		long gap = min + this.random.nextInt((int) Math.max(1L, max - min));

		// After a reflection, nothing for a while.
		if (justFinished == REFLECTION) {
			gap += REFLECTION_PENANCE_MS;
		}

		// Higher intensity shortens the gap; clamped so it never divides by zero.
		double intensity = Math.max(0.05, Config.INTENSITY.get());
		// Intensity 2.0 halves the gap, and the 0.05 floor caps stretching at 20 times. A 30000 ms
		// gap at intensity 0.5 becomes 60000 ms.
		this.nextEffectAt = now + (long) (gap / intensity);
	}

	private void begin(long now, int rowCount) {
		if (this.tier <= 0) {
			// Nothing to do at tier 0; check again in ten seconds.
			this.nextEffectAt = now + 10_000L;
			return;
		}

		// Tiers above 3 draw from the tier 3 pool.
		int[] pool = this.tier >= 3 ? TIER_3 : this.tier == 2 ? TIER_2 : TIER_1;
		int picked = NONE;
		// Six draws with replacement, so this can come up empty even when some candidate would
		// qualify. The 5 s retry below then applies.
		for (int i = 0; i < 6; i++) {
			int candidate = pool[this.random.nextInt(pool.length)];
			if (candidate != this.lastEffect && this.allowed(candidate)
					&& (!needsRows(candidate) || rowCount != 0)) {
				picked = candidate;
				break;
			}
		}
		if (picked == NONE) {
			// Every option was off or needed rows that are not there. Look again soon rather than
			// waiting a full gap.
			this.nextEffectAt = now + 5_000L;
			return;
		}

		this.effect = picked;
		this.effectEndsAt = now + DURATION_MS[picked];
		// May point past the end if rows are removed later, and corrupt clamps it.
		this.targetRow = rowCount > 0 ? this.random.nextInt(rowCount) : 0;
		// A tear is a few pixels either way.
		this.tearOffset = (this.random.nextBoolean() ? 1 : -1) * (1 + this.random.nextInt(3));
		// Either 1 or 2.
		this.countDelta = 1 + this.random.nextInt(2);
		// Cleared so corrupt scrambles the name afresh for this incident.
		this.corruptedName = "";

		if (picked == GHOST_ROW) {
			this.ghostLine = this.newGhostLine();
		}
		if (picked == MARGIN_FRAGMENT) {
			this.fragmentLine = this.newFragment();
		}
	}

	private static boolean needsRows(int effect) {
		// Effects aimed at a single row need at least one row.
		return effect == TOGGLE_FLICKER || effect == NAME_CORRUPTION || effect == TEAR;
	}

	/** Progress through the current effect, rising linearly from 0 to 1. */
	private float progress() {
		long total = DURATION_MS[this.effect];
		if (total <= 0L) {
			return 1.0F;
		}
		// With 500 ms in total and 125 ms left, progress is 0.75.
		return Mth.clamp(1.0F - (float) (this.effectEndsAt - System.currentTimeMillis()) / total, 0.0F, 1.0F);
	}

	private boolean running(int effect) {
		// The clock is checked as well, so an effect reads as over the moment it expires, before
		// tick clears it.
		return this.effect == effect && System.currentTimeMillis() < this.effectEndsAt;
	}

	/**
	 * The rows as they should be drawn right now. The position of each binding is kept, so a
	 * rendered click is still a real click.
	 */
	public List<ConsoleSyncPayload.Entry> corrupt(List<ConsoleSyncPayload.Entry> real) {
		// The same list is returned when nothing changes. A copy is made only when a row is
		// altered.
		if (!this.enabled() || real.isEmpty()) {
			return real;
		}
		boolean flicker = this.running(TOGGLE_FLICKER);
		boolean garbled = this.running(NAME_CORRUPTION);
		if (!flicker && !garbled) {
			return real;
		}

		// Clamped because the list may be shorter now than when targetRow was picked.
		int row = Math.min(this.targetRow, real.size() - 1);
		ConsoleSyncPayload.Entry entry = real.get(row);
		if (flicker && entry.enabled()) {
			// Only ever off flashing on.
			return real;
		}

		List<ConsoleSyncPayload.Entry> view = new ArrayList<>(real);
		// Only one effect runs at a time, so when not flickering the name is being garbled.
		if (flicker) {
			view.set(row, new ConsoleSyncPayload.Entry(entry.pos(), entry.name(), true, entry.broadcast()));
		} else {
			String name = entry.name().getString();
			// scramble keeps the length, so after the first pass the cached text is reused. A
			// five-letter name keeps the same garble for the whole effect, and only a name of
			// another length gets a new scramble.
			if (this.corruptedName.length() != name.length()) {
				this.corruptedName = this.scramble(name);
			}
			view.set(row, new ConsoleSyncPayload.Entry(entry.pos(), Component.literal(this.corruptedName),
					entry.enabled(), entry.broadcast()));
		}
		return view;
	}

	private String scramble(String name) {
		if (name.isEmpty()) {
			return name;
		}
		char[] chars = name.toCharArray();
		// About a third of the letters garbled: enough to read as corruption, few enough that the
		// label is still plainly a label.
		int touched = Math.max(1, chars.length / 3);
		for (int i = 0; i < touched; i++) {
			chars[this.random.nextInt(chars.length)] = NOISE.charAt(this.random.nextInt(NOISE.length()));
		}
		return new String(chars);
	}

	/** Pixels of drift for the table. Zero unless the drift effect is running. */
	public float scrollDrift() {
		// Peaks at 7 pixels when progress is 0.5.
		if (!this.running(SCROLL_DRIFT)) {
			return 0.0F;
		}
		// Half a sine: out and back over the effect.
		return Mth.sin(this.progress() * Mth.PI) * 7.0F;
	}

	/** Ends a running drift early and schedules the next effect. */
	public void cancelDrift() {
		// Sets lastEffect so that the drift is not picked again next.
		if (this.running(SCROLL_DRIFT)) {
			this.lastEffect = SCROLL_DRIFT;
			this.effect = NONE;
			this.scheduleNext(System.currentTimeMillis(), SCROLL_DRIFT);
		}
	}

	public int countDelta() {
		return this.running(COUNT_LIE) ? this.countDelta : 0;
	}

	public boolean tearing() {
		return this.running(TEAR);
	}

	public int tearOffset() {
		// Keeps its last value after the tear ends, so it is meaningful only while tearing() is
		// true.
		return this.tearOffset;
	}

	public int tearRow() {
		return this.targetRow;
	}

	public boolean showingGhostRow() {
		return this.running(GHOST_ROW);
	}

	public Component ghostRow() {
		return this.ghostLine;
	}

	public boolean showingFragment() {
		return this.running(MARGIN_FRAGMENT);
	}

	public Component fragment() {
		return this.fragmentLine;
	}

	/**
	 * 0 normally, reaching 1 at the middle of the reflection effect.
	 */
	public float reflection() {
		if (!this.running(REFLECTION)) {
			return 0.0F;
		}
		// At progress 0.25 this gives about 0.71.
		return Mth.sin(this.progress() * Mth.PI);
	}

	/**
	 * The channel label to show: the dead-carrier text while that effect runs, otherwise the real one.
	 */
	public Component deadChannel(Component real) {
		// Checks enabled itself, as effect may still hold DEAD_CHANNEL if it has not been cleared
		// since effects were turned off.
		if (this.enabled() && this.running(DEAD_CHANNEL)) {
			return Component.translatable("screen.remoteconsolelinkmod.carrier");
		}
		return real;
	}

	/**
	 * Starts and ends the dead-channel effect on its own schedule.
	 */
	public void tickDeadChannel() {
		if (!this.enabled()) {
			this.effect = NONE;
			return;
		}
		long now = System.currentTimeMillis();

		if (this.effect == DEAD_CHANNEL) {
			if (now >= this.effectEndsAt) {
				this.lastEffect = DEAD_CHANNEL;
				this.effect = NONE;
				// The next incident comes 90 to 210 s later, not tied to tier or intensity.
				this.nextEffectAt = now + 90_000L + this.random.nextInt(120_000);
			}
			return;
		}

		// Never cuts into another effect. The start time is the same nextEffectAt that tick uses.
		if (this.effect != NONE || now < this.nextEffectAt) {
			return;
		}
		this.effect = DEAD_CHANNEL;
		this.effectEndsAt = now + DURATION_MS[DEAD_CHANNEL];
	}

	/** A ghost row naming the player, their position, the time or the console. */
	private Component newGhostLine() {
		Minecraft mc = Minecraft.getInstance();
		// With no player, a dash stands in for the name and the console position stands in for the
		// player's.
		String name = mc.player != null ? mc.player.getGameProfile().getName() : "\u2014";
		BlockPos at = mc.player != null ? mc.player.blockPosition() : this.consolePos;
		return switch (this.random.nextInt(5)) {
			case 0 -> Component.translatable("signal.remoteconsolelinkmod.ghost.name", name);
			case 1 -> Component.translatable("signal.remoteconsolelinkmod.ghost.here", at.getX(), at.getY(), at.getZ());
			case 2 -> Component.translatable("signal.remoteconsolelinkmod.ghost.clock", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
			case 3 -> Component.translatable("signal.remoteconsolelinkmod.ghost.console", this.consolePos.getX(), this.consolePos.getY(), this.consolePos.getZ());
			default -> Component.translatable("signal.remoteconsolelinkmod.ghost.alone", name);
		};
	}

	/** A margin status line; at higher hunger it may report hunger instead. */
	private Component newFragment() {
		Minecraft mc = Minecraft.getInstance();
		// With no level the count is 1. The listeners line shows one more than this count.
		int players = mc.level == null ? 1 : mc.level.players().size();
		// At hunger 2 or more, half of the fragments report hunger instead. Hunger 3 and above
		// reads as starving.
		if (this.hunger >= 2 && this.random.nextInt(2) == 0) {
			return Component.translatable(this.hunger >= 3 ? "signal.remoteconsolelinkmod.status.starving" : "signal.remoteconsolelinkmod.status.hungry");
		}
		return switch (this.random.nextInt(4)) {
			case 0 -> Component.translatable("signal.remoteconsolelinkmod.status.listeners", players + 1);
			case 1 -> Component.translatable("signal.remoteconsolelinkmod.status.carrier");
			case 2 -> Component.translatable("signal.remoteconsolelinkmod.status.clock", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
			default -> Component.translatable("signal.remoteconsolelinkmod.status.since");
		};
	}
}
