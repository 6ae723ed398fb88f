// Stand-in for Minecraft's ServerLoginNetworkHandler (class_3248), written for this project's host
// stand-in: a LAN client's login. In online mode an offline (non-premium) client is refused, as
// the sign-in service would; otherwise method_52419 runs and, unless cancelled, the player joins.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3248 {
    private GameProfile field_45029;
    private class_2535 field_14158;
    private MinecraftServer field_14162;

    public class_3248(MinecraftServer server, class_2535 connection) {
        this.field_14162 = server;
        this.field_14158 = connection;
    }

    public void onHello(String name, boolean premium) {
        if (field_14162.method_3828() && !premium) {
            method_14380(class_2561.method_43470("Failed to verify username!"));
            return;
        }
        String uuidSeed = (premium ? "Premium:" : "OfflinePlayer:") + name;
        field_45029 = new GameProfile(UUID.nameUUIDFromBytes(uuidSeed.getBytes(StandardCharsets.UTF_8)), name);
        method_52419(field_45029);
    }

    private void method_52419(GameProfile profile) {
        if (field_14158.isOpen()) {
            field_14162.method_3760().onPlayerConnect(field_14158, profile);
        }
    }

    public void method_14380(class_2561 reason) {
        field_14158.method_10743(new class_2909(reason));
    }
}
