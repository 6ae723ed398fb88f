/*
 * Registers /unban <target>, which lifts a ban on either an IPv4 address or a player name through
 * WorldSettingsManager. unbanTarget first requires a server, then validates the target. It then
 * picks unbanIP when the target matches IP_PATTERN and unbanPlayer otherwise. The boolean those
 * calls return decides between a success message and not_banned. Any exception is logged and
 * turned into the generic unban error, returning 0.
 */
package com.solmera.lanstuff.command;

import com.solmera.lanstuff.LAN_stuff;
import com.solmera.lanstuff.config.WorldSettingsManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.regex.Pattern;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;

/**
 * Команда для разбана игроков и IP-адресов
 */
public class UnbanCommand {
    
    // паттерн для валидации IP адреса
    private static final Pattern IP_PATTERN = Pattern.compile(
        "^((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$"
    );
    
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("unban")
            .requires(source -> source.method_9259(2))
            .then(class_2170.method_9244("target", StringArgumentType.word())
                .executes(context -> unbanTarget(context, StringArgumentType.getString(context, "target")))
            )
        );
	}
    
    // разбан цели
    private static int unbanTarget(CommandContext<class_2168> context, String target) {
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();
        
        if (server == null) {
            source.method_9213(class_2561.method_43471("lanstuff.command.unban.no_server"));
            return 0;
        }
        
        // валидация цели
        if (!isValidTarget(target)) {
            source.method_9213(class_2561.method_43471("lanstuff.command.unban.invalid_target"));
            return 0;
        }
        
        try {
            boolean wasUnbanned;
            
            // определяем, разбанивать по IP или по имени игрока
            if (isValidIP(target)) {
                wasUnbanned = WorldSettingsManager.unbanIP(target);
            } else {
                wasUnbanned = WorldSettingsManager.unbanPlayer(target);
            }
            
            if (wasUnbanned) {
                // Re-evaluates the same pattern to choose between the ip_success and
                // player_success keys.
                if (isValidIP(target)) {
                    source.method_9226(() -> class_2561.method_43469("lanstuff.command.unban.ip_success", target), false);
                } else {
                    source.method_9226(() -> class_2561.method_43469("lanstuff.command.unban.player_success", target), false);
                }
                return 1;
            } else {
                source.method_9213(class_2561.method_43469("lanstuff.command.unban.not_banned", target));
                return 0;
            }
            
        } catch (Exception e) {
            // Only the exception message is logged, without a stack trace, and the sender gets a
            // fixed error key.
            LAN_stuff.LOGGER.error("Ошибка при разбане {}: {}", target, e.getMessage());
            source.method_9213(class_2561.method_43471("lanstuff.command.unban.error"));
            return 0;
        }
    }
    
    // валидация цели
    private static boolean isValidTarget(String target) {
        // Null or blank input is rejected before trimming, so a lone space never reaches the
        // pattern checks.
        if (target == null || target.trim().isEmpty()) {
            return false;
        }
        
        target = target.trim();
        
        // проверка по IP или по имени игрока
        return isValidIP(target) || isValidPlayerName(target);
    }
    
    // валидация для айпи
    private static boolean isValidIP(String ip) {
        return ip != null && IP_PATTERN.matcher(ip.trim()).matches();
    }
    
    // валидация для имени игрока
    private static boolean isValidPlayerName(String playerName) {
        if (playerName == null || playerName.trim().isEmpty()) {
            return false;
        }
        
        playerName = playerName.trim();
        
        // проверка: длина 3-16 символов, только буквы, цифры и подчеркивание
        if (playerName.length() < 3 || playerName.length() > 16) {
            return false;
        }
        
        return playerName.matches("^[a-zA-Z0-9_]+$");
    }
}
