// Stand-in for Minecraft's ServerMetadata (class_2926), written for this project's host stand-in:
// what a LAN client's server list shows.
package net.minecraft;

public class class_2926 {
    private final class_2561 description;
    private final int online;
    private final int max;

    public class_2926(class_2561 description, int online, int max) {
        this.description = description;
        this.online = online;
        this.max = max;
    }

    public class_2561 comp_1273() {
        return description;
    }

    public int online() {
        return online;
    }

    public int max() {
        return max;
    }
}
