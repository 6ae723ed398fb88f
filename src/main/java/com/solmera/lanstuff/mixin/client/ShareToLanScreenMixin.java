/*
 * Adds two controls to class_436's screen after its method_25426 finishes: a boolean cycle button
 * and a small button that opens LanSettingsScreen. Both sit on one row, 52 pixels above the bottom
 * edge. The cycle button takes its initial value from LanConfig.isAllowOfflineLogin(). Each later
 * change is passed to WorldSettingsManager.setAllowOfflineLogin.
 */
package com.solmera.lanstuff.mixin.client;

import com.solmera.lanstuff.client.LanSettingsScreen;
import com.solmera.lanstuff.config.LanConfig;
import com.solmera.lanstuff.config.WorldSettingsManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_436;
import net.minecraft.class_437;
import net.minecraft.class_5676;
import net.minecraft.class_7919;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(value=EnvType.CLIENT)
@Mixin(class_436.class)
public class ShareToLanScreenMixin extends class_437 {

    protected ShareToLanScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426()V", at = @At("TAIL"))
    private void addCustomButtons(CallbackInfo ci) {
        class_310 minecraft = class_310.method_1551();

        // The x position is field_22789 / 2 - 155 with width 310, so the toggle is centered; with
        // field_22789 = 400 it spans 45 to 355.
        class_5676<Boolean> offlineLoginButton = class_5676.method_32613(LanConfig.isAllowOfflineLogin())
            .method_32617(
                field_22789 / 2 - 155,
                field_22790 - 52,
                310,
                20,
                class_2561.method_43471("lanstuff.shareToLan.allowOfflineLogin"),
                (cycleButton, value) -> {
                    WorldSettingsManager.setAllowOfflineLogin(value);
                }
            );

        // Placed at field_22789 / 2 + 160, 5 pixels right of the toggle's end; for width 400 it
        // spans 360 to 380. Exceptions thrown while opening the settings screen are dropped.
        class_4185 settingsButton = class_4185.method_46430(
            class_2561.method_43470("\u2699"),
            (button) -> {
                try {
                    LanSettingsScreen settingsScreen = new LanSettingsScreen((class_436)(Object)this);
                    minecraft.method_1507(settingsScreen);
                } catch (Exception e) {
                }
            }
        )
        .method_46434(field_22789 / 2 + 160, field_22790 - 52, 20, 20)
        .method_46436(class_7919.method_47407(class_2561.method_43471("lanstuff.settings.button.tooltip")))
        .method_46431();

        method_37063(offlineLoginButton);
        method_37063(settingsButton);
    }
}
