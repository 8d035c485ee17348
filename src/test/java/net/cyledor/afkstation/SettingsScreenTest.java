/*
 * Opens the settings screen with key M and works it through StandinClient commands: clicks by
 * widget label, slider moves, and screen dumps whose widget lines are checked. Each play call
 * starts the game again on the same config folder, so a second call shows what survived a restart.
 */
package net.cyledor.afkstation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The settings screen as the UI key opens it in the stand-in client. */
class SettingsScreenTest {
    /**
     * The screen opens over an AFK session, where fps prints as 60. Sliding widget 1 on the
     * Performance page to 0.36 gives AFK FPS 100; Save closes the screen, applies 100 at once and
     * writes afkFpsCap, and the next run still shows 100.
     */
    @Test
    void saveWritesTheEditsAndAppliesThemAtOnceAndTheyHoldAfterARestart() throws Exception {
        StandinClient client = new StandinClient();
        client.play("key B", "key M", "options", "click Performance", "slide 1 0.36", "click Back", "click Save", "options", "screen");
        List<String> options = client.lines("options");
        assertTrue(options.get(0).contains(" fps=60 "), options.get(0));
        assertTrue(options.get(1).contains(" fps=100 "), options.get(1));
        assertEquals(List.of("screen none"), client.lines("screen"));
        assertTrue(client.savedConfig().contains("\"afkFpsCap\": 100"));

        client.play("key M", "click Performance", "screen");
        assertTrue(client.output.contains("widget 1 \"AFK FPS: 100\""));
    }

    /**
     * Clicking the toggle shows Mod: Off, but closing with key M, or with Close after Back, drops
     * the edit, so the next opening shows Mod: On. Nothing is saved, so afkstation.json never
     * appears and fps is the user's 120.
     */
    @Test
    void closeAndTheUiKeyDiscardTheEditsAndPutTheFpsBack() throws Exception {
        StandinClient client = new StandinClient();
        client.play("key M", "click General", "click Mod: On", "screen", "key M", "options",
                "key M", "click General", "click Mod: On", "click Back", "click Close", "key M", "click General", "screen");
        List<String> toggles = client.lines("widget 0");
        assertEquals("widget 0 \"Mod: Off\" active=true tooltip=\"Turns the whole mod on or off\" focused", toggles.get(0));
        assertTrue(client.output.contains("widget 8 \"Save\" active=true"));
        assertEquals("widget 0 \"Mod: On\" active=true tooltip=\"Turns the whole mod on or off\" focused", toggles.get(1));
        assertTrue(client.lines("options").get(0).contains(" fps=120 "));
        assertFalse(java.nio.file.Files.exists(client.configDir.resolve("afkstation.json")));

        // A limit the user sets while another screen (here the link's) is open is kept, and is the one put back.
        StandinClient userFps = new StandinClient();
        userFps.play("key M", "click Donate", "fps 30", "tick 2", "options", "click Cancel", "key M", "options");
        assertEquals(List.of(true, true), userFps.lines("options").stream().map(line -> line.contains(" fps=30 ")).toList());
    }

    /**
     * Reset on the main page only asks, and Cancel leaves everything. On General two Reset clicks
     * ask and confirm, showing 15 s, yet Close discards that as well, so the file keeps 100.
     */
    @Test
    void resetAsksFirstThenResetsOnlyTheWorkingValues() throws Exception {
        StandinClient client = new StandinClient().config("{\"timeoutSeconds\": 100}");
        client.play("key M", "click Reset", "screen", "click Cancel", "click General", "screen",
                "click Reset", "click Reset", "screen", "click Back", "click Close");
        assertEquals("screen Reset all settings?", client.lines("screen ").get(0));
        List<String> timeouts = client.lines("widget 2");
        assertTrue(timeouts.get(0).startsWith("widget 2 \"AFK after: 100 s\""), timeouts.get(0));
        assertTrue(timeouts.get(1).startsWith("widget 2 \"AFK after: 15 s\""), timeouts.get(1));
        assertTrue(client.savedConfig().contains("\"timeoutSeconds\": 100"));
    }

    /**
     * Seeds six sessions of 125000 ms (2m 05s), a minute apart and an hour old, then adds a short
     * manual one. Seven sessions give page 1 five rows and page 2 two; Clear history empties the
     * page and the saved list.
     */
    @Test
    void theHistoryPageListsPagesAndClearsTheSessions() throws Exception {
        long start = System.currentTimeMillis() - 3_600_000L;
        StringBuilder history = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            history.append(i == 0 ? "" : ",").append("{\"startedAtMs\": ").append(start - i * 60_000L)
                    .append(", \"durationMs\": 125000, \"cameraStyle\": 12, \"trigger\": \"auto\"}");
        }
        StandinClient client = new StandinClient().config("{\"history\": [" + history + "]}");
        client.play("key B", "wait 1.2", "key B", "key M", "click History", "screen", "click >", "screen", "click Clear history", "screen");
        // Cutting at each screen header makes pages[1], pages[2] and pages[3] the first page, the
        // second page and the page after clearing.
        String[] pages = client.output.split("screen AFK Station");
        assertTrue(pages[1].contains("\"Page 1 of 2\""));
        assertTrue(pages[1].contains("\"0m 01s\"") && pages[1].contains("\"Angle\"") && pages[1].contains("\"Manual\""));
        assertEquals(4, pages[1].split("\"2m 05s\"", -1).length - 1);
        assertTrue(pages[2].contains("\"Page 2 of 2\""));
        assertEquals(2, pages[2].split("\"2m 05s\"", -1).length - 1);
        assertTrue(pages[3].contains("\"No AFK sessions yet\""));
        assertTrue(client.savedConfig().contains("\"history\": []"));
    }

    /**
     * Donate and Creator's links each ask before opening, so only the two confirmed with Open
     * print an open line. Report leads to its own screen, where Comments page is cancelled.
     */
    @Test
    void donateAndReportLinksOpenOnlyAfterConfirmation() throws Exception {
        StandinClient client = new StandinClient();
        client.play("key M", "click Donate", "screen", "click Cancel", "click Donate", "click Open",
                "click Report", "click Comments page", "click Cancel", "click Creator's links", "click Open", "screen");
        assertTrue(client.output.contains("screen Open this link?"));
        assertEquals(List.of("[open] https://links.example/donate", "[open] https://linktr.ee/sample-creator"), client.lines("[open]"));
        assertEquals("screen Report a problem", client.lines("screen ").get(1));
    }
}
