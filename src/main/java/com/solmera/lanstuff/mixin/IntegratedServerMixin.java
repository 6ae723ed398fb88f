package com.solmera.lanstuff.mixin;

import com.solmera.lanstuff.config.LanConfig;

import java.lang.reflect.Field;

import net.minecraft.class_3324;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MinecraftServer.class)
public class IntegratedServerMixin {
    
    @Shadow private class_3324 field_4550;
    
    // Перехватываем вызов publishServer для применения настроек
    @Inject(method = "method_3763(Lnet/minecraft/class_1934;ZI)Z", at = @At("HEAD"))
    private void onPublishServer(CallbackInfoReturnable<Boolean> cir) {
        // Применяем настройки максимального количества игроков
        if (field_4550 != null) {
            try {
                // Используем рефлексию для установки максимального количества игроков
                Field maxPlayersField = field_4550.getClass().getDeclaredField("maxPlayers");
                maxPlayersField.setAccessible(true);
                maxPlayersField.setInt(field_4550, LanConfig.getMaxPlayers());
            } catch (Exception e) {
                // Пытаемся найти поле с другим возможным именем
                try {
                    Field maxPlayersField = field_4550.getClass().getDeclaredField("f_11217_");
                    maxPlayersField.setAccessible(true);
                    maxPlayersField.setInt(field_4550, LanConfig.getMaxPlayers());
                } catch (Exception ignored) {
                    // Если не удалось найти поле, значение возвращает PlayerListMixin
                }
            }
        }
    }
}
