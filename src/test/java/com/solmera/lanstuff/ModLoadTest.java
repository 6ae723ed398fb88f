/*
 * Boots one console session and checks that the launcher applied the project's mixins and ran its
 * server-start callback. The callback is judged by the world's lanstuff.json appearing. The mixins
 * are judged by the @MixinMerged marks on the declared methods of seven target classes loaded
 * through Launcher.boot().
 */
package com.solmera.lanstuff;

import static com.solmera.lanstuff.LanHost.assertHas;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import lanhost.launch.Launcher;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

class ModLoadTest {

    @Test
    void startAppliesTheMixinsAndRegistersTheCallbacks() throws Exception {
        String out = LanHost.run("load", "/banlist");
        assertHas(out, "There are no bans");
        assertTrue(Files.exists(LanHost.world("load").resolve("lanstuff.json")), "SERVER_STARTED did not load the world settings");

        // Every mixin but the shadow-only ServerGamePacketListenerImplMixin merges a member that says so.
        Set<String> merged = new HashSet<>();
        for (String target : new String[] {"net.minecraft.server.MinecraftServer", "net.minecraft.class_3324",
                "net.minecraft.class_3248", "net.minecraft.class_2926", "net.minecraft.class_310", "net.minecraft.class_433",
                "net.minecraft.class_436"}) {
            for (Method method : Launcher.boot().loadClass(target).getDeclaredMethods()) {
                MixinMerged mark = method.getAnnotation(MixinMerged.class);
                if (mark != null) {
                    // mixin() holds the fully qualified mixin class name; only the simple name
                    // after the last dot is kept.
                    merged.add(mark.mixin().substring(mark.mixin().lastIndexOf('.') + 1));
                }
            }
        }
        // Comparing whole sets fails on a missing mixin and on an unexpected extra one alike.
        assertEquals(Set.of("ExampleMixin", "IntegratedServerMixin", "MinecraftServerMixin", "PlayerListJoinLeaveMixin",
                "PlayerListMixin", "PlayerManagerMixin", "ServerLoginNetworkHandlerMixin", "ServerStatusMixin",
                "ExampleClientMixin", "MinecraftLanguageMixin", "PauseScreenMixin", "ShareToLanScreenMixin"), merged);
    }
}
