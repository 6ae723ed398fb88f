/*
 * Drives the game screens with console lines such as pause, click, type, scroll and key. It checks
 * the screen dumps they print: widget labels with positions, sizes and inactive marks. Clicks name
 * a widget by its label or give screen coordinates. Status lines then confirm that settings chosen
 * on a screen reached the server.
 */
package com.solmera.lanstuff;

import static com.solmera.lanstuff.LanHost.after;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static com.solmera.lanstuff.LanHost.assertHas;
import static com.solmera.lanstuff.LanHost.assertLacks;

import org.junit.jupiter.api.Test;

class ScreensTest {

    @Test
    void shareToLanScreenHasTheToggleAndTheSettingsScreen() {
        // The status expects 2/7, Host plus Cracked_S: the 9 typed on the second ⚙ visit is not
        // kept after key 256 (Escape), so the maximum stays 7.
        String out = LanHost.run("share-screen", "pause", "click Open to LAN", "click Allow Offline Login", "click ⚙",
                "type 0", "type 101", "type 7", "click Host - share-screen", "type LAN party", "click Done",
                "click ⚙", "type 9", "key 256", "click Cancel", "join Cracked_S 127.0.0.50 offline", "status");
        assertHas(after(out, "click Open to LAN"), "toggle \"Allow Offline Login: OFF\" at 45,188", "button \"⚙\" at 360,188");
        assertHas(after(out, "click ⚙"), "[screen] LAN Settings", "field \"8\"", "button \"Whitelist: OFF\"", "button \"Done\"");
        // Typing 0 leaves the field at 8 and typing 101 ends at 10, so neither 0 nor 101 appears
        // in the field.
        assertHas(after(out, "type 0"), "field \"8\" at 100,55");
        assertHas(after(out, "type 101"), "field \"10\" at 100,55");
        assertHas(after(out, "click Done"), "[screen] LAN World", "Allow Offline Login: ON");
        assertHas(after(out, "key 256"), "[screen] LAN World");
        assertHas(after(out, "join Cracked_S 127.0.0.50 offline"), "Cracked_S joined the game");
        assertHas(after(out, "status"), "[status] LAN party | 2/7 players");
    }

    @Test
    void bothSettingsScreensKeepALongSavedDescription() {
        String text = "The LAN party of the year, all welcome";
        String out = LanHost.run("long-description", "/setdescription " + text, "pause", "click Open to LAN", "click ⚙",
                "click Done", "click Start LAN World", "pause", "click Admin Menu", "click Settings", "click Apply", "status");
        assertHas(after(out, "click ⚙"), "field \"" + text + "\"");
        assertHas(after(out, "click Settings"), "field \"" + text + "\"");
        // The 38-character description survives both screens' Done and Apply and reaches the
        // status line, with the default maximum of 8.
        assertHas(after(out, "status"), "[status] " + text + " | 1/8 players");
    }

    @Test
    void startLanWorldPublishesTheWorld() {
        String out = LanHost.run("publish", "status", "pause", "click Open to LAN", "click Start LAN World", "status", "pause");
        assertHas(after(out, "status"), "(not open to LAN)");
        assertHas(after(out, "click Start LAN World"), "Local game hosted on port", "[screen] none");
        assertLacks(out.substring(out.lastIndexOf("> status")), "(not open to LAN)");
        assertHas(out.substring(out.lastIndexOf("> pause")), "button \"Open to LAN\" at 98,92 204x20 inactive", "button \"Admin Menu\"");
    }

    @Test
    void adminMenuBansWhitelistsAndChangesSettings() {
        String out = LanHost.run("admin", "pause", "click Admin Menu", "join Admin_A 127.0.0.51", "join Admin_B 127.0.0.52",
                "/ban Scroll_1", "/ban Scroll_2", "pause", "click Open to LAN", "click Start LAN World", "pause", "click Admin Menu",
                "scroll -1", "click (Enter player name)", "type Admin_A", "click Ban Player", "click (Enter player name)", "type Host",
                "click Ban IP", "click (Enter player name)", "type Admin_B", "click Ban IP", "click 100 130", "click Delete",
                "click Whitelist", "click Enable Whitelist", "click (Enter player name)", "type Listed_W", "click Add Player",
                "click Invites: OFF", "click 100 130", "click Delete", "click Settings", "click 200 120", "type 4",
                "click Apply", "key 256", "status");
        // Before the world is published, Admin Menu does not open its screen; the last click,
        // after Start LAN World, does.
        assertLacks(after(out, "click Admin Menu"), "[screen] Admin Menu");
        assertHas(out.substring(out.lastIndexOf("> click Admin Menu")), "[screen] Admin Menu", "text \"(2)\" at 172,110");
        assertHas(after(out, "scroll -1"), "text \"(2)\" at 172,110");
        // Banning Admin_A raises the list count from 2 to 3; the Ban IP on Admin_B below takes it
        // to 4 and lists the address.
        assertHas(after(out, "click Ban Player"), "[disconnect Admin_A] You are banned", "text \"(3)\" at 172,110");
        assertHas(after(out, "click Ban IP"), "[chat -> Host] You cannot ban your own IP");
        assertHas(out.substring(out.lastIndexOf("> click Ban IP")), "[disconnect Admin_B] Your IP is banned",
                "text \"(4)\" at 172,110", "text \"127.0.0.52\"");
        // The trailing newline pins the end of the Delete line, so the button is not marked
        // inactive once a row is selected.
        assertHas(after(out, "click 100 130"), "button \"Delete\" at 75,210 100x20\n");
        assertHas(after(out, "click Delete"), "text \"(3)\" at 172,110", "button \"Delete\" at 75,210 100x20 inactive");
        assertHas(after(out, "click Add Player"), "text \"listed_w\"");
        assertHas(after(out, "click Invites: OFF"), "button \"Invites: ON\"");
        assertLacks(out.substring(out.lastIndexOf("> click Delete")), "text \"listed_w\"");
        assertHas(after(out, "click Settings"), "button \"Offline Login: OFF\"", "field \"Host - admin\"", "field \"8\"");
        assertHas(after(out, "key 256"), "[screen] Game Menu");
        // Admin_A and Admin_B were disconnected by their bans, leaving only Host, and the maximum
        // of 4 typed on the Settings page was applied.
        assertHas(after(out, "status"), "| 1/4 players");
    }

    @Test
    void adminListsScroll() {
        String out = LanHost.run("admin-scroll", "/ban Scroll_A", "/ban Scroll_B", "/ban Scroll_C", "pause", "click Open to LAN",
                "click Start LAN World", "pause", "click Admin Menu", "scroll -1", "scroll -1", "scroll 1");
        String before = rows(after(out, "click Admin Menu"));
        String scrolled = rows(after(out, "scroll -1"));
        assertEquals(2, before.lines().count(), out);
        assertNotEquals(before, scrolled, out);
        // The second scroll -1, already at the end of the three rows, shows the same rows as the
        // first.
        assertEquals(scrolled, rows(out.substring(out.lastIndexOf("> scroll -1"), out.indexOf("> scroll 1"))), out);
        assertEquals(before, rows(after(out, "scroll 1")), out);
    }

    private static String rows(String screen) {
        // Keeps only the ban rows, which show lower-cased scroll_ names, and joins them one per
        // line.
        return screen.lines().filter(line -> line.contains("text \"scroll_")).reduce("", (a, b) -> a + b + "\n");
    }
}
