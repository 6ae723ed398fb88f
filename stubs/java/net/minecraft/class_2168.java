// Stand-in for Minecraft's ServerCommandSource (class_2168), written for this project's host
// stand-in: who runs a command, with which permission level, and where its answers go (the
// player's chat, or the server console when there is no player).
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final String name;
    private final int level;
    private final class_3222 player;

    public class_2168(MinecraftServer server, String name, int level, class_3222 player) {
        this.server = server;
        this.name = name;
        this.level = level;
        this.player = player;
    }

    public boolean method_9259(int requiredLevel) {
        return level >= requiredLevel;
    }

    public String method_9214() {
        return name;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public Object method_9228() {
        return player;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        send(feedback.get(), "");
    }

    public void method_9213(class_2561 error) {
        send(error, "(error) ");
    }

    private void send(class_2561 text, String prefix) {
        if (player != null) {
            player.method_7353(class_2561.method_43470(prefix + text.getString()), false);
        } else {
            server.method_43496(class_2561.method_43470(prefix + text.getString()));
        }
    }
}
