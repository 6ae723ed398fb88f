// Stand-in for Minecraft's save properties, written for this project's host stand-in: the level name.
package net.minecraft;

public class WorldProperties {
    private final String levelName;

    public WorldProperties(String levelName) {
        this.levelName = levelName;
    }

    public String method_150() {
        return levelName;
    }
}
