// Stand-in for Minecraft's WhitelistEntry (class_3340), written for this project's host stand-in.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_3340 {
    private final GameProfile profile;

    public class_3340(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getProfile() {
        return profile;
    }
}
