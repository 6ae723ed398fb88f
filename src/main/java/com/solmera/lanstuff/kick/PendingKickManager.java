package com.solmera.lanstuff.kick;

import com.solmera.lanstuff.LAN_stuff;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Менеджер отложенных кик-сообщений игроков
 * Использует ConcurrentHashMap для хранения ника игрока и сообщения о причине кика
 */
public class PendingKickManager {
    
    // Отложенные кики: ник игрока -> сообщение для кика
    private static final ConcurrentMap<String, String> pendingKicks = new ConcurrentHashMap<>();
    
    // Кэш недавно кикнутых игроков: ник игрока -> время кика
    private static final ConcurrentMap<String, Long> kickedPlayers = new ConcurrentHashMap<>();
    
    // Время хранения записи о кикнутом игроке (30 секунд)
    private static final long KICKED_PLAYER_TTL = 30000L;
    
    /**
     * Добавляет игрока в список отложенных киков
     * @param playerName ник игрока
     * @param kickMessage сообщение для кика
     */
    public static void addPendingKick(String playerName, String kickMessage) {
        pendingKicks.put(playerName, kickMessage);
        LAN_stuff.LOGGER.info("[PENDING KICK] Игрок {} помечен для кика с сообщением: {}", playerName, kickMessage);
    }
    
    /**
     * Проверяет, есть ли игрок в списке отложенных киков
     * @param playerName ник игрока
     * @return true если игрок ожидает кика
     */
    public static boolean hasPendingKick(String playerName) {
        return pendingKicks.containsKey(playerName);
    }
    
    /**
     * Получает сообщение кика и удаляет игрока из списка
     * @param playerName ник игрока
     * @return сообщение для кика или null
     */
    public static String getAndRemovePendingKick(String playerName) {
        String message = pendingKicks.remove(playerName);
        if (message != null) {
            // Добавляем игрока в кэш недавно кикнутых
            kickedPlayers.put(playerName, System.currentTimeMillis());
            LAN_stuff.LOGGER.info("[PENDING KICK] Получено сообщение для кика игрока {}: {}", playerName, message);
        }
        return message;
    }
    
    /**
     * Проверяет, был ли игрок недавно кикнут
     * @param playerName ник игрока
     * @return true если игрок был кикнут недавно
     */
    public static boolean wasRecentlyKicked(String playerName) {
        Long kickTime = kickedPlayers.get(playerName);
        if (kickTime == null) {
            return false;
        }
        
        long currentTime = System.currentTimeMillis();
        if (currentTime - kickTime > KICKED_PLAYER_TTL) {
            // Запись устарела, удаляем её
            kickedPlayers.remove(playerName);
            return false;
        }
        
        return true;
    }
    
    /**
     * Удаляет игрока из списка отложенных киков
     * @param playerName ник игрока
     */
    public static void removePendingKick(String playerName) {
        String removed = pendingKicks.remove(playerName);
        if (removed != null) {
            LAN_stuff.LOGGER.info("[PENDING KICK] Удален отложенный кик для игрока {}", playerName);
        }
    }
    
    /**
     * Очищает все отложенные кики и записи о кикнутых игроках
     */
    public static void clearAll() {
        int pendingCount = pendingKicks.size();
        int kickedCount = kickedPlayers.size();
        pendingKicks.clear();
        kickedPlayers.clear();
        LAN_stuff.LOGGER.info("[PENDING KICK] Очищены все отложенные кики (было: {}) и записи о кикнутых игроках (было: {})", pendingCount, kickedCount);
    }
    
    /**
     * Очищает устаревшие записи о кикнутых игроках
     */
    public static void cleanupKickedPlayers() {
        long currentTime = System.currentTimeMillis();
        kickedPlayers.entrySet().removeIf(entry -> currentTime - entry.getValue() > KICKED_PLAYER_TTL);
    }
    
    /**
     * Получает количество отложенных киков
     * @return количество игроков, ожидающих кика
     */
    public static int getPendingKickCount() {
        return pendingKicks.size();
    }
}
