// Stand-in for Minecraft's GameMode (class_1934), written for this project's host stand-in.
package net.minecraft;

public enum class_1934 {
    SURVIVAL, CREATIVE
}
