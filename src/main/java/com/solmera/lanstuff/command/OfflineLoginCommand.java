/*
 * Registers /offlinelogin, which stores in LanConfig whether offline login is allowed and tries to
 * push the same choice into the running server. Given a boolean it sets that value; with no
 * argument it toggles the stored value. setOfflineLogin writes the config first. Then, when a
 * server is present, it writes the inverse into the server's onlineMode field by reflection.
 */
package com.solmera.lanstuff.command;

import com.solmera.lanstuff.config.LanConfig;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.lang.reflect.Field;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;

/**
 * Команда для управления офлайн-входом на сервер
 */
public class OfflineLoginCommand {
    
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("offlinelogin")
            .requires(source -> source.method_9259(2))
            .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                .executes(context -> setOfflineLogin(context, BoolArgumentType.getBool(context, "enabled")))
            )
            .executes(OfflineLoginCommand::toggleOfflineLogin)
        );
	}
    
    // установка режима авторизации
    private static int setOfflineLogin(CommandContext<class_2168> context, boolean enabled) {
        LanConfig.setAllowOfflineLogin(enabled);
        
        String messageKey = enabled ? "lanstuff.command.offline_login_enabled" : "lanstuff.command.offline_login_disabled";
        context.getSource().method_9226(() -> class_2561.method_43471(messageKey), false);
        
        // уведомление о применении изменения
        MinecraftServer server = context.getSource().method_9211();
        if (server != null) {
            // попытка обновить настройку в реальном времени
            updateServerAuthentication(server, enabled);
            // setting_applied is sent whenever a server exists, because updateServerAuthentication
            // reports no outcome to its caller.
            context.getSource().method_9226(() -> class_2561.method_43471("lanstuff.command.setting_applied"), false);
        }
        
        return 1;
    }
    
    // переключение режима авторизации
    private static int toggleOfflineLogin(CommandContext<class_2168> context) {
        // The toggle reads the config value, not the server field: a stored true becomes false,
        // which is then passed to setOfflineLogin.
        boolean newValue = !LanConfig.isAllowOfflineLogin();
        return setOfflineLogin(context, newValue);
    }
    
    // попытка обновить настройку авторизации на сервере в реальном времени
    private static void updateServerAuthentication(MinecraftServer server, boolean allowOffline) {
        try {
            // попытка обновить настройку через рефлексию
            Field field = MinecraftServer.class.getDeclaredField("onlineMode");
            field.setAccessible(true);
            field.setBoolean(server, !allowOffline);
        } catch (Exception e) {
            // ошибка игнорируется
        }
    }
}
