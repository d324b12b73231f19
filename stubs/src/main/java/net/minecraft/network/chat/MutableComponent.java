// Stand-in for Minecraft's API.
package net.minecraft.network.chat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.KeyMapping;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    /** The game's format: %s, %1$s and %%. */
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private final Kind kind;
    private final String text;
    private final Object[] args;

    enum Kind { LITERAL, TRANSLATABLE, KEYBIND }

    MutableComponent(Kind kind, String text, Object... args) {
        this.kind = kind;
        this.text = text;
        this.args = args;
    }


    @Override
    public String getString() {
        return switch (kind) {
            case LITERAL -> text;
            case KEYBIND -> KeyMapping.nameOf(text);
            case TRANSLATABLE -> format(Language.getInstance().getOrDefault(text));
        };
    }

    private String format(String pattern) {
        Matcher matcher = FORMAT.matcher(pattern);
        StringBuilder result = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String replacement = "%";
            if (matcher.group(2).equals("s")) {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                Object arg = index < args.length ? args[index] : "";
                replacement = arg instanceof Component component ? component.getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        return matcher.appendTail(result).toString();
    }

    /**
     * Returns the resolved text, where the game's component gives a debug form such as
     * literal{text}.
     */
    @Override
    public String toString() { return getString(); }
}
