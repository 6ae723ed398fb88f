/*
 * Replaces the result of class_2926's comp_1273 accessor with text built from LanConfig's server
 * description whenever LanConfig reports a custom one. Otherwise the accessor returns its own
 * value.
 */
package com.solmera.lanstuff.mixin;

import com.solmera.lanstuff.config.LanConfig;

import net.minecraft.class_2561;
import net.minecraft.class_2926;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2926.class)
public class ServerStatusMixin {
    
    // Перехватываем метод получения описания сервера
    @Inject(method = "comp_1273()Lnet/minecraft/class_2561;", 
            at = @At("HEAD"), 
            cancellable = true)
    private void modifyDescription(CallbackInfoReturnable<class_2561> cir) {
        // Если установлено кастомное описание, возвращаем его
        if (LanConfig.hasCustomDescription()) {
            // The description is read from LanConfig on every call, and nothing is cached in this
            // hook.
            cir.setReturnValue(class_2561.method_43470(LanConfig.getServerDescription()));
        }
        // Иначе возвращается оригинальное описание
    }
}
