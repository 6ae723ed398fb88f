package com.solmera.lanstuff;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import lanhost.launch.Launcher;

/** Drives the console of the start through the launcher's one transforming loader. */
final class LanHost {
    private LanHost() {
    }

    static Path world(String name) {
        return Path.of("target", "test-worlds", name);
    }

    /** One console session on a new, empty world folder. */
    static String run(String world, String... lines) {
        try (Stream<Path> files = Files.exists(world(world)) ? Files.walk(world(world)) : Stream.empty()) {
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return resume(world, lines);
    }

    /** One console session on the world folder as an earlier session left it. */
    static String resume(String world, String... lines) {
        try {
            Class<?> console = Launcher.boot().loadClass("lanhost.console.Console");
            return (String) console.getMethod("run", String.class, String.class)
                    .invoke(null, world(world).toString(), String.join("\n", lines));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The output printed for one console line, up to the next line's echo. */
    static String after(String output, String line) {
        int start = output.indexOf("> " + line + "\n");
        assertTrue(start >= 0, "no line " + line + " in:\n" + output);
        int end = output.indexOf("\n> ", start + 1);
        return output.substring(start, end < 0 ? output.length() : end + 1);
    }

    static void assertHas(String output, String... expected) {
        for (String text : expected) {
            assertTrue(output.contains(text), "expected \"" + text + "\" in:\n" + output);
        }
    }

    static void assertLacks(String output, String... unexpected) {
        for (String text : unexpected) {
            assertFalse(output.contains(text), "did not expect \"" + text + "\" in:\n" + output);
        }
    }
}
