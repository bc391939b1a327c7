/*
 * Draws the remote console panel: a scrolling list of the menu's link entries, each with a power
 * toggle, a scope toggle and a name, plus an all-on/all-off button and an enabled count, and turns
 * left clicks on these into payloads sent to the server. Every client tick feeds the glitch
 * director the console's SIGNAL level, its client hunger and the real entry count. Each frame then
 * draws what the director returns: drift, altered entries, tears, overlays and a count offset. The
 * float scroll offset is shared by the wheel, thumb dragging and rendering, and render clamps it
 * again on each frame. Hit detection always reads the menu's real entries and the real scroll,
 * never the glitched ones.
 */
package io.github.galvitia.removeconsolelinkmod.client.screen;

import io.github.galvitia.removeconsolelinkmod.block.ConsoleBlock;
import io.github.galvitia.removeconsolelinkmod.block.entity.ConsoleBlockEntity;
import io.github.galvitia.removeconsolelinkmod.client.haunt.GlitchDirector;
import io.github.galvitia.removeconsolelinkmod.menu.ConsoleMenu;
import io.github.galvitia.removeconsolelinkmod.network.ConsoleSyncPayload;
import io.github.galvitia.removeconsolelinkmod.network.SetAllLinksPayload;
import io.github.galvitia.removeconsolelinkmod.network.ToggleBroadcastPayload;
import io.github.galvitia.removeconsolelinkmod.network.ToggleLinkPayload;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;

/** Scrolling, clickable remote-console GUI (client-only). The power toggle sends a
 *  {@link ToggleLinkPayload}, the scope toggle a {@link ToggleBroadcastPayload}.
 *
 *  While powered, {@link GlitchDirector} applies a cosmetic corruption pass to what is drawn;
 *  clicks still act on the menu's real entries. While unpowered only the dead-channel warning
 *  is shown. */
public class ConsoleScreen extends AbstractContainerScreen<ConsoleMenu> {

    /**
     * With 20 px rows and a 140 px list, seven rows fit; the list spans topPos+20 to topPos+160,
     * so the button row at 165 sits just below it.
     */
    private static final int ROW_HEIGHT = 20;
    private static final int LIST_TOP = 20;
    private static final int LIST_HEIGHT = 140;
    private static final int MARGIN = 6;
    private static final int TOGGLE_INSET = 4;
    /**
     * Row layout from these: power toggle at listX+4, scope toggle at 4+14+4 = listX+22, name text
     * at 22+14+4+4 = listX+44.
     */
    private static final int TOGGLE_SIZE = 14;
    private static final int TOGGLE_GAP = 4;
    private static final int SCROLLBAR_WIDTH = 6;
    private static final int SCROLLBAR_GAP = 2;
    /**
     * Lower bound so the thumb stays grabbable on long lists.
     */
    private static final int MIN_THUMB = 16;
    private static final int BUTTON_TOP = 165;
    private static final int BUTTON_WIDTH = 58;
    private static final int BUTTON_HEIGHT = 16;

    /**
     * Colours are ARGB; the high byte is alpha.
     */
    private static final int COLOR_PANEL_BORDER = 0xFF202024;
    private static final int COLOR_PANEL = 0xFF303036;
    private static final int COLOR_LIST_BG = 0xFF17171A;
    private static final int COLOR_ON = 0xFF33CC33;
    private static final int COLOR_OFF = 0xFFCC3333;
    private static final int COLOR_SCOPE_ALL = 0xFFE8A33C;
    private static final int COLOR_SCOPE_ONE = 0xFF3A3F48;
    private static final int COLOR_SCOPE_MARK = 0xFF17171A;
    private static final int COLOR_SCOPE_BLOCK = 0xFF9AA0AC;
    private static final int COLOR_TOGGLE_BORDER = 0xFF000000;
    private static final int COLOR_NAME = 0xFFE0E0E0;
    private static final int COLOR_BUTTON = 0xFF4A4F58;
    private static final int COLOR_BUTTON_HOVER = 0xFF5E646F;
    private static final int COLOR_COUNT = 0xFF9AA0AC;
    private static final int COLOR_TRACK = 0xFF0E0E10;
    private static final int COLOR_THUMB = 0xFF5A606A;
    private static final int COLOR_THUMB_HOVER = 0xFF828A96;
    /** Scrollbar thumb when the list cannot scroll. */
    private static final int COLOR_THUMB_IDLE = 0xFF33383F;
    /** Ghost row: the name colour at low alpha. */
    private static final int COLOR_GHOST = 0x18E0E0E0;
    /** Glitch fragment drawn in the panel corner. */
    private static final int COLOR_FRAGMENT = 0x38707880;
    /** Rolling interference scanline. */
    private static final int COLOR_SCAN = 0x0AFFFFFF;
    /** Reflection silhouette — barely visible over the list background. */
    private static final int COLOR_REFLECT = 0x0BC8C8D0;
    private static final int COLOR_REFLECT_EYE = 0x14202028;

    /**
     * Pixel offset of the list content, kept in 0..maxScroll(); a float so thumb drags map to
     * fractional positions.
     */
    private float scroll = 0.0f;
    /**
     * Set when a left press lands in a scrollable scrollbar, cleared on any left release;
     * dragOffset is the cursor's distance below the thumb top at that moment.
     */
    private boolean draggingThumb = false;
    private float dragOffset = 0.0f;

    /**
     * One director per screen, bound to this console's position, so glitch state lasts only while
     * this screen is open.
     */
    private final GlitchDirector glitch;

    public ConsoleScreen(ConsoleMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The list ends at y 160 and the button row at 165+16 = 181, inside the 187 px panel.
        this.imageWidth = 200;
        this.imageHeight = 187;
        this.glitch = new GlitchDirector(menu.getPos());
    }

    @Override
    protected void init() {
        super.init();
        // Label coordinates are relative to the panel, since renderLabels draws in the container's
        // translated space.
        this.titleLabelX = 8;
        this.titleLabelY = 6;
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        if (menu.isPowered()) {
            // The real entry count is passed here, not the size of the corrupted display list.
            glitch.tick(signalLevel(), hunger(), menu.getEntries().size());
        } else {
            glitch.tickDeadChannel();
        }
    }

    /** Current SIGNAL level read from the client world's block state, or 0. */
    private int signalLevel() {
        // No client or world yet means no block to read, so the level falls back to 0.
        if (minecraft == null || minecraft.level == null) return 0;
        BlockState state = minecraft.level.getBlockState(menu.getPos());
        // The property check keeps this from throwing when the block at the position is no longer
        // a console.
        return state.hasProperty(ConsoleBlock.SIGNAL) ? state.getValue(ConsoleBlock.SIGNAL) : 0;
    }

    /** Client-side hunger value from the console block entity, or 0. */
    private int hunger() {
        if (minecraft == null || minecraft.level == null) return 0;
        // The pattern match yields 0 when the block entity is missing or of another type.
        return minecraft.level.getBlockEntity(menu.getPos()) instanceof ConsoleBlockEntity console
                ? console.clientHunger() : 0;
    }

    private int maxScroll() {
        // Example: 10 entries give 200 px of content, so 200 - 140 = 60 px of scroll; seven or
        // fewer entries give 0.
        return Math.max(0, menu.getEntries().size() * ROW_HEIGHT - LIST_HEIGHT);
    }

    private boolean scrollable() {
        return maxScroll() > 0;
    }

    private int scrollbarX() {
        // Scrollbar sits at leftPos+188, flush with the right margin.
        return leftPos + imageWidth - MARGIN - SCROLLBAR_WIDTH;
    }

    /** Right edge of the content area (rows/labels) — leaves a gutter for the scrollbar. */
    private int contentRight() {
        return scrollbarX() - SCROLLBAR_GAP;
    }

    private int thumbHeight() {
        int contentHeight = menu.getEntries().size() * ROW_HEIGHT;
        // Content that fits gives a thumb filling the whole track, so it has no travel.
        if (contentHeight <= LIST_HEIGHT) return LIST_HEIGHT;
        // Thumb is track × visible/content: 10 entries give 140×140/200 = 98 px; 100 entries give
        // 9, raised to 16.
        return Math.max(MIN_THUMB, (LIST_HEIGHT * LIST_HEIGHT) / contentHeight);
    }

    private int thumbY() {
        int max = maxScroll();
        // Guards the division below when nothing can scroll.
        if (max == 0) return topPos + LIST_TOP;
        int travel = LIST_HEIGHT - thumbHeight();
        // Example: 10 entries give travel 140-98 = 42; scroll 30 of 60 puts the thumb 21 px down
        // the track.
        return topPos + LIST_TOP + Math.round(travel * (scroll / max));
    }

    /** Place the thumb so its top is at {@code thumbTop}, mapped back to a clamped scroll value. */
    private void setScrollFromThumb(float thumbTop) {
        int travel = LIST_HEIGHT - thumbHeight();
        // No travel means the thumb fills the track, and the division below would be by zero.
        if (travel <= 0) {
            scroll = 0.0f;
            return;
        }
        // Inverse of thumbY: the thumb's fraction of its travel, clamped, times maxScroll; for
        // travel 42, a top 21 px down gives 0.5 × 60 = 30.
        float fraction = (thumbTop - (topPos + LIST_TOP)) / travel;
        scroll = Mth.clamp(fraction, 0.0f, 1.0f) * maxScroll();
    }

    private boolean inScrollbar(double mouseX, double mouseY) {
        int sbX = scrollbarX();
        int listY = topPos + LIST_TOP;
        return mouseX >= sbX && mouseX < sbX + SCROLLBAR_WIDTH
                && mouseY >= listY && mouseY < listY + LIST_HEIGHT;
    }

    private boolean allEnabled() {
        List<ConsoleSyncPayload.Entry> entries = menu.getEntries();
        // An empty list counts as not all enabled, so the button reads all_on and would send true.
        if (entries.isEmpty()) return false;
        for (ConsoleSyncPayload.Entry e : entries) {
            if (!e.enabled()) return false;
        }
        return true;
    }

    private int enabledCount() {
        int n = 0;
        for (ConsoleSyncPayload.Entry e : menu.getEntries()) {
            if (e.enabled()) n++;
        }
        return n;
    }

    private boolean buttonActive() {
        // Button is greyed and ignores clicks when unpowered or when there are no entries.
        return menu.isPowered() && !menu.getEntries().isEmpty();
    }

    private boolean inButton(double mouseX, double mouseY) {
        int bx = leftPos + MARGIN;
        int by = topPos + BUTTON_TOP;
        return mouseX >= bx && mouseX < bx + BUTTON_WIDTH && mouseY >= by && mouseY < by + BUTTON_HEIGHT;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        graphics.fill(x, y, x + imageWidth, y + imageHeight, COLOR_PANEL_BORDER);
        graphics.fill(x + 1, y + 1, x + imageWidth - 1, y + imageHeight - 1, COLOR_PANEL);
        if (menu.isPowered()) {
            // The dark list well is drawn only while powered; the dead-channel text sits on the
            // plain panel.
            graphics.fill(x + MARGIN, y + LIST_TOP, x + imageWidth - MARGIN, y + LIST_TOP + LIST_HEIGHT, COLOR_LIST_BG);
        }
    }

    /** Draws one scope toggle (master vs mounted) at absolute (x, y) — 14px border box with a
     *  centre block; broadcast adds four edge marks around it. */
    private void drawScopeToggle(GuiGraphics graphics, int x, int y, boolean broadcast) {
        graphics.fill(x, y, x + TOGGLE_SIZE, y + TOGGLE_SIZE, COLOR_TOGGLE_BORDER);
        graphics.fill(x + 1, y + 1, x + TOGGLE_SIZE - 1, y + TOGGLE_SIZE - 1,
                broadcast ? COLOR_SCOPE_ALL : COLOR_SCOPE_ONE);
        if (broadcast) {
            // The four 2×2 marks sit at the top, bottom, left and right midpoints of the box
            // interior.
            graphics.fill(x + 6, y + 2, x + 8, y + 4, COLOR_SCOPE_MARK);
            graphics.fill(x + 6, y + 10, x + 8, y + 12, COLOR_SCOPE_MARK);
            graphics.fill(x + 2, y + 6, x + 4, y + 8, COLOR_SCOPE_MARK);
            graphics.fill(x + 10, y + 6, x + 12, y + 8, COLOR_SCOPE_MARK);
        }
        // Centre block is drawn last so it sits over the fill; it is dark when broadcasting and
        // light otherwise.
        graphics.fill(x + 5, y + 5, x + 9, y + 9, broadcast ? COLOR_SCOPE_MARK : COLOR_SCOPE_BLOCK);
    }

    private void drawScrollbar(GuiGraphics graphics, int mouseX, int mouseY) {
        int sbX = scrollbarX();
        int listY = topPos + LIST_TOP;
        graphics.fill(sbX, listY, sbX + SCROLLBAR_WIDTH, listY + LIST_HEIGHT, COLOR_TRACK);
        int th = thumbHeight();
        int ty = thumbY();
        int color;
        // Idle colour wins over hover so an unscrollable bar never looks draggable.
        if (!scrollable()) {
            color = COLOR_THUMB_IDLE;
        } else if (draggingThumb || inScrollbar(mouseX, mouseY)) {
            color = COLOR_THUMB_HOVER;
        } else {
            color = COLOR_THUMB;
        }
        graphics.fill(sbX, ty, sbX + SCROLLBAR_WIDTH, ty + th, color);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int x = leftPos;
        int y = topPos;

        // Unpowered shows only the warning and hint and returns before list, button and count;
        // mouseClicked also defers to super then.
        if (!menu.isPowered()) {
            Component dead = glitch.deadChannel(Component.translatable("screen.remoteconsolelinkmod.no_power"))
                    .copy().withStyle(ChatFormatting.BOLD);
            graphics.drawCenteredString(font, dead, x + imageWidth / 2, y + imageHeight / 2 - 10, 0xFFFF5555);
            graphics.drawCenteredString(font,
                    Component.translatable("screen.remoteconsolelinkmod.no_power_hint"),
                    x + imageWidth / 2, y + imageHeight / 2 + 4, 0xFFAAAAAA);
            return;
        }

        // Re-clamped every frame because a sync can shrink the entry list and leave the old offset
        // past the new maximum.
        scroll = Mth.clamp(scroll, 0.0f, maxScroll());
        /* Scroll drift and entry/count corruption only affect what is drawn; clicks use the
         * real scroll value and entries. */
        float drawScroll = scroll + glitch.scrollDrift();
        List<ConsoleSyncPayload.Entry> entries = glitch.corrupt(menu.getEntries());
        int listX = x + MARGIN;
        int listY = y + LIST_TOP;
        Component tooltip = null;

        if (entries.isEmpty()) {
            Component empty = Component.translatable("screen.remoteconsolelinkmod.empty").withStyle(ChatFormatting.GRAY);
            graphics.drawCenteredString(font, empty, x + imageWidth / 2, listY + LIST_HEIGHT / 2 - 4, 0xFF888888);
        } else {
            // Clip to the list area, stopping at contentRight so rows never paint over the
            // scrollbar gutter.
            graphics.enableScissor(listX, listY, contentRight(), listY + LIST_HEIGHT);
            // Order matters: interference goes under the rows, then the tear band over them, then
            // the ghost row on top.
            drawInterference(graphics, listX, listY);
            tooltip = drawRows(graphics, entries, listX, listY, drawScroll, mouseX, mouseY, true);
            drawTear(graphics, entries, listX, listY, drawScroll, mouseX, mouseY);
            drawGhostRow(graphics, listX, listY);
            graphics.disableScissor();

            // Drawn after the scissor is released, since the scrollbar lies outside the clipped
            // content area.
            drawScrollbar(graphics, mouseX, mouseY);
        }

        // Read from the real entries; it picks both the label and the value the button click
        // sends.
        boolean allOn = allEnabled();
        boolean active = buttonActive();
        int bx = x + MARGIN;
        int by = y + BUTTON_TOP;
        boolean hovered = active && inButton(mouseX, mouseY);
        graphics.fill(bx, by, bx + BUTTON_WIDTH, by + BUTTON_HEIGHT, 0xFF000000);
        graphics.fill(bx + 1, by + 1, bx + BUTTON_WIDTH - 1, by + BUTTON_HEIGHT - 1,
                hovered ? COLOR_BUTTON_HOVER : COLOR_BUTTON);
        Component label = Component.translatable(allOn ? "screen.remoteconsolelinkmod.all_off" : "screen.remoteconsolelinkmod.all_on");
        graphics.drawCenteredString(font, label, bx + BUTTON_WIDTH / 2, by + 4, active ? 0xFFFFFFFF : 0xFF808080);

        if (!entries.isEmpty()) {
            int countX = bx + BUTTON_WIDTH + 8;
            Component count = Component.translatable("screen.remoteconsolelinkmod.count",
                    enabledCount() + glitch.countDelta(), entries.size());
            graphics.drawString(font, count, countX, by + 4, COLOR_COUNT, false);
        }

        drawFragment(graphics, x, y);

        // The button tooltip replaces any row tooltip; the button lies below the list, so both
        // cannot be hovered at once.
        if (hovered) {
            tooltip = Component.translatable(allOn ? "screen.remoteconsolelinkmod.tip_all_off" : "screen.remoteconsolelinkmod.tip_all_on");
        }

        // Drawn last so the tooltip overlays every other element.
        if (tooltip != null) {
            graphics.renderTooltip(font, tooltip, mouseX, mouseY);
        }
    }

    /**
     * Renders every row and returns a hover tooltip (if any) for the row under the cursor.
     * Rows entirely outside the visible list area are skipped, so this is safe to call
     * inside a scissor region. During a tear, {@code interactive} is false: the rows are
     * drawn shifted sideways for the visual and left untouched for hit detection.
     */
    private Component drawRows(GuiGraphics graphics, List<ConsoleSyncPayload.Entry> entries,
                               int listX, int listY, float scrollPx, int mouseX, int mouseY, boolean interactive) {
        Component tooltip = null;
        final int scopeOffset = TOGGLE_INSET + TOGGLE_SIZE + TOGGLE_GAP;
        // Screen y of row 0; the float scroll is truncated, so rows move in whole pixels.
        int top = listY - (int) scrollPx;

        for (int i = 0; i < entries.size(); i++) {
            ConsoleSyncPayload.Entry entry = entries.get(i);
            int rowY = top + i * ROW_HEIGHT;
            // Rows entirely above or below the list are skipped; partly visible rows are drawn and
            // trimmed by the scissor.
            if (rowY + ROW_HEIGHT < listY || rowY > listY + LIST_HEIGHT) continue;

            // Centres the 14 px toggles in the 20 px row: 3 px above and below.
            int toggleY = rowY + (ROW_HEIGHT - TOGGLE_SIZE) / 2;
            int powerX = listX + TOGGLE_INSET;
            int scopeX = listX + scopeOffset;

            graphics.fill(powerX, toggleY, powerX + TOGGLE_SIZE, toggleY + TOGGLE_SIZE, COLOR_TOGGLE_BORDER);
            graphics.fill(powerX + 1, toggleY + 1, powerX + TOGGLE_SIZE - 1, toggleY + TOGGLE_SIZE - 1,
                    entry.enabled() ? COLOR_ON : COLOR_OFF);

            drawScopeToggle(graphics, scopeX, toggleY, entry.broadcast());

            graphics.drawString(font, entry.name(), scopeX + TOGGLE_SIZE + TOGGLE_GAP + 4, rowY + 6, COLOR_NAME);

            if (interactive) {
                /* Hover only the visible (unclipped) portion of the list, so scrolled-out rows can't tooltip. */
                boolean rowVisible = mouseY >= listY && mouseY < listY + LIST_HEIGHT;
                // Row toggle bands do not overlap, so at most one row sets the tooltip.
                if (rowVisible && mouseY >= toggleY && mouseY < toggleY + TOGGLE_SIZE) {
                    if (mouseX >= powerX && mouseX < powerX + TOGGLE_SIZE) {
                        tooltip = Component.translatable("screen.remoteconsolelinkmod.tip_toggle");
                    } else if (mouseX >= scopeX && mouseX < scopeX + TOGGLE_SIZE) {
                        tooltip = Component.translatable(entry.broadcast()
                                ? "screen.remoteconsolelinkmod.tip_scope_all"
                                : "screen.remoteconsolelinkmod.tip_scope_mounted");
                    }
                }
            }
        }
        return tooltip;
    }

    /** One phantom horizontal row slice — a thin band of the frame shifted sideways
     *  (datamosh tear). Purely cosmetic; rows keep their real positions for hit
     *  detection. */
    private void drawTear(GuiGraphics graphics, List<ConsoleSyncPayload.Entry> entries,
                          int listX, int listY, float scrollPx, int mouseX, int mouseY) {
        if (!glitch.tearing()) return;
        // Band height is 3 to 9 px; tearRow 2 gives 3 + 10 % 7 = 6.
        int bandH = 3 + (glitch.tearRow() * 5) % 7;
        // floorMod keeps the band inside the list even for negative tearRow; the max avoids a zero
        // modulus. tearRow 2, height 6: (40+5) mod 134 = 45, so listY+45.
        int bandY = listY + Math.floorMod(glitch.tearRow() * ROW_HEIGHT + 5, Math.max(1, LIST_HEIGHT - bandH));
        // Restricts the next draws to the band only; disabling it afterwards returns to the list
        // clip for the ghost row.
        graphics.enableScissor(listX, bandY, contentRight(), bandY + bandH);
        // Repaints the band with the list background so the unshifted rows underneath vanish and
        // only the shifted copy shows.
        graphics.fill(listX, listY, contentRight(), listY + LIST_HEIGHT, COLOR_LIST_BG);
        graphics.pose().pushPose();
        // Every row drawn before the pop is shifted sideways by the tear offset.
        graphics.pose().translate(glitch.tearOffset(), 0.0f, 0.0f);
        // Non-interactive pass, so the shifted copy never produces a tooltip.
        drawRows(graphics, entries, listX, listY, scrollPx, mouseX, mouseY, false);
        graphics.pose().popPose();
        graphics.disableScissor();
    }

    /** CRT interference: a rolling scanline (tier 1+) and a faint reflection silhouette.
     *  Sits in the list scissor, so scroll clipping still holds. */
    private void drawInterference(GuiGraphics graphics, int listX, int listY) {
        int tier = glitch.tier();
        if (tier >= 1) {
            long now = System.currentTimeMillis();
            // Scanline steps 1 px every 45 ms and wraps after 140 steps, about 6.3 seconds per
            // sweep; it thickens by tier.
            int scanY = listY + (int) ((now / 45L) % LIST_HEIGHT);
            graphics.fill(listX, scanY, contentRight(), scanY + 2 + tier, COLOR_SCAN);
        }
        float alpha = glitch.reflection();
        if (alpha <= 0.0f) return;
        // Alpha byte peaks at 11 at full reflection; below 4 nothing is drawn, so alpha 0.5 gives
        // 5 and shows, alpha 0.3 gives 3 and skips.
        int a = (int) (11.0f * alpha);
        if (a < 4) return;
        int color = (a << 24) | 0x00C8C8D0;
        // Eye holes use a stronger alpha, at least 4, and up to 20 at full reflection.
        int eye = Math.max(4, (int) (20.0f * alpha)) << 24 | 0x00202028;
        // Centred on the content area, excluding the scrollbar gutter.
        int cx = (listX + contentRight()) / 2;
        int cy = listY + LIST_HEIGHT / 2;
        /* The silhouette: a bust — shoulders, neck, head — plus two eye holes. */
        graphics.fill(cx - 26, cy + 14, cx + 26, cy + 40, color); // shoulders
        graphics.fill(cx - 6, cy + 8, cx + 6, cy + 16, color);    // neck
        graphics.fill(cx - 17, cy - 22, cx + 17, cy + 10, color); // head
        graphics.fill(cx - 11, cy - 10, cx - 4, cy - 5, eye);     // left socket
        graphics.fill(cx + 4, cy - 10, cx + 11, cy - 5, eye);     // right socket
    }

    /** The ghost row, drawn faintly at the bottom edge of the list. */
    private void drawGhostRow(GuiGraphics graphics, int listX, int listY) {
        if (!glitch.showingGhostRow()) return;
        // Starts 10 px above the list bottom, so the lower part of the text falls outside the
        // scissor and is cut off.
        int rowY = listY + LIST_HEIGHT - ROW_HEIGHT / 2;
        // Name is placed at the scope toggle's x, left of where real row names start.
        int nameX = listX + TOGGLE_INSET + TOGGLE_SIZE + TOGGLE_GAP;
        graphics.drawString(font, glitch.ghostRow(), nameX, rowY + 6, COLOR_GHOST, false);
    }

    /** The glitch fragment briefly drawn right-aligned in the panel corner. */
    private void drawFragment(GuiGraphics graphics, int x, int y) {
        if (!glitch.showingFragment()) return;
        Component fragment = glitch.fragment();
        // Right edge lands at the panel's right margin, on the same line as the title.
        int fx = x + imageWidth - MARGIN - font.width(fragment);
        graphics.drawString(font, fragment, fx, y + 6, COLOR_FRAGMENT, false);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Title in white without shadow, in panel-relative coordinates set in init.
        graphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0xFFFFFFFF, false);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        glitch.cancelDrift(); /* wheel input cancels any scroll drift */
        // One wheel notch moves one row (20 px); positive scrollY scrolls toward the top.
        scroll = Mth.clamp((float) (scroll - scrollY * ROW_HEIGHT), 0.0f, maxScroll());
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only left clicks on a powered console are handled here; others go straight to the
        // container.
        if (button != 0 || !menu.isPowered()) return super.mouseClicked(mouseX, mouseY, button);

        /* Thumb drag start: grab the thumb where clicked, or centre it on the click if clicking the track. */
        if (scrollable() && inScrollbar(mouseX, mouseY)) {
            int th = thumbHeight();
            int ty = thumbY();
            // A grab on the thumb keeps the cursor's offset; a track click centres the thumb on
            // the cursor and jumps there at once.
            if (mouseY >= ty && mouseY < ty + th) {
                dragOffset = (float) (mouseY - ty);
            } else {
                dragOffset = th / 2.0f;
                setScrollFromThumb((float) mouseY - dragOffset);
            }
            draggingThumb = true;
            return true;
        }

        if (buttonActive() && inButton(mouseX, mouseY)) {
            // Sends the inverse of allEnabled: all on turns everything off, otherwise everything
            // is switched on.
            PacketDistributor.sendToServer(new SetAllLinksPayload(menu.getPos(), !allEnabled()));
            return true;
        }

        int listX = leftPos + MARGIN;
        int listY = topPos + LIST_TOP;
        // Right bound is contentRight, so scrollbar-gutter clicks never hit rows.
        if (mouseX >= listX && mouseX < contentRight() && mouseY >= listY && mouseY < listY + LIST_HEIGHT) {
            // Pixel offset from row 0's top; with scroll 30, a click 50 px below listY gives 80
            // and row index 4.
            int relative = (int) (mouseY - (listY - (int) scroll));
            int index = relative / ROW_HEIGHT;
            List<ConsoleSyncPayload.Entry> entries = menu.getEntries();
            // Clicks below the last row fall through to the container.
            if (index < 0 || index >= entries.size()) return super.mouseClicked(mouseX, mouseY, button);

            int powerX = listX + TOGGLE_INSET;
            int scopeX = listX + TOGGLE_INSET + TOGGLE_SIZE + TOGGLE_GAP;
            // Target comes from the real entry list, so corrupted display rows never redirect a
            // toggle.
            BlockPos target = entries.get(index).pos();

            if (mouseX >= powerX && mouseX < powerX + TOGGLE_SIZE) {
                PacketDistributor.sendToServer(new ToggleLinkPayload(menu.getPos(), target));
                return true;
            }
            if (mouseX >= scopeX && mouseX < scopeX + TOGGLE_SIZE) {
                PacketDistributor.sendToServer(new ToggleBroadcastPayload(menu.getPos(), target));
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drags move the thumb only after a press started on the scrollbar.
        if (draggingThumb && button == 0) {
            glitch.cancelDrift(); /* dragging the real thumb cancels any scroll drift */
            setScrollFromThumb((float) mouseY - dragOffset);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Any left release ends the drag, wherever the cursor is.
        if (button == 0) draggingThumb = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }
}
