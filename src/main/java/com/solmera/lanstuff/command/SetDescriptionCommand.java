/*
 * Registers /setdescription <text>, which hands the text to
 * WorldSettingsManager.setServerDescription and confirms it to the sender. The greedy argument
 * takes the rest of the input, spaces included, so /setdescription My LAN world stores My LAN
 * world. There is no form without text, and the command returns 0 only when the source has no
 * server.
 */
package com.solmera.lanstuff.command;

import com.solmera.lanstuff.config.WorldSettingsManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;

/**
 * Команда для установки описания сервера
 */
public class SetDescriptionCommand {
    /**
     * Gated by method_9259(2) like the other commands here. Because the root literal has no
     * executes, a bare /setdescription is rejected as incomplete.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("setdescription")
            .requires(source -> source.method_9259(2))
            .then(class_2170.method_9244("description", StringArgumentType.greedyString())
                .executes(context -> {
                    String description = StringArgumentType.getString(context, "description");
                    return setDescription(context, description);
                })
            )
        );
	}
    
    // установка описания сервера
    private static int setDescription(CommandContext<class_2168> context, String description) {
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();
        
        // The null check runs before the settings write, so nothing is stored when no server is
        // attached.
        if (server == null) {
            source.method_9213(class_2561.method_43471("lanstuff.command.setdescription.no_server"));
            return 0;
        }
        
        // обновляем настройку через WorldSettingsManager
        WorldSettingsManager.setServerDescription(description);
        
        // сообщения зависят от того, одиночная это игра или нет
        if (server.method_3860()) {
            source.method_9226(() -> class_2561.method_43469("lanstuff.command.setdescription.success", description), false);
            source.method_9226(() -> class_2561.method_43471("lanstuff.command.setting_applied"), false);
        } else {
            // для выделенных серверов просто уведомляем
            source.method_9226(() -> class_2561.method_43469("lanstuff.command.setdescription.success", description), false);
            source.method_9226(() -> class_2561.method_43471("lanstuff.command.setdescription.applied"), false);
        }
        
        return 1;
    }
}
