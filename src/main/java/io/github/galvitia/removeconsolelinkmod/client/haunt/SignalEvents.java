package io.github.galvitia.removeconsolelinkmod.client.haunt;

import io.github.galvitia.removeconsolelinkmod.Config;
import io.github.galvitia.removeconsolelinkmod.network.SignalEventPayload;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;

/**
 * Client-side one-shot hauntings. Screen effects are kept per console position and read back by
 * the renderer; sounds play at the event's origin. A TELL played at its own console schedules a
 * PAYOFF at that console a little later.
 */
public final class SignalEvents {
   private static final long SURGE_MS = 600L;
   private static final long SILHOUETTE_MS = 900L;
   private static final long PAYOFF_MS = 1400L;
   private static final long SNIFF_MS = 320L;
   private static final long TELL_LEAD_MS = 2600L;

   private static final Map<BlockPos, Event> ACTIVE = new HashMap<>();
   private static BlockPos pendingPayoff;
   private static long pendingPayoffAt;

   private SignalEvents() {
   }

   /** Starts an event. consolePos is the console blockpos (screen effects); origin is where the sound plays. */
   public static void trigger(BlockPos consolePos, BlockPos origin, byte kind) {
      // While the mod is inactive, nothing is recorded and no pending payoff is touched.
      if (!Config.active()) {
         return;
      }
      // current() only drops the entry it looks up, so each trigger prunes every expired entry to
      // keep the map bounded.
      prune();
      switch (kind) {
         case SignalEventPayload.KIND_SURGE -> see(consolePos, kind, SURGE_MS);
         case SignalEventPayload.KIND_SILHOUETTE -> see(consolePos, kind, SILHOUETTE_MS);
         case SignalEventPayload.KIND_CARRIER -> hear(origin, Sounds.CARRIER, 0.8f, 0.7f);
         case SignalEventPayload.KIND_DROPOUT -> hear(origin, Sounds.DROPOUT, 0.7f, 0.6f);
         case SignalEventPayload.KIND_DISTANT -> hear(origin, Sounds.DISTANT, 1.4f, 0.85f);
         case SignalEventPayload.KIND_TELL -> tell(consolePos, origin);
         case SignalEventPayload.KIND_PAYOFF -> payoff(consolePos);
         case SignalEventPayload.KIND_HUNGER -> hear(origin, Sounds.HUNGER, 0.9f, 0.55f);
         case SignalEventPayload.KIND_SNIFF -> scent(consolePos, origin, 1.0f, 0.75f);
         case SignalEventPayload.KIND_SNIFF_CLOSE -> scent(consolePos, origin, 1.5f, 1.05f);
      }
   }

   private static void tell(BlockPos consolePos, BlockPos origin) {
      hear(origin, Sounds.TELL, 1.1f, 0.7f);
      // Only a tell played at its own console schedules a payoff. A tell from elsewhere is sound
      // only. A newer tell replaces any pending payoff, so at most one is scheduled across all
      // consoles.
      if (!consolePos.equals(origin)) {
         return;
      }
      pendingPayoff = consolePos.immutable();
      // For example, a tell at t=0 is due at 2600 ms and can be fired by any kindAt call up to
      // 6600 ms.
      pendingPayoffAt = System.currentTimeMillis() + TELL_LEAD_MS;
   }

   /** A sniff at the origin plus a brief green pulse on the console's screen. */
   private static void scent(BlockPos consolePos, BlockPos origin, float volume, float pitch) {
      hear(origin, Sounds.SNIFF, volume, pitch);
      see(consolePos, SignalEventPayload.KIND_SNIFF, SNIFF_MS);
   }

   private static void payoff(BlockPos consolePos) {
      see(consolePos, SignalEventPayload.KIND_PAYOFF, PAYOFF_MS);
      hear(consolePos, Sounds.PAYOFF, 1.0f, 0.6f);
      // Clearing here means a payoff that arrives as an event also cancels a scheduled one.
      pendingPayoff = null;
   }

   /** Fires a scheduled payoff once its lead time has passed; one more than 4 seconds overdue is dropped. */
   private static void resolvePending() {
      if (pendingPayoff == null) {
         return;
      }
      long now = System.currentTimeMillis();
      if (now < pendingPayoffAt) {
         return;
      }
      // resolvePending runs only from kindAt, so a payoff fires only when a console is rendered. A
      // payoff that nothing rendered in time is discarded rather than played late.
      if (now > pendingPayoffAt + 4000L) {
         pendingPayoff = null;
         return;
      }
      BlockPos target = pendingPayoff;
      pendingPayoff = null;
      payoff(target);
   }

   private static void see(BlockPos pos, byte kind, long durationMillis) {
      if (!Config.WORLD_EFFECTS.get()) {
         return;
      }
      long now = System.currentTimeMillis();
      // put replaces any running event at this console, so the newest event wins and restarts its
      // clock.
      ACTIVE.put(pos.immutable(), new Event(kind, now, now + durationMillis));
   }

   private static void hear(BlockPos pos, SoundEvent sound, float volume, float pitch) {
      if (!Config.SOUND_EFFECTS.get()) {
         return;
      }
      Minecraft mc = Minecraft.getInstance();
      // With no level loaded, sounds are dropped, not queued.
      if (mc.level == null) {
         return;
      }
      // The +0.5 offsets centre the sound in the block.
      mc.level.playLocalSound(
         pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, SoundSource.BLOCKS, volume, pitch, false
      );
   }

   // Vanilla sounds standing in for each event.
   private static final class Sounds {
      static final SoundEvent TELL = SoundEvents.WARDEN_HEARTBEAT;
      static final SoundEvent CARRIER = SoundEvents.SCULK_BLOCK_CHARGE;
      static final SoundEvent DROPOUT = SoundEvents.SCULK_CLICKING;
      static final SoundEvent DISTANT = SoundEvents.AMBIENT_CAVE.value();
      static final SoundEvent PAYOFF = SoundEvents.SCULK_SHRIEKER_SHRIEK;
      static final SoundEvent HUNGER = SoundEvents.SLIME_SQUISH;
      static final SoundEvent SNIFF = SoundEvents.WARDEN_SNIFF;
   }

   /** The active one-shot kind at pos, or -1 if none. Also fires a due payoff. */
   public static byte kindAt(BlockPos pos) {
      // This runs before the lookup, so a payoff that just became due shows in the same frame.
      resolvePending();
      Event event = current(pos);
      return event == null ? -1 : event.kind();
   }

   /** Progress 0..1 through the event kind at pos, or 0 if none. */
   public static float progressAt(BlockPos pos) {
      Event event = current(pos);
      if (event == null) {
         return 0.0f;
      }
      // A zero or negative span would divide badly, so it reports 0 instead.
      float span = event.endMillis() - event.startMillis();
      if (span <= 0.0f) {
         return 0.0f;
      }
      return Mth.clamp((System.currentTimeMillis() - event.startMillis()) / span, 0.0f, 1.0f);
   }

   private static Event current(BlockPos pos) {
      if (ACTIVE.isEmpty()) {
         return null;
      }
      Event event = ACTIVE.get(pos);
      if (event == null) {
         return null;
      }
      // Expired entries are removed lazily here. Reaching endMillis exactly counts as ended.
      if (System.currentTimeMillis() >= event.endMillis()) {
         ACTIVE.remove(pos);
         return null;
      }
      return event;
   }

   private static void prune() {
      if (ACTIVE.isEmpty()) {
         return;
      }
      long now = System.currentTimeMillis();
      Iterator<Map.Entry<BlockPos, Event>> it = ACTIVE.entrySet().iterator();
      while (it.hasNext()) {
         if (now >= it.next().getValue().endMillis()) {
            it.remove();
         }
      }
   }

   private record Event(byte kind, long startMillis, long endMillis) {
   }
}
