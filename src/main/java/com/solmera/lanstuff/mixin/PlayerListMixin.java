package com.solmera.lanstuff.mixin;

import com.solmera.lanstuff.config.LanConfig;

import net.minecraft.class_3324;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3324.class)
public class PlayerListMixin {
    
    // Перехватываем метод getMaxPlayers для возврата кастомного значения из конфигурационного файла
    @Inject(method = "method_14592()I", at = @At("HEAD"), cancellable = true)
    private void getCustomMaxPlayers(CallbackInfoReturnable<Integer> cir) {
        // Используем значение из конфигурационного файла
        int customMaxPlayers = LanConfig.getMaxPlayers();
        
        // Возвращаем кастомное значение только если оно отличается от значения по умолчанию (8)
        if (customMaxPlayers != 8) {
            cir.setReturnValue(customMaxPlayers);
        }
    }
}
