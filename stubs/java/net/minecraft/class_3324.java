// Stand-in for Minecraft's PlayerManager (class_3324), written for this project's host stand-in:
// the players online, the whitelist, the operators (the host only) and the player limit, kept in
// a field named maxPlayers.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private MinecraftServer field_14360;
    private final List<class_3222> players = new ArrayList<>();
    private final class_3337 whitelist = new class_3337();
    private int maxPlayers = 8;

    public class_3324(MinecraftServer server) {
        this.field_14360 = server;
    }

    public int method_14592() {
        return maxPlayers;
    }

    public int method_14574() {
        return players.size();
    }

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14566(String name) {
        for (class_3222 player : players) {
            if (player.method_7334().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public boolean method_14569(GameProfile profile) {
        return field_14360.method_19466(profile);
    }

    public class_3337 method_14590() {
        return whitelist;
    }

    /** A login that was not refused: the player joins the world. */
    public void onPlayerConnect(class_2535 connection, GameProfile profile) {
        class_3222 player = new class_3222(field_14360, profile);
        connection.setPlayHandler(new class_3244(field_14360, connection, player));
        players.add(player);
        broadcast(class_2561.method_43470(profile.getName() + " joined the game"));
    }

    public void remove(class_3222 player) {
        if (players.remove(player)) {
            broadcast(class_2561.method_43470(player.method_7334().getName() + " left the game"));
        }
    }

    private void broadcast(class_2561 message) {
        field_14360.method_43496(message);
        for (class_3222 player : players) {
            player.method_7353(message, false);
        }
    }
}
