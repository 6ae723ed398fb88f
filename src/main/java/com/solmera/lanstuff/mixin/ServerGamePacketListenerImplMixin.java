/*
 * Declares a shadow of class_3244's field_14140, a class_3222, and injects nothing into the
 * target.
 */
package com.solmera.lanstuff.mixin;

import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_3244.class)
public class ServerGamePacketListenerImplMixin {
    
    @Shadow public class_3222 field_14140;
    
}
