package io.github.galvitia.removeconsolelinkmod.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import io.github.galvitia.removeconsolelinkmod.Config;
import io.github.galvitia.removeconsolelinkmod.block.ConsoleBlock;
import io.github.galvitia.removeconsolelinkmod.block.entity.ConsoleBlockEntity;
import io.github.galvitia.removeconsolelinkmod.client.haunt.Awareness;
import io.github.galvitia.removeconsolelinkmod.client.haunt.SignalEvents;
import io.github.galvitia.removeconsolelinkmod.network.SignalEventPayload;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;

/**
 * Draws the console's screen effects: an ambient glow tinted by hunger, a scanline, dropouts and
 * static bursts gated on the signal tier, slime streaks while leaking, and the one-shot events.
 * Randomness comes from hashing the block position and game time, so it is deterministic per
 * frame and never depends on a client RNG.
 */
public class ConsoleBlockRenderer implements BlockEntityRenderer<ConsoleBlockEntity> {
   // Screen rectangle in the block's local (unrotated) space.
   private static final float SCREEN_MIN = 0.125f;
   private static final float SCREEN_MAX = 0.875f;
   /**
    * Overlays subtract small steps (0.0001 to 0.0004) from this depth so coplanar quads don't
    * z-fight.
    */
   private static final float SCREEN_Z = 0.09225f;

   public ConsoleBlockRenderer(BlockEntityRendererProvider.Context context) {
   }

   @Override
   public int getViewDistance() {
      // The renderer is drawn within 48 blocks.
      return 48;
   }

   @Override
   public void render(
      ConsoleBlockEntity console, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay
   ) {
      if (!Config.active()) {
         return;
      }
      BlockState state = console.getBlockState();
      // getValue throws for a missing property, so states without SIGNAL are skipped.
      if (!state.hasProperty(ConsoleBlock.SIGNAL)) {
         return;
      }
      int tier = state.getValue(ConsoleBlock.SIGNAL);
      BlockPos pos = console.getBlockPos();
      // This is called before the world-effects gate, so a due payoff still fires its sound when
      // screen effects are off.
      byte oneShot = SignalEvents.kindAt(pos);
      int hunger = console.clientHunger();
      boolean leaking = console.clientLeaking();
      // && binds tighter than ||. This returns when world effects are off, or when tier, one-shot,
      // hunger and leak are all idle.
      if (!Config.WORLD_EFFECTS.get() || tier <= 0 && oneShot < 0 && hunger == 0 && !leaking) {
         return;
      }
      if (console.getLevel() == null) {
         return;
      }
      long gameTime = console.getLevel().getGameTime();
      // Smooth motion uses partialTick. Glitch rolls use the integer gameTime, so they hold steady
      // within a tick.
      float time = gameTime + partialTick;
      if (leaking) {
         dribble(console, pos, gameTime);
      }

      poseStack.pushPose();
      // Translate, rotate, translate back pivots the local screen rectangle around the block
      // centre to match FACING.
      poseStack.translate(0.5, 0.5, 0.5);
      poseStack.mulPose(Axis.YP.rotationDegrees(-(state.getValue(ConsoleBlock.FACING).toYRot() + 180.0f)));
      poseStack.translate(-0.5, -0.5, -0.5);
      // debugQuads takes position and colour only, which is all quad() supplies.
      VertexConsumer vc = buffers.getBuffer(RenderType.debugQuads());
      Matrix4f matrix = poseStack.last().pose();

      drawAmbient(vc, matrix, tier, hunger, time, pos);
      if (tier >= 2) {
         drawScanline(vc, matrix, tier, time, pos);
      }
      if (leaking) {
         drawSlime(vc, matrix, time, pos);
      }
      if (!Awareness.observed(pos)) {
         // Glitches only happen while the console is unobserved, scaled by its attention.
         float attention = Awareness.attention(pos);
         if (tier >= 1) {
            drawDropout(vc, matrix, tier, gameTime, pos, attention);
         }
         if (tier >= 2) {
            drawStaticBurst(vc, matrix, tier, gameTime, pos, attention);
         }
      }
      if (oneShot == SignalEventPayload.KIND_SURGE) {
         drawSurge(vc, matrix, pos, SignalEvents.progressAt(pos));
      } else if (oneShot == SignalEventPayload.KIND_SILHOUETTE) {
         drawSilhouette(vc, matrix, SignalEvents.progressAt(pos), false);
      } else if (oneShot == SignalEventPayload.KIND_PAYOFF) {
         drawSilhouette(vc, matrix, SignalEvents.progressAt(pos), true);
      } else if (oneShot == SignalEventPayload.KIND_SNIFF) {
         drawScenting(vc, matrix, SignalEvents.progressAt(pos));
      }
      poseStack.popPose();
   }

   /** Base glow of the pane; shifts from grey-blue to green and breathes harder as hunger rises. */
   private static void drawAmbient(VertexConsumer vc, Matrix4f m, int tier, int hunger, float time, BlockPos pos) {
      float drift = (Mth.sin(time * 0.03f + posPhase(pos)) + 1.0f) * 0.5f;
      // For example, tier 2 ranges over (6+10)*0.6..1.0, about 9..16. Hunger 3 at peak breath adds
      // 12.
      int alpha = (int)((6 + tier * 5) * (0.6f + drift * 0.4f));
      // Hunger 0 gives grey-blue (150,170,190). Hunger 3 reaches the full green (96,158,68).
      float want = hunger / 3.0f; // blend toward green for the display color
      if (hunger > 0) {
         float breath = (Mth.sin(time * 0.09f) + 1.0f) * 0.5f; // ~3.5s period
         alpha += (int)(hunger * 4.0f * breath);
      }
      int r = (int)Mth.lerp(want, 150.0f, 96.0f);
      int g = (int)Mth.lerp(want, 170.0f, 158.0f);
      int b = (int)Mth.lerp(want, 190.0f, 68.0f);
      // The floor of 3 keeps the pane faintly lit at every tier.
      quad(vc, m, SCREEN_MIN, SCREEN_MIN, SCREEN_MAX, SCREEN_MAX, SCREEN_Z, r, g, b, Math.max(3, alpha));
   }

   /** A quiet green pulse of the pane while something sniffs nearby. */
   private static void drawScenting(VertexConsumer vc, Matrix4f m, float progress) {
      // abs(sin(2πp)) gives two pulses over one event.
      float pulse = Mth.abs(Mth.sin(progress * Mth.PI * 2.0f));
      int alpha = (int)(26.0f * pulse);
      if (alpha < 3) {
         return;
      }
      quad(vc, m, SCREEN_MIN, SCREEN_MIN, SCREEN_MAX, SCREEN_MAX, SCREEN_Z - 0.0001f, 96, 158, 68, alpha);
   }

   /**
    * Little green streaks sliding down the pane while the console leaks. Deterministic from
    * position and game time, same as every other effect here.
    */
   private static void drawSlime(VertexConsumer vc, Matrix4f m, float time, BlockPos pos) {
      float span = SCREEN_MAX - SCREEN_MIN;
      long bits = hash(pos.asLong() * 0x27D4EB2FL);
      for (int i = 0; i < 4; i++) {
         bits = hash(bits + i);
         // Width can be up to 2/16, so x stops at 0.75 and the streak ends by SCREEN_MAX.
         float x = SCREEN_MIN + (((bits >>> 8) & 0xFF) / 255.0f) * (span - 0.125f);
         float w = (1.0f + ((bits >>> 16) & 1)) / 16.0f;
         float phase = (((bits >>> 24) & 0xFF) / 255.0f);
         // One streak per cycle, growing down from the top of the screen.
         float run = Mth.frac(time * 0.0016f + phase) * span;
         quad(vc, m, x, SCREEN_MAX - run, x + w, SCREEN_MAX, SCREEN_Z - 0.0003f, 74, 154, 62, 165);
      }
   }

   /** Game tick of the last drip roll for each leaking console. */
   private static final Map<BlockPos, Long> LAST_DRIP = new HashMap<>();

   /** Occasional slime drips below the console while the leak runs. */
   private static void dribble(ConsoleBlockEntity console, BlockPos pos, long gameTime) {
      if (!(console.getLevel() instanceof ClientLevel client)) {
         return;
      }
      Long last = LAST_DRIP.get(pos);
      // Several frames can render per tick, so each console rolls for a drip at most once per game
      // tick.
      if (last != null && last == gameTime) {
         return;
      }
      LAST_DRIP.put(pos.immutable(), gameTime);
      // The map is cleared wholesale past 64 entries to bound it. Clearing at worst allows one
      // repeat roll in the same tick.
      if (LAST_DRIP.size() > 64) {
         LAST_DRIP.clear();
      }
      long h = hash(pos.asLong() ^ gameTime);
      if ((h & 0xFF) >= 26) {
         return; // roughly one tick in ten drips
      }
      // Offsets of 0.2..0.8 keep drips under the block's interior.
      double dx = 0.2 + (((h >>> 12) & 0xFF) / 255.0) * 0.6;
      double dz = 0.2 + (((h >>> 20) & 0xFF) / 255.0) * 0.6;
      client.addParticle(
         ParticleTypes.ITEM_SLIME,
         pos.getX() + dx, pos.getY() + 0.02, pos.getZ() + dz, 0.0, -0.04, 0.0
      );
   }

   /** Tier 1+: the pane briefly blanks dark or flashes bright for a few frames, then snaps back. */
   private static void drawDropout(VertexConsumer vc, Matrix4f m, int tier, long gameTime, BlockPos pos, float attention) {
      // Rolls use 3-tick windows, so a glitch holds for 3 ticks and the outcome is fixed within a
      // window.
      long window = gameTime / 3L;
      long h = hash(pos.asLong() * 0x5DEECE66DL ^ window);
      // For example, tier 1 at attention 1 gives 260/65536, about 0.4% of windows. Tier 3 gives
      // 580. Attention 0 never glitches.
      long threshold = (long)((100L + tier * 160L) * attention);
      if ((h & 0xFFFF) >= threshold) {
         return;
      }
      boolean bright = ((h >>> 16) & 1) != 0;
      quad(vc, m, SCREEN_MIN, SCREEN_MIN, SCREEN_MAX, SCREEN_MAX, SCREEN_Z - 0.0002f,
         bright ? 210 : 6, bright ? 220 : 8, bright ? 235 : 12, bright ? 70 : 120);
   }

   /** Tier 2+: a faint scanline sweeping across the screen. */
   private static void drawScanline(VertexConsumer vc, Matrix4f m, int tier, float time, BlockPos pos) {
      float span = SCREEN_MAX - SCREEN_MIN;
      float y = SCREEN_MIN + Mth.frac(time * 0.006f + posPhase(pos)) * span;
      float thickness = 0.09375f;
      // The top is clamped so the line never spills below the pane. At the end of a sweep it
      // shrinks to zero height.
      float top = Math.min(y + thickness, SCREEN_MAX);
      quad(vc, m, SCREEN_MIN, y, SCREEN_MAX, top, SCREEN_Z, 200, 215, 230, 10 + tier * 4);
   }

   /** Tier 2+: an occasional brief patch of bright static snowed over the pane. */
   private static void drawStaticBurst(VertexConsumer vc, Matrix4f m, int tier, long gameTime, BlockPos pos, float attention) {
      long window = gameTime / 3L;
      // This roll is mixed differently from the dropout's, so the two are not tied to the same
      // windows.
      long h = hash(pos.asLong() ^ window * 0x9E3779B97F4A7C15L);
      // The threshold is 220/65536 per window at tier 2 and 700 at tier 3 and up.
      if ((h & 0xFFFF) >= (long)((tier >= 3 ? 700L : 220L) * attention)) {
         return;
      }
      float span = SCREEN_MAX - SCREEN_MIN;
      long bits = h;
      for (int i = 0; i < 8; i++) {
         bits = hash(bits + i);
         float x = SCREEN_MIN + (((bits >>> 8) & 0xFF) / 255.0f) * span;
         float y = SCREEN_MIN + (((bits >>> 16) & 0xFF) / 255.0f) * span;
         float w = (1.0f + ((bits >>> 24) & 1)) / 16.0f;
         // Snow alpha is 50..113.
         quad(vc, m, x, y, Math.min(x + w, SCREEN_MAX), Math.min(y + 0.0625f, SCREEN_MAX), SCREEN_Z, 220, 230, 240, 50 + (int)((bits >>> 32) & 63));
      }
   }

   /** A one-shot: bright horizontal bands across the screen, fading as it goes. */
   private static void drawSurge(VertexConsumer vc, Matrix4f m, BlockPos pos, float progress) {
      float span = SCREEN_MAX - SCREEN_MIN;
      // Fade runs 255 to 0, capped at 200, so the bands stay at full strength for roughly the
      // first 22% of the event.
      int fade = (int)((1.0f - progress) * 255.0f);
      // The seed comes from position only, so the band layout is the same for every frame and
      // every surge at this console.
      long bits = hash(pos.asLong());
      for (int i = 0; i < 14; i++) {
         bits = hash(bits + i);
         float y = SCREEN_MIN + (((bits >>> 8) & 0xFF) / 255.0f) * span;
         float h = (1.0f + ((bits >>> 20) & 3)) / 16.0f;
         quad(vc, m, SCREEN_MIN, y, SCREEN_MAX, Math.min(y + h, SCREEN_MAX), SCREEN_Z, 230, 235, 245, Math.max(0, Math.min(200, fade)));
      }
   }

   /** A one-shot: something standing motionless, witnessed just long enough to doubt. */
   private static void drawSilhouette(VertexConsumer vc, Matrix4f m, float progress, boolean close) {
      // Strength is 0 at both ends and peaks at mid-event.
      float strength = Mth.sin(progress * Mth.PI); // rises and falls over the event
      int alpha = (int)((close ? 235.0f : 95.0f) * strength);
      if (alpha < 3) {
         return;
      }
      if (close) {
         // Close variant for the payoff: a dark pane with two red eyes.
         quad(vc, m, SCREEN_MIN, SCREEN_MIN, SCREEN_MAX, SCREEN_MAX, SCREEN_Z - 0.0002f, 4, 5, 7, alpha);
         float e = 1.0f / 16.0f;
         // Eyes are drawn 20 brighter than the pane, capped at 255.
         int eyeAlpha = Math.min(255, alpha + 20);
         quad(vc, m, SCREEN_MIN + e * 2.5f, SCREEN_MIN + e * 6.5f, SCREEN_MIN + e * 5.0f, SCREEN_MIN + e * 8.0f, SCREEN_Z - 0.0004f, 190, 40, 40, eyeAlpha);
         quad(vc, m, SCREEN_MIN + e * 7.0f, SCREEN_MIN + e * 6.5f, SCREEN_MIN + e * 9.5f, SCREEN_MIN + e * 8.0f, SCREEN_Z - 0.0004f, 190, 40, 40, eyeAlpha);
         return;
      }
      float u = 1.0f / 16.0f; // one silhouette unit
      // Shoulders, neck and head.
      quad(vc, m, SCREEN_MIN + u * 2.0f, SCREEN_MIN, SCREEN_MAX - u * 2.0f, SCREEN_MIN + u * 3.0f, SCREEN_Z, 8, 10, 14, alpha);
      quad(vc, m, SCREEN_MIN + u * 5.0f, SCREEN_MIN + u * 3.0f, SCREEN_MIN + u * 7.0f, SCREEN_MIN + u * 4.0f, SCREEN_Z, 8, 10, 14, alpha);
      quad(vc, m, SCREEN_MIN + u * 4.0f, SCREEN_MIN + u * 4.0f, SCREEN_MIN + u * 8.0f, SCREEN_MIN + u * 8.0f, SCREEN_Z, 8, 10, 14, alpha);
      // Two pale eye-points on the head.
      quad(vc, m, SCREEN_MIN + u * 5.0f, SCREEN_MIN + u * 6.0f, SCREEN_MIN + u * 5.6f, SCREEN_MIN + u * 6.6f, SCREEN_Z - 0.0004f, 200, 205, 215, alpha);
      quad(vc, m, SCREEN_MIN + u * 6.4f, SCREEN_MIN + u * 6.0f, SCREEN_MIN + u * 7.0f, SCREEN_MIN + u * 6.6f, SCREEN_Z - 0.0004f, 200, 205, 215, alpha);
   }

   private static void quad(VertexConsumer vc, Matrix4f m, float x0, float y0, float x1, float y1, float z, int r, int g, int b, int a) {
      // Fully transparent quads emit no vertices.
      if (a <= 0) {
         return;
      }
      vc.addVertex(m, x0, y0, z).setColor(r, g, b, a);
      vc.addVertex(m, x1, y0, z).setColor(r, g, b, a);
      vc.addVertex(m, x1, y1, z).setColor(r, g, b, a);
      vc.addVertex(m, x0, y1, z).setColor(r, g, b, a);
   }

   private static float posPhase(BlockPos pos) {
      // This gives each position a phase of 0..2π, so neighbouring consoles don't breathe or sweep
      // in step.
      return ((hash(pos.asLong()) & 0xFFFF) / 65535.0f) * (Mth.PI * 2.0f);
   }

   private static long hash(long value) {
      long v = value;
      v ^= v >>> 33;
      v *= 0xff51afd7ed558ccdL;
      v ^= v >>> 33;
      v *= 0xc4ceb9fe1a85ec53L;
      v ^= v >>> 33;
      return v;
   }
}
