// Stand-in for Minecraft's MinecraftClient (class_310), written for this project's host stand-in:
// the session, options, the open screen (always 400x240), and once a world is open its integrated
// server, world and player.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;

public class class_310 {
    private static class_310 instance;

    public class_315 field_1690 = new class_315();
    public class_1937 field_1687;
    public class_3222 field_1724;
    private class_437 currentScreen;
    private final Session session;
    private final GameProfile profile;
    private final TextRenderer textRenderer = new TextRenderer();
    private class_1132 server;

    public class_310(String username) {
        instance = this;
        this.session = new Session(username);
        this.profile = new GameProfile(UUID.nameUUIDFromBytes(("Premium:" + username).getBytes(StandardCharsets.UTF_8)), username);
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Starts the client: its first tick. */
    public void method_1514() {
        method_1574();
    }

    public void method_1574() {
    }

    /** Opens the world folder in an integrated server and lets the host join it. */
    public void startIntegratedServer(Path worldDir) {
        server = new class_1132(worldDir, this);
        server.start();
        class_2535 connection = new class_2535(session.method_1676(), new SocketAddress() { }, true);
        new class_3248(server, connection).onHello(session.method_1676(), true);
        field_1724 = server.method_3760().method_14566(session.method_1676());
        field_1687 = server.method_3847(class_1937.field_25179);
    }

    public class_1132 method_1576() {
        return server;
    }

    public Session method_1548() {
        return session;
    }

    public GameProfile method_53462() {
        return profile;
    }

    public TextRenderer textRenderer() {
        return textRenderer;
    }

    public class_437 currentScreen() {
        return currentScreen;
    }

    public void method_1507(class_437 screen) {
        currentScreen = screen;
        if (screen != null) {
            screen.init(this, 400, 240);
        }
    }
}
