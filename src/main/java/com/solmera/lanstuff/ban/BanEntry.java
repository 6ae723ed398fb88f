/*
 * Immutable record of one ban against either a player name or an IP address, holding who set it,
 * why and when. The full constructor replaces a null reason, banner or type with defaults, so
 * those three fields are never null afterward. The message helpers build player-facing text based
 * on the type, and the English variant adds the reason, the banner and the date formatted from the
 * timestamp.
 */
package com.solmera.lanstuff.ban;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BanEntry {
    public enum BanType {
        PLAYER,    // Бан по имени игрока
        IP         // Бан по IP адресу
    }

    private final String target;      // Имя игрока или IP адрес
    private final String reason;      // Причина бана
    private final String bannedBy;    // Кто забанил
    private final long timestamp;     // Время бана
    private final BanType banType;    // Тип бана

    /**
     * Конструктор для бана игрока
     */
    public BanEntry(String target, String reason, String bannedBy, long timestamp) {
        // A ban created without a type is a player ban.
        this(target, reason, bannedBy, timestamp, BanType.PLAYER);
    }

    /**
     * Полный конструктор
     */
    public BanEntry(String target, String reason, String bannedBy, long timestamp, BanType banType) {
        this.target = target;
        // A null reason or banner is replaced by a fixed default text rather than stored as null.
        this.reason = reason != null ? reason : "\u041d\u0430\u0440\u0443\u0448\u0435\u043d\u0438\u0435 \u043f\u0440\u0430\u0432\u0438\u043b";
        this.bannedBy = bannedBy != null ? bannedBy : "\u0421\u0435\u0440\u0432\u0435\u0440";
        this.timestamp = timestamp;
        this.banType = banType != null ? banType : BanType.PLAYER;
    }

    // Геттеры
    public String getTarget() { return target; }
    public String getReason() { return reason; }
    public String getBannedBy() { return bannedBy; }
    public long getTimestamp() { return timestamp; }
    public BanType getBanType() { return banType; }

    /**
     * Получить отформатированную дату бана
     */
    public String getFormattedDate() {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads. It uses the JVM default time zone; for example, timestamp 0 prints as
        // 01.01.1970 00:00:00 under UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        return sdf.format(new Date(timestamp));
    }

    /**
     * Получить короткое сообщение о бане
     */
    public String getBanMessage() {
        // The short message distinguishes only IP bans from player bans and carries no reason or
        // date.
        if (banType == BanType.IP) {
            return "\u0417\u0430\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u0430\u043d \u043d\u0430 \u044d\u0442\u043e\u043c \u0441\u0435\u0440\u0432\u0435\u0440\u0435";
        }
        return "\u0412\u044b \u0437\u0430\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u0430\u043d\u044b \u043d\u0430 \u044d\u0442\u043e\u043c \u0441\u0435\u0440\u0432\u0435\u0440\u0435";
    }

    /**
     * Получить подробное сообщение о бане на английском
     */
    public String getBanMessageEn() {
        if (banType == BanType.IP) {
            // The lines are separated with \n, so a caller that shows this text as-is gets a
            // four-line message.
            return String.format("Your IP address is blocked!\nReason: %s\nBanned by: %s\nDate: %s",
                    reason, bannedBy, getFormattedDate());
        }
        return String.format("You are blocked!\nReason: %s\nBanned by: %s\nDate: %s",
                reason, bannedBy, getFormattedDate());
    }

    @Override
    public String toString() {
        return String.format("BanEntry{target='%s', reason='%s', bannedBy='%s', date='%s', type='%s'}",
                target, reason, bannedBy, getFormattedDate(), banType);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        BanEntry banEntry = (BanEntry) obj;
        // All five fields are compared, including the timestamp, so two bans of the same target
        // set at different moments are not equal.
        return timestamp == banEntry.timestamp &&
                target.equals(banEntry.target) &&
                reason.equals(banEntry.reason) &&
                bannedBy.equals(banEntry.bannedBy) &&
                banType == banEntry.banType;
    }

    @Override
    public int hashCode() {
        int result = target.hashCode();
        result = 31 * result + reason.hashCode();
        result = 31 * result + bannedBy.hashCode();
        // XOR with the upper half folds the 64-bit timestamp into 32 bits, as Long.hashCode does;
        // for example, 2^32+1 gives 1 ^ 1 in the low word and casts to 0.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + banType.hashCode();
        return result;
    }
}
