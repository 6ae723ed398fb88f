package com.solmera.lanstuff.whitelist;

import com.solmera.lanstuff.LAN_stuff;
import com.solmera.lanstuff.config.LanConfig;
import com.solmera.lanstuff.config.WorldSettingsManager;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3337;
import net.minecraft.class_3340;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Менеджер белых списков для различных миров
 * Синхронизирует белый список мода с vanilla белым списком
 */
public class WhitelistManager {
    
    // Хранилище белых списков для каждого мира
    // Ключ: имя мира, Значение: Set имен игроков
    private static final ConcurrentMap<String, Set<String>> worldWhitelists = new ConcurrentHashMap<>();
    
    /**
     * Получает белый список для указанного мира
     */
    private static Set<String> getWhitelistForWorld(String worldName) {
        // Every call, reads included, creates and keeps an empty set for an unseen world name.
        // Only clearAllWhitelists removes keys.
        return worldWhitelists.computeIfAbsent(worldName, k -> ConcurrentHashMap.newKeySet());
    }
    
    /**
     * Добавляет игрока в белый список мира
     * ПРИМЕЧАНИЕ: Используется в связке с addPlayerWithSync()
     */
    public static boolean addPlayer(String worldName, String playerName) {
        // Names are stored lowercased, so "Steve" and "steve" are one entry and lookups ignore
        // case. Returns false when the name is already present. A null name throws.
        return getWhitelistForWorld(worldName).add(playerName.toLowerCase());
    }
    
    /**
     * Удаляет игрока из белого списка мира  
     * ПРИМЕЧАНИЕ: Используется в связке с removePlayerWithSync()
     */
    public static boolean removePlayer(String worldName, String playerName) {
        return getWhitelistForWorld(worldName).remove(playerName.toLowerCase());
    }
    
    /**
     * Проверяет, находится ли игрок в белом списке мира
     */
    public static boolean isPlayerWhitelisted(String worldName, String playerName) {
        return getWhitelistForWorld(worldName).contains(playerName.toLowerCase());
    }
    
    /**
     * Получает список всех игроков в белом списке мира
     */
    public static Set<String> getWhitelistedPlayers(String worldName) {
        // Returns a copy, so changes to it do not touch the stored list.
        return new HashSet<>(getWhitelistForWorld(worldName));
    }
    
    /**
     * Очищает белый список мира
     * ПРИМЕЧАНИЕ: Используется в связке с clearWhitelistWithSync()
     */
    public static void clearWhitelist(String worldName) {
        // Empties the set but keeps the world's key in the map.
        getWhitelistForWorld(worldName).clear();
    }
    
    /**
     * Очищает все белые списки
     */
    public static void clearAllWhitelists() {
        worldWhitelists.clear();
    }
    
    /**
     * Получает количество игроков в белом списке мира
     */
    public static int getWhitelistCount(String worldName) {
        return getWhitelistForWorld(worldName).size();
    }
    
    /**
     * Проверяет, пуст ли белый список
     */
    public static boolean isWhitelistEmpty(String worldName) {
        return getWhitelistForWorld(worldName).isEmpty();
    }
    
    /**
     * Получает имя текущего мира
     */
    public static String getWorldName(MinecraftServer server) {
        try {
            // When there is no server or no main world, the name is "unknown", and all such cases
            // share one list under that key.
            if (server == null || server.method_3847(class_1937.field_25179) == null) {
                return "unknown";
            }
            
            // Путь к папке сохранения мира: у каждого мира свой
            return server.method_27050(class_5218.field_24188)
                .toFile().getAbsolutePath();
        } catch (Exception e) {
            // Any failure while reading the world name also falls back to the shared "unknown"
            // key.
            return "unknown";
        }
    }
    
    // ========== СИНХРОНИЗИРОВАННЫЕ МЕТОДЫ ==========
    // Эти методы синхронизируют белый список мода с vanilla белым списком
    
    /**
     * Синхронизированное добавление игрока в белый список
     * Добавляет игрока в оба белых списка (мода и vanilla)
     */
    public static boolean addPlayerWithSync(MinecraftServer server, String worldName, String playerName) {
        LAN_stuff.LOGGER.info("[WHITELIST SYNC] Синхронизация добавления игрока {} в обе системы", playerName);
        
        // Добавляем в наш белый список
        boolean addedToCustom = addPlayer(worldName, playerName);
        
        // Добавляем в vanilla белый список
        boolean addedToVanilla = false;
        if (server != null) {
            try {
                class_3337 vanillaWhitelist = server.method_3760().method_14590();
                // The profile is built from the name only, with a null id. Vanilla gets the name
                // in its given case, while the custom list stores it lowercased.
                GameProfile profile = new GameProfile(null, playerName);
                vanillaWhitelist.method_14633(new class_3340(profile));
                // This is set whenever the call returns without throwing, even if the name was
                // already listed, so the method returns true in that case too.
                addedToVanilla = true;
                LAN_stuff.LOGGER.info("[WHITELIST SYNC] Игрок {} добавлен в ванильный вайтлист", playerName);
            } catch (Exception e) {
                LAN_stuff.LOGGER.error("[WHITELIST SYNC] Ошибка добавления {} в ванильный вайтлист: {}", playerName, e.getMessage());
            }
        }
        
        LAN_stuff.LOGGER.info("[WHITELIST SYNC] Игрок {} синхронизирован (кастомный: {}, ванильный: {})", 
            playerName, addedToCustom ? "добавлен" : "уже был", addedToVanilla ? "добавлен" : "ошибка");
        
        // True if either list reports a change.
        return addedToCustom || addedToVanilla;
    }
    
    /**
     * Синхронизированное удаление игрока из белого списка
     * Удаляет игрока из обоих белых списков (мода и vanilla)
     */
    public static boolean removePlayerWithSync(MinecraftServer server, String worldName, String playerName) {
        LAN_stuff.LOGGER.info("[WHITELIST SYNC] Синхронизация удаления игрока {} из обеих систем", playerName);
        
        // Удаляем из нашего белого списка
        boolean removedFromCustom = removePlayer(worldName, playerName);
        
        // Удаляем из vanilla белого списка
        boolean removedFromVanilla = false;
        if (server != null) {
            try {
                class_3337 vanillaWhitelist = server.method_3760().method_14590();
                GameProfile profile = new GameProfile(null, playerName);
                class_3340 entry = new class_3340(profile);
                // Counts as removed whenever the call does not throw, whether or not the name was
                // listed.
                vanillaWhitelist.method_14638(entry);
                removedFromVanilla = true;
                LAN_stuff.LOGGER.info("[WHITELIST SYNC] Игрок {} удален из ванильного вайтлиста", playerName);
            } catch (Exception e) {
                LAN_stuff.LOGGER.error("[WHITELIST SYNC] Ошибка удаления {} из ванильного вайтлиста: {}", playerName, e.getMessage());
            }
        }
        
        LAN_stuff.LOGGER.info("[WHITELIST SYNC] Игрок {} удален (кастомный: {}, ванильный: {})", 
            playerName, removedFromCustom ? "удален" : "не был", removedFromVanilla ? "удален" : "ошибка");
        
        // True if either side reports a removal.
        return removedFromCustom || removedFromVanilla;
    }
    
    /**
     * Синхронизированная очистка белого списка
     * Очищает оба белых списка (мода и vanilla)
     */
    public static void clearWhitelistWithSync(MinecraftServer server, String worldName) {
        LAN_stuff.LOGGER.info("[WHITELIST SYNC] Очистка обеих систем вайтлиста для мира {}", worldName);
        
        // Очищаем наш белый список
        clearWhitelist(worldName);
        
        // Очищаем vanilla белый список
        if (server != null) {
            try {
                class_3337 vanillaWhitelist = server.method_3760().method_14590();
                // Получаем всех игроков в vanilla вайтлисте и удаляем
                String[] entries = vanillaWhitelist.method_14636();
                for (String entry : entries) {
                    GameProfile profile = new GameProfile(null, entry);
                    vanillaWhitelist.method_14638(new class_3340(profile));
                }
                // The logged number is the count of names read, not of confirmed removals.
                LAN_stuff.LOGGER.info("[WHITELIST SYNC] Ванильный вайтлист очищен ({} записей удалено)", entries.length);
            } catch (Exception e) {
                LAN_stuff.LOGGER.error("[WHITELIST SYNC] Ошибка очистки ванильного вайтлиста: {}", e.getMessage());
            }
        }
        
        LAN_stuff.LOGGER.info("[WHITELIST SYNC] Обе системы вайтлиста очищены");
    }
    
    /**
     * Синхронизация vanilla белого списка с нашим при старте мира
     * Если есть игроки в vanilla вайтлисте, но нет в нашем - добавляем их
     */
    public static void syncVanillaToCustom(MinecraftServer server, String worldName) {
        if (server == null) return;
        
        LAN_stuff.LOGGER.info("[WHITELIST SYNC] Синхронизация ванильного вайтлиста с кастомным при старте");
        
        try {
            class_3337 vanillaWhitelist = server.method_3760().method_14590();
            String[] vanillaEntries = vanillaWhitelist.method_14636();
            int syncedCount = 0;
            
            for (String playerName : vanillaEntries) {
                // Names are lowercased on entry, and only names new to the custom list are
                // counted.
                if (addPlayer(worldName, playerName)) {
                    syncedCount++;
                }
            }
            
            LAN_stuff.LOGGER.info("[WHITELIST SYNC] Синхронизировано {} игроков из ванильного в кастомный вайтлист", syncedCount);
        } catch (Exception e) {
            LAN_stuff.LOGGER.error("[WHITELIST SYNC] Ошибка синхронизации ванильного вайтлиста: {}", e.getMessage());
        }
    }
    
    /**
     * Синхронизация нашего белого списка с vanilla при старте мира
     * Добавляет всех игроков нашего вайтлиста в vanilla вайтлист
     */
    public static void syncCustomToVanilla(MinecraftServer server, String worldName) {
        if (server == null) return;
        
        LAN_stuff.LOGGER.info("[WHITELIST SYNC] Синхронизация кастомного вайтлиста с ванильным при старте");
        
        try {
            class_3337 vanillaWhitelist = server.method_3760().method_14590();
            // Iterates a snapshot of the custom list, so names go to vanilla lowercased.
            Set<String> customPlayers = getWhitelistedPlayers(worldName);
            int syncedCount = 0;
            
            for (String playerName : customPlayers) {
                GameProfile profile = new GameProfile(null, playerName);
                vanillaWhitelist.method_14633(new class_3340(profile));
                // Every name sent is counted, including ones vanilla already had.
                syncedCount++;
            }
            
            LAN_stuff.LOGGER.info("[WHITELIST SYNC] Синхронизировано {} игроков из кастомного в ванильный вайтлист", syncedCount);
        } catch (Exception e) {
            LAN_stuff.LOGGER.error("[WHITELIST SYNC] Ошибка синхронизации кастомного вайтлиста: {}", e.getMessage());
        }
    }
    
    /**
     * Полная двусторонняя синхронизация при запуске мира
     */
    public static void performFullSync(MinecraftServer server) {
        if (server == null) return;
        
        String worldName = getWorldName(server);
        LAN_stuff.LOGGER.info("[WHITELIST SYNC] Запуск полной синхронизации вайтлистов для мира {}", worldName);
        
        // Синхронизируем в обе стороны
        syncVanillaToCustom(server, worldName);
        syncCustomToVanilla(server, worldName);
        
        LAN_stuff.LOGGER.info("[WHITELIST SYNC] Полная синхронизация завершена");
    }
    
    /**
     * Исключает (кикает) всех неавторизованных игроков с сервера
     * Удаляет всех игроков, не находящихся ни в одном белом списке, кроме владельца мира
     */
    public static int kickUnauthorizedPlayers(MinecraftServer server) {
        if (server == null) {
            LAN_stuff.LOGGER.warn("[WHITELIST KICK] Сервер равен null, невозможно кикнуть игроков");
            return 0;
        }
        
        String worldName = getWorldName(server);
        LAN_stuff.LOGGER.info("[WHITELIST KICK] Начинаем кик неавторизованных игроков для мира {}", worldName);
        int kickedCount = 0;
        
        try {
            // Получаем список всех подключенных игроков
            // The loop runs over a copy, so changes to the server's player list during kicking do
            // not disturb it.
            ArrayList<class_3222> playerList = new ArrayList<>(server.method_3760().method_14571());
            LAN_stuff.LOGGER.info("[WHITELIST KICK] Найдено {} подключенных игроков для проверки", playerList.size());
            
            // Проходим по каждому игроку и проверяем, в белом списке ли он
            for (class_3222 player : playerList) {
                String playerName = player.method_5477().getString();
                
                // Проверяем, является ли игрок владельцем мира (этого пропускаем)
                boolean isOwner = isWorldOwner(server, playerName);
                if (isOwner) {
                    LAN_stuff.LOGGER.info("[WHITELIST KICK] Игрок {} является владельцем мира, пропускаем", playerName);
                    continue;
                }
                
                // Проверяем в кастомном списке мода
                boolean isCustomWhitelisted = isPlayerWhitelisted(worldName, playerName);
                
                // Проверяем в ванильном списке сервера
                boolean isVanillaWhitelisted = server.method_3760().method_14590()
                    .method_14653(player.method_7334());
                
                // Проверяем в белом списке WorldSettings
                boolean isWorldSettingsWhitelisted = WorldSettingsManager.isPlayerWhitelisted(playerName);
                
                // Игрок в белом списке только если он найден ХОТЯ БЫ В ОДНОМ из трех списков
                boolean isWhitelisted = isCustomWhitelisted || isVanillaWhitelisted || isWorldSettingsWhitelisted;
                
                LAN_stuff.LOGGER.info("[WHITELIST KICK] Проверка игрока {}: кастомный={}, ванильный={}, WorldSettings={}, итого={}",
                    playerName, isCustomWhitelisted, isVanillaWhitelisted, isWorldSettingsWhitelisted, isWhitelisted);
                
                if (!isWhitelisted) {
                    // Each kick has its own try, so one failure does not stop the rest. The count
                    // grows only when the kick call returns normally.
                    try {
                        String localizedMessage = LanConfig.getLocalizedMessage("whitelist.not_in", 
                            "Вас нет в белом списке этого сервера");
                        class_2561 kickMessage = class_2561.method_43470(localizedMessage);
                        player.field_13987.method_52396(kickMessage);
                        kickedCount++;
                        LAN_stuff.LOGGER.info("[WHITELIST KICK] КИКНУТ: Игрок {} удален с сервера (не в вайтлисте)", playerName);
                    } catch (Exception e) {
                        LAN_stuff.LOGGER.error("[WHITELIST KICK] Ошибка при кике игрока {}: {}", playerName, e.getMessage());
                    }
                } else {
                    LAN_stuff.LOGGER.info("[WHITELIST KICK] РАЗРЕШЕН: Игрок {} остается на сервере (найден в вайтлисте)", playerName);
                }
            }
        } catch (Exception e) {
            // On a failure here, the returned count covers only the kicks made before it.
            LAN_stuff.LOGGER.error("[WHITELIST KICK] Критическая ошибка при кике игроков: {}", e.getMessage(), e);
        }
        
        LAN_stuff.LOGGER.info("[WHITELIST KICK] Кикнуто {} неавторизованных игроков", kickedCount);
        return kickedCount;
    }
    
    /**
     * Проверяет, является ли игрок владельцем мира
     */
    private static boolean isWorldOwner(MinecraftServer server, String playerName) {
        try {
            // Владелец есть только у однопользовательского мира, открытого по сети
            if (!server.method_3724()) {
                return false; // Не однопользовательский сервер
            }
            
            // Получаем владельца мира
            String ownerName = server.method_43824() != null ? 
                server.method_43824().getName() : null;
            
            // Проверяем, совпадает ли имя игрока с владельцем мира
            if (ownerName == null || !ownerName.equalsIgnoreCase(playerName)) {
                return false;
            }
            
            return true;
        } catch (Exception e) {
            // A failure here treats the player as a non-owner, so the list checks decide.
            return false;
        }
    }
}
