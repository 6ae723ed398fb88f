// Stand-in for Minecraft's client Session, written for this project's host stand-in: the signed-in
// user name.
package net.minecraft;

public class Session {
    private final String username;

    public Session(String username) {
        this.username = username;
    }

    public String method_1676() {
        return username;
    }
}
