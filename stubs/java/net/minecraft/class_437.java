// Stand-in for Minecraft's Screen (class_437), written for this project's host stand-in: a title,
// its widgets in order, the focused widget, and mouse, key and scroll handling. Widgets draw
// nothing themselves: the console lists them beside the texts a screen draws.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected TextRenderer field_22793;
    public int field_22789;
    public int field_22790;
    private final List<Widget> children = new ArrayList<>();
    private Widget focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Called by the client when the screen opens: sets its size and builds its widgets anew. */
    public final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.textRenderer();
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends Widget> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    protected void method_37066(Widget widget) {
        children.remove(widget);
        if (focused == widget) {
            focused = null;
        }
    }

    protected void method_48265(Widget widget) {
        focused = widget;
    }

    public class_2561 getTitle() {
        return field_22785;
    }

    public List<Widget> children() {
        return children;
    }

    public Widget focused() {
        return focused;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (Widget widget : new ArrayList<>(children)) {
            if (widget.isVisible() && widget.contains(mouseX, mouseY)) {
                focused = widget;
                if (widget.field_22763) {
                    widget.onClick();
                }
                return true;
            }
        }
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }
}
