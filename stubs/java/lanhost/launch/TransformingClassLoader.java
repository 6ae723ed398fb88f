// Stands in for Fabric Loader's launcher part: the class loader that passes game and mod classes through Mixin.
package lanhost.launch;

import java.net.JarURLConnection;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;

import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Loads classes whose names start with a CHILD_FIRST prefix itself, reading their bytes through
 * Launcher.readClassBytes and running them through the Mixin transformer before defining them,
 * with one protection domain per class path entry; any other name goes to the parent first.
 */
final class TransformingClassLoader extends ClassLoader {
    /** Loaded here first (and transformed); everything else goes to the parent first. */
    static final String[] CHILD_FIRST = {
        "net.minecraft.", "com.mojang.", "com.solmera.", "net.fabricmc.fabric.", "lanhost.console.",
    };

    static {
        registerAsParallelCapable();
    }

    private final IMixinTransformer transformer;
    private final Map<String, ProtectionDomain> domains = new HashMap<>();

    TransformingClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super("lanhost-transforming", parent);
        this.transformer = transformer;
    }

    static boolean isChildFirst(String name) {
        for (String prefix : CHILD_FIRST) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isChildFirst(name)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                c = findClass(name);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        if (!isChildFirst(name)) {
            throw new ClassNotFoundException(name);
        }
        String path = name.replace('.', '/') + ".class";
        byte[] bytes = Launcher.readClassBytes(name);
        if (bytes == null) {
            throw new ClassNotFoundException(name);
        }
        // Errors thrown by Mixin (a required mixin that does not apply) pass through unchanged.
        bytes = transformer.transformClass(MixinEnvironment.getCurrentEnvironment(), name, bytes);
        return defineClass(name, bytes, 0, bytes.length, domainFor(getParent().getResource(path), path));
    }

    /** One protection domain per class path entry (directory or jar) the class came from. */
    private ProtectionDomain domainFor(URL resource, String path) {
        URL location = null;
        try {
            if (resource != null && resource.getProtocol().equals("jar")) {
                location = ((JarURLConnection) resource.openConnection()).getJarFileURL();
            } else if (resource != null) {
                String url = resource.toString();
                location = new URL(url.substring(0, url.length() - path.length()));
            }
        } catch (java.io.IOException e) {
            location = null;
        }
        synchronized (domains) {
            String key = String.valueOf(location);
            ProtectionDomain domain = domains.get(key);
            if (domain == null) {
                domain = new ProtectionDomain(new CodeSource(location, (Certificate[]) null), null, this, null);
                domains.put(key, domain);
            }
            return domain;
        }
    }
}
