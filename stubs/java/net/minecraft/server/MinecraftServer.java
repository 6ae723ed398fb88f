// Stand-in for Minecraft's MinecraftServer, written for this project's host stand-in: a world
// folder with its overworld, a player list, a command manager, LAN publishing, online mode and
// console output. It fires Fabric's SERVER_STARTED once the world has loaded and SERVER_STOPPING
// on stop.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.ArrayList;

import lanhost.console.Console;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.WorldProperties;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2926;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

/**
 * Start creates the command manager, loads the overworld and fires the started event; stop fires
 * the stopping event, then disconnects each player.
 */
public abstract class MinecraftServer {
    private class_3324 field_4550;
    private boolean onlineMode = true;
    private final Path worldDir;
    private final GameProfile hostProfile;
    private class_1937 overworld;
    private class_2170 commandManager;
    private boolean published;

    protected MinecraftServer(Path worldDir, GameProfile hostProfile) {
        this.worldDir = worldDir.toAbsolutePath().normalize();
        this.hostProfile = hostProfile;
        this.field_4550 = new class_3324(this);
    }

    public void start() {
        commandManager = new class_2170(class_2170.RegistrationEnvironment.INTEGRATED);
        method_3735();
        method_43496(class_2561.method_43470("Loaded world " + method_27728().method_150()));
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public void stop() {
        method_43496(class_2561.method_43470("Stopping server"));
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (class_3222 player : new ArrayList<>(field_4550.method_14571())) {
            player.field_13987.method_52396(class_2561.method_43470("Server closed"));
        }
    }

    public void method_3735() {
        overworld = new class_1937(class_1937.field_25179);
    }

    public boolean method_3828() {
        return onlineMode;
    }

    public boolean method_3763(class_1934 gameMode, boolean cheatsAllowed, int port) {
        published = true;
        method_43496(class_2561.method_43470("Published to LAN on port " + port + " (" + gameMode + ")"));
        // Publishing always succeeds here, unlike Minecraft, where binding the port can fail.
        return true;
    }

    public boolean method_3860() {
        return published;
    }

    public boolean method_3724() {
        return false;
    }

    public GameProfile method_43824() {
        return hostProfile;
    }

    public boolean method_19466(GameProfile profile) {
        return profile != null && hostProfile.getName().equalsIgnoreCase(profile.getName());
    }

    public class_3324 method_3760() {
        return field_4550;
    }

    public class_1937 method_3847(class_1937.Key key) {
        // Only the overworld exists here, so any other key gives null, unlike Minecraft, which
        // also holds the nether and end.
        return overworld != null && overworld.method_27983() == key ? overworld : null;
    }

    public Path method_27050(class_5218 savePath) {
        return worldDir.resolve(savePath.relativePath()).normalize();
    }

    public WorldProperties method_27728() {
        return new WorldProperties(worldDir.getFileName().toString());
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    public class_2168 method_3739() {
        return new class_2168(this, "Server", 4, null);
    }

    public void method_43496(class_2561 message) {
        Console.out("[console] " + message.getString());
    }

    /** What the LAN server list shows: the description and the player counts. */
    public class_2926 getServerMetadata() {
        class_2561 motd = class_2561.method_43470(hostProfile.getName() + " - " + method_27728().method_150());
        return new class_2926(motd, field_4550.method_14574(), field_4550.method_14592());
    }
}
