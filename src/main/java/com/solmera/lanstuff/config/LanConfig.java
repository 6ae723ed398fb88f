/*
 * Holds process-wide server options (offline login, player cap, description, whitelist and invite
 * switches) in static fields, read and changed through static getters, setters and toggles, with
 * whitelist changes logged. Nothing in this class writes these values to disk, so they last only
 * as long as the loaded class. It also picks a message language: detectPlayerLanguage checks a
 * client language system property first, falls back to the JVM locale, and reduces the result to
 * "ru_ru" or "en_us". getLocalizedMessage runs that detection on each call and returns text for a
 * fixed set of message keys.
 */
package com.solmera.lanstuff.config;

import com.solmera.lanstuff.LAN_stuff;

public class LanConfig {

    // === НАСТРОЙКИ СЕРВЕРА ===
    private static boolean allowOfflineLogin = false;
    private static int maxPlayers = 8;
    /**
     * An empty string means no custom description. hasCustomDescription depends on this field
     * never being null, which setServerDescription ensures.
     */
    private static String serverDescription = "";
    
    // === НАСТРОЙКИ БЕЗОПАСНОСТИ ===
    private static boolean whitelistEnabled = false;
    private static boolean inviteModeEnabled = false;

    // === МЕТОДЫ ДЛЯ НАСТРОЙКИ ОНЛАЙН РЕЖИМА ===
    public static boolean isAllowOfflineLogin() {
        return allowOfflineLogin;
    }
    
    public static void setAllowOfflineLogin(boolean allowOfflineLogin) {
        LanConfig.allowOfflineLogin = allowOfflineLogin;
    }
    
    public static void toggleAllowOfflineLogin() {
        // Flips the current value. Unlike toggleWhitelist, it writes no log line.
        LanConfig.allowOfflineLogin = !LanConfig.allowOfflineLogin;
    }

    
    public static int getMaxPlayers() {
        return maxPlayers;
    }
    
    public static void setMaxPlayers(int maxPlayers) {
        // Clamps to the range 1 to 100. For example, 0 becomes 1, 150 becomes 100, and 20 stays
        // 20.
        LanConfig.maxPlayers = Math.max(1, Math.min(100, maxPlayers));
    }
    
    public static String getServerDescription() {
        return serverDescription;
    }
    
    public static void setServerDescription(String description) {
        // A null argument is stored as an empty string, so hasCustomDescription cannot hit a null.
        LanConfig.serverDescription = description != null ? description : "";
    }
    
    public static boolean hasCustomDescription() {
        return !serverDescription.isEmpty();
    }

    // === МЕТОДЫ ДЛЯ НАСТРОЙКИ БЕЛОГО СПИСКА ===
    public static boolean isWhitelistEnabled() {
        return whitelistEnabled;
    }
    
    public static void setWhitelistEnabled(boolean whitelistEnabled) {
        LanConfig.whitelistEnabled = whitelistEnabled;
        // The message is built after the assignment, so it reports the value just stored.
        LAN_stuff.LOGGER.info("[LANCONFIG] Вайтлист {} через LanConfig.setWhitelistEnabled()", 
            whitelistEnabled ? "включен" : "выключен");
    }
    
    public static void toggleWhitelist() {
        // The field is inverted before logging, so the message shows the new state, not the old
        // one.
        LanConfig.whitelistEnabled = !LanConfig.whitelistEnabled;
        LAN_stuff.LOGGER.info("[LANCONFIG] Вайтлист {} через LanConfig.toggleWhitelist()", 
            whitelistEnabled ? "включен" : "выключен");
    }

    // === МЕТОДЫ ДЛЯ НАСТРОЙКИ ПРИГЛАШЕНИЙ ===
    public static boolean isInviteModeEnabled() {
        return inviteModeEnabled;
    }
    
    public static void setInviteModeEnabled(boolean inviteModeEnabled) {
        LanConfig.inviteModeEnabled = inviteModeEnabled;
    }
    
    public static void toggleInviteMode() {
        LanConfig.inviteModeEnabled = !LanConfig.inviteModeEnabled;
    }

    // === МЕТОДЫ ДЛЯ ЛОКАЛИЗАЦИИ ===

    public static String detectPlayerLanguage() {
        // Any exception from the lookups below is caught, and the method answers "en_us", so
        // callers always get a usable code.
        try {
            // Сначала проверяем системную переменную клиента
            String clientLanguage = System.getProperty("minecraft.client.language");
            // An empty property counts as absent and drops through to the JVM locale.
            if (clientLanguage != null && !clientLanguage.isEmpty()) {
                String normalizedLanguage = normalizeClientLanguage(clientLanguage);
                LAN_stuff.LOGGER.info("[PLAYER LANGUAGE] Язык определен из настроек клиента: {} -> {}", clientLanguage, normalizedLanguage);
                return normalizedLanguage;
            }
            
            // Если не удалось получить из системных настроек, используем системную локаль как fallback
            String systemLanguage = System.getProperty("user.language", "en");
            String systemCountry = System.getProperty("user.country", "US");
            // Example: user.language "RU" and user.country "ru" give "ru_ru", which maps to
            // "ru_ru". "de" and "DE" give "de_de", which falls through to English.
            String detectedLanguage = systemLanguage.toLowerCase() + "_" + systemCountry.toLowerCase();
            
            LAN_stuff.LOGGER.info("[PLAYER LANGUAGE] Клиентский язык недоступен, используем системную локаль: {} (язык: {}, страна: {})", 
                detectedLanguage, systemLanguage, systemCountry);
            
            // Поддерживаемые языки
            if (detectedLanguage.startsWith("ru")) {
                return "ru_ru";
            } else if (detectedLanguage.startsWith("en")) {
                return "en_us";
            }
            
            // По умолчанию английский
            LAN_stuff.LOGGER.info("[PLAYER LANGUAGE] Неизвестная локаль {}, используем английский по умолчанию", detectedLanguage);
            return "en_us";
        } catch (Exception e) {
            LAN_stuff.LOGGER.error("[PLAYER LANGUAGE] Ошибка определения языка: {}, используем английский", e.getMessage());
            return "en_us";
        }
    }
    
    private static String normalizeClientLanguage(String clientLanguage) {
        // detectPlayerLanguage already filters null and empty values, so this guard matters only
        // for other callers.
        if (clientLanguage == null || clientLanguage.isEmpty()) {
            return "en_us";
        }
        
        // Converting to lowercase for comparison
        String normalized = clientLanguage.toLowerCase();
        
        // Russian language
        if (normalized.startsWith("ru")) {
            return "ru_ru";
        }
        
        // English language
        if (normalized.startsWith("en")) {
            return "en_us";
        }
        
        // By default English
        return "en_us";
    }

    public static String getLocalizedMessage(String key, String fallback) {
        // Detection runs again on every call, and each run writes an info log line.
        String lang = detectPlayerLanguage();
        
        // Every detected language other than "ru_ru" takes the English branch.
        if ("ru_ru".equals(lang)) {
            switch (key) {
                case "ban.ip": return "Ваш IP заблокирован на этом сервере";
                case "ban.player": return "Вы заблокированы на этом сервере";
                case "whitelist.not_in": return "Вас нет в белом списке этого сервера";
                case "invite.request_sent": return "Запрос на вступление отправлен администратору";
                case "whitelist.removed": return "Вы были удалены из белого списка";
                case "server.full": return "Сервер переполнен";
                // An unknown key returns the caller's fallback unchanged, even if that fallback is
                // null.
                default: return fallback;
            }
        } else {
            // English language
            switch (key) {
                case "ban.ip": return "Your IP is banned from this server";
                case "ban.player": return "You are banned from this server";
                case "whitelist.not_in": return "You are not whitelisted on this server";
                case "invite.request_sent": return "Join request sent to administrator";
                case "whitelist.removed": return "You have been removed from the whitelist";
                case "server.full": return "Server is full";
                default: return fallback;
            }
        }
    }
}
