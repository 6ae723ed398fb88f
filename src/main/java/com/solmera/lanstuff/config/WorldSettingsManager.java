package com.solmera.lanstuff.config;

import com.solmera.lanstuff.LAN_stuff;
import com.solmera.lanstuff.ban.BanEntry;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1937;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Менеджер настроек конкретных миров
 * Автоматически управляет WorldSettings для текущего мира
 */
public class WorldSettingsManager {
    
    /**
     * Keyed by the world identifier string. Each successful path lookup overwrites that world's
     * entry with the absolute save path.
     */
    private static final Map<String, String> worldPathCache = new ConcurrentHashMap<>();
    /**
     * Stays null until initialize runs. Until then every per-world operation below returns null,
     * false or an empty collection, or does nothing.
     */
    private static MinecraftServer currentServer = null;
    
    /**
     * Инициализирует менеджер с текущим сервером
     */
    public static void initialize(MinecraftServer server) {
        // The server is stored before the path is resolved, so it stays set even when resolution
        // fails and later calls retry with it.
        currentServer = server;
        String worldPath = getWorldPath(server);
        if (worldPath != null) {
            // The world's stored values are pushed into LanConfig here, so at startup the world
            // file wins over the global config.
            WorldSettings settings = WorldSettings.getWorldSettings(worldPath);
            LAN_stuff.LOGGER.info("[WORLD SETTINGS MANAGER] Инициализирован для мира: {}", worldPath);
            
            // Синхронизируем настройки с файлом мира
            syncCurrentSettingsWithWorld(settings);
        }
    }
    
    /**
     * Получает путь к текущему миру
     */
    private static String getWorldPath(MinecraftServer server) {
        // A null server means no world: callers get null and take their no-world branch.
        if (server == null) {
            return null;
        }
        
        // Any exception during lookup ends in null, and only its message is logged.
        try {
            // Получаем путь к папке текущего мира
            class_1937 overworld = server.method_3847(class_1937.field_25179);
            // If this lookup returns null, the cache is not touched and null is returned.
            if (overworld != null) {
                // Получаем путь к директории сохранения мира из LevelStorage
                File worldDir = server.method_27050(class_5218.field_24188).toFile();
                String worldPath = worldDir.getAbsolutePath();
                
                // Кэшируем путь
                String worldName = overworld.method_27983().method_29177().toString();
                worldPathCache.put(worldName, worldPath);
                
                return worldPath;
            }
        } catch (Exception e) {
            LAN_stuff.LOGGER.error("[WORLD SETTINGS MANAGER] Ошибка получения пути к миру: {}", e.getMessage());
        }
        
        return null;
    }
    
    /**
     * Получает текущие настройки мира
     */
    public static WorldSettings getCurrentWorldSettings() {
        // The path is resolved anew on every call, so results always follow the server last passed
        // to initialize.
        String worldPath = getWorldPath(currentServer);
        if (worldPath != null) {
            return WorldSettings.getWorldSettings(worldPath);
        }
        return null;
    }
    
    /**
     * Сохраняет текущие настройки мира
     */
    public static void saveCurrentWorldSettings() {
        String worldPath = getWorldPath(currentServer);
        if (worldPath != null) {
            WorldSettings.saveWorldSettings(worldPath);
        }
    }
    
    /**
     * Синхронизирует текущие настройки с файлом мира
     */
    private static void syncCurrentSettingsWithWorld(WorldSettings settings) {
        // Direction is world file to LanConfig. updateWorldSettingsFromCurrent copies the other
        // way.
        if (settings == null) return;
        
        LanConfig.setAllowOfflineLogin(settings.isAllowOfflineLogin());
        LanConfig.setMaxPlayers(settings.getMaxPlayers());
        LanConfig.setServerDescription(settings.getServerDescription());
        LanConfig.setWhitelistEnabled(settings.isWhitelistEnabled());
        LanConfig.setInviteModeEnabled(settings.isInviteModeEnabled());
        
        LAN_stuff.LOGGER.info("[WORLD SETTINGS MANAGER] Настройки синхронизированы с файлом мира");
    }
    
    /**
     * Обновляет настройки мира по текущей конфигурации
     */
    public static void updateWorldSettingsFromCurrent() {
        // Direction is LanConfig to world file. All five fields are copied and saved even when
        // only one changed.
        WorldSettings settings = getCurrentWorldSettings();
        if (settings == null) return;
        
        // Обновляем настройки в файле мира
        settings.setAllowOfflineLogin(LanConfig.isAllowOfflineLogin());
        settings.setMaxPlayers(LanConfig.getMaxPlayers());
        settings.setServerDescription(LanConfig.getServerDescription());
        settings.setWhitelistEnabled(LanConfig.isWhitelistEnabled());
        settings.setInviteModeEnabled(LanConfig.isInviteModeEnabled());
        
        // Сохраняем в файл
        saveCurrentWorldSettings();
    }
    
    // === МЕТОДЫ ДЛЯ ВАЙТЛИСТА ДЕЛЕГИРУЮТ В WorldSettings ===
    
    /**
     * Добавляет игрока в вайтлист текущего мира
     */
    public static boolean addPlayerToWhitelist(String playerName) {
        WorldSettings settings = getCurrentWorldSettings();
        if (settings != null) {
            // Saves and logs only when the add reports a change. False is returned both for that
            // case and when no world is loaded.
            boolean result = settings.addWhitelistedPlayer(playerName);
            if (result) {
                // Сохраняем изменения
                saveCurrentWorldSettings();
                LAN_stuff.LOGGER.info("[WORLD SETTINGS MANAGER] Игрок {} добавлен в вайтлист мира", playerName);
            }
            return result;
        }
        return false;
    }
    
    /**
     * Удаляет игрока из вайтлиста текущего мира
     */
    public static boolean removePlayerFromWhitelist(String playerName) {
        WorldSettings settings = getCurrentWorldSettings();
        if (settings != null) {
            boolean result = settings.removeWhitelistedPlayer(playerName);
            if (result) {
                // Сохраняем изменения
                saveCurrentWorldSettings();
                LAN_stuff.LOGGER.info("[WORLD SETTINGS MANAGER] Игрок {} удален из вайтлиста мира", playerName);
            }
            return result;
        }
        return false;
    }
    
    /**
     * Проверяет, находится ли игрок в вайтлисте текущего мира
     */
    public static boolean isPlayerWhitelisted(String playerName) {
        WorldSettings settings = getCurrentWorldSettings();
        return settings != null && settings.isPlayerWhitelisted(playerName);
    }
    
    /**
     * Получает список игроков в вайтлисте текущего мира
     */
    public static Set<String> getWhitelistedPlayers() {
        WorldSettings settings = getCurrentWorldSettings();
        // The no-world fallback is an immutable empty set, so callers must not modify what they
        // get back.
        return settings != null ? settings.getWhitelistedPlayers() : Set.of();
    }
    
    /**
     * Очищает вайтлист текущего мира
     */
    public static void clearWhitelist() {
        WorldSettings settings = getCurrentWorldSettings();
        if (settings != null) {
            // Saves even when the list was already empty.
            settings.clearWhitelist();
            saveCurrentWorldSettings();
            LAN_stuff.LOGGER.info("[WORLD SETTINGS MANAGER] Вайтлист мира очищен");
        }
    }
    
    // === МЕТОДЫ ДЛЯ БАНОВ ДЕЛЕГИРУЮТ В WorldSettings ===
    
    /**
     * Банит игрока в текущем мире
     */
    public static void banPlayer(String playerName, String reason, String bannedBy) {
        WorldSettings settings = getCurrentWorldSettings();
        if (settings != null) {
            // The ban time is taken when this method runs. There is no return value, so with no
            // world loaded the ban is silently dropped.
            BanEntry banEntry = new BanEntry(playerName, reason, bannedBy, System.currentTimeMillis(), BanEntry.BanType.PLAYER);
            settings.banPlayer(playerName, banEntry);
            saveCurrentWorldSettings();
            LAN_stuff.LOGGER.info("[WORLD SETTINGS MANAGER] Игрок {} забанен в мире", playerName);
        }
    }
    
    /**
     * Разбанивает игрока в текущем мире
     */
    public static boolean unbanPlayer(String playerName) {
        WorldSettings settings = getCurrentWorldSettings();
        if (settings != null) {
            boolean result = settings.unbanPlayer(playerName);
            if (result) {
                saveCurrentWorldSettings();
                LAN_stuff.LOGGER.info("[WORLD SETTINGS MANAGER] Игрок {} разбанен в мире", playerName);
            }
            return result;
        }
        return false;
    }
    
    /**
     * Проверяет, забанен ли игрок в текущем мире
     */
    public static boolean isPlayerBanned(String playerName) {
        WorldSettings settings = getCurrentWorldSettings();
        return settings != null && settings.isPlayerBanned(playerName);
    }
    
    /**
     * Получает информацию о бане игрока в текущем мире
     */
    public static BanEntry getPlayerBan(String playerName) {
        WorldSettings settings = getCurrentWorldSettings();
        return settings != null ? settings.getPlayerBan(playerName) : null;
    }
    
    /**
     * Получает список забаненных игроков в текущем мире
     */
    public static Map<String, BanEntry> getBannedPlayers() {
        WorldSettings settings = getCurrentWorldSettings();
        // The no-world fallback is an immutable empty map.
        return settings != null ? settings.getBannedPlayers() : Map.of();
    }
    
    /**
     * Банит IP в текущем мире
     */
    public static void banIP(String ip, String playerName, String reason, String bannedBy) {
        WorldSettings settings = getCurrentWorldSettings();
        if (settings != null) {
            // The entry name joins the player name and the IP, so name "p1" with ip "x" is stored
            // as "p1 (IP: x)". The IP itself is the key passed to banIP.
            BanEntry banEntry = new BanEntry(playerName + " (IP: " + ip + ")", reason, bannedBy, System.currentTimeMillis(), BanEntry.BanType.IP);
            settings.banIP(ip, banEntry);
            saveCurrentWorldSettings();
            LAN_stuff.LOGGER.info("[WORLD SETTINGS MANAGER] IP {} забанен в мире", ip);
        }
    }
    
    /**
     * Разбанивает IP в текущем мире
     */
    public static boolean unbanIP(String ip) {
        WorldSettings settings = getCurrentWorldSettings();
        if (settings != null) {
            boolean result = settings.unbanIP(ip);
            if (result) {
                saveCurrentWorldSettings();
                LAN_stuff.LOGGER.info("[WORLD SETTINGS MANAGER] IP {} разбанен в мире", ip);
            }
            return result;
        }
        return false;
    }
    
    /**
     * Проверяет, забанен ли IP в текущем мире
     */
    public static boolean isIPBanned(String ip) {
        WorldSettings settings = getCurrentWorldSettings();
        return settings != null && settings.isIPBanned(ip);
    }
    
    /**
     * Получает информацию о бане IP в текущем мире
     */
    public static BanEntry getIPBan(String ip) {
        WorldSettings settings = getCurrentWorldSettings();
        return settings != null ? settings.getIPBan(ip) : null;
    }
    
    /**
     * Получает список забаненных IP в текущем мире
     */
    public static Map<String, BanEntry> getBannedIPs() {
        WorldSettings settings = getCurrentWorldSettings();
        return settings != null ? settings.getBannedIPs() : Map.of();
    }
    
    /**
     * Проверяет, забанен ли игрок или его IP в текущем мире
     */
    public static BanEntry checkBan(String playerName, String ip) {
        WorldSettings settings = getCurrentWorldSettings();
        // Null means either not banned or no world loaded.
        return settings != null ? settings.checkBan(playerName, ip) : null;
    }
    
    /**
     * Устанавливает настройку оффлайн входа (с сохранением в мир)
     */
    public static void setAllowOfflineLogin(boolean allow) {
        // LanConfig must be set first, because the next call copies LanConfig into the world file.
        // Reversing the order would save the old value.
        LanConfig.setAllowOfflineLogin(allow);
        updateWorldSettingsFromCurrent();
    }
    
    /**
     * Устанавливает максимальное количество игроков (с сохранением в мир)
     */
    public static void setMaxPlayers(int maxPlayers) {
        LanConfig.setMaxPlayers(maxPlayers);
        updateWorldSettingsFromCurrent();
    }
    
    /**
     * Устанавливает описание сервера (с сохранением в мир)
     */
    public static void setServerDescription(String description) {
        LanConfig.setServerDescription(description);
        updateWorldSettingsFromCurrent();
    }
    
    /**
     * Устанавливает режим вайтлиста (с сохранением в мир)
     */
    public static void setWhitelistEnabled(boolean enabled) {
        LanConfig.setWhitelistEnabled(enabled);
        updateWorldSettingsFromCurrent();
    }
    
    /**
     * Устанавливает режим приглашений (с сохранением в мир)
     */
    public static void setInviteModeEnabled(boolean enabled) {
        LanConfig.setInviteModeEnabled(enabled);
        updateWorldSettingsFromCurrent();
    }
    
    /**
     * Получает состояние оффлайн входа
     */
    public static boolean isAllowOfflineLogin() {
        // Getters read LanConfig only. It matches the world file after initialize or after one of
        // the setters above.
        return LanConfig.isAllowOfflineLogin();
    }
    
    /**
     * Получает максимальное количество игроков
     */
    public static int getMaxPlayers() {
        return LanConfig.getMaxPlayers();
    }
    
    /**
     * Получает описание сервера
     */
    public static String getServerDescription() {
        return LanConfig.getServerDescription();
    }
    
    /**
     * Получает состояние вайтлиста
     */
    public static boolean isWhitelistEnabled() {
        return LanConfig.isWhitelistEnabled();
    }
    
    /**
     * Получает состояние режима приглашений
     */
    public static boolean isInviteModeEnabled() {
        return LanConfig.isInviteModeEnabled();
    }
    
    /**
     * Проверяет, установлено ли кастомное описание
     */
    public static boolean hasCustomDescription() {
        return LanConfig.hasCustomDescription();
    }
}
