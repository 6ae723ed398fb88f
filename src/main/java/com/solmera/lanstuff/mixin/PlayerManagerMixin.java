/*
 * Hooks the start of class_3324's method_14569, which takes a GameProfile. The hook only tests the
 * offline-login setting and the server's method_3724(). It never sets a return value or cancels,
 * so the original result stands.
 */
package com.solmera.lanstuff.mixin;

import com.solmera.lanstuff.config.LanConfig;
import com.mojang.authlib.GameProfile;

import net.minecraft.class_3324;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3324.class)
public class PlayerManagerMixin {

    @Shadow private MinecraftServer field_14360;

    // Перехватываем метод проверки операторских прав
    @Inject(method = "method_14569(Lcom/mojang/authlib/GameProfile;)Z",
            at = @At("HEAD"),
            cancellable = true)
    private void onIsOp(GameProfile gameProfile, CallbackInfoReturnable<Boolean> cir) {
         // The && short-circuits, so method_3724() runs only when offline login is allowed.
         if (LanConfig.isAllowOfflineLogin() && field_14360.method_3724()) {
         }
    }
}
