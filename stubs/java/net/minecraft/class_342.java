// Stand-in for Minecraft's TextFieldWidget (class_342), written for this project's host stand-in:
// a text field whose maximum length and text predicate apply both to typing and to method_1852.
package net.minecraft;

import java.util.function.Predicate;

public class class_342 extends Widget {
    private String text = "";
    private int maxLength = 32;
    private Predicate<String> predicate = text -> true;
    private class_2561 placeholder;

    public class_342(TextRenderer textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1852(String newText) {
        if (predicate.test(newText)) {
            text = newText.length() > maxLength ? newText.substring(0, maxLength) : newText;
        }
    }

    public String method_1882() {
        return text;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
        }
    }

    public void method_1890(Predicate<String> predicate) {
        this.predicate = predicate;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1862(boolean visible) {
        this.visible = visible;
    }

    /**
     * Replaces the text as typing would over a full selection: each character is kept only when
     * the result fits and passes the predicate; the first kept one replaces the old text. Empty
     * input erases it.
     */
    public void type(String typed) {
        String typedText = null;
        for (char c : typed.toCharArray()) {
            String next = (typedText == null ? "" : typedText) + c;
            if (next.length() <= maxLength && predicate.test(next)) {
                typedText = next;
            }
        }
        if (typedText != null) {
            text = typedText;
        } else if (typed.isEmpty() && predicate.test("")) {
            text = "";
        }
    }

    @Override
    public void onClick() {
    }

    @Override
    public String label() {
        return text.isEmpty() && placeholder != null ? "(" + placeholder.getString() + ")" : text;
    }

    @Override
    protected String kind() {
        return "field";
    }
}
