/*
 * Adds one button to class_433's screen after its method_25426 finishes, but only when class_310's
 * method_1576 returns a non-null result whose method_3860 is true. Clicking the button opens an
 * AdminMenuScreen built from the current screen instance.
 */
package com.solmera.lanstuff.mixin.client;

import com.solmera.lanstuff.client.AdminMenuScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(value=EnvType.CLIENT)
@Mixin(class_433.class)
public class PauseScreenMixin extends class_437 {

    protected PauseScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426()V", at = @At("TAIL"))
    private void addAdminButton(CallbackInfo ci) {
        class_310 minecraft = class_310.method_1551();
        // If any check fails, the screen keeps only its usual buttons; the null check on
        // method_1576 runs before method_3860 is called on its result.
        if (minecraft == null || minecraft.method_1576() == null || !minecraft.method_1576().method_3860()) {
            return;
        }

        // Добавляем кнопку в нижней части экрана паузы
        class_4185 adminButton = class_4185.method_46430(
            class_2561.method_43471("lanstuff.admin.button"),
            (button) -> {
                try {
                    // The Object cast is needed because the compiler sees this as the mixin class,
                    // while at runtime the code runs inside the class_433 instance. Any exception
                    // is dropped, so a failing click does nothing.
                    AdminMenuScreen adminScreen = new AdminMenuScreen((class_433)(Object)this);
                    minecraft.method_1507(adminScreen);
                } catch (Exception e) {
                    // Игнорируем ошибки
                }
            }
        )
        .method_46434(
            field_22789 / 2 - 102, // По центру по горизонтали
            field_22790 / 4 + 129, // Под стандартными кнопками
            204, // Ширина
            20 // Высота
        )
        .method_46431();
        
        // With field_22789 = 400 the button spans x 98 to 302, centered on 200; with field_22790 =
        // 240 its top edge sits at y 60 + 129 = 189.
        method_37063(adminButton);
    }
}
