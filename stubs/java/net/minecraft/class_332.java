// Stand-in for Minecraft's DrawContext (class_332), written for this project's host stand-in: it
// records the texts drawn, with their positions, for the console to print; fills draw nothing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final List<String> texts = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public int method_25303(TextRenderer textRenderer, String text, int x, int y, int color) {
        texts.add("text \"" + text + "\" at " + x + "," + y);
        return x + textRenderer.method_1727(text);
    }

    public void method_27534(TextRenderer textRenderer, class_2561 text, int centerX, int y, int color) {
        String string = text.getString();
        method_25303(textRenderer, string, centerX - textRenderer.method_1727(string) / 2, y, color);
    }

    public List<String> texts() {
        return texts;
    }
}
