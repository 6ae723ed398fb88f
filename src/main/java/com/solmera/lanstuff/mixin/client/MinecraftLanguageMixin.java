/*
 * Watches a client-side value at the start of every method_1574 call of class_310 and publishes it
 * when it changes. The hook reads field_1883 from the shadowed field_1690 and compares it with a
 * last-seen copy. On a difference it stores the value, writes it to the system property
 * minecraft.client.language and logs it. getCurrentLanguage reads that property back, falling back
 * to "en_us".
 */
package com.solmera.lanstuff.mixin.client;

import com.solmera.lanstuff.LAN_stuff;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_315;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(value=EnvType.CLIENT)
@Mixin(class_310.class)
public class MinecraftLanguageMixin {
   @Shadow
   public class_315 field_1690;
   /**
    * Static, so every instance shares one last-seen value; it stays null until the first non-null
    * read, and that first read always counts as a change.
    */
   private static String lastLanguage = null;

   @Inject(
      method = {"method_1574()V"},
      at = {@At("HEAD")}
   )
   private void onTick(CallbackInfo ci) {
      try {
         if (this.field_1690 != null && this.field_1690.field_1883 != null) {
            String currentLanguage = this.field_1690.field_1883;
            if (lastLanguage == null || !lastLanguage.equals(currentLanguage)) {
               lastLanguage = currentLanguage;
               System.setProperty("minecraft.client.language", currentLanguage);
               LAN_stuff.LOGGER.info("[CLIENT LANGUAGE] Язык клиента: {}", currentLanguage);
            }
         }
      } catch (Exception e) {
      }
   }

   private static String getCurrentLanguage() {
      return System.getProperty("minecraft.client.language", "en_us");
   }
}
