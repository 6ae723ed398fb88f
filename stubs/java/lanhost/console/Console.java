// The host stand-in's console, the start: it opens a world folder in the client and integrated
// server stand-ins, lets the host join, then reads lines and prints after each what happened
// (chat, console lines, disconnects with their reasons and the open screen). End of input or
// "stop" stops the world. Loaded through the launcher's transforming loader, so the mod's mixins
// are applied.
package lanhost.console;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import net.minecraft.Widget;
import net.minecraft.class_1132;
import net.minecraft.class_2535;
import net.minecraft.class_2561;
import net.minecraft.class_2926;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3248;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_433;
import net.minecraft.class_437;

public final class Console {
    private static final String HOST_NAME = "Host";
    private static final String DEFAULT_IP = "127.0.0.2";
    private static final StringBuilder pending = new StringBuilder();

    private Console() {
    }

    /** Adds a line to what the current console line printed. */
    public static void out(String line) {
        pending.append(line).append('\n');
    }

    /** The start: args[0] is the world folder (created if missing); lines come from standard input. */
    public static void main(String[] args) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        session(Path.of(args.length > 0 ? args[0] : "world"), in, text -> {
            System.out.print(text);
            System.out.flush();
        });
        System.exit(0);
    }

    /** String in, String out: runs one session on the world folder and returns all it printed. */
    public static String run(String worldDir, String input) {
        StringBuilder all = new StringBuilder();
        try {
            session(Path.of(worldDir), new BufferedReader(new StringReader(input)), all::append);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return all.toString();
    }

    private static void session(Path world, BufferedReader in, Consumer<String> sink) throws IOException {
        Files.createDirectories(world);
        pending.setLength(0);
        class_310 client = new class_310(HOST_NAME);
        client.method_1514();
        client.startIntegratedServer(world);
        client.method_1574();
        flush(sink);
        for (String line = in.readLine(); line != null && !line.strip().equals("stop"); line = in.readLine()) {
            line = line.strip();
            if (line.isEmpty()) {
                continue;
            }
            out("> " + line);
            try {
                handle(client, line);
            } catch (RuntimeException | IOException e) {
                out("[console] error: " + e);
            }
            client.method_1574();
            flush(sink);
        }
        client.method_1576().stop();
        flush(sink);
    }

    private static void flush(Consumer<String> sink) {
        sink.accept(pending.toString());
        pending.setLength(0);
    }

    private static void handle(class_310 client, String line) throws IOException {
        String[] words = line.split(" +");
        String rest = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1);
        class_1132 server = client.method_1576();
        class_437 screen = client.currentScreen();
        switch (words[0]) {
            case "as" -> {
                class_3222 player = server.method_3760().method_14566(words[1]);
                if (player == null) {
                    out("[console] " + words[1] + " is not online");
                } else {
                    runCommand(server, player, rest.substring(words[1].length()).strip());
                }
            }
            case "join" -> join(server, words);
            case "leave" -> {
                class_3222 player = server.method_3760().method_14566(words[1]);
                if (player != null) {
                    player.field_13987.method_52396(class_2561.method_43470("Disconnected"));
                }
            }
            case "status" -> {
                class_2926 status = server.getServerMetadata();
                out("[status] " + status.comp_1273().getString() + " | " + status.online() + "/" + status.max() + " players"
                        + (server.method_3860() ? "" : " (not open to LAN)"));
            }
            case "lang" -> client.field_1690.field_1883 = words[1];
            case "pause" -> {
                client.method_1507(new class_433());
                printScreen(client);
            }
            case "click", "type", "key", "scroll", "screen" -> {
                if (screen != null) {
                    onScreen(screen, words[0], rest);
                }
                printScreen(client);
            }
            default -> {
                if (line.startsWith("/")) {
                    runCommand(server, client.field_1724, line);
                } else {
                    out("[console] unknown line: " + line);
                }
            }
        }
    }

    private static void runCommand(class_1132 server, class_3222 player, String command) {
        server.method_3734().method_44252(player.getCommandSource(), command);
    }

    private static void join(class_1132 server, String[] words) throws IOException {
        String ip = DEFAULT_IP;
        boolean premium = true;
        for (int i = 2; i < words.length; i++) {
            if (words[i].equals("offline")) {
                premium = false;
            } else {
                ip = words[i];
            }
        }
        class_2535 connection = new class_2535(words[1], new InetSocketAddress(InetAddress.getByName(ip), 50000), false);
        new class_3248(server, connection).onHello(words[1], premium);
    }

    private static void onScreen(class_437 screen, String action, String argument) {
        switch (action) {
            case "click" -> {
                if (argument.matches("\\d+ \\d+")) {
                    String[] xy = argument.split(" ");
                    screen.method_25402(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]), 0);
                    return;
                }
                for (Widget widget : screen.children()) {
                    if (widget.isVisible() && (widget.label().equals(argument) || widget.label().startsWith(argument + ": "))) {
                        screen.method_25402(widget.centerX(), widget.centerY(), 0);
                        return;
                    }
                }
                out("[console] no widget labelled " + argument);
            }
            case "type" -> {
                if (screen.focused() instanceof class_342 field) {
                    field.type(argument);
                } else {
                    out("[console] no text field is focused");
                }
            }
            case "key" -> screen.method_25404(Integer.parseInt(argument), 0, 0);
            case "scroll" -> screen.method_25401(200, 120, 0, Double.parseDouble(argument));
            default -> {
            }
        }
    }

    private static void printScreen(class_310 client) {
        class_437 screen = client.currentScreen();
        if (screen == null) {
            out("[screen] none");
            return;
        }
        out("[screen] " + screen.getTitle().getString());
        for (Widget widget : screen.children()) {
            if (widget.isVisible()) {
                out("  " + widget.describe() + (widget == screen.focused() ? " focused" : ""));
            }
        }
        class_332 context = new class_332();
        screen.method_25394(context, 0, 0, 0f);
        context.texts().forEach(text -> out("  " + text));
    }
}
