/*
 * Registers /invite accept <player> and /invite deny <player>, both gated by method_9259(2), and
 * hands the named player to the shared InviteManager singleton. Each handler reads the server from
 * the source and stops with the no_server key when there is none. Otherwise it logs the attempt,
 * calls InviteManager and reports the outcome. A true result sends the accepted or denied key and
 * returns 1. A false result is reported as not_found and returns 0, as does any exception.
 */
package com.solmera.lanstuff.command;

import com.solmera.lanstuff.LAN_stuff;
import com.solmera.lanstuff.invite.InviteManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;

/**
 * Команда для управления приглашениями
 */
public class InviteCommand {
    
    /**
     * The root literal has no executes of its own, so bare /invite, or accept and deny without a
     * name, is rejected as incomplete. The player argument is a single unquoted word.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("invite")
            .requires(source -> source.method_9259(2))
            
            .then(class_2170.method_9247("accept")
                .then(class_2170.method_9244("player", StringArgumentType.word())
                    .executes(InviteCommand::acceptInvite)))
                    
            .then(class_2170.method_9247("deny")
                .then(class_2170.method_9244("player", StringArgumentType.word())
                    .executes(InviteCommand::denyInvite)))
        );
	}
    
    // принятие приглашения
    private static int acceptInvite(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();
        String playerName = StringArgumentType.getString(context, "player");
        
        // The server check runs before the try block, so this path neither logs nor reaches
        // InviteManager.
        if (server == null) {
            source.method_9213(class_2561.method_43471("lanstuff.command.whitelist.no_server"));
            return 0;
        }
        
        try {
            LAN_stuff.LOGGER.info("[INVITE CMD] Попытка принять приглашение для игрока: {}", playerName);
            
            // обрабатываем приглашение
            if (InviteManager.getInstance().acceptInvite(server, playerName)) {
                source.method_9226(() -> class_2561.method_43469("lanstuff.invite.accepted", playerName), false);
                LAN_stuff.LOGGER.info("[INVITE CMD] Приглашение принято для игрока: {}", playerName);
                return 1;
            } else {
                source.method_9213(class_2561.method_43469("lanstuff.invite.not_found", playerName));
                LAN_stuff.LOGGER.warn("[INVITE CMD] Приглашение не найдено для игрока: {}", playerName);
                return 0;
            }
            
        } catch (Exception e) {
            // The exception message becomes the argument of the command.error key, while the full
            // stack trace goes only to the log.
            source.method_9213(class_2561.method_43469("lanstuff.command.error", e.getMessage()));
            LAN_stuff.LOGGER.error("[INVITE CMD] Ошибка при принятии приглашения для {}: {}", playerName, e.getMessage(), e);
            return 0;
        }
    }
    
    // отклонение приглашения
    private static int denyInvite(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();
        String playerName = StringArgumentType.getString(context, "player");
        
        // Deny still requires a server even though rejectInvite is called with the name alone, so
        // both subcommands fail the same way when no server is attached.
        if (server == null) {
            source.method_9213(class_2561.method_43471("lanstuff.command.whitelist.no_server"));
            return 0;
        }
        
        try {
            LAN_stuff.LOGGER.info("[INVITE CMD] Попытка отклонить приглашение для игрока: {}", playerName);
            
            // отклоняем приглашение
            if (InviteManager.getInstance().rejectInvite(playerName)) {
                source.method_9226(() -> class_2561.method_43469("lanstuff.invite.denied", playerName), false);
                LAN_stuff.LOGGER.info("[INVITE CMD] Приглашение отклонено для игрока: {}", playerName);
                return 1;
            } else {
                source.method_9213(class_2561.method_43469("lanstuff.invite.not_found", playerName));
                LAN_stuff.LOGGER.warn("[INVITE CMD] Приглашение не найдено для игрока: {}", playerName);
                return 0;
            }
            
        } catch (Exception e) {
            source.method_9213(class_2561.method_43469("lanstuff.command.error", e.getMessage()));
            LAN_stuff.LOGGER.error("[INVITE CMD] Ошибка при отклонении приглашения для {}: {}", playerName, e.getMessage(), e);
            return 0;
        }
    }
}
