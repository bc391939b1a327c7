// Stand-in for the game's class of this name.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/**
 * A component here holds no appended siblings, unlike the game's, so getString gives only this
 * component's own text.
 */
public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    // Literal text, or the translation key when args is not null.
    final String text;
    final Object[] args;
    private Style style;

    MutableComponent(String text, Object[] args, Style style) {
        this.text = text;
        this.args = args;
        this.style = style;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return setStyle(style.applyFormat(format));
    }

    @Override
    public MutableComponent copy() {
        return new MutableComponent(text, args, style);
    }

    // %s, %n$s (and %d) take arguments, %% is a percent sign; other patterns show the raw text, as in the game.
    @Override
    public String getString() {
        if (args == null) {
            return text;
        }
        String format = Language.getInstance().getOrDefault(text);
        Matcher m = FORMAT.matcher(format);
        StringBuilder out = new StringBuilder();
        int next = 0;
        int last = 0;
        while (m.find()) {
            out.append(format, last, m.start());
            last = m.end();
            String type = m.group(2);
            if (type.equals("%")) {
                out.append('%');
                continue;
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            // Unlike the game, %d takes an argument here; in the game any type other than s makes
            // the whole translation show as raw text.
            if (!(type.equals("s") || type.equals("d")) || index < 0 || index >= args.length) {
                return format;
            }
            out.append(args[index] instanceof Component c ? c.getString() : String.valueOf(args[index]));
        }
        return out.append(format, last, format.length()).toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && c.text.equals(text) && Arrays.equals(c.args, args)
                && c.style.equals(style);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, Arrays.hashCode(args), style);
    }
}
