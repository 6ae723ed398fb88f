// Stand-in for Minecraft's LoginDisconnectS2CPacket (class_2909), written for this project's host
// stand-in: tells a logging-in client why it is refused.
package net.minecraft;

public class class_2909 {
    private final class_2561 reason;

    public class_2909(class_2561 reason) {
        this.reason = reason;
    }

    public class_2561 reason() {
        return reason;
    }
}
