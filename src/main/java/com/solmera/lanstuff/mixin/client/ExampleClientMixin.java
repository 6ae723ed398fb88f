/*
 * Injects an empty handler at the start of class_310's method_1514 on the client only, so the
 * mixin is applied but adds no behavior at that point.
 */
package com.solmera.lanstuff.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(value=EnvType.CLIENT)
@Mixin(class_310.class)
public class ExampleClientMixin {

	@Inject(at={@At(value="HEAD")}, method={"method_1514()V"})
	private void init(CallbackInfo info) {
	}
}
