// Stand-in for the game's class of this name.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public record DrawnText(String text, int x, int y) {
    }

    private final BufferedImage target;
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();
    private final Deque<Shape> scissor = new LinkedList<>();
    private final List<DrawnText> drawn = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, BufferedImage target) {
        this.target = target;
        this.graphics = target.createGraphics();
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fill(area(minX, minY, maxX, maxY));
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        if (text.getStyle().getColor() != null) {
            color = color & 0xFF000000 | text.getStyle().getColor().getValue();
        }
        // Near-zero alpha draws opaque, as in the game.
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        String string = text.getString();
        // Text is measured and drawn with AWT's Dialog font, not the game's font, so pixel output
        // differs from the game.
        int width = font.width(text);
        Rectangle box = area(x, y, x + width, y + font.lineHeight);
        graphics.setFont(font.awt(text));
        int baseline = box.y + font.lineHeight - 2;
        if (dropShadow) {
            graphics.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            graphics.drawString(string, box.x + 1, baseline + 1);
        }
        graphics.setColor(new Color(color, true));
        graphics.drawString(string, box.x, baseline);
        // drawnText has no counterpart in the game; it records each string whose box meets the
        // current clip.
        if (graphics.getClip() == null || graphics.getClip().intersects(box)) {
            drawn.add(new DrawnText(string, box.x, box.y));
        }
        return x + width;
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        int w = font.width(text);
        int x = mouseX + 16 + w > target.getWidth() ? Math.max(4, mouseX - 16 - w) : mouseX + 12;
        int y = Math.max(4, Math.min(mouseY - 12, target.getHeight() - 12));
        fill(x - 3, y - 3, x + w + 3, y + 11, 0xF0100010);
        fill(x - 3, y - 3, x + w + 3, y - 2, 0x505000FF);
        fill(x - 3, y + 10, x + w + 3, y + 11, 0x5028007F);
        drawString(font, text, x, y, 0xFFFFFFFF);
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        scissor.push(graphics.getClip());
        graphics.clip(area(minX, minY, maxX, maxY));
    }

    public void disableScissor() {
        graphics.setClip(scissor.pop());
    }

    public List<DrawnText> drawnText() {
        return drawn;
    }

    public void writePng(Path file) throws IOException {
        ImageIO.write(target, "png", file.toFile());
    }

    // GUI poses only ever translate.
    private Rectangle area(int x0, int y0, int x1, int y1) {
        // Scale and rotation in the pose are dropped here, while the game transforms drawing by
        // the whole pose matrix.
        Rectangle area = new Rectangle(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
        area.translate(Math.round(pose.last().pose().m30()), Math.round(pose.last().pose().m31()));
        return area;
    }
}
