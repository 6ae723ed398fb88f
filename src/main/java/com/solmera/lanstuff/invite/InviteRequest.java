package com.solmera.lanstuff.invite;

import java.time.Instant;
import java.util.UUID;

/**
 * Структура данных для хранения информации о запросе на приглашение
 */
public class InviteRequest {
    private final String playerName;
    private final UUID playerId;
    private final Instant requestTime;
    private final String playerAddress; // IP-адрес игрока для уведомлений
    
    /**
     * Создает новый запрос на приглашение
     *
     * @param playerName имя игрока
     * @param playerId UUID игрока
     * @param playerAddress IP-адрес игрока
     */
    public InviteRequest(String playerName, UUID playerId, String playerAddress) {
        this.playerName = playerName;
        // Must be non-null, because equals and hashCode dereference it.
        this.playerId = playerId;
        // Expiry is measured from construction, not from when the request is stored.
        this.requestTime = Instant.now();
        this.playerAddress = playerAddress;
    }
    
    /**
     * Получает имя игрока
     *
     * @return Имя игрока
     */
    public String getPlayerName() {
        return playerName;
    }
    
    /**
     * Получает UUID игрока
     *
     * @return UUID игрока
     */
    public UUID getPlayerId() {
        return playerId;
    }
    
    /**
     * Получает время запроса
     *
     * @return Время запроса
     */
    public Instant getRequestTime() {
        return requestTime;
    }
    
    /**
     * Получает IP-адрес игрока
     *
     * @return IP-адрес игрока
     */
    public String getPlayerAddress() {
        return playerAddress;
    }
    
    /**
     * Проверяет, истек ли запрос (5 минут)
     *
     * @return True если запрос истек, иначе False
     */
    public boolean isExpired() {
        // Strictly after: a request created at time t is still valid at exactly t + 300 s.
        return Instant.now().isAfter(requestTime.plusSeconds(300)); // 5 минут
    }
    
    /**
     * Identity is the UUID alone. Name, time and address are ignored, matching the manager's map
     * key.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        InviteRequest that = (InviteRequest) obj;
        return playerId.equals(that.playerId);
    }
    
    @Override
    public int hashCode() {
        return playerId.hashCode();
    }
    
    @Override
    public String toString() {
        return "InviteRequest{" +
                "playerName='" + playerName + '\'' +
                ", playerId=" + playerId +
                ", requestTime=" + requestTime +
                ", playerAddress='" + playerAddress + '\'' +
                '}';
    }
}
