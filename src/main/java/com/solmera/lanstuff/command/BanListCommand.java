/*
 * Reads the name-ban and address-ban maps once and prints a header with both counts. It then
 * prints one line per entry in a player section and an address section, each shown only when its
 * map is non-empty. When both maps are empty, a single empty message is sent instead and the
 * command still returns 1. The only result of 0 comes from a missing server.
 */
package com.solmera.lanstuff.command;

import com.solmera.lanstuff.ban.BanEntry;
import com.solmera.lanstuff.config.WorldSettingsManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.Map;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;

/**
 * Registers /banlist, which prints the WorldSettingsManager name and address bans for the current world.
 * Needs permission level 2.
 */
public class BanListCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("banlist")
                .requires(source -> source.method_9259(2))
                .executes(context -> showBanList(context))
        );
    }

    private static int showBanList(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        MinecraftServer server = source.method_9211();

        // Without a server there is no world to read bans for, so the command fails with 0.
        if (server == null) {
            source.method_9213(class_2561.method_43471("lanstuff.command.banlist.no_server"));
            return 0;
        }

        // Both maps are read from the current world's settings, so the header counts refer to the
        // sections listed below.
        Map<String, BanEntry> bannedPlayers = WorldSettingsManager.getBannedPlayers();
        Map<String, BanEntry> bannedIPs = WorldSettingsManager.getBannedIPs();

        // With both maps empty, one message is sent and the command succeeds, with no header or
        // sections.
        if (bannedPlayers.isEmpty() && bannedIPs.isEmpty()) {
            source.method_9226(() -> class_2561.method_43471("lanstuff.command.banlist.empty"), false);
            return 1;
        }

        // Заголовок
        source.method_9226(() -> class_2561.method_43469(
                "lanstuff.command.banlist.header", bannedPlayers.size(), bannedIPs.size()), false);

        // Забаненные игроки
        if (!bannedPlayers.isEmpty()) {
            source.method_9226(() -> class_2561.method_43471("lanstuff.command.banlist.players_header"), false);
            // Iterates the keys and fetches each entry again. Null entries are skipped, so the
            // header count can exceed the lines printed. Each line is built as plain text with
            // fixed literal labels, not translation keys, in the form "- name | reason | banner |
            // date".
            for (String playerName : bannedPlayers.keySet()) {
                BanEntry banEntry = bannedPlayers.get(playerName);
                if (banEntry != null) {
                    source.method_9226(() -> class_2561.method_43470(
                            "- " + playerName + " | Причина: " + banEntry.getReason() +
                                    " | Забанил: " + banEntry.getBannedBy() +
                                    " | Дата: " + banEntry.getFormattedDate()), false);
                }
            }
        }

        // Забаненные IP
        if (!bannedIPs.isEmpty()) {
            source.method_9226(() -> class_2561.method_43471("lanstuff.command.banlist.ips_header"), false);
            // Same line format as the player section, keyed by address.
            for (String ip : bannedIPs.keySet()) {
                BanEntry banEntry = bannedIPs.get(ip);
                if (banEntry != null) {
                    source.method_9226(() -> class_2561.method_43470(
                            "- " + ip + " | Причина: " + banEntry.getReason() +
                                    " | Забанил: " + banEntry.getBannedBy() +
                                    " | Дата: " + banEntry.getFormattedDate()), false);
                }
            }
        }

        return 1;
    }
}
