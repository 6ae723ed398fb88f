/*
 * Mixes into class_3324 a private helper that pulls the player's name out of a join or leave chat
 * line written in Russian or English.
 */
package com.solmera.lanstuff.mixin;

import com.solmera.lanstuff.LAN_stuff;

import net.minecraft.class_3324;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_3324.class)
public class PlayerListJoinLeaveMixin {

    /**
     * Russian phrases are checked before English ones, and the name is the trimmed text before the
     * phrase: "Steve joined the game" gives "Steve".
     */
    private String extractPlayerNameFromMessage(String message) {
        // A null message, or a line that begins with the Russian phrase so indexOf finds no
        // leading space, throws here; it is logged and null is returned.
        try {
            // Для русского интерфейса: "НикИгрока присоединился к игре", "НикИгрока покинул игру"
            if (message.contains("присоединился к игре")) {
                return message.substring(0, message.indexOf(" присоединился к игре")).trim();
            } else if (message.contains("покинул игру")) {
                return message.substring(0, message.indexOf(" покинул игру")).trim();
            }

            // Для английского интерфейса: "Username joined the game", "Username left the game"
            if (message.contains(" joined the game")) {
                return message.substring(0, message.indexOf(" joined the game")).trim();
            } else if (message.contains(" left the game")) {
                return message.substring(0, message.indexOf(" left the game")).trim();
            }
        } catch (Exception e) {
            LAN_stuff.LOGGER.warn("[CHAT FILTER] Ошибка извлечения имени игрока из сообщения: {}", message);
        }

        return null;
    }
}
