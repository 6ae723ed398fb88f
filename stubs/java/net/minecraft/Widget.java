// Stand-in for Minecraft's clickable widget base, written for this project's host stand-in: a box
// on a screen with a message, an active flag (field_22763) and a visible flag.
package net.minecraft;

public abstract class Widget {
    public boolean field_22763 = true;
    protected boolean visible = true;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private class_2561 message;

    protected Widget(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 getMessage() {
        return message;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean contains(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public int centerX() {
        return x + width / 2;
    }

    public int centerY() {
        return y + height / 2;
    }

    /** Called when an active widget is clicked. */
    public abstract void onClick();

    /** The console's line for this widget: kind, text, position, size and state. */
    public String describe() {
        return kind() + " \"" + label() + "\" at " + x + "," + y + " " + width + "x" + height
                + (field_22763 ? "" : " inactive");
    }

    public String label() {
        return message.getString();
    }

    protected abstract String kind();
}
