package com.solmera.lanstuff.util;

import com.solmera.lanstuff.LAN_stuff;

/**
 * Утилита для выбора совместимых форматов полей Text JSON
 */
public class MinecraftVersionUtil {
    
    /**
     * Null means not decided yet. The first getter call fixes it to false unless
     * setNewClickEventFormat ran earlier.
     */
    private static Boolean usesNewClickEventFormat = null;
    
    /**
     * Возвращает, используется ли новый формат clickEvent; по умолчанию старый формат
     */
    public static boolean usesNewClickEventFormat() {
        // Not synchronized: concurrent first calls may each log, but they all store false.
        if (usesNewClickEventFormat == null) {
            usesNewClickEventFormat = false;
            
            LAN_stuff.LOGGER.info("[VERSION CHECK] Используем формат clickEvent: {}", 
                                usesNewClickEventFormat ? "новый (clickEvent)" : "старый (click_event)");
        }
        return usesNewClickEventFormat;
    }
    
    /**
     * Возвращает правильное название поля для clickEvent в Text JSON
     */
    public static String getClickEventFieldName() {
        return usesNewClickEventFormat() ? "clickEvent" : "click_event";
    }
    
    /**
     * Возвращает правильное название поля для hoverEvent в Text JSON
     */
    public static String getHoverEventFieldName() {
        return usesNewClickEventFormat() ? "hoverEvent" : "hover_event";
    }
    
    /**
     * Возвращает название поля команды в ClickEvent
     */
    public static String getCommandFieldName() {
        // All three field names switch together on the same flag; with the new format the command
        // goes under "value".
        return usesNewClickEventFormat() ? "value" : "command";
    }
    
    /**
     * Принудительно устанавливает формат
     */
    public static void setNewClickEventFormat(boolean useNew) {
        // Overrides the cached value at any time, including after it was defaulted, and every
        // later getter follows it.
        usesNewClickEventFormat = useNew;
        LAN_stuff.LOGGER.info("[VERSION CHECK] Принудительно установлен формат clickEvent: {}", 
                            useNew ? "новый (clickEvent)" : "старый (click_event)");
    }
}
