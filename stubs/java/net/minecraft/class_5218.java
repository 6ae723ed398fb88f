// Stand-in for Minecraft's WorldSavePath (class_5218), written for this project's host stand-in: a
// path inside the world folder; field_24188 is the folder itself.
package net.minecraft;

public class class_5218 {
    public static final class_5218 field_24188 = new class_5218(".");

    private final String relativePath;

    public class_5218(String relativePath) {
        this.relativePath = relativePath;
    }

    public String relativePath() {
        return relativePath;
    }
}
