/*
 * Screens each login at the start of method_52419 through a fixed chain of checks: world owner,
 * then bans from WorldSettingsManager, then player count, then the whitelist, which can raise a
 * join request through InviteManager. The first check that fails sends a white "§f" message in a
 * class_2909 packet, passes the same text to method_10747 and method_14380, and cancels the
 * target. Owner detection and the IP lookup read the three shadowed fields of the handler, and
 * each of them falls back to a harmless value when it fails.
 */
package com.solmera.lanstuff.mixin;

import com.solmera.lanstuff.ban.BanEntry;
import com.solmera.lanstuff.config.LanConfig;
import com.solmera.lanstuff.config.WorldSettingsManager;
import com.solmera.lanstuff.invite.InviteManager;
import com.solmera.lanstuff.invite.InviteRequest;
import com.mojang.authlib.GameProfile;

import java.net.InetSocketAddress;
import java.util.UUID;

import net.minecraft.class_2535;
import net.minecraft.class_2561;
import net.minecraft.class_2909;
import net.minecraft.class_3248;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3248.class)
public class ServerLoginNetworkHandlerMixin {
    
    @Shadow private GameProfile field_45029;
    @Shadow private class_2535 field_14158;
    @Shadow private MinecraftServer field_14162;
    
    // Перехватываем метод проверки входа игрока
    @Inject(method = "method_52419(Lcom/mojang/authlib/GameProfile;)V",
            at = @At("HEAD"),
            cancellable = true)
    private void onVerifyLogin(CallbackInfo ci) {
        // Проверяем, что поля инициализированы
        if (field_45029 == null || field_14162 == null) {
            // Returning without cancelling lets the original login go on untouched, because every
            // check below needs the profile name and the server.
            return;
        }
        
        String playerName = field_45029.getName();
        // This becomes "unknown" when no socket address can be read, and that string then goes to
        // the ban lookup and to any join request.
        String playerIP = getPlayerIP();
        
        // ПРОВЕРЯЕМ, ЯВЛЯЕТСЯ ЛИ ИГРОК ВЛАДЕЛЬЦЕМ МИРА
        boolean isOwner = isWorldOwner(playerName);
        
        // ВЛАДЕЛЬЦУ МИРА ВСЕГДА РАЗРЕШАЕМ ВХОД, НИЧЕГО НЕ ПРОВЕРЯЯ
        if (isOwner) {
            // The owner is checked first, so no ban, size limit or whitelist can lock the host out
            // of their own world.
            return; // Сразу выходим, не проверяя никаких ограничений для владельца мира
        }
        
        // Проверяем бан
        BanEntry banEntry = WorldSettingsManager.checkBan(playerName, playerIP);
        // Any match by name or IP rejects the player. The wording is chosen by a separate
        // isIPBanned call, so a name ban on someone whose IP is also banned shows the IP message.
        if (banEntry != null) {
            String kickMessage = WorldSettingsManager.isIPBanned(playerIP) 
                    ? LanConfig.getLocalizedMessage("ban.ip", "Ваш IP заблокирован на этом сервере")
                    : LanConfig.getLocalizedMessage("ban.player", "Вы заблокированы на этом сервере");
            
            // Отправляем сообщение и закрываем соединение
            class_2561 msg = class_2561.method_43470("§f" + kickMessage);
            // The packet is sent before the disconnect, and cancel comes last so the original
            // method body never runs for a rejected player.
            field_14158.method_10743(new class_2909(msg));
            field_14158.method_10747(msg); // Disconnect connection
            ((class_3248)(Object)this).method_14380(msg);
            ci.cancel();
            return;
        }
        
        // Проверяем максимальное количество игроков
        int currentPlayers = field_14162.method_3760().method_14574();
        // The limit comes from WorldSettingsManager, not LanConfig, while the count comes from the
        // server's own list via method_14574.
        int maxPlayers = WorldSettingsManager.getMaxPlayers();
        // With a limit of 8 and 8 players online, 8 >= 8 holds, so the ninth player is turned
        // away.
        if (currentPlayers >= maxPlayers) {
            String maxPlayersMessage = LanConfig.getLocalizedMessage("server.full", "Сервер переполнен");
            class_2561 msg = class_2561.method_43470("§f" + maxPlayersMessage);
            field_14158.method_10743(new class_2909(msg));
            field_14158.method_10747(msg); // Disconnect connection
            ((class_3248)(Object)this).method_14380(msg);
            ci.cancel();
            return;
        }
        
        // Проверяем белый список
        if (WorldSettingsManager.isWhitelistEnabled()) {
            boolean isCustomWhitelisted = WorldSettingsManager.isPlayerWhitelisted(playerName);
            boolean isVanillaWhitelisted = field_14162.method_3760().method_14590().method_14653(field_45029);
            // Being on either the custom list or the server's own whitelist is enough to let the
            // player in.
            boolean isWhitelisted = isCustomWhitelisted || isVanillaWhitelisted;
            
            if (!isWhitelisted) {
                // Если режим запросов на вход включен
                if (WorldSettingsManager.isInviteModeEnabled()) {
                    // Проверяем, нет ли уже активного запроса
                    UUID playerId = field_45029.getId();
                    // A request is stored and admins are notified only on the first attempt while
                    // one is active. Later attempts skip this step but still get the message and
                    // are disconnected.
                    if (!InviteManager.getInstance().hasActiveRequest(playerId)) {
                        // Добавляем запрос на вход
                        InviteManager.getInstance().addInviteRequest(playerName, playerId, playerIP);
                        
                        // Уведомляем администраторов
                        InviteRequest request = new InviteRequest(playerName, playerId, playerIP);
                        InviteManager.getInstance().notifyAdmins(field_14162, request);
                    }
                    
                    // Уведомляем игрока о том, что запрос отправлен
                    String inviteMessage = LanConfig.getLocalizedMessage("invite.request_sent", "Запрос на вступление отправлен администратору");
                    class_2561 msg = class_2561.method_43470("§f" + inviteMessage);
                    field_14158.method_10743(new class_2909(msg));
                    field_14158.method_10747(msg); // Disconnect connection
                    ((class_3248)(Object)this).method_14380(msg);
                    ci.cancel();
                    // Invite mode returns here, so its players never see the plain whitelist
                    // message below.
                    return;
                }
                
                // Стандартный режим белого списка
                String whitelistMessage = LanConfig.getLocalizedMessage("whitelist.not_in", "Вас нет в белом списке этого сервера");
                class_2561 msg = class_2561.method_43470("§f" + whitelistMessage);
                field_14158.method_10743(new class_2909(msg));
                field_14158.method_10747(msg); // Disconnect connection
                ((class_3248)(Object)this).method_14380(msg);
                ci.cancel();
                return;
            }
        }
    }
    
    /**
     * Returns true only when the server's method_3724() holds, the connection's method_10756()
     * holds and the name of method_43824() matches the player's name ignoring case, so "Alex"
     * matches "alex". Any exception yields false, which sends the player through the normal
     * checks.
     */
    private boolean isWorldOwner(String playerName) {
        try {
            // Проверяем, есть ли информация о владельце мира
            if (!field_14162.method_3724()) {
                return false; // Это не интегрированный сервер
            }
            
            // Владелец мира подключается к интегрированному серверу через локальное соединение
            if (field_14158 == null || !field_14158.method_10756()) {
                return false;
            }
            
            // Получаем имя владельца мира
            String ownerName = field_14162.method_43824() != null 
                    ? field_14162.method_43824().getName() 
                    : null;
            
            // Сравниваем с именем подключающегося игрока
            return ownerName != null && ownerName.equalsIgnoreCase(playerName);
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Only an InetSocketAddress yields an address. If the address is unresolved, getAddress() is
     * null and the NullPointerException is swallowed, so the result falls back to "unknown".
     */
    private String getPlayerIP() {
        try {
            if (field_14158 != null && field_14158.method_10755() instanceof InetSocketAddress) {
                InetSocketAddress address = (InetSocketAddress) field_14158.method_10755();
                return address.getAddress().getHostAddress();
            }
        } catch (Exception e) {
            // ignore
        }
        return "unknown";
    }
}
