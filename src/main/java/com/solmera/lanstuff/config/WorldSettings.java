/*
 * Keeps per-world LAN settings: server options, a whitelist, and name and IP bans, stored through
 * Gson as pretty-printed JSON in lanstuff.json inside the world folder. getWorldSettings caches
 * one mutable instance per path string, so every caller using the same string shares that object.
 * Setters and list methods change only memory until saveWorldSettings stamps lastModified and
 * writes the file. Whitelist and player-ban keys are lowercased, while IP keys are stored exactly
 * as given. checkBan looks up the name ban before the IP ban.
 */
package com.solmera.lanstuff.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.solmera.lanstuff.LAN_stuff;
import com.solmera.lanstuff.ban.BanEntry;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WorldSettings {
    /**
     * Gson reads and writes the private fields directly by reflection, so field names are the JSON
     * keys, and renaming a field changes the file format.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Keys are the exact path strings. Two different strings that point at the same folder get
     * separate instances.
     */
    private static final Map<String, WorldSettings> worldSettingsCache = new ConcurrentHashMap<>();
    
    // === НАСТРОЙКИ СЕРВЕРА ===
    private boolean allowOfflineLogin = false;
    /**
     * Gson sets this field directly on load, so a value in the file outside 1 to 100 is not
     * clamped the way setMaxPlayers clamps.
     */
    private int maxPlayers = 8;
    private String serverDescription = "";
    
    // === НАСТРОЙКИ БЕЗОПАСНОСТИ ===
    private boolean whitelistEnabled = false;
    private boolean inviteModeEnabled = false;
    
    // === СПИСКИ И БАНЫ ===
    private Set<String> whitelistedPlayers = new HashSet<>();
    /**
     * Keyed by lowercased player name, as banPlayer stores them.
     */
    private Map<String, BanEntry> bannedPlayers = new HashMap<>();
    /**
     * Keyed by the IP string exactly as passed to banIP, with no normalisation.
     */
    private Map<String, BanEntry> bannedIPs = new HashMap<>();
    
    // === СЛУЖЕБНЫЕ ПОЛЯ ===
    private long lastModified = System.currentTimeMillis();
    /**
     * Written to the file and logged on load, but nothing here compares it against anything.
     */
    private String version = "1.0";
    
    // === СТАТИЧЕСКИЕ МЕТОДЫ ===
    
    public static WorldSettings getWorldSettings(String worldPath) {
        // Loading, and writing the first file, happen once per path inside computeIfAbsent. A file
        // that is missing, empty or unparsable is treated the same way: defaults are created and
        // immediately written over it. An unreadable file was first kept as lanstuff.json.broken.
        return worldSettingsCache.computeIfAbsent(worldPath, path -> {
            WorldSettings settings = loadFromFile(path);
            if (settings == null) {
                settings = createDefault();
                saveToFile(path, settings);
            }
            return settings;
        });
    }
    
    public static void saveWorldSettings(String worldPath) {
        // A path that was never loaded through getWorldSettings is not in the cache, so nothing is
        // written.
        WorldSettings settings = worldSettingsCache.get(worldPath);
        if (settings != null) {
            // The stamp is updated before serialising, so the file records the time of this save.
            settings.lastModified = System.currentTimeMillis();
            saveToFile(worldPath, settings);
        }
    }
    
    private static WorldSettings createDefault() {
        WorldSettings settings = new WorldSettings();
        LAN_stuff.LOGGER.info("[WORLD SETTINGS] Создание настроек по умолчанию");
        return settings;
    }
    
    private static WorldSettings loadFromFile(String worldPath) {
        File settingsFile = new File(worldPath, "lanstuff.json");
        if (!settingsFile.exists()) {
            LAN_stuff.LOGGER.info("[WORLD SETTINGS] Файл настроек не найден: {}", settingsFile.getAbsolutePath());
            return null;
        }
        
        try (FileReader reader = new FileReader(settingsFile)) {
            WorldSettings settings = GSON.fromJson(reader, WorldSettings.class);
            // Gson returns null for an empty file, which sends the caller down the defaults path.
            if (settings == null) {
                LAN_stuff.LOGGER.warn("[WORLD SETTINGS] Файл настроек пуст: {}", settingsFile.getAbsolutePath());
                return null;
            }
            
            // Инициализация коллекций если они null
            if (settings.whitelistedPlayers == null) {
                settings.whitelistedPlayers = new HashSet<>();
            }
            if (settings.bannedPlayers == null) {
                settings.bannedPlayers = new HashMap<>();
            }
            if (settings.bannedIPs == null) {
                settings.bannedIPs = new HashMap<>();
            }
            
            LAN_stuff.LOGGER.info("[WORLD SETTINGS] Настройки загружены из файла: {} (версия: {}, изменен: {})", 
                settingsFile.getAbsolutePath(), settings.version, new Date(settings.lastModified));
            return settings;
        } catch (IOException | JsonSyntaxException e) {
            LAN_stuff.LOGGER.error("[WORLD SETTINGS] Ошибка загрузки настроек из {}: {}", 
                settingsFile.getAbsolutePath(), e.getMessage());
            settingsFile.renameTo(new File(worldPath, "lanstuff.json.broken"));
            return null;
        }
    }
    
    private static void saveToFile(String worldPath, WorldSettings settings) {
        File worldDir = new File(worldPath);
        // Creates the world folder and any missing parents. If that fails, the write is skipped
        // and the settings stay only in memory.
        if (!worldDir.exists()) {
            if (!worldDir.mkdirs()) {
                LAN_stuff.LOGGER.error("[WORLD SETTINGS] Не удалось создать папку мира: {}", worldPath);
                return;
            }
        }
        
        File settingsFile = new File(worldDir, "lanstuff.json");
        // FileWriter truncates and rewrites the whole file, using the platform default charset.
        try (FileWriter writer = new FileWriter(settingsFile)) {
            GSON.toJson(settings, writer);
            LAN_stuff.LOGGER.info("[WORLD SETTINGS] Настройки сохранены в файл: {}", settingsFile.getAbsolutePath());
        } catch (IOException e) {
            LAN_stuff.LOGGER.error("[WORLD SETTINGS] Ошибка сохранения настроек в {}: {}", 
                settingsFile.getAbsolutePath(), e.getMessage());
        }
    }
    
    // === ГЕТТЕРЫ И СЕТТЕРЫ ===
    
    public boolean isAllowOfflineLogin() {
        return allowOfflineLogin;
    }
    
    public void setAllowOfflineLogin(boolean allowOfflineLogin) {
        this.allowOfflineLogin = allowOfflineLogin;
    }
    
    public int getMaxPlayers() {
        return maxPlayers;
    }
    
    public void setMaxPlayers(int maxPlayers) {
        // Same clamp as the static config: for example, 0 becomes 1 and 150 becomes 100.
        this.maxPlayers = Math.max(1, Math.min(100, maxPlayers));
    }
    
    public String getServerDescription() {
        return serverDescription;
    }
    
    public void setServerDescription(String serverDescription) {
        this.serverDescription = serverDescription != null ? serverDescription : "";
    }
    
    public boolean isWhitelistEnabled() {
        return whitelistEnabled;
    }
    
    public void setWhitelistEnabled(boolean whitelistEnabled) {
        this.whitelistEnabled = whitelistEnabled;
    }
    
    public boolean isInviteModeEnabled() {
        return inviteModeEnabled;
    }
    
    public void setInviteModeEnabled(boolean inviteModeEnabled) {
        this.inviteModeEnabled = inviteModeEnabled;
    }
    
    // === СПИСКИ И БАНЫ ===
    
    // Методы для работы с белым списком
    public Set<String> getWhitelistedPlayers() {
        // Returns a copy, so changing it does not touch the stored whitelist. Use the add and
        // remove methods instead.
        return new HashSet<>(whitelistedPlayers);
    }
    
    public boolean addWhitelistedPlayer(String playerName) {
        // Names are lowercased, so "Steve" and "steve" are one entry. Returns false when the name
        // is already present, and a null name throws.
        return whitelistedPlayers.add(playerName.toLowerCase());
    }
    
    public boolean removeWhitelistedPlayer(String playerName) {
        return whitelistedPlayers.remove(playerName.toLowerCase());
    }
    
    public boolean isPlayerWhitelisted(String playerName) {
        return whitelistedPlayers.contains(playerName.toLowerCase());
    }
    
    public void clearWhitelist() {
        whitelistedPlayers.clear();
    }
    
    // Методы для работы с банами игроков
    public Map<String, BanEntry> getBannedPlayers() {
        return new HashMap<>(bannedPlayers);
    }
    
    public void banPlayer(String playerName, BanEntry banEntry) {
        // put replaces any existing ban entry for the same lowercased name.
        bannedPlayers.put(playerName.toLowerCase(), banEntry);
    }
    
    public boolean unbanPlayer(String playerName) {
        // Returns true only if a ban existed and was removed.
        return bannedPlayers.remove(playerName.toLowerCase()) != null;
    }
    
    public boolean isPlayerBanned(String playerName) {
        return bannedPlayers.containsKey(playerName.toLowerCase());
    }
    
    public BanEntry getPlayerBan(String playerName) {
        return bannedPlayers.get(playerName.toLowerCase());
    }
    
    public void clearPlayerBans() {
        bannedPlayers.clear();
    }
    
    // Методы для работы с банами IP
    public Map<String, BanEntry> getBannedIPs() {
        return new HashMap<>(bannedIPs);
    }
    
    public void banIP(String ip, BanEntry banEntry) {
        // The IP is stored as given, so only an identical string will match later lookups.
        bannedIPs.put(ip, banEntry);
    }
    
    public boolean unbanIP(String ip) {
        return bannedIPs.remove(ip) != null;
    }
    
    public boolean isIPBanned(String ip) {
        return bannedIPs.containsKey(ip);
    }
    
    public BanEntry getIPBan(String ip) {
        return bannedIPs.get(ip);
    }
    
    public void clearIPBans() {
        bannedIPs.clear();
    }
    
    // Проверка бана (игрок или IP)
    public BanEntry checkBan(String playerName, String ip) {
        // Проверяем бан по имени
        BanEntry playerBan = getPlayerBan(playerName);
        // A name ban takes precedence. When both bans exist, the IP ban is not returned.
        if (playerBan != null) {
            return playerBan;
        }
        
        // Проверяем бан по IP
        BanEntry ipBan = getIPBan(ip);
        if (ipBan != null) {
            return ipBan;
        }
        
        // null means there is no ban under either the name or the IP.
        return null;
    }
    
    // === СЛУЖЕБНЫЕ МЕТОДЫ ===
    
    public long getLastModified() {
        return lastModified;
    }
    
    public String getVersion() {
        return version;
    }
    
    public boolean hasCustomDescription() {
        // An empty string means no custom description was set.
        return !serverDescription.isEmpty();
    }
}
