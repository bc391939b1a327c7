// Stand-in for the game's class of this name.
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;

public class Style {
    /**
     * Only colour and bold are kept; the game's Style also holds italic, underline, font, and
     * click and hover events.
     */
    public static final Style EMPTY = new Style(null, false);

    private final TextColor color;
    private final boolean bold;

    private Style(TextColor color, boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    public TextColor getColor() {
        return color;
    }

    public boolean isBold() {
        return bold;
    }

    public Style withColor(TextColor color) {
        return new Style(color, bold);
    }

    // BOLD is the only format here that is not a colour.
    public Style applyFormat(ChatFormatting format) {
        return format.isColor() ? withColor(TextColor.fromLegacyFormat(format)) : new Style(color, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(s.color, color) && s.bold == bold;
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold);
    }
}
