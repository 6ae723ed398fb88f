/*
 * Registers a /ban command for sources with permission level 2. It records a name ban through
 * WorldSettingsManager and disconnects the target if they are online. The player argument is a
 * single word, and the reason is either the rest of the line or a fixed default literal. Both
 * paths feed banPlayer, which runs its checks in order and returns 0 with a translated error at
 * the first failure, or 1 once the ban is stored. The validation helpers and the owner test match
 * those in BanIPCommand.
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

public class BanCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("ban")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("player", StringArgumentType.word())
                        .executes(context -> banPlayer(
                                context,
                                StringArgumentType.getString(context, "player"),
                                "Нарушение правил"
                        ))
                        .then(class_2170.method_9244("reason", StringArgumentType.greedyString())
                                .executes(context -> banPlayer(
                                        context,
                                        StringArgumentType.getString(context, "player"),
                                        StringArgumentType.getString(context, "reason")
                                ))
                        )
                )
        );
    }

    private static int banPlayer(CommandContext<class_2168> context, String playerName, String reason) {
        class_2168 source = context.getSource();
        // The source's name is stored as the banner and is also compared with the target in the
        // self-ban check.
        String bannedBy = source.method_9214();
        MinecraftServer server = source.method_9211();

        // Валидация входных данных
        if (server == null) {
            source.method_9213(class_2561.method_43471("lanstuff.command.ban.no_server"));
            return 0;
        }

        if (!isValidPlayerName(playerName)) {
            source.method_9213(class_2561.method_43471("lanstuff.command.ban.invalid_player_name"));
            return 0;
        }

        if (!isValidReason(reason)) {
            source.method_9213(class_2561.method_43471("lanstuff.command.ban.invalid_reason"));
            return 0;
        }

        // Владелец мира не может забанить самого себя
        if (isWorldOwner(source, server) && playerName.equalsIgnoreCase(bannedBy)) {
            source.method_9213(class_2561.method_43471("lanstuff.command.ban.cannot_ban_self"));
            return 0;
        }

        // Проверяем есть ли уже БАН этого игрока
        if (WorldSettingsManager.isPlayerBanned(playerName)) {
            source.method_9213(class_2561.method_43469(
                    "lanstuff.command.ban.already_banned", playerName));
            return 0;
        }

        // Добавляем игрока в список banned
        WorldSettingsManager.banPlayer(playerName, reason, bannedBy);

        // Отправляем сообщение об успехе
        source.method_9226(() -> class_2561.method_43469(
                "lanstuff.command.ban.success", playerName, reason), false);

        // Если игрок онлайн - кикаем его
        class_3222 targetPlayer = server.method_3760().method_14566(playerName);
        if (targetPlayer != null) {
            // The kick text comes from LanConfig under key ban.player, with the literal as
            // fallback, and is sent as plain text rather than as a translation key.
            String kickMessage = LanConfig.getLocalizedMessage("ban.player", "Вы заблокированы на этом сервере");
            targetPlayer.field_13987.method_52396(
                    class_2561.method_43470(kickMessage)
            );

            source.method_9226(() -> class_2561.method_43469(
                    "lanstuff.command.ban.kicked", playerName), false);
        }

        return 1;
    }

    /**
     * Проверяет, является ли команда отправителем владельцем мира
     */
    private static boolean isWorldOwner(class_2168 source, MinecraftServer server) {
        // Returns false unless method_3724 on the server is true and the source entity is a
        // player. It then returns true if that player's name matches the method_43824 profile name
        // ignoring case, or if the player list's method_14569 accepts the player's profile. Any
        // exception is logged and counts as false, which also skips the self-ban guard.
        try {
            if (!server.method_3724() || !(source.method_9228() instanceof class_3222 player)) {
                return false;
            }

            // Владелец мира - тот, кто создал сервер
            GameProfile ownerProfile = server.method_43824();
            if (ownerProfile != null && ownerProfile.getName().equalsIgnoreCase(player.method_5477().getString())) {
                return true;
            }

            // Или оператор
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
     * Валидация имени игрока
     */
    private static boolean isValidPlayerName(String playerName) {
        // Null or blank names fail first. Length is measured after trimming, so " ab " counts as 2
        // and fails.
        if (playerName == null || playerName.trim().isEmpty()) {
            return false;
        }

        String trimmed = playerName.trim();

        // Длина имени в Minecraft: 3-16 символов
        if (trimmed.length() < 3 || trimmed.length() > 16) {
            return false;
        }

        // Только буквы, цифры и подчеркивание
        return trimmed.matches("^[a-zA-Z0-9_]+$");
    }

    /**
     * Валидация причины бана
     */
    private static boolean isValidReason(String reason) {
        // Blank reasons fail; the default reason from register passes.
        if (reason == null || reason.trim().isEmpty()) {
            return false;
        }

        String trimmed = reason.trim();

        // Максимальная длина причины
        if (trimmed.length() > 200) {
            return false;
        }

        // Не должна содержать управляющих символов, кроме переводов строки и табуляции
        return !trimmed.matches(".*[\\p{Cntrl}&&[^\r\n\t]].*");
    }
}
