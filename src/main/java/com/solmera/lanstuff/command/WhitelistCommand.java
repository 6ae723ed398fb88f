/*
 * Handles the operator-only /whitelist command and its subcommands, turning each into calls on
 * WorldSettingsManager, WhitelistManager and InviteManager. The register method builds a Brigadier
 * literal tree, and each leaf is routed to one private handler. Every handler first checks that
 * the command source has a server, then does its work and reports back through translatable keys.
 * Adding, removing and clearing change WorldSettingsManager's set first and then run the
 * WhitelistManager sync call for the current world name. Handlers return 1 to Brigadier when they
 * get past the server check (sync returns 0 on failure), and 0 on an early failure.
 */
package com.solmera.lanstuff.command;

import com.solmera.lanstuff.LAN_stuff;
import com.solmera.lanstuff.config.LanConfig;
import com.solmera.lanstuff.config.WorldSettingsManager;
import com.solmera.lanstuff.invite.InviteManager;
import com.solmera.lanstuff.whitelist.WhitelistManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Set;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class WhitelistCommand {
    
    /**
     * Builds the command tree once. A bare /whitelist and a bare /whitelist invitemode each have
     * their own executes, so they show status instead of failing as incomplete commands. The add,
     * remove and reject arguments use StringArgumentType.word(), so a name can never contain
     * spaces.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("whitelist")
                .requires(source -> source.method_9259(2)) // Требует права оператора (уровень 2)
                .then(class_2170.method_9247("on")
                        .executes(WhitelistCommand::enableWhitelist))
                .then(class_2170.method_9247("off")
                        .executes(WhitelistCommand::disableWhitelist))
                .then(class_2170.method_9247("add")
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                .executes(context -> addPlayer(context, StringArgumentType.getString(context, "player")))))
                .then(class_2170.method_9247("remove")
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                .executes(context -> removePlayer(context, StringArgumentType.getString(context, "player")))))
                .then(class_2170.method_9247("list")
                        .executes(WhitelistCommand::listWhitelist))
                .then(class_2170.method_9247("invitemode")
                        .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                                .executes(context -> setInviteMode(context, BoolArgumentType.getBool(context, "enabled"))))
                        .executes(WhitelistCommand::showInviteModeStatus))
                .then(class_2170.method_9247("reject")
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                .executes(context -> rejectPlayer(context, StringArgumentType.getString(context, "player")))))
                .then(class_2170.method_9247("clear")
                        .executes(WhitelistCommand::clearWhitelist))
                .then(class_2170.method_9247("sync")
                        .executes(WhitelistCommand::syncWhitelists))
                .executes(WhitelistCommand::showWhitelistStatus)
        );
    }
    
    /**
     * Stores the enabled flag before running the kick pass, so players already online are checked
     * in the same call. A kick count of 0 produces a log line only, with no chat feedback.
     */
    private static int enableWhitelist(CommandContext<class_2168> context) {
        // Every handler starts with this source and server lookup; a null server ends the command
        // with the no_server error and a result of 0.
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();
        if (server == null) {
            source.method_9213(class_2561.method_43471("lanstuff.command.whitelist.no_server"));
            return 0;
        }
        
        WorldSettingsManager.setWhitelistEnabled(true);
        source.method_9226(() -> class_2561.method_43471("lanstuff.command.whitelist.enabled"), false);
        
        LAN_stuff.LOGGER.info("[WHITELIST CMD] Включен вайтлист, кикаем неавторизованных игроков");
        
        // Принудительно кикаем всех неавторизованных игроков
        int kickedCount = WhitelistManager.kickUnauthorizedPlayers(server);
        // The kick report goes to the source only when at least one player was kicked.
        if (kickedCount > 0) {
            source.method_9226(() -> class_2561.method_43469("lanstuff.command.whitelist.kicked_players", kickedCount), false);
            LAN_stuff.LOGGER.info("[WHITELIST CMD] Кикнуто {} неавторизованных игроков", kickedCount);
        } else {
            LAN_stuff.LOGGER.info("[WHITELIST CMD] Неавторизованных игроков для кика не найдено");
        }
        
        return 1;
    }
    
    /**
     * Clears only the stored flag. Nobody is kicked or re-admitted, and WhitelistManager is not
     * called.
     */
    private static int disableWhitelist(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();
        if (server == null) {
            source.method_9213(class_2561.method_43471("lanstuff.command.whitelist.no_server"));
            return 0;
        }
        
        WorldSettingsManager.setWhitelistEnabled(false);
        source.method_9226(() -> class_2561.method_43471("lanstuff.command.whitelist.disabled"), false);
        
        return 1;
    }
    
    /**
     * Validates the name, adds it to WorldSettingsManager, then syncs it through WhitelistManager
     * under the current world name. Both branches send the same add.success message, so the sender
     * cannot tell a new entry from an existing one.
     */
    private static int addPlayer(CommandContext<class_2168> context, String playerName) {
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();
        if (server == null) {
            source.method_9213(class_2561.method_43471("lanstuff.command.whitelist.no_server"));
            return 0;
        }
        
        if (!isValidPlayerName(playerName)) {
            source.method_9213(class_2561.method_43471("lanstuff.command.whitelist.invalid_player_name"));
            return 0;
        }
        
        // The world name is fetched before any change so the sync call can target the right
        // world's list.
        String worldName = WhitelistManager.getWorldName(server);
        LAN_stuff.LOGGER.info("[WHITELIST CMD DEBUG] Используем синхронизированное добавление для {}", playerName);
        
        // Используем синхронизированные методы для добавления
        boolean added = WorldSettingsManager.addPlayerToWhitelist(playerName);
        // The sync runs whatever the return value of the line above, so an already-listed name is
        // still pushed through WhitelistManager.
        WhitelistManager.addPlayerWithSync(server, worldName, playerName);
        
        // added is false when WorldSettingsManager already held the name. In that case the invite
        // request is left untouched.
        if (added) {
            source.method_9226(() -> class_2561.method_43469("lanstuff.command.whitelist.add.success", playerName), false);
            LAN_stuff.LOGGER.info("[WHITELIST CMD DEBUG] Игрок {} успешно добавлен с полной синхронизацией", playerName);
            
            // Уведомляем InviteManager о том, что игрок был добавлен в вайтлист
            InviteManager.getInstance().rejectInvite(playerName); // Это удалит запрос
        } else {
            source.method_9226(() -> class_2561.method_43469("lanstuff.command.whitelist.add.success", playerName), false);
            LAN_stuff.LOGGER.info("[WHITELIST CMD DEBUG] Игрок {} уже был в системе, но синхронизация выполнена", playerName);
        }
        
        return 1;
    }
    
    /**
     * Mirrors addPlayer: it removes the name from WorldSettingsManager, always runs the
     * WhitelistManager removal sync, and kicks the player only when the name was really removed
     * and the whitelist is on.
     */
    private static int removePlayer(CommandContext<class_2168> context, String playerName) {
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();
        if (server == null) {
            source.method_9213(class_2561.method_43471("lanstuff.command.whitelist.no_server"));
            return 0;
        }
        
        if (!isValidPlayerName(playerName)) {
            source.method_9213(class_2561.method_43471("lanstuff.command.whitelist.invalid_player_name"));
            return 0;
        }
        
        String worldName = WhitelistManager.getWorldName(server);
        LAN_stuff.LOGGER.info("[WHITELIST CMD DEBUG] Используем синхронизированное удаление для {}", playerName);
        
        // Используем синхронизированные методы для удаления
        boolean removed = WorldSettingsManager.removePlayerFromWhitelist(playerName);
        // This runs even when the line above found nothing, so the synced list is cleaned up
        // anyway.
        WhitelistManager.removePlayerWithSync(server, worldName, playerName);
        
        if (removed) {
            source.method_9226(() -> class_2561.method_43469("lanstuff.command.whitelist.remove.success", playerName), false);
            LAN_stuff.LOGGER.info("[WHITELIST CMD DEBUG] Игрок {} удален с полной синхронизацией", playerName);
            
            // Если вайтлист включен, кикаем игрока
            if (WorldSettingsManager.isWhitelistEnabled()) {
                // Пытаемся кикнуть игрока, если он онлайн
                try {
                    // The online lookup is by the typed name; an offline player gives null and is
                    // skipped without any message.
                    class_3222 targetPlayer = server.method_3760().method_14566(playerName);
                    if (targetPlayer != null) {
                        // Кикаем игрока через сетевой обработчик
                        class_2561 kickMessage = class_2561.method_43470(LanConfig.getLocalizedMessage("whitelist.removed", "Вы были удалены из белого списка"));
                        targetPlayer.field_13987.method_52396(kickMessage);
                        source.method_9226(() -> class_2561.method_43469("lanstuff.command.whitelist.remove.kicked", playerName), false);
                        LAN_stuff.LOGGER.info("[WHITELIST CMD DEBUG] Игрок {} кикнут с сервера", playerName);
                    }
                } catch (Exception e) {
                    LAN_stuff.LOGGER.warn("Ошибка при кике игрока {}: {}", playerName, e.getMessage());
                }
            }
        } else {
            // The not-whitelisted message is sent as an error, but the method still falls through
            // to return 1.
            source.method_9213(class_2561.method_43469("lanstuff.command.whitelist.remove.not_whitelisted", playerName));
            LAN_stuff.LOGGER.warn("[WHITELIST CMD DEBUG] Игрок {} не найден ни в одной из систем вайтлиста", playerName);
        }
        
        return 1;
    }
    
    /**
     * Lists only WorldSettingsManager's set: a header with the count, then one "- name" line per
     * entry in the set's iteration order.
     */
    private static int listWhitelist(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();
        if (server == null) {
            source.method_9213(class_2561.method_43471("lanstuff.command.whitelist.no_server"));
            return 0;
        }
        
        Set<String> whitelistedPlayers = WorldSettingsManager.getWhitelistedPlayers();
        
        // An empty set sends the single list.empty message and no header.
        if (whitelistedPlayers.isEmpty()) {
            source.method_9226(() -> class_2561.method_43471("lanstuff.command.whitelist.list.empty"), false);
        } else {
            source.method_9226(() -> class_2561.method_43469("lanstuff.command.whitelist.list.header", whitelistedPlayers.size()), false);
            for (String player : whitelistedPlayers) {
                // Each feedback lambda captures that iteration's player, so every line shows its
                // own name.
                source.method_9226(() -> class_2561.method_43470("- " + player), false);
            }
        }
        
        return 1;
    }
    
    /**
     * The count shown comes from WorldSettingsManager alone; names held only by the other list
     * synced through WhitelistManager are not counted.
     */
    private static int showWhitelistStatus(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();
        if (server == null) {
            source.method_9213(class_2561.method_43471("lanstuff.command.whitelist.no_server"));
            return 0;
        }
        
        boolean enabled = WorldSettingsManager.isWhitelistEnabled();
        int count = WorldSettingsManager.getWhitelistedPlayers().size();
        
        String statusKey = enabled ? "lanstuff.command.whitelist.status.enabled" : "lanstuff.command.whitelist.status.disabled";
        source.method_9226(() -> class_2561.method_43469(statusKey, count), false);
        
        return 1;
    }
    
    /**
     * Stores the invite-mode flag and echoes the matching enabled or disabled key. Nothing else is
     * touched, including the active invite requests.
     */
    private static int setInviteMode(CommandContext<class_2168> context, boolean enabled) {
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();
        if (server == null) {
            source.method_9213(class_2561.method_43471("lanstuff.command.whitelist.no_server"));
            return 0;
        }
        
        WorldSettingsManager.setInviteModeEnabled(enabled);
        
        String statusKey = enabled ? "lanstuff.command.whitelist.invitemode.enabled" : "lanstuff.command.whitelist.invitemode.disabled";
        source.method_9226(() -> class_2561.method_43471(statusKey), false);
        
        return 1;
    }
    
    /**
     * Shows whether invite mode is on and how many requests InviteManager holds right now. The
     * count is passed to both status keys, whichever one is chosen.
     */
    private static int showInviteModeStatus(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();
        if (server == null) {
            source.method_9213(class_2561.method_43471("lanstuff.command.whitelist.no_server"));
            return 0;
        }
        
        boolean enabled = WorldSettingsManager.isInviteModeEnabled();
        int activeRequests = InviteManager.getInstance().getActiveRequestsCount();
        
        String statusKey = enabled ? "lanstuff.command.whitelist.invitemode.status.enabled" : "lanstuff.command.whitelist.invitemode.status.disabled";
        source.method_9226(() -> class_2561.method_43469(statusKey, activeRequests), false);
        
        return 1;
    }
    
    /**
     * Отклоняет запрос на вайтлист для указанного игрока
     */
    private static int rejectPlayer(CommandContext<class_2168> context, String playerName) {
        // The name is validated first, so a malformed name gets invalid_player_name rather than
        // reject.not_found.
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();
        if (server == null) {
            source.method_9213(class_2561.method_43471("lanstuff.command.whitelist.no_server"));
            return 0;
        }
        
        if (!isValidPlayerName(playerName)) {
            source.method_9213(class_2561.method_43471("lanstuff.command.whitelist.invalid_player_name"));
            return 0;
        }
        
        // rejectInvite returns whether a request existed for that name. A missing request gives an
        // error message, but the method still returns 1.
        if (InviteManager.getInstance().rejectInvite(playerName)) {
            source.method_9226(() -> class_2561.method_43469("lanstuff.command.whitelist.reject.success", playerName), false);
        } else {
            source.method_9213(class_2561.method_43469("lanstuff.command.whitelist.reject.not_found", playerName));
        }
        
        return 1;
    }
    
    /**
     * Accepts 3 to 16 characters from letters, digits and underscore, after trimming. For example,
     * "Steve_01" (8 characters) passes, "ab" fails on length, and "a-b-c" fails on the hyphen even
     * though word() lets hyphens through. The trimmed copy is used only for the check; callers
     * keep using the original string.
     */
    private static boolean isValidPlayerName(String playerName) {
        // A null or whitespace-only name is rejected before trim() result is reused, which also
        // keeps matches() off null.
        if (playerName == null || playerName.trim().isEmpty()) {
            return false;
        }
        
        // Проверяем длину и допустимые символы
        String trimmed = playerName.trim();
        return trimmed.length() >= 3 && trimmed.length() <= 16 && 
               trimmed.matches("^[a-zA-Z0-9_]+$");
    }
    
    /**
     * Counts both lists before clearing, because afterwards both would read zero. Then it empties
     * WorldSettingsManager and runs WhitelistManager's clear sync for the current world.
     */
    private static int clearWhitelist(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();
        if (server == null) {
            source.method_9213(class_2561.method_43471("lanstuff.command.whitelist.no_server"));
            return 0;
        }
        
        LAN_stuff.LOGGER.info("[WHITELIST CMD DEBUG] Очистка вайтлиста с синхронизацией");
        
        // Считаем игроков для отчета
        int customCount = WorldSettingsManager.getWhitelistedPlayers().size();
        // This second count is the array length reached through method_3760, the same object
        // removePlayer uses to look up online players.
        int vanillaCount = server.method_3760().method_14590().method_14636().length;
        
        // Используем синхронизированный метод очистки
        WorldSettingsManager.clearWhitelist();
        String worldName = WhitelistManager.getWorldName(server);
        WhitelistManager.clearWhitelistWithSync(server, worldName);
        
        // The reported total is the plain sum, so a name held in both lists is counted twice. With
        // 2 custom and 2 vanilla entries for the same two players, the message shows 4.
        source.method_9226(() -> class_2561.method_43469("lanstuff.command.whitelist.clear.success", customCount + vanillaCount), false);
        LAN_stuff.LOGGER.info("[WHITELIST CMD DEBUG] Вайтлист очищен с полной синхронизацией (кастомный: {}, ванильный: {})", customCount, vanillaCount);
        
        return 1;
    }
    
    /**
     * Runs WhitelistManager's full sync on demand. Any exception becomes the sync.error message
     * and a result of 0, with the stack trace in the log.
     */
    private static int syncWhitelists(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();
        if (server == null) {
            source.method_9213(class_2561.method_43471("lanstuff.command.whitelist.no_server"));
            return 0;
        }
        
        LAN_stuff.LOGGER.info("[WHITELIST CMD DEBUG] Принудительная синхронизация вайтлистов");
        
        try {
            // Выполняем полную синхронизацию
            WhitelistManager.performFullSync(server);
            
            source.method_9226(() -> class_2561.method_43471("lanstuff.command.whitelist.sync.success"), false);
            LAN_stuff.LOGGER.info("[WHITELIST CMD DEBUG] Принудительная синхронизация завершена успешно");
            
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43471("lanstuff.command.whitelist.sync.error"));
            LAN_stuff.LOGGER.error("[WHITELIST CMD DEBUG] ОШИБКА: Не удалось выполнить синхронизацию: {}", e.getMessage(), e);
            return 0;
        }
    }
}
