/*
 * Checks the whitelist and its invite mode through console sessions. It covers turning the list on
 * and off, and adding, listing, removing, syncing and clearing entries. It also covers join
 * requests that the host accepts, denies or rejects. Unlisted players get a plain refusal, or in
 * invite mode they leave a request, and the host gets a clickable chat message. The
 * pending-request count is compared before and after instead of checked as an absolute number.
 */
package com.solmera.lanstuff;

import static com.solmera.lanstuff.LanHost.after;
import static com.solmera.lanstuff.LanHost.assertHas;
import static com.solmera.lanstuff.LanHost.assertLacks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class WhitelistTest {

    @Test
    void whitelistOnKicksEveryoneNotListedButTheOwner() {
        String out = LanHost.run("whitelist-on", "join Listed_A 127.0.0.20", "join Stranger_A 127.0.0.21",
                "/whitelist add Listed_A", "/whitelist on", "/whitelist", "/whitelist off", "/whitelist ");
        // Turning the list on kicks online players not on it; Listed_A stays, and so does the
        // owner Host, who was never added.
        assertHas(after(out, "/whitelist on"), "Whitelist enabled", "[disconnect Stranger_A] You are not whitelisted",
                "Kicked 1 players");
        assertLacks(after(out, "/whitelist on"), "[disconnect Listed_A]", "[disconnect Host]");
        // The search text ends in a newline, so after() matches the bare /whitelist line and not
        // /whitelist on or off.
        assertHas(after(out, "/whitelist"), "The whitelist is enabled. Players on it: 1");
        assertHas(out.substring(out.indexOf("> /whitelist off")), "Whitelist disabled", "The whitelist is disabled. Players on it: 1");
        // Another world of the same game session has its own list.
        assertHas(LanHost.run("whitelist-other", "/whitelist on", "join Listed_A 127.0.0.20"), "[disconnect Listed_A] §fYou are not whitelisted");
    }

    @Test
    void entriesAreAddedListedRemovedAndCleared() {
        // Entry_C is added without ever joining, so adding does not need the player online.
        String out = LanHost.run("whitelist-entries", "join Entry_B 127.0.0.22", "/whitelist add Entry_B", "/whitelist add Entry_C",
                "/whitelist list", "/whitelist on", "/whitelist remove Entry_B", "/whitelist remove Entry_B",
                "/whitelist add no", "/whitelist remove Bad.Name", "/whitelist sync", "/whitelist clear", "/whitelist list");
        assertHas(after(out, "/whitelist add Entry_B"), "Added Entry_B to the whitelist");
        assertHas(after(out, "/whitelist list"), "Whitelisted players (2):", "- entry_b", "- entry_c");
        // Removing a player while the list is on also disconnects them.
        assertHas(after(out, "/whitelist remove Entry_B"), "Removed Entry_B from the whitelist",
                "[disconnect Entry_B] You have been removed from the whitelist");
        assertHas(out.substring(out.lastIndexOf("> /whitelist remove Entry_B")), "(error) Entry_B is not on the whitelist");
        // Both a two-letter name and one containing a dot are refused.
        assertHas(after(out, "/whitelist add no"), "(error) Invalid player name");
        assertHas(after(out, "/whitelist remove Bad.Name"), "(error) Invalid player name");
        assertHas(after(out, "/whitelist sync"), "Whitelists synced");
        assertHas(after(out, "/whitelist clear"), "Whitelist cleared (");
        assertHas(out.substring(out.lastIndexOf("> /whitelist list")), "The whitelist is empty");
    }

    @Test
    void inviteModeStoresRequestsThatCanBeRejected() {
        String out = LanHost.run("invitemode", "/whitelist on", "/whitelist invitemode true", "join Asker_D 127.0.0.23",
                "/whitelist invitemode", "/whitelist reject Asker_D", "/whitelist reject Asker_D", "/whitelist invitemode false",
                "/whitelist invitemode");
        assertHas(after(out, "/whitelist invitemode true"), "Invite mode enabled");
        // Matches only the bare invitemode line, giving the count with Asker_D's request in it.
        int pending = pendingRequests(after(out, "/whitelist invitemode"));
        assertHas(after(out, "/whitelist reject Asker_D"), "Rejected the join request from Asker_D");
        assertHas(out.substring(out.lastIndexOf("> /whitelist reject Asker_D")), "(error) No join request from Asker_D");
        String disabled = out.substring(out.lastIndexOf("> /whitelist invitemode"));
        assertHas(disabled, "Invite mode is disabled. Pending requests: ");
        // Rejecting Asker_D removes exactly one request from the count.
        assertEquals(pending - 1, pendingRequests(disabled));
    }

    /** The request count is the JVM's: other tests' requests stay in it. */
    private static int pendingRequests(String output) {
        Matcher count = Pattern.compile("Pending requests: (\\d+)").matcher(output);
        assertTrue(count.find(), output);
        return Integer.parseInt(count.group(1));
    }

    @Test
    void joinRequestsAreAcceptedOrDenied() {
        String out = LanHost.run("invite", "/whitelist on", "/whitelist invitemode true", "join Guest_E 127.0.0.24",
                "join Guest_F 127.0.0.25", "/invite accept Guest_E", "/invite deny Guest_F", "/invite accept Guest_F",
                "join Guest_E 127.0.0.24", "join Guest_F 127.0.0.25");
        assertHas(after(out, "/invite accept Guest_E"), "Accepted Guest_E");
        assertHas(after(out, "/invite deny Guest_F"), "Denied Guest_F");
        // Denying removed Guest_F's request, so accepting it afterwards finds nothing.
        assertHas(after(out, "/invite accept Guest_F"), "(error) No join request from Guest_F");
        assertHas(out.substring(out.lastIndexOf("> join Guest_E")), "Guest_E joined the game");
        // Guest_F's second join creates a new request for the host instead of being let in.
        assertHas(out.substring(out.lastIndexOf("> join Guest_F")), "[chat -> Host] [\"Player Guest_F wants to join");
    }

    @Test
    void loginChecksInviteModeVersusPlainRefusal() {
        String out = LanHost.run("login-whitelist", "/whitelist on", "join Plain_G 127.0.0.26", "/whitelist invitemode true",
                "join Asker_H 127.0.0.27");
        String plain = after(out, "join Plain_G 127.0.0.26");
        assertHas(plain, "[disconnect Plain_G] §fYou are not whitelisted on this server");
        assertLacks(plain, "wants to join");
        String invite = after(out, "join Asker_H 127.0.0.27");
        // The host's chat message is JSON with a [✔] button running /invite accept and a deny
        // command, in the command-field form; the console gets the request too, and the player is
        // told it was sent.
        assertHas(invite, "[chat -> Host] [\"Player Asker_H wants to join the game \",{\"text\":\"[✔]\"",
                "\"run_command\",\"command\":\"/invite accept Asker_H\"", "\"/invite deny Asker_H\"",
                "[console] [ПРИГЛАШЕНИЕ] Player Asker_H (127.0.0.27) wants to join the game",
                "[console] [ПРИГЛАШЕНИЕ] Type /invite accept Asker_H",
                "[disconnect Asker_H] §fJoin request sent to administrator");
    }
}
