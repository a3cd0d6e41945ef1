// Stand-in for Minecraft 1.20.1's Component (Minecraft is not served here): a literal or a translated text.
package net.minecraft.network.chat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;

/**
 * Only text is kept here; Minecraft's Component also carries a style and appended sibling
 * components.
 */
public class Component {
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private final String key;
    private final String text;
    private final Object[] args;

    private Component(String key, String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, null, args);
    }

    public static Component translatable(String key) {
        return translatable(key, new Object[0]);
    }

    public static Component m_237110_(String key, Object... args) {
        return translatable(key, args);
    }

    public static Component m_237115_(String key) {
        return translatable(key);
    }

    public static Component literal(String text) {
        return new Component(null, text, new Object[0]);
    }

    public static Component empty() {
        return literal("");
    }

    public String getString() {
        if (key == null) {
            return text;
        }
        Matcher matcher = ARGUMENT.matcher(Language.getOrDefault(key));
        StringBuilder result = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String replacement = "%";
            if (matcher.group(2).equals("s")) {
                int index = matcher.group(1) == null ? next++ : Integer.parseInt(matcher.group(1)) - 1;
                Object arg = index < args.length ? args[index] : "";
                replacement = arg instanceof Component component ? component.getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        return matcher.appendTail(result).toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
