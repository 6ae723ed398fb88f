/*
 * Attaches a callback to the start of MinecraftServer's method_3735()V; its body has no
 * statements, so the target runs unchanged.
 */
package com.solmera.lanstuff.mixin;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public class ExampleMixin {
    @Inject(at = @At("HEAD"), method = "method_3735()V")
    private void init(CallbackInfo info) {
    }
}
