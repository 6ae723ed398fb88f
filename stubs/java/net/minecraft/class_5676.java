// Stand-in for Minecraft's CyclingButtonWidget (class_5676), written for this project's host
// stand-in: only the on/off kind the mod makes, shown as "<label>: ON" or "<label>: OFF"; a click
// flips the value and calls back.
package net.minecraft;

public class class_5676<T> extends Widget {
    private final class_2561 label;
    private final UpdateCallback<Boolean> callback;
    private boolean value;

    private class_5676(int x, int y, int width, int height, class_2561 label, boolean value, UpdateCallback<Boolean> callback) {
        super(x, y, width, height, label);
        this.label = label;
        this.value = value;
        this.callback = callback;
    }

    public static Builder method_32613(boolean initial) {
        return new Builder(initial);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick() {
        value = !value;
        callback.onValueChange((class_5676<Boolean>) this, value);
    }

    @Override
    public String label() {
        return label.getString() + (value ? ": ON" : ": OFF");
    }

    @Override
    protected String kind() {
        return "toggle";
    }

    @FunctionalInterface
    public interface UpdateCallback<T> {
        void onValueChange(class_5676<T> button, T value);
    }

    public static class Builder {
        private final boolean initial;

        private Builder(boolean initial) {
            this.initial = initial;
        }

        public class_5676<Boolean> method_32617(int x, int y, int width, int height, class_2561 label, UpdateCallback<Boolean> callback) {
            return new class_5676<>(x, y, width, height, label, initial, callback);
        }
    }
}
