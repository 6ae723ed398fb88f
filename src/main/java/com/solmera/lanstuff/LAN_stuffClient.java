/*
 * Client-side entry point that only logs two startup messages; the Environment annotation marks it
 * for the client side only.
 */
package com.solmera.lanstuff;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class LAN_stuffClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        LAN_stuff.LOGGER.info("LAN Stuff client initialized!");
        LAN_stuff.LOGGER.info("Use the mod menu or commands to toggle offline login");
    }
}
