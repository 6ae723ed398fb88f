// Stand-in for Minecraft's language storage, written for this project's host stand-in: reads
// assets/<namespace>/lang/en_us.json from the class path for "minecraft" and for every mod id found
// in a fabric.mod.json, and fills each %s with the next argument.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * A missing key gives the key itself, and only plain %s is filled, in order, with an empty string
 * once the arguments run out, unlike Minecraft, which also reads positional %1$s and %% forms.
 */
public final class Language {
    private static Map<String, String> translations;

    private Language() {
    }

    public static String translate(String key, Object[] args) {
        String format = translations().getOrDefault(key, key);
        StringBuilder text = new StringBuilder();
        int next = 0;
        int start = 0;
        for (int at = format.indexOf("%s"); at >= 0; at = format.indexOf("%s", start)) {
            text.append(format, start, at);
            Object arg = next < args.length ? args[next++] : "";
            text.append(arg instanceof class_2561 argText ? argText.getString() : String.valueOf(arg));
            start = at + 2;
        }
        return text.append(format.substring(start)).toString();
    }

    private static synchronized Map<String, String> translations() {
        if (translations == null) {
            translations = new HashMap<>();
            ClassLoader loader = Language.class.getClassLoader();
            load(loader, "minecraft");
            try {
                Enumeration<URL> mods = loader.getResources("fabric.mod.json");
                while (mods.hasMoreElements()) {
                    try (InputStream in = mods.nextElement().openStream()) {
                        JsonObject mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        load(loader, mod.get("id").getAsString());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return translations;
    }

    private static void load(ClassLoader loader, String namespace) {
        try (InputStream in = loader.getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) {
                JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
