// Stand-in for Minecraft's GameOptions (class_315), written for this project's host stand-in: the
// client's language option.
package net.minecraft;

public class class_315 {
    public String field_1883 = "en_us";
}
