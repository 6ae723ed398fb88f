// Stand-in for Minecraft's ClientConnection (class_2535), written for this project's host
// stand-in: a client's connection from an address (or the host's local one). Closing it shows the
// reason to that client (printed by the console) and removes its player, if it had joined.
package net.minecraft;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

import lanhost.console.Console;

public class class_2535 {
    private final String clientName;
    private final SocketAddress address;
    private final boolean local;
    private boolean open = true;
    private class_3244 playHandler;

    public class_2535(String clientName, SocketAddress address, boolean local) {
        this.clientName = clientName;
        this.address = address;
        this.local = local;
    }

    public void method_10743(class_2909 packet) {
        method_10747(packet.reason());
    }

    public void method_10747(class_2561 reason) {
        if (!open) {
            return;
        }
        open = false;
        Console.out("[disconnect " + clientName + "] " + reason.getString());
        if (playHandler != null) {
            playHandler.onDisconnected();
        }
    }

    public SocketAddress method_10755() {
        return address;
    }

    public boolean method_10756() {
        return local;
    }

    public boolean isOpen() {
        return open;
    }

    void setPlayHandler(class_3244 playHandler) {
        this.playHandler = playHandler;
    }

    String ip() {
        return address instanceof InetSocketAddress inet ? inet.getAddress().getHostAddress() : "local";
    }
}
