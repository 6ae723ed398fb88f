package com.solmera.lanstuff.mixin;

import com.solmera.lanstuff.config.LanConfig;

import net.minecraft.class_1934;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MinecraftServer.class)
public class MinecraftServerMixin {
    
    // Перехватываем метод подготовки уровней
    @Inject(method = "method_3735()V", at = @At("HEAD"))
    private void onLoadLevel(CallbackInfo ci) {
    }
    
    // Управляем авторизацией через Mojang
    @Inject(method = "method_3828()Z", at = @At("HEAD"), cancellable = true)
    private void onUsesAuthentication(CallbackInfoReturnable<Boolean> cir) {
        if (LanConfig.isAllowOfflineLogin()) {
            // Если разрешен вход без официальной авторизации, возвращаем false
            cir.setReturnValue(false);
        }
        // Если не разрешен - оставляем стандартное поведение
    }
    
    // Перехватываем публикацию сервера в локальной сети
    @Inject(method = "method_3763(Lnet/minecraft/class_1934;ZI)Z", at = @At("HEAD"))
    private void onPublishServer(class_1934 gameType, boolean cheatsAllowed, int port, CallbackInfoReturnable<Boolean> cir) {
    }
}
