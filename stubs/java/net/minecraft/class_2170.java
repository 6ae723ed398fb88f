// Stand-in for Minecraft's CommandManager (class_2170), written for this project's host stand-in:
// holds the Brigadier dispatcher with the vanilla tellraw command, fires Fabric's
// CommandRegistrationCallback when made, and runs typed command lines.
package net.minecraft;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

/**
 * Registers only tellraw before firing the callback, and passes null as registryAccess, unlike
 * Minecraft, which registers all vanilla commands, and Fabric API, which passes a registry access.
 */
public class class_2170 {
    public enum RegistrationEnvironment { ALL, DEDICATED, INTEGRATED }

    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170(RegistrationEnvironment environment) {
        // Targets one player by name rather than by selector, and sends the JSON unrendered as
        // literal text once it parses.
        dispatcher.register(method_9247("tellraw")
                .requires(source -> source.method_9259(2))
                .then(method_9244("targets", StringArgumentType.word())
                        .then(method_9244("message", StringArgumentType.greedyString())
                                .executes(context -> tellraw(context.getSource(),
                                        StringArgumentType.getString(context, "targets"),
                                        StringArgumentType.getString(context, "message"))))));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, environment);
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public void method_44252(class_2168 source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command: " + e));
        }
    }

    private static int tellraw(class_2168 source, String target, String json) {
        class_3222 player = source.method_9211().method_3760().method_14566(target);
        if (player == null) {
            source.method_9213(class_2561.method_43470("No player was found"));
            return 0;
        }
        try {
            JsonParser.parseString(json);
        } catch (JsonParseException e) {
            source.method_9213(class_2561.method_43470("Invalid chat component: " + e.getMessage()));
            return 0;
        }
        player.method_7353(class_2561.method_43470(json), false);
        return 1;
    }
}
