// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244), written for this project's host
// stand-in: a joined player's side of the connection; disconnecting removes the player.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3244 {
    public class_3222 field_14140;
    private final MinecraftServer server;
    private final class_2535 connection;

    public class_3244(MinecraftServer server, class_2535 connection, class_3222 player) {
        this.server = server;
        this.connection = connection;
        this.field_14140 = player;
        player.field_13987 = this;
    }

    public class_2535 getConnection() {
        return connection;
    }

    public void method_52396(class_2561 reason) {
        connection.method_10747(reason);
    }

    void onDisconnected() {
        server.method_3760().remove(field_14140);
    }
}
