/*
 * Tracks pending join requests from players in invite mode, keyed by UUID, and lets operators
 * accept or deny them by name. A request enters via addInviteRequest; notifyAdmins then sends
 * clickable tellraw buttons that run "/invite accept <name>" or "/invite deny <name>", which end
 * in acceptInvite or rejectInvite. Accepting writes the name into the current world's whitelist
 * through WorldSettingsManager before dropping the request. A single background thread sweeps out
 * requests older than five minutes, so the map is shared between that thread and server callers.
 */
package com.solmera.lanstuff.invite;

import com.solmera.lanstuff.LAN_stuff;
import com.solmera.lanstuff.config.WorldSettingsManager;
import com.solmera.lanstuff.util.MinecraftVersionUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Менеджер системы приглашений для управления запросами на вход игроков
 */
public class InviteManager {
    
    /**
     * Created eagerly on class load, so the cleanup thread starts as soon as the class is first
     * touched, not on the first request.
     */
    private static final InviteManager INSTANCE = new InviteManager();
    
    // Хранилище активных запросов на приглашение
    private final Map<UUID, InviteRequest> pendingRequests = new ConcurrentHashMap<>();
    
    // Планировщик для периодической очистки истекших запросов
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    
    /**
     * The first sweep runs one minute after construction and then every minute, so an expired
     * request can stay in the map for up to about a minute past its 300-second limit.
     */
    private InviteManager() {
        // Запускаем периодическую очистку истекших запросов каждую минуту
        scheduler.scheduleAtFixedRate(this::cleanupExpiredRequests, 1, 1, TimeUnit.MINUTES);
    }
    
    /**
     * Получает экземпляр синглтона
     */
    public static InviteManager getInstance() {
        return INSTANCE;
    }
    
    /**
     * Добавляет запрос на приглашение для игрока
     */
    public void addInviteRequest(String playerName, UUID playerId, String playerAddress) {
        // A fresh request takes its creation time now, so a repeat request from the same UUID
        // replaces the old one and restarts its five-minute window.
        InviteRequest request = new InviteRequest(playerName, playerId, playerAddress);
        pendingRequests.put(playerId, request);
        
        LAN_stuff.LOGGER.info("Добавлен запрос на приглашение для игрока: {} ({})", playerName, playerId);
    }
    
    /**
     * Уведомляет операторов сервера и консоль о новом запросе на приглашение
     */
    public void notifyAdmins(MinecraftServer server, InviteRequest request) {
        // With no server, nobody is notified, not even the console, but the request stays pending.
        if (server == null) return;
        
        String playerName = request.getPlayerName();
        
        // Определяем актуальные названия полей для текущей версии
        String clickEventField = MinecraftVersionUtil.getClickEventFieldName();
        // Field names are looked up per game version so the JSON keys match what the running
        // version's tellraw parser expects.
        String hoverEventField = MinecraftVersionUtil.getHoverEventFieldName();
        String commandField = MinecraftVersionUtil.getCommandFieldName();
        
        // Отправляем каждому оператору сообщение с кликабельными кнопками через tellraw
        String jsonMessage = null;
        // Translations and JSON are rebuilt inside the loop for each matching player, and
        // jsonMessage keeps only the last one built.
        for (class_3222 player : server.method_3760().method_14571()) {
            if (server.method_3760().method_14569(player.method_7334())) {
                // Создаем локализованное сообщение с подставленным именем игрока
                String localizedMessage = class_2561.method_43469("lan_stuff.invite.request_notification", playerName).getString();
                String acceptTooltip = class_2561.method_43469("lanstuff.invite.accepted", playerName).getString();
                String denyTooltip = class_2561.method_43469("lanstuff.invite.denied", playerName).getString();
                
                // Создаем JSON с кликабельными кнопками принятия и отклонения
                String jsonPlayerName = escapeJson(playerName);
                // Arguments fill the placeholders in order: message text, then click field,
                // command field, name and hover field with tooltip for the accept button, then the
                // same five for deny. The name is escaped so a quote in it cannot end the JSON
                // string early.
                jsonMessage = String.format(
                    "[\"%s \",{\"text\":\"[✔]\",\"color\":\"green\",\"%s\":{\"action\":\"run_command\",\"%s\":\"/invite accept %s\"},\"%s\":{\"action\":\"show_text\",\"value\":\"%s\"}},\" \",{\"text\":\"[✘]\",\"color\":\"red\",\"%s\":{\"action\":\"run_command\",\"%s\":\"/invite deny %s\"},\"%s\":{\"action\":\"show_text\",\"value\":\"%s\"}}]",
                    escapeJson(localizedMessage),
                    clickEventField, commandField, jsonPlayerName,
                    hoverEventField, escapeJson(acceptTooltip),
                    clickEventField, commandField, jsonPlayerName,
                    hoverEventField, escapeJson(denyTooltip)
                );
                
                // Выполняем tellraw от имени сервера
                String tellrawCommand = String.format("tellraw %s %s", player.method_5477().getString(), jsonMessage);
                // The tellraw runs as the server's own command source, with the recipient chosen
                // by player name rather than UUID.
                server.method_3734().method_44252(server.method_3739(), tellrawCommand);
            }
        }
        
        // Выводим уведомление и инструкцию в консоль сервера
        class_2561 consoleNotification = class_2561.method_43469("lan_stuff.invite.console_notification", playerName, request.getPlayerAddress());
        // The name is passed twice because the instruction text takes it for two placeholders.
        class_2561 consoleInstruction = class_2561.method_43469("lan_stuff.invite.instruction", playerName, playerName);
        
        server.method_43496(class_2561.method_43470("[ПРИГЛАШЕНИЕ] ").method_10852(consoleNotification));
        server.method_43496(class_2561.method_43470("[ПРИГЛАШЕНИЕ] ").method_10852(consoleInstruction));
        
        LAN_stuff.LOGGER.info("[INVITE SYSTEM] Отправлено уведомление с кликабельными кнопками через tellraw для игрока: {} (формат: {})", 
            playerName, MinecraftVersionUtil.usesNewClickEventFormat() ? "новый" : "старый");
    }
    
    /**
     * Экранирует строку для вставки в JSON-строку
     */
    private static String escapeJson(String value) {
        // Null becomes an empty string, so a missing translation or name yields empty text instead
        // of an exception.
        if (value == null) return "";
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c == '"') {
                sb.append('\\').append('"');
            } else if (c == '\\') {
                sb.append('\\').append('\\');
            } else if (c < 0x20) {
                sb.append('\\').append('u').append(String.format("%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
    
    /**
     * Принимает запрос на приглашение
     */
    public boolean acceptInvite(MinecraftServer server, String playerName) {
        // Lookup is by case-insensitive name and ignores expiry, so a request past five minutes
        // but not yet swept can still be accepted.
        InviteRequest request = findRequestByName(playerName);
        if (request == null) {
            LAN_stuff.LOGGER.warn("[INVITE DEBUG] Запрос на приглашение для {} не найден!", playerName);
            return false;
        }
        
        LAN_stuff.LOGGER.info("[INVITE DEBUG] Добавляем игрока {} через WorldSettingsManager", playerName);
        
        // Добавляем игрока в вайтлист текущего мира
        boolean whitelistResult = WorldSettingsManager.addPlayerToWhitelist(playerName);
        
        // Удаляем запрос
        pendingRequests.remove(request.getPlayerId());
        
        // Логируем результат добавления в вайтлист
        if (whitelistResult) {
            LAN_stuff.LOGGER.info("[INVITE DEBUG] Игрок {} успешно добавлен через WorldSettingsManager", playerName);
        } else {
            LAN_stuff.LOGGER.warn("[INVITE DEBUG] Игрок {} уже был в вайтлисте, но запрос обработан", playerName);
        }
        
        LAN_stuff.LOGGER.info("Принят запрос на приглашение для игрока: {} ({})", request.getPlayerName(), request.getPlayerId());
        // Returns true whenever a request was found, whatever the whitelist result, so callers
        // only learn whether a request existed.
        return true;
    }
    
    /**
     * Отклоняет запрос на приглашение
     */
    public boolean rejectInvite(String playerName) {
        InviteRequest request = findRequestByName(playerName);
        if (request == null) {
            // Denying has no side effect beyond removal; the player is neither banned nor
            // whitelisted.
            return false;
        }
        
        // Удаляем запрос
        pendingRequests.remove(request.getPlayerId());
        
        LAN_stuff.LOGGER.info("Отклонен запрос на приглашение для игрока: {} ({})", request.getPlayerName(), request.getPlayerId());
        return true;
    }
    
    /**
     * Проверяет, есть ли активный запрос для игрока
     */
    public boolean hasActiveRequest(UUID playerId) {
        // An expired request still in the map counts as inactive, so callers need not wait for the
        // sweep.
        InviteRequest request = pendingRequests.get(playerId);
        return request != null && !request.isExpired();
    }
    
    /**
     * Находит запрос по имени игрока
     */
    private InviteRequest findRequestByName(String playerName) {
        // If several requests share a name ignoring case, which one is returned depends on map
        // iteration order.
        return pendingRequests.values().stream()
                .filter(request -> request.getPlayerName().equalsIgnoreCase(playerName))
                .findFirst()
                .orElse(null);
    }
    
    /**
     * Очищает истекшие запросы
     */
    private void cleanupExpiredRequests() {
        int removedCount = 0;
        // The map iterator tolerates concurrent puts from server threads and supports remove, so
        // the sweep needs no lock.
        Iterator<Map.Entry<UUID, InviteRequest>> iterator = pendingRequests.entrySet().iterator();
        
        while (iterator.hasNext()) {
            Map.Entry<UUID, InviteRequest> entry = iterator.next();
            if (entry.getValue().isExpired()) {
                iterator.remove();
                removedCount++;
            }
        }
        
        if (removedCount > 0) {
            LAN_stuff.LOGGER.debug("Удалено {} устаревших запросов на приглашение", removedCount);
        }
    }
    
    /**
     * Получает количество активных запросов
     */
    public int getActiveRequestsCount() {
        // Подсчитываем только неистекшие запросы
        return (int) pendingRequests.values().stream()
                .filter(request -> !request.isExpired())
                .count();
    }
    
    /**
     * Останавливает планировщик
     */
    public void shutdown() {
        scheduler.shutdown();
        try {
            // Gives a running sweep up to five seconds to finish before interrupting it.
            if (!scheduler.awaitTermination(5, TimeUnit.SECONDS)) {
                scheduler.shutdownNow();
            }
        } catch (InterruptedException e) {
            scheduler.shutdownNow();
            // Restores the interrupt flag so the caller's thread still sees it was interrupted.
            Thread.currentThread().interrupt();
        }
        
        // Once shut down, the executor cannot run tasks again, so this singleton stops sweeping
        // for the rest of the process lifetime.
        pendingRequests.clear();
    }
}
