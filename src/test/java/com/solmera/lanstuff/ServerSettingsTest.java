/*
 * Checks the per-world settings the mod keeps in the world's lanstuff.json. These are max players,
 * description, whitelist, offline login, click-event format and the language of refusal texts.
 * Tests use run for a freshly emptied world and resume to continue on a folder that an earlier
 * session or the test itself left. They also read the JSON file directly to see what was saved.
 */
package com.solmera.lanstuff;

import static com.solmera.lanstuff.LanHost.after;
import static com.solmera.lanstuff.LanHost.assertHas;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class ServerSettingsTest {

    @Test
    void worldSettingsAreLoadedAndSurviveARestart() throws Exception {
        String first = LanHost.run("restart", "/setmaxplayers 5", "/setdescription Kept across restarts", "/whitelist on",
                "/whitelist add Keeper_A", "join Stranger_R 127.0.0.30");
        assertHas(after(first, "join Stranger_R 127.0.0.30"), "[disconnect Stranger_R]");
        // The whitelisted name is saved in lower case (keeper_a).
        String saved = Files.readString(LanHost.world("restart").resolve("lanstuff.json"));
        assertHas(saved, "\"maxPlayers\": 5", "\"serverDescription\": \"Kept across restarts\"", "\"whitelistEnabled\": true", "keeper_a");

        // The sleep puts secondStart after the first session's save time, so the file left by the
        // first session cannot pass the lastModified check.
        Thread.sleep(5);
        long secondStart = System.currentTimeMillis();
        String second = LanHost.resume("restart", "status", "/whitelist", "join Stranger_S 127.0.0.31");
        assertHas(second, "Host joined the game", "[status] Kept across restarts | 1/5 players",
                "The whitelist is enabled. Players on it: 1", "[disconnect Stranger_S] §fYou are not whitelisted");
        // Nothing was changed in the second session, so only the save on stop wrote the file.
        Matcher stopSave = Pattern.compile("\"lastModified\": (\\d+)").matcher(Files.readString(LanHost.world("restart").resolve("lanstuff.json")));
        assertTrue(stopSave.find() && Long.parseLong(stopSave.group(1)) >= secondStart, "settings were not saved on stop");
    }

    @Test
    void aNewWorldGetsDefaultSettings() throws Exception {
        // A change made in another world must not reach a new one. The defaults give 8 players and
        // a description of "Host - " followed by the world name.
        LanHost.run("restart-other", "/setmaxplayers 3");
        String out = LanHost.run("defaults", "status");
        assertHas(out, "[status] Host - defaults | 1/8 players");
        assertHas(Files.readString(LanHost.world("defaults").resolve("lanstuff.json")), "\"maxPlayers\": 8");
        // An unreadable file is kept aside before the defaults are written over it.
        Path file = Files.createDirectories(LanHost.world("broken")).resolve("lanstuff.json");
        // Removing every closing brace makes the JSON unparsable.
        String broken = Files.readString(LanHost.world("restart-other").resolve("lanstuff.json")).replace("}", "");
        Files.writeString(file, broken);
        // resume keeps the prepared file, which run would delete along with its folder.
        assertHas(LanHost.resume("broken", "status"), "[status] Host - broken | 1/8 players");
        assertEquals(broken, Files.readString(file.resolveSibling("lanstuff.json.broken")));
    }

    @Test
    void offlineLoginLetsNonPremiumClientsJoin() {
        String out = LanHost.run("offline", "join Cracked_A 127.0.0.32 offline", "/offlinelogin", "join Cracked_A 127.0.0.32 offline",
                "/offlinelogin false", "join Cracked_B 127.0.0.33 offline", "/offlinelogin true", "join Cracked_C 127.0.0.34 offline");
        // Offline login starts off, so the non-premium client fails verification.
        assertHas(after(out, "join Cracked_A 127.0.0.32 offline"), "[disconnect Cracked_A] Failed to verify username!");
        assertHas(after(out, "/offlinelogin"), "Offline login enabled");
        // after() would find the first, refused attempt, so the second join is cut out from
        // lastIndexOf.
        assertHas(out.substring(out.lastIndexOf("> join Cracked_A")), "Cracked_A joined the game");
        assertHas(after(out, "join Cracked_B 127.0.0.33 offline"), "[disconnect Cracked_B] Failed to verify username!");
        assertHas(after(out, "join Cracked_C 127.0.0.34 offline"), "Cracked_C joined the game");
    }

    @Test
    void maxPlayersIsAnsweredAndFullServersRefuseJoins() {
        // 0 and 101 are refused, while 2 and 100 are accepted.
        String out = LanHost.run("maxplayers", "/setmaxplayers 0", "/setmaxplayers 101", "/setmaxplayers 2", "status",
                "join Filler_A 127.0.0.35", "join Filler_B 127.0.0.36", "/setmaxplayers 100", "status");
        assertHas(after(out, "/setmaxplayers 0"), "(error)");
        assertHas(after(out, "/setmaxplayers 101"), "(error)");
        assertHas(after(out, "/setmaxplayers 2"), "Max players set to 2");
        assertHas(after(out, "status"), "| 1/2 players");
        assertHas(after(out, "join Filler_A 127.0.0.35"), "Filler_A joined the game");
        // With a maximum of 2, Host and Filler_A fill the server and Filler_B is refused; raising
        // the maximum to 100 adds nobody, giving 2/100.
        assertHas(after(out, "join Filler_B 127.0.0.36"), "[disconnect Filler_B] §fServer is full");
        assertHas(out.substring(out.lastIndexOf("> status")), "| 2/100 players");
    }

    @Test
    void descriptionIsShownInTheLanList() {
        String out = LanHost.run("description", "status", "/setdescription Friday night build", "status");
        assertHas(after(out, "status"), "[status] Host - description |");
        assertHas(after(out, "/setdescription Friday night build"), "Server description set to: Friday night build");
        assertHas(out.substring(out.lastIndexOf("> status")), "[status] Friday night build |");
    }

    @Test
    void formatCommandShowsAndSetsTheClickEventFields() {
        String out = LanHost.run("format", "/lanstuff format", "/lanstuff format new", "/whitelist on", "/whitelist invitemode true",
                "join Format_A 127.0.0.37", "/lanstuff format odd", "/lanstuff format old", "join Format_B 127.0.0.38");
        // The default format is reported under the click_event name.
        assertHas(after(out, "/lanstuff format"), "старый (click_event)");
        // After "format new" the invite message uses clickEvent with a value field; "format old"
        // switches to click_event with a command field.
        assertHas(after(out, "join Format_A 127.0.0.37"), "\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/invite accept Format_A\"}");
        assertHas(after(out, "/lanstuff format odd"), "(error)", "odd");
        assertHas(after(out, "join Format_B 127.0.0.38"), "\"click_event\":{\"action\":\"run_command\",\"command\":\"/invite accept Format_B\"}");
    }

    @Test
    void kickAndBanTextsFollowTheClientLanguage() {
        // Each refusal follows the lang set before that join. Russian_A is refused in Russian,
        // then in English from another address. Russian_B gets the full-server text in Russian
        // once the maximum is 1.
        String out = LanHost.run("language", "lang ru_ru", "/ban Russian_A", "join Russian_A 127.0.0.39", "lang en_gb",
                "join Russian_A 127.0.0.40", "lang ru_ru", "/setmaxplayers 1", "join Russian_B 127.0.0.41");
        assertHas(after(out, "join Russian_A 127.0.0.39"), "[disconnect Russian_A] §fВы заблокированы на этом сервере");
        assertHas(after(out, "join Russian_A 127.0.0.40"), "[disconnect Russian_A] §fYou are banned from this server");
        assertHas(after(out, "join Russian_B 127.0.0.41"), "[disconnect Russian_B] §fСервер переполнен");
    }
}
