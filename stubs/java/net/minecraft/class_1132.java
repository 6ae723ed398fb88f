// Stand-in for Minecraft's IntegratedServer (class_1132), written for this project's host
// stand-in: the server a client runs for its own world, hosted by the client's player.
package net.minecraft;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

public class class_1132 extends MinecraftServer {
    public class_1132(Path worldDir, class_310 client) {
        super(worldDir, client.method_53462());
    }

    @Override
    public boolean method_3724() {
        return true;
    }
}
