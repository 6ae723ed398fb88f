// Stands in for Fabric Loader's launcher part: reads fabric.mod.json, boots Mixin, makes the one
// transforming class loader, runs the mod's entrypoints, then starts the console client.
package lanhost.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.MixinEnvironment.Side;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {
    private static TransformingClassLoader loader;
    private static ClassLoader booted;
    private static Throwable failure;

    private Launcher() {
    }

    /** Boots once per JVM and returns the one transforming class loader. */
    public static synchronized ClassLoader boot() {
        if (booted != null) {
            return booted;
        }
        if (failure != null) {
            throw new IllegalStateException("the launcher already failed to boot in this JVM", failure);
        }
        try {
            booted = doBoot();
            return booted;
        } catch (RuntimeException | Error e) {
            failure = e;
            throw e;
        }
    }

    /** Exits non-zero once the error is printed: the mod's scheduler thread would keep the JVM alive. */
    public static void main(String[] args) {
        try {
            ClassLoader gameLoader = boot();
            Thread.currentThread().setContextClassLoader(gameLoader);
            Class<?> console = Class.forName("lanhost.console.Console", true, gameLoader);
            console.getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (Throwable e) {
            (e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace();
            System.exit(1);
        }
    }

    private static ClassLoader doBoot() {
        List<String> mainEntrypoints = new ArrayList<>();
        List<String> clientEntrypoints = new ArrayList<>();
        List<String> mixinConfigs = new ArrayList<>();
        readModFiles(mainEntrypoints, clientEntrypoints, mixinConfigs);

        // Mixin picks its service from this property first, so ours is the one used.
        System.setProperty("mixin.service", LanMixinService.class.getName());
        MixinBootstrap.init();
        for (String config : mixinConfigs) {
            Mixins.addConfiguration(config);
        }
        MixinEnvironment.getDefaultEnvironment().setSide(Side.CLIENT);
        LanMixinService service = (LanMixinService) MixinService.getService();
        service.phaseConsumer.accept(Phase.DEFAULT);
        IMixinTransformer transformer = service.transformerFactory.createTransformer();

        loader = new TransformingClassLoader(parent(), transformer);

        for (String name : mainEntrypoints) {
            ((ModInitializer) newInstance(name)).onInitialize();
        }
        for (String name : clientEntrypoints) {
            ((ClientModInitializer) newInstance(name)).onInitializeClient();
        }

        // Load every mixin target now, so a target that is missing or does not match fails here
        // (Mixin only applies a mixin when its target is loaded, and drops its config list once visited).
        for (String target : mixinTargets(mixinConfigs, service)) {
            try {
                Class.forName(target, false, loader);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("mixin target " + target + " not found", e);
            }
        }
        return loader;
    }

    private static void readModFiles(List<String> main, List<String> client, List<String> mixins) {
        try {
            Enumeration<URL> files = parent().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                JsonObject mod = readJson(files.nextElement().openStream(), "fabric.mod.json");
                JsonObject entrypoints = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();
                addNames(entrypoints.getAsJsonArray("main"), "value", main);
                addNames(entrypoints.getAsJsonArray("client"), "value", client);
                addNames(mod.getAsJsonArray("mixins"), "config", mixins);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read fabric.mod.json", e);
        }
    }

    /** The classes named by the @Mixin annotations of every common and client mixin of the configs. */
    private static Set<String> mixinTargets(List<String> configNames, LanMixinService service) {
        Set<String> targets = new LinkedHashSet<>();
        for (String configName : configNames) {
            JsonObject config = readJson(parent().getResourceAsStream(configName), configName);
            String mixinPackage = config.get("package").getAsString();
            List<String> mixins = new ArrayList<>();
            addNames(config.getAsJsonArray("mixins"), null, mixins);
            addNames(config.getAsJsonArray("client"), null, mixins);
            for (String mixin : mixins) {
                ClassNode node;
                try {
                    node = service.getClassNode(mixinPackage + "." + mixin, false, ClassReader.SKIP_CODE);
                } catch (ClassNotFoundException | IOException e) {
                    throw new IllegalStateException("mixin " + mixin + " of " + configName + " not found", e);
                }
                List<AnnotationNode> annotations = node.invisibleAnnotations != null ? node.invisibleAnnotations : List.of();
                for (AnnotationNode annotation : annotations) {
                    if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") || annotation.values == null) {
                        continue;
                    }
                    for (int i = 0; i < annotation.values.size(); i += 2) {
                        Object key = annotation.values.get(i);
                        for (Object value : (List<?>) annotation.values.get(i + 1)) {
                            if (key.equals("value")) {
                                targets.add(((Type) value).getClassName());
                            } else if (key.equals("targets")) {
                                targets.add(((String) value).replace('/', '.'));
                            }
                        }
                    }
                }
            }
        }
        return targets;
    }

    private static JsonObject readJson(InputStream in, String name) {
        if (in == null) {
            throw new IllegalStateException(name + " not found on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    /** Entries are plain strings, or objects naming the string under {@code key}. */
    private static void addNames(JsonArray array, String key, List<String> out) {
        if (array == null) {
            return;
        }
        for (JsonElement e : array) {
            out.add(e.isJsonObject() ? e.getAsJsonObject().get(key).getAsString() : e.getAsString());
        }
    }

    private static Object newInstance(String className) {
        try {
            return Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create entrypoint " + className, e);
        }
    }

    /** The loader that loaded the launcher: parent of the transforming loader, source of all bytes. */
    static ClassLoader parent() {
        return Launcher.class.getClassLoader();
    }

    /** The transforming loader once made, else null. */
    static ClassLoader loader() {
        return loader;
    }

    /** The class file bytes of a class (dotted or internal name) from the parent's resources, or null. */
    static byte[] readClassBytes(String name) {
        try (InputStream in = parent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }
}
