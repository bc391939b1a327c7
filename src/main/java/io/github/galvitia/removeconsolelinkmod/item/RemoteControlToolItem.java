/*
 * Lets a player gather console link block positions on the item stack and then apply them as a
 * batch to a console, either registering or unregistering them. The selection, its dimension and
 * the link/unlink mode live in a data component that is read through data() and written through
 * setData(), so every change builds a new record. Right-click in air flips the mode. Right-click
 * on a link toggles that position in the selection, and right-click on a console applies the batch
 * and then clears it. State changes only on the server side; the client just predicts the result.
 */
package io.github.galvitia.removeconsolelinkmod.item;

import io.github.galvitia.removeconsolelinkmod.block.ConsoleBlock;
import io.github.galvitia.removeconsolelinkmod.block.ConsoleLinkBlock;
import io.github.galvitia.removeconsolelinkmod.block.entity.ConsoleBlockEntity;
import io.github.galvitia.removeconsolelinkmod.registry.ModDataComponents;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Remote Control Tool: select console link block(s) with right click, then interact with a
 * Console Block to register those links. Right click in air toggles between
 * selecting/registering ("link") and selecting/unregistering ("unlink") mode.
 */
public class RemoteControlToolItem extends Item {

    public RemoteControlToolItem(Properties properties) {
        super(properties);
    }

    /**
     * Falls back to EMPTY when the stack has no component, so callers never see null: mode link,
     * no dimension, empty selection.
     */
    private static RemoteToolData data(ItemStack stack) {
        return stack.getOrDefault(ModDataComponents.REMOTE_TOOL_DATA.get(), RemoteToolData.EMPTY);
    }

    /**
     * Replaces the whole component. EMPTY's selection is an immutable List.of(), so callers copy
     * the list before editing it rather than changing it in place.
     */
    private static void setData(ItemStack stack, RemoteToolData data) {
        stack.set(ModDataComponents.REMOTE_TOOL_DATA.get(), data);
    }

    /** Right-click in air toggles link/unlink mode. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The mode is flipped only on the server. The client takes the same branch-free path to
        // sidedSuccess, so the hand swings without flipping the mode a second time.
        if (!level.isClientSide) {
            RemoteToolData current = data(stack);
            // For example, when the stored mode is link (false), unlink becomes true: the message
            // is red, and the click plays at the lower pitch of 0.6.
            boolean unlink = !current.unlinkMode();
            setData(stack, new RemoteToolData(unlink, current.dimension(), current.selected()));
            player.displayClientMessage(Component.translatable(unlink
                    ? "message.remoteconsolelinkmod.mode_unlink"
                    : "message.remoteconsolelinkmod.mode_link")
                    .withStyle(unlink ? ChatFormatting.RED : ChatFormatting.GREEN), true);
            level.playSound(null, player.blockPosition(), SoundEvents.LEVER_CLICK,
                    SoundSource.PLAYERS, 0.5f, unlink ? 0.6f : 1.0f);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();
        BlockPos pos = context.getClickedPos();
        ItemStack stack = context.getItemInHand();
        // Use without a player passes, because the messages below need someone to receive them.
        if (player == null) return InteractionResult.PASS;

        BlockState state = level.getBlockState(pos);
        boolean isLink = state.getBlock() instanceof ConsoleLinkBlock;
        boolean isConsole = state.getBlock() instanceof ConsoleBlock;

        // The client returns SUCCESS only for link or console blocks, so the arm swings there. All
        // selection and registration work runs on the server.
        if (level.isClientSide) {
            return (isLink || isConsole) ? InteractionResult.SUCCESS : InteractionResult.PASS;
        }

        RemoteToolData current = data(stack);

        if (isLink) {
            // A selection made in another dimension is dropped and a fresh one started, so a batch
            // never mixes dimensions. The stored list is copied because it may be immutable.
            List<BlockPos> selected = current.isForeignTo(level)
                    ? new ArrayList<>() : new ArrayList<>(current.selected());
            // The clicked position may be mutable, so an immutable copy is stored and compared.
            BlockPos immutable = pos.immutable();
            // Clicking the same link twice deselects it. For example, with [A] selected, clicking
            // A gives [] and then clicking B gives [B]; the message reports the new size.
            if (selected.contains(immutable)) {
                selected.remove(immutable);
            } else {
                selected.add(immutable);
            }
            // The dimension is bound to the current level even if the list has just become empty.
            setData(stack, new RemoteToolData(current.unlinkMode(), Optional.of(level.dimension()), selected));
            player.displayClientMessage(Component.translatable(
                    "message.remoteconsolelinkmod.selected", selected.size()), true);
            return InteractionResult.CONSUME;
        }

        // The pattern match also requires a ConsoleBlockEntity at the position; a console block
        // without one falls through to PASS.
        if (isConsole && level.getBlockEntity(pos) instanceof ConsoleBlockEntity console) {
            if (current.selected().isEmpty()) {
                player.displayClientMessage(Component.translatable("message.remoteconsolelinkmod.no_selection")
                        .withStyle(ChatFormatting.RED), true);
                return InteractionResult.CONSUME;
            }
            // A selection from another dimension is discarded instead of being applied, so the
            // player must reselect here.
            if (current.isForeignTo(level)) {
                player.displayClientMessage(Component.translatable("message.remoteconsolelinkmod.wrong_dimension")
                        .withStyle(ChatFormatting.RED), true);
                setData(stack, current.cleared());
                return InteractionResult.CONSUME;
            }

            if (current.unlinkMode()) {
                int removed = console.unregisterLinks(current.selected());
                player.displayClientMessage(Component.translatable(
                        "message.remoteconsolelinkmod.unregistered", removed,
                        console.getLinkCount(), console.getCapacity()), true);
            } else {
                ConsoleBlockEntity.RegisterResult result = console.registerLinks(current.selected());
                player.displayClientMessage(registerMessage(result, console), true);
            }
            // The selection is cleared after every apply, whatever the outcome, and the mode is
            // kept.
            setData(stack, current.cleared());
            return InteractionResult.CONSUME;
        }

        return InteractionResult.PASS;
    }

    /**
     * Full takes priority over missing, so when both are nonzero only the full message appears.
     * For example, added 2, full 3 and missing 1 gives registered_full with 2 and 3.
     */
    private static Component registerMessage(ConsoleBlockEntity.RegisterResult result, ConsoleBlockEntity console) {
        if (result.full() > 0) {
            return Component.translatable("message.remoteconsolelinkmod.registered_full",
                    result.added(), result.full(), console.getLinkCount(), console.getCapacity())
                    .withStyle(ChatFormatting.YELLOW);
        }
        if (result.missing() > 0) {
            return Component.translatable("message.remoteconsolelinkmod.registered_missing",
                    result.added(), result.missing(), console.getLinkCount(), console.getCapacity())
                    .withStyle(ChatFormatting.YELLOW);
        }
        return Component.translatable("message.remoteconsolelinkmod.registered",
                result.added(), console.getLinkCount(), console.getCapacity());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The mode shown here uses the same translation keys and colours as the toggle message.
        // The selection count appears only when the selection is non-empty.
        RemoteToolData current = data(stack);
        tooltip.add(Component.translatable("tooltip.remoteconsolelinkmod.mode",
                Component.translatable(current.unlinkMode()
                        ? "message.remoteconsolelinkmod.mode_unlink"
                        : "message.remoteconsolelinkmod.mode_link")
                        .withStyle(current.unlinkMode() ? ChatFormatting.RED : ChatFormatting.GREEN))
                .withStyle(ChatFormatting.GRAY));
        if (!current.selected().isEmpty()) {
            tooltip.add(Component.translatable("tooltip.remoteconsolelinkmod.selected",
                    current.selected().size()).withStyle(ChatFormatting.DARK_GRAY));
        }
        tooltip.add(Component.translatable("tooltip.remoteconsolelinkmod.hint")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
