// Stand-in for Minecraft's Whitelist (class_3337), written for this project's host stand-in: the
// vanilla whitelist, holding names and matching them ignoring case.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class class_3337 {
    private final Map<String, String> names = new LinkedHashMap<>();

    public void method_14633(class_3340 entry) {
        String name = entry.getProfile().getName();
        names.put(name.toLowerCase(Locale.ROOT), name);
    }

    public void method_14638(class_3340 entry) {
        names.remove(entry.getProfile().getName().toLowerCase(Locale.ROOT));
    }

    public String[] method_14636() {
        return names.values().toArray(new String[0]);
    }

    public boolean method_14653(GameProfile profile) {
        return names.containsKey(profile.getName().toLowerCase(Locale.ROOT));
    }
}
