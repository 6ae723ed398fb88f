// Stand-in for Minecraft's ServerPlayerEntity (class_3222), written for this project's host
// stand-in: a player in the world, its connection and its chat (printed by the console).
package net.minecraft;

import com.mojang.authlib.GameProfile;

import lanhost.console.Console;
import net.minecraft.server.MinecraftServer;

public class class_3222 {
    public class_3244 field_13987;
    private final MinecraftServer server;
    private final GameProfile profile;

    public class_3222(MinecraftServer server, GameProfile profile) {
        this.server = server;
        this.profile = profile;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    public GameProfile method_7334() {
        return profile;
    }

    public String method_14209() {
        return field_13987.getConnection().ip();
    }

    public void method_7353(class_2561 message, boolean overlay) {
        Console.out("[chat -> " + profile.getName() + "] " + message.getString());
    }

    /** The source that runs what this player types: operators get level 4, others 0. */
    public class_2168 getCommandSource() {
        int level = server.method_3760().method_14569(profile) ? 4 : 0;
        return new class_2168(server, profile.getName(), level, this);
    }
}
