/*
 * Checks what the /ban, /banip, /unban and /banlist console commands print and how they affect
 * later joins. Each test calls LanHost.run on its own emptied world folder and feeds its lines in
 * order. It then slices the combined output with after(), which returns only the first echo of a
 * line, so lines that repeat are cut out with indexOf or lastIndexOf instead.
 */
package com.solmera.lanstuff;

import static com.solmera.lanstuff.LanHost.after;
import static com.solmera.lanstuff.LanHost.assertHas;
import static com.solmera.lanstuff.LanHost.assertLacks;

import org.junit.jupiter.api.Test;

class BanCommandsTest {

    @Test
    void banKicksAnOnlinePlayerAndStoresTheBan() {
        String out = LanHost.run("ban", "join BanMe 127.0.0.10", "/ban BanMe spamming", "join BanMe 127.0.0.11", "/ban BanMe again");
        assertHas(after(out, "/ban BanMe spamming"), "Banned player BanMe. Reason: spamming",
                "[disconnect BanMe] You are banned from this server", "Player BanMe was kicked");
        // A refused join's disconnect text carries a §f prefix, while the kick of an online player
        // above is matched without it.
        assertHas(after(out, "join BanMe 127.0.0.11"), "[disconnect BanMe] §fYou are banned from this server");
        assertHas(after(out, "/ban BanMe again"), "(error) Player BanMe is already banned");
    }

    @Test
    void banIpBansTheAddressAndTheName() {
        String out = LanHost.run("banip", "join IpOne 127.0.0.12", "/banip IpOne griefing", "join IpOther 127.0.0.12",
                "/banip Nobody");
        assertHas(after(out, "/banip IpOne griefing"), "Banned player IpOne by IP 127.0.0.12. Reason: griefing",
                "[disconnect IpOne] Your IP is banned from this server");
        assertHas(after(out, "join IpOther 127.0.0.12"), "[disconnect IpOther] §fYour IP is banned from this server");
        assertHas(after(out, "/banip Nobody"), "(error) Player Nobody is not online");
    }

    @Test
    void unbanRemovesANameOrAnIpBan() {
        // Griefer2 is banned without ever joining, so /ban does not need the player online, and
        // /unban accepts either a name or an IP.
        String out = LanHost.run("unban", "/ban Griefer2 spam", "join IpGuy 127.0.0.14", "/banip IpGuy", "/unban Griefer2",
                "/unban 127.0.0.14", "join IpGuy2 127.0.0.14", "join Griefer2 127.0.0.15", "/unban Griefer2");
        assertHas(after(out, "/unban Griefer2"), "Unbanned player Griefer2");
        assertHas(after(out, "/unban 127.0.0.14"), "Unbanned IP 127.0.0.14");
        assertHas(after(out, "join IpGuy2 127.0.0.14"), "IpGuy2 joined the game");
        assertHas(after(out, "join Griefer2 127.0.0.15"), "Griefer2 joined the game");
        assertHas(out.substring(out.lastIndexOf("> /unban Griefer2")), "(error) Griefer2 is not banned");
    }

    @Test
    void banListShowsTheBansOfBanAndBanIp() {
        String out = LanHost.run("banlist", "/banlist", "/ban Listed1 spam", "join Listed2 127.0.0.16", "/banip Listed2 grief", "/banlist",
                "/unban Listed1", "/banlist");
        assertHas(after(out, "/banlist"), "There are no bans");
        // The second /banlist is found by searching from the /banip line, since after() would
        // return the first, empty listing.
        String list = out.substring(out.indexOf("> /banlist", out.indexOf("/banip Listed2")));
        // Names are listed in lower case, and the one /banip adds both a player entry and an IP
        // entry, hence 2 players (listed1, listed2) and 1 IP.
        assertHas(list, "Bans: 2 players, 1 IPs", "- listed1 | Причина: spam", "- listed2 | Причина: grief",
                "- 127.0.0.16 | Причина: grief");
        String afterUnban = out.substring(out.indexOf("> /unban Listed1"));
        assertHas(afterUnban, "Bans: 1 players, 1 IPs", "- listed2");
        assertLacks(afterUnban, "- listed1");
    }

    @Test
    void namesAndReasonsAreValidated() {
        // A 201-character reason is refused while the 200-character one for Valid_2 is accepted,
        // putting the limit at 200.
        String longReason = "x".repeat(201);
        String out = LanHost.run("ban-validation", "/ban ab", "/ban Bad-Name", "/ban Valid_1 " + longReason, "/banip ab",
                "/ban Valid_2 " + "y".repeat(200), "/unban 300.1.1.1", "/unban Nobody_9", "as Valid_2 /ban Host");
        assertHas(after(out, "/ban ab"), "(error) Invalid player name");
        assertHas(after(out, "/ban Bad-Name"), "(error) Invalid player name");
        assertHas(after(out, "/ban Valid_1 " + longReason), "(error) Invalid ban reason");
        assertHas(after(out, "/banip ab"), "(error) Invalid player name");
        assertHas(after(out, "/ban Valid_2 " + "y".repeat(200)), "Banned player Valid_2");
        assertHas(after(out, "/unban 300.1.1.1"), "(error) Invalid player name or IP address");
        assertHas(after(out, "/unban Nobody_9"), "(error) Nobody_9 is not banned");
    }

    @Test
    void theOwnerCannotBanThemself() {
        String out = LanHost.run("self-ban", "/ban Host", "/banip host", "/banlist");
        assertHas(after(out, "/ban Host"), "(error) You cannot ban yourself");
        // The owner check ignores case, so "host" still matches Host, and the ban list stays
        // empty.
        assertHas(after(out, "/banip host"), "(error) You cannot ban your own IP");
        assertHas(after(out, "/banlist"), "There are no bans");
        assertLacks(out, "[disconnect Host] You");
    }
}
