/*
 * Registers a /banip command at permission level 2 that bans an online player by both address and
 * name in WorldSettingsManager, then disconnects them. Arguments and the default reason match the
 * plain ban command. banPlayerByIP returns 0 with a translated error at the first failed check:
 * server present, valid name and reason, no self-ban by the owner, target online, address
 * readable, then neither name nor address already banned. Both entries are written and the kick is
 * sent only after every check passes, and it then returns 1.
 */
package com.solmera.lanstuff.command;

import com.solmera.lanstuff.LAN_stuff;
import com.solmera.lanstuff.config.LanConfig;
import com.solmera.lanstuff.config.WorldSettingsManager;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class BanIPCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("banip")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("player", StringArgumentType.word())
                        .executes(context -> banPlayerByIP(
                                context,
                                StringArgumentType.getString(context, "player"),
                                "Нарушение правил"
                        ))
                        .then(class_2170.method_9244("reason", StringArgumentType.greedyString())
                                .executes(context -> banPlayerByIP(
                                        context,
                                        StringArgumentType.getString(context, "player"),
                                        StringArgumentType.getString(context, "reason")
                                ))
                        )
                )
        );
    }

    private static int banPlayerByIP(CommandContext<class_2168> context, String playerName, String reason) {
        class_2168 source = context.getSource();
        String bannedBy = source.method_9214();
        MinecraftServer server = source.method_9211();

        if (server == null) {
            source.method_9213(class_2561.method_43471("lanstuff.command.banip.no_server"));
            return 0;
        }

        // Валидация
        if (!isValidPlayerName(playerName)) {
            source.method_9213(class_2561.method_43471("lanstuff.command.banip.invalid_player_name"));
            return 0;
        }

        if (!isValidReason(reason)) {
            source.method_9213(class_2561.method_43471("lanstuff.command.banip.invalid_reason"));
            return 0;
        }

        // Владелец мира не может забанить самого себя
        if (isWorldOwner(source, server) && playerName.equalsIgnoreCase(bannedBy)) {
            source.method_9213(class_2561.method_43471("lanstuff.command.banip.cannot_ban_self"));
            return 0;
        }

        // Ищем игрока на сервере
        class_3222 targetPlayer = server.method_3760().method_14566(playerName);
        if (targetPlayer == null) {
            source.method_9213(class_2561.method_43469(
                    "lanstuff.command.banip.player_not_found", playerName));
            return 0;
        }

        // Получаем IP игрока
        String playerIP = getPlayerIP(targetPlayer);
        if (playerIP == null) {
            source.method_9213(class_2561.method_43469(
                    "lanstuff.command.banip.no_ip", playerName));
            return 0;
        }

        // Проверяем есть ли уже БАН этого игрока или IP
        if (WorldSettingsManager.isPlayerBanned(playerName)) {
            source.method_9213(class_2561.method_43469(
                    "lanstuff.command.ban.already_banned", playerName));
            return 0;
        }

        if (WorldSettingsManager.isIPBanned(playerIP)) {
            source.method_9213(class_2561.method_43469(
                    "lanstuff.command.banip.ip_already_banned", playerIP));
            return 0;
        }

        // Баним IP
        WorldSettingsManager.banIP(playerIP, playerName, reason, bannedBy);

        // Также добавляем игрока в обычный бан
        WorldSettingsManager.banPlayer(playerName, reason, bannedBy);

        // Сообщение об успехе
        source.method_9226(() -> class_2561.method_43469(
                "lanstuff.command.banip.success", playerName, playerIP, reason), false);

        // No online check is needed because targetPlayer was confirmed non-null above. The kick
        // text comes from LanConfig key ban.ip, with the literal as fallback.
        String kickMessage = LanConfig.getLocalizedMessage("ban.ip", "Заблокирован на этом сервере");
        targetPlayer.field_13987.method_52396(
                class_2561.method_43470(kickMessage)
        );

        // Reuses the plain ban command's kicked message key.
        source.method_9226(() -> class_2561.method_43469(
                "lanstuff.command.ban.kicked", playerName), false);

        return 1;
    }

    /**
     * Reads the address string through method_14209 when the connection field is set. It returns
     * null if the field is unset, or if the call throws, in which case it logs the player's name
     * and the error.
     */
    private static String getPlayerIP(class_3222 player) {
        try {
            if (player.field_13987 == null) {
                return null;
            }

            // IP игрока в виде строки
            return player.method_14209();
        } catch (Exception e) {
            LAN_stuff.LOGGER.warn("BanIPCommand: Ошибка получения IP игрока {}: {}",
                    player.method_5477().getString(), e.getMessage());
            return null;
        }
    }

    /**
     * Same test as in BanCommand: false unless method_3724 holds and the source is a player. It is
     * true on a name match with the method_43824 profile or when the player list's method_14569
     * accepts the profile, and false with a log line on any exception.
     */
    private static boolean isWorldOwner(class_2168 source, MinecraftServer server) {
        try {
            if (!server.method_3724() || !(source.method_9228() instanceof class_3222 player)) {
                return false;
            }

            GameProfile ownerProfile = server.method_43824();
            if (ownerProfile != null && ownerProfile.getName().equalsIgnoreCase(player.method_5477().getString())) {
                return true;
            }

            if (server.method_3760().method_14569(player.method_7334())) {
                return true;
            }

            return false;
        } catch (Exception e) {
            LAN_stuff.LOGGER.warn("Ошибка при проверке владельца мира: {}", e.getMessage());
            return false;
        }
    }

    /**
     * Same rule as the plain ban command: a trimmed name of 3 to 16 letters, digits or
     * underscores.
     */
    private static boolean isValidPlayerName(String playerName) {
        if (playerName == null || playerName.trim().isEmpty()) {
            return false;
        }

        String trimmed = playerName.trim();
        if (trimmed.length() < 3 || trimmed.length() > 16) {
            return false;
        }

        return trimmed.matches("^[a-zA-Z0-9_]+$");
    }

    /**
     * The trimmed reason must be non-empty, at most 200 characters, and free of control characters
     * other than CR, LF and tab.
     */
    private static boolean isValidReason(String reason) {
        if (reason == null || reason.trim().isEmpty()) {
            return false;
        }

        String trimmed = reason.trim();
        if (trimmed.length() > 200) {
            return false;
        }

        return !trimmed.matches(".*[\\p{Cntrl}&&[^\r\n\t]].*");
    }
}
