// Stand-in for Minecraft's OpenToLanScreen (class_436), written for this project's host stand-in:
// "Start LAN World" publishes the world through method_3763; Cancel goes back.
package net.minecraft;

/**
 * Starts LAN with survival, no cheats and a fixed port, unlike Minecraft, where the player chooses
 * these.
 */
public class class_436 extends class_437 {
    private static final int LAN_PORT = 25565;

    private final class_437 parent;

    public class_436(class_437 parent) {
        super(class_2561.method_43470("LAN World"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43470("Start LAN World"), button -> {
            class_1132 server = field_22787.method_1576();
            field_22787.method_1507(null);
            String result = server.method_3763(class_1934.SURVIVAL, false, LAN_PORT)
                    ? "Local game hosted on port " + LAN_PORT : "Unable to start LAN server";
            field_22787.field_1724.method_7353(class_2561.method_43470(result), false);
        }).method_46434(field_22789 / 2 - 155, field_22790 - 28, 150, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), button -> field_22787.method_1507(parent))
                .method_46434(field_22789 / 2 + 5, field_22790 - 28, 150, 20).method_46431());
    }
}
