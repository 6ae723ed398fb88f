// Stand-in for Minecraft's Text (class_2561), written for this project's host stand-in: a literal
// or a translatable text (resolved through Language) with appended siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps either a literal or a translation key with arguments; getString gives its own part, then
 * each sibling's string in order.
 */
public class class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();

    private class_2561(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text, null, null);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(null, key, new Object[0]);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(null, key, args);
    }

    public class_2561 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public String getString() {
        StringBuilder text = new StringBuilder(literal != null ? literal : Language.translate(key, args));
        for (class_2561 sibling : siblings) {
            text.append(sibling.getString());
        }
        return text.toString();
    }
}
