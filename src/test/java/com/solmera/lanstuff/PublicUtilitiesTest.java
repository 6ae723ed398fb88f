/*
 * Calls public utilities of the mod directly rather than through console lines. These are the
 * offline-login toggle, reached through the launcher's loader, and the static methods of
 * BanManager and PendingKickManager. The ban checks name each world explicitly, so bans in world-a
 * are not visible in world-b.
 */
package com.solmera.lanstuff;

import static com.solmera.lanstuff.LanHost.after;
import static com.solmera.lanstuff.LanHost.assertHas;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmera.lanstuff.ban.BanEntry;
import com.solmera.lanstuff.ban.BanManager;
import com.solmera.lanstuff.kick.PendingKickManager;

import lanhost.launch.Launcher;

import org.junit.jupiter.api.Test;

class PublicUtilitiesTest {

    @Test
    void toggleOfflineLoginFlipsTheWorldsSetting() throws Exception {
        LanHost.run("toggle", "status");
        // resume then reuses the same world folder, so the offline join below only succeeds if
        // this toggle changed that world's setting.
        Launcher.boot().loadClass("com.solmera.lanstuff.LAN_stuff").getMethod("toggleOfflineLogin").invoke(null);
        String out = LanHost.resume("toggle", "join Toggled_A 127.0.0.60 offline");
        assertHas(after(out, "join Toggled_A 127.0.0.60 offline"), "Toggled_A joined the game");
    }

    @Test
    void banManagerKeepsBansPerWorld() {
        BanManager.banPlayerByIP("world-a", "Remote_X", "127.0.0.61", "spam", "Host");
        // Lookups ignore case: remote_x finds the ban stored for Remote_X.
        assertTrue(BanManager.isPlayerBanned("world-a", "remote_x"));
        assertFalse(BanManager.isPlayerBanned("world-b", "Remote_X"));
        // A matching name gives the PLAYER type even from an unbanned address, while another name
        // on the banned address gives IP.
        assertEquals(BanEntry.BanType.PLAYER, BanManager.checkBan("world-a", "Remote_X", "127.0.0.99").getBanType());
        assertEquals(BanEntry.BanType.IP, BanManager.checkBan("world-a", "Someone", "127.0.0.61").getBanType());
        BanManager.banPlayerByIP("world-a", "Remote_XY", "127.0.0.62", "spam", "Host");
        assertTrue(BanManager.unban("world-a", "Remote_X"));
        assertFalse(BanManager.isIPBanned("world-a", "127.0.0.61"));
        assertTrue(BanManager.isIPBanned("world-a", "127.0.0.62"));
        assertFalse(BanManager.unban("world-a", "Remote_X"));
    }

    @Test
    void pendingKicksAreTakenOnceAndRemembered() {
        PendingKickManager.addPendingKick("Kick_Y", "bye");
        assertTrue(PendingKickManager.hasPendingKick("Kick_Y"));
        assertFalse(PendingKickManager.wasRecentlyKicked("Kick_Y"));
        assertEquals("bye", PendingKickManager.getAndRemovePendingKick("Kick_Y"));
        // The kick text is handed out once; afterwards the name only counts as recently kicked.
        assertNull(PendingKickManager.getAndRemovePendingKick("Kick_Y"));
        assertTrue(PendingKickManager.wasRecentlyKicked("Kick_Y"));
    }
}
