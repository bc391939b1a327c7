// Stand-in for the game's class of this name.
package net.minecraft.client.gui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

public class Font {
    public final int lineHeight = 9;
    private final Graphics2D measure = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

    // Every FormattedText here is a Component.
    public int width(FormattedText text) {
        // Widths come from AWT's Dialog font, not the game's glyph widths.
        return measure.getFontMetrics(awt((Component) text)).stringWidth(((Component) text).getString());
    }

    java.awt.Font awt(Component text) {
        return new java.awt.Font(java.awt.Font.DIALOG, text.getStyle().isBold() ? java.awt.Font.BOLD : java.awt.Font.PLAIN, 9);
    }
}
