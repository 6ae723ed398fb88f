package com.solmera.lanstuff.ban;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.minecraft.class_1937;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Holds bans only in memory, keyed by world id, with names and IPs in separate maps. Nothing in
 * this class writes them out, so they last only as long as the JVM.
 */
public class BanManager {
    // Храним забаненных игроков и IP отдельно для каждого мира
    private static final ConcurrentMap<String, ConcurrentMap<String, BanEntry>> worldBannedPlayers = new ConcurrentHashMap<>();
    private static final ConcurrentMap<String, ConcurrentMap<String, BanEntry>> worldBannedIPs = new ConcurrentHashMap<>();

    /**
     * Получить забаненных игроков для конкретного мира
     */
    private static ConcurrentMap<String, BanEntry> getBannedPlayersForWorld(String worldName) {
        // Because of computeIfAbsent, even read-only lookups create an empty map for an unseen
        // world. A null world name throws, since ConcurrentHashMap rejects null keys.
        return worldBannedPlayers.computeIfAbsent(worldName, k -> new ConcurrentHashMap<>());
    }

    /**
     * Получить забаненные IP для конкретного мира
     */
    private static ConcurrentMap<String, BanEntry> getBannedIPsForWorld(String worldName) {
        return worldBannedIPs.computeIfAbsent(worldName, k -> new ConcurrentHashMap<>());
    }

    /**
     * Бан игрока по имени для конкретного мира
     */
    public static void banPlayer(String worldName, String playerName, String reason, String bannedBy) {
        BanEntry entry = new BanEntry(playerName, reason, bannedBy, System.currentTimeMillis(), BanEntry.BanType.PLAYER);
        // Name keys are lowercased, so "Steve" and "steve" are one ban. Banning the same name
        // again replaces the earlier entry.
        getBannedPlayersForWorld(worldName).put(playerName.toLowerCase(), entry);
    }

    /**
     * Бан игрока по IP для конкретного мира
     */
    public static void banPlayerByIP(String worldName, String playerName, String ip, String reason, String bannedBy) {
        // Баним игрока по имени
        banPlayer(worldName, playerName, reason, bannedBy);

        // Баним IP адрес
        BanEntry ipEntry = new BanEntry(playerName + " (IP: " + ip + ")", reason, bannedBy, System.currentTimeMillis(), BanEntry.BanType.IP);
        // IP keys are stored exactly as given, so lookups must pass the same string. The target
        // text "name (IP: ip)" is what unbanPlayer matches against.
        getBannedIPsForWorld(worldName).put(ip, ipEntry);
    }

    /**
     * Проверить, забанен ли игрок по имени в конкретном мире
     */
    public static boolean isPlayerBanned(String worldName, String playerName) {
        return getBannedPlayersForWorld(worldName).containsKey(playerName.toLowerCase());
    }

    /**
     * Проверить, заблокирован ли IP в конкретном мире
     */
    public static boolean isIPBanned(String worldName, String ip) {
        return getBannedIPsForWorld(worldName).containsKey(ip);
    }

    /**
     * Проверить бан по имени игрока и IP в конкретном мире
     */
    public static BanEntry checkBan(String worldName, String playerName, String ip) {
        // Сначала проверяем по имени игрока
        BanEntry playerBan = getBannedPlayersForWorld(worldName).get(playerName.toLowerCase());
        // A name ban takes precedence over an IP ban. Null means neither matched.
        if (playerBan != null) {
            return playerBan;
        }

        // Затем проверяем по IP
        BanEntry ipBan = getBannedIPsForWorld(worldName).get(ip);
        if (ipBan != null) {
            return ipBan;
        }

        return null; // Бан не найден
    }

    /**
     * Разбанить игрока в конкретном мире
     */
    public static boolean unbanPlayer(String worldName, String playerName) {
        ConcurrentMap<String, BanEntry> bannedPlayers = getBannedPlayersForWorld(worldName);
        ConcurrentMap<String, BanEntry> bannedIPs = getBannedIPsForWorld(worldName);

        // The return value reflects only the name ban; IP bans removed below do not change it.
        boolean wasPlayerBanned = bannedPlayers.remove(playerName.toLowerCase()) != null;

        // Также удаляем IP-баны этого игрока: их описание начинается с "имя (IP: "
        String playerNameLower = playerName.toLowerCase();
        bannedIPs.entrySet().removeIf(entry -> {
            BanEntry ipEntry = entry.getValue();
            return ipEntry.getTarget().toLowerCase().startsWith(playerNameLower + " (ip: ");
        });

        return wasPlayerBanned;
    }

    /**
     * Разбанить IP в конкретном мире
     */
    public static boolean unbanIP(String worldName, String ip) {
        return getBannedIPsForWorld(worldName).remove(ip) != null;
    }

    /**
     * Разбанить игрока или IP (пробует оба варианта)
     */
    public static boolean unban(String worldName, String target) {
        // Both removals always run, with no short-circuit, so a target stored both as a name and
        // as an IP is cleared from both.
        boolean result = false;

        // Пробуем разбанить как игрока
        if (unbanPlayer(worldName, target)) {
            result = true;
        }

        // Пробуем разбанить как IP
        if (unbanIP(worldName, target)) {
            result = true;
        }

        return result;
    }

    /**
     * Получить информацию о бане игрока в конкретном мире
     */
    public static BanEntry getPlayerBan(String worldName, String playerName) {
        return getBannedPlayersForWorld(worldName).get(playerName.toLowerCase());
    }

    /**
     * Получить информацию о бане IP в конкретном мире
     */
    public static BanEntry getIPBan(String worldName, String ip) {
        return getBannedIPsForWorld(worldName).get(ip);
    }

    /**
     * Получить список забаненных игроков в конкретном мире
     */
    public static Set<String> getBannedPlayers(String worldName) {
        // Returns a copy, so later bans do not appear in it and edits to it do not change the ban
        // list. Names come back lowercased.
        return new HashSet<>(getBannedPlayersForWorld(worldName).keySet());
    }

    /**
     * Получить список забаненных IP в конкретном мире
     */
    public static Set<String> getBannedIPs(String worldName) {
        return new HashSet<>(getBannedIPsForWorld(worldName).keySet());
    }

    /**
     * Очистить все баны в конкретном мире
     */
    public static void clearAllBans(String worldName) {
        getBannedPlayersForWorld(worldName).clear();
        getBannedIPsForWorld(worldName).clear();
    }

    /**
     * Очистить все баны во всех мирах
     */
    public static void clearAllBans() {
        // Drops every per-world map; the next lookup recreates an empty one.
        worldBannedPlayers.clear();
        worldBannedIPs.clear();
    }

    /**
     * Получить количество забаненных игроков в конкретном мире
     */
    public static int getBannedPlayersCount(String worldName) {
        return getBannedPlayersForWorld(worldName).size();
    }

    /**
     * Получить количество заблокированных IP в конкретном мире
     */
    public static int getBannedIPsCount(String worldName) {
        return getBannedIPsForWorld(worldName).size();
    }

    /**
     * Получить идентификатор основного мира сервера
     */
    public static String getWorldName(MinecraftServer server) {
        // A null server, a missing world or any exception yields "unknown", so all such calls
        // share one ban bucket.
        try {
            if (server == null || server.method_3847(class_1937.field_25179) == null) {
                return "unknown";
            }
            return server.method_27050(class_5218.field_24188).toFile().getAbsolutePath();
        } catch (Exception e) {
            return "unknown";
        }
    }
}
