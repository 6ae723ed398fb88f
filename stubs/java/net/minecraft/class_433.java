// Stand-in for Minecraft's GameMenuScreen (class_433), written for this project's host stand-in:
// the pause screen, with "Back to Game" and "Open to LAN" (active while the world is not published).
package net.minecraft;

public class class_433 extends class_437 {
    public class_433() {
        super(class_2561.method_43470("Game Menu"));
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43470("Back to Game"), button -> field_22787.method_1507(null))
                .method_46434(field_22789 / 2 - 102, field_22790 / 4 + 8, 204, 20).method_46431());
        class_4185 openToLan = method_37063(class_4185.method_46430(class_2561.method_43470("Open to LAN"),
                        button -> field_22787.method_1507(new class_436(this)))
                .method_46434(field_22789 / 2 - 102, field_22790 / 4 + 32, 204, 20).method_46431());
        openToLan.field_22763 = field_22787.method_1576() != null && !field_22787.method_1576().method_3860();
    }
}
