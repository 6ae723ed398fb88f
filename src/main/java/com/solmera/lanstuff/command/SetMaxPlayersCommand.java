/*
 * Registers /setmaxplayers <count>, which passes the count to WorldSettingsManager.setMaxPlayers
 * and confirms it to the sender. The argument parser bounds count to 1 through 100, so
 * /setmaxplayers 0 or 101 is rejected before setMaxPlayers runs, and an in-range value arrives
 * unchanged. The command returns 0 only when the source has no server, otherwise 1.
 */
package com.solmera.lanstuff.command;

import com.solmera.lanstuff.config.WorldSettingsManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;

/**
 * Команда для установки максимального количества игроков на сервере
 */
public class SetMaxPlayersCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("setmaxplayers")
            .requires(source -> source.method_9259(2))
            .then(class_2170.method_9244("count", IntegerArgumentType.integer(1, 100))
                .executes(context -> {
                    int count = IntegerArgumentType.getInteger(context, "count");
                    return setMaxPlayers(context, count);
                })
            )
        );
	}
    
    // установка количества игроков
    private static int setMaxPlayers(CommandContext<class_2168> context, int maxPlayers) {
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();
        
        // Checked before the write, so nothing is stored when no server is attached.
        if (server == null) {
            source.method_9213(class_2561.method_43471("lanstuff.command.setmaxplayers.no_server"));
            return 0;
        }
        
        // обновление через WorldSettingsManager
        WorldSettingsManager.setMaxPlayers(maxPlayers);
        
        // обе ветки отправляют одинаковые сообщения
        if (server.method_3860()) {
            // The count is passed as the message argument, so /setmaxplayers 8 reports 8 back to
            // the sender.
            source.method_9226(() -> class_2561.method_43469("lanstuff.command.setmaxplayers.success", maxPlayers), false);
            source.method_9226(() -> class_2561.method_43471("lanstuff.command.setmaxplayers.applied"), false);
        } else {
            // для выделенных серверов просто уведомление
            source.method_9226(() -> class_2561.method_43469("lanstuff.command.setmaxplayers.success", maxPlayers), false);
            source.method_9226(() -> class_2561.method_43471("lanstuff.command.setmaxplayers.applied"), false);
        }
        
        return 1;
    }
}
