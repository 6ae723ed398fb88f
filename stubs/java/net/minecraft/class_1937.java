// Stand-in for Minecraft's World (class_1937), written for this project's host stand-in: a loaded
// dimension and the key it is registered under.
package net.minecraft;

public class class_1937 {
    public static final Key field_25179 = new Key("minecraft:overworld");

    private final Key key;

    public class_1937(Key key) {
        this.key = key;
    }

    public Key method_27983() {
        return key;
    }

    /** A dimension's registry key; method_29177 gives its id. */
    public static final class Key {
        private final String id;

        public Key(String id) {
            this.id = id;
        }

        public String method_29177() {
            return id;
        }
    }
}
