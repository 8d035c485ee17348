/*
 * Runs whole AFK scenarios through StandinClient and checks what the client printed. Each test
 * makes a fresh client, may seed afkstation.json with config, passes a command script to play,
 * then picks printed lines by prefix with lines and reads the file the mod saved with savedConfig.
 */
package net.cyledor.afkstation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The mod's jobs in the stand-in client, from its start. */
class AfkJobsTest {
    /**
     * Used only to derive USER_OPTIONS_AFTER_AFK, which differs from it in the single field
     * serverRenderDistance, 0 becoming 12.
     */
    private static final String USER_OPTIONS = "options fov=70 fps=120 renderDistance=12 serverRenderDistance=0 serverViewDistance=12 camera=FIRST_PERSON smoothCamera=false chat=FULL masterVolume=1.00";
    /** After an AFK session the server render distance is set back to the server's view distance. */
    private static final String USER_OPTIONS_AFTER_AFK = USER_OPTIONS.replace("serverRenderDistance=0", "serverRenderDistance=12");
    /**
     * Makes the countdown two one-second steps, shown as the "in 2" and "in 1" overlays, and sets
     * the AFK volume that prints as masterVolume=0.20.
     */
    private static final String QUICK = "{\"afkDelayEnabled\": false, \"afkCountdownSeconds\": 2, \"afkVolumeEnabled\": true, \"afkMasterVolume\": 0.2}";

    /**
     * Three seconds of waiting covers both countdown steps, each followed by a click whose pitch
     * rises from 1.08 to 1.18. The AFK options use fps 45, the default afkFpsCap, and afkWasActive
     * is saved as true during the session.
     */
    @Test
    void idlePastTheTimeoutCountsDownWithASoundThenGoesAfk() throws Exception {
        StandinClient client = new StandinClient().config(QUICK);
        client.play("wait 3", "options");
        assertEquals(List.of("[overlay] Going AFK in 2...", "[sound] minecraft:ui.button.click 0.35 1.08",
                "[overlay] Going AFK in 1...", "[sound] minecraft:ui.button.click 0.35 1.18", "[overlay] You are now AFK"),
                client.lines("["));
        assertEquals(List.of("options fov=30 fps=45 renderDistance=10 serverRenderDistance=16 serverViewDistance=16 camera=THIRD_PERSON_BACK smoothCamera=true chat=FULL masterVolume=0.20"),
                client.lines("options"));
        assertTrue(client.savedConfig().contains("\"afkWasActive\": true"));
    }

    /**
     * Key B starts both sessions by hand, so both are saved with the manual trigger. Each lasts
     * over a second (1.5 s and 1.2 s), so both end messages read 00:01; one ends with a move, the
     * other with a held W.
     */
    @Test
    void movementOrAHeldKeyEndsAfkRestoresTheOptionsAndRecordsHistory() throws Exception {
        StandinClient client = new StandinClient().config(QUICK);
        client.play("key B", "wait 1.5", "move 1 0 0", "options", "key B", "wait 1.2", "hold W", "options");
        assertEquals(List.of(USER_OPTIONS_AFTER_AFK, USER_OPTIONS_AFTER_AFK), client.lines("options"));
        assertEquals(2, client.lines("[overlay] AFK session ended after 00:01").size());
        String saved = client.savedConfig();
        assertTrue(saved.contains("\"afkWasActive\": false"));
        // The -1 limit keeps trailing empty pieces, so the piece count minus one equals the number
        // of occurrences even when one is at the very end.
        assertEquals(2, saved.split("\"trigger\": \"manual\"", -1).length - 1);
    }

    /**
     * Key N during AFK disables the mod and then ends the session; the three idle seconds after it
     * start no countdown, so both options lines show the user's values. Pressing N again saves
     * enabled as true.
     */
    @Test
    void toggleKeyDisablesTheModAndEndsAfk() throws Exception {
        StandinClient client = new StandinClient().config(QUICK);
        client.play("key B", "wait 1.2", "key N", "options", "wait 3", "options", "key N");
        assertEquals(List.of("[overlay] You are now AFK", "[overlay] AFK Station disabled", "[overlay] AFK session ended after 00:01",
                "[overlay] AFK Station enabled"), client.lines("[overlay]").subList(0, 4));
        assertEquals(List.of(USER_OPTIONS_AFTER_AFK, USER_OPTIONS_AFTER_AFK), client.lines("options"));
        assertTrue(client.savedConfig().contains("\"enabled\": true"));
    }

    /**
     * Runs on defaults. After N disables the mod, B is refused with its own message and the
     * options stay as the user's.
     */
    @Test
    void forceKeyStartsAndEndsAfkAndIsRefusedWhileDisabled() throws Exception {
        StandinClient client = new StandinClient();
        client.play("key B", "options", "key B", "key N", "key B", "options");
        assertEquals(List.of("[overlay] You are now AFK", "[overlay] AFK Station disabled", "[overlay] AFK Station is disabled"),
                client.lines("[overlay]"));
        assertTrue(client.lines("options").get(0).contains("camera=THIRD_PERSON_BACK"));
        assertEquals(USER_OPTIONS_AFTER_AFK, client.lines("options").get(1));
    }

    /**
     * V is refused before AFK; during AFK two presses step through two styles and save cameraStyle
     * 1. With cameraEnabled false the refusal is the second overlay line, after "You are now AFK".
     */
    @Test
    void styleKeyChangesTheStyleOnlyWhileAfkWithTheCameraOn() throws Exception {
        StandinClient client = new StandinClient();
        client.play("key V", "key B", "key V", "key V");
        assertEquals(List.of("[overlay] Go AFK first to change the camera style", "[overlay] You are now AFK",
                "[overlay] Camera Style: Journey", "[overlay] Camera Style: Orbit"), client.lines("[overlay]"));
        assertTrue(client.savedConfig().contains("\"cameraStyle\": 1"));

        StandinClient cameraOff = new StandinClient().config("{\"cameraEnabled\": false}");
        cameraOff.play("key B", "key V");
        assertEquals("[overlay] The AFK camera is off", cameraOff.lines("[overlay]").get(1));
    }

    /**
     * With a 30-second shuffle, 30.5 s of AFK gives warnings counting 3, 2, 1 before the style
     * changes.
     */
    @Test
    void styleShuffleWarnsInTheLastThreeSecondsThenAdvances() throws Exception {
        StandinClient client = new StandinClient().config("{\"autoStyleShuffleSeconds\": 30}");
        client.play("key B", "wait 30.5");
        assertEquals(List.of("[overlay] You are now AFK", "[overlay] Next style: Journey in 3...", "[overlay] Next style: Journey in 2...",
                "[overlay] Next style: Journey in 1...", "[overlay] Camera Style: Journey"), client.lines("[overlay]"));
    }

    /**
     * The seeded file looks like a game that quit mid-session. The first tick applies the stored
     * values (fov 80, fps 90, render distance 8, volume 0.50, front camera), leaves
     * serverRenderDistance at 0 and saves afkWasActive as false.
     */
    @Test
    void optionsLeftFromAQuitDuringAfkAreRestoredOnTheFirstTick() throws Exception {
        StandinClient client = new StandinClient().config("{\"afkWasActive\": true, \"lastUserFov\": 80, \"lastUserMaxFps\": 90,"
                + " \"lastUserRenderDistance\": 8, \"lastUserMasterVolume\": 0.5, \"lastPerspective\": \"THIRD_PERSON_FRONT\"}");
        client.play("options");
        assertEquals(List.of("options fov=80 fps=90 renderDistance=8 serverRenderDistance=0 serverViewDistance=12 camera=THIRD_PERSON_FRONT smoothCamera=false chat=FULL masterVolume=0.50"),
                client.lines("options"));
        assertTrue(client.savedConfig().contains("\"afkWasActive\": false"));
    }

    /**
     * A join during AFK ends that session. Leaving ends the second one, after which
     * serverViewDistance prints as none and the hud prints no layers.
     */
    @Test
    void aNewPlayerResetsAndNoPlayerEndsAfk() throws Exception {
        StandinClient client = new StandinClient().config(QUICK);
        client.play("key B", "wait 1.2", "join", "options", "key B", "wait 1.2", "leave", "options", "hud");
        assertEquals(List.of(USER_OPTIONS_AFTER_AFK, USER_OPTIONS_AFTER_AFK.replace("serverViewDistance=12", "serverViewDistance=none")),
                client.lines("options"));
        assertEquals(List.of("hud layers []"), client.lines("hud"));
        // Joining resets the session's start before ending it, so only the session ended by leaving is recorded.
        assertEquals(1, client.savedConfig().split("\"trigger\"", -1).length - 1);
    }

    /**
     * Before AFK the camera sits attached at eye height 1.62 above the origin. One tick after B it
     * is detached and away from both fixed points the assertion rules out, and half a second later
     * its line has changed.
     */
    @Test
    void theAfkCameraLeavesThePlayersEyesAndKeepsMoving() throws Exception {
        StandinClient client = new StandinClient();
        client.play("camera", "key B", "tick 1", "camera", "wait 0.5", "camera");
        List<String> cameras = client.lines("camera");
        assertEquals("camera pos=0.00,1.62,0.00 yaw=0.0 pitch=0.0 roll=0.0 detached=false", cameras.get(0));
        assertTrue(cameras.get(1).endsWith("detached=true"));
        assertFalse(cameras.get(1).startsWith("camera pos=0.00,1.62,0.00") || cameras.get(1).startsWith("camera pos=0.00,5.62,-4.00"));
        assertNotEquals(cameras.get(1), cameras.get(2));

        // Low Angle's sampled pitch needs more ground clearance than its height target; its blend still ends and it moves on.
        StandinClient lowAngle = new StandinClient().config("{\"cameraStyle\": 7, \"autoStyleShuffleEnabled\": false, \"cameraMovementSpeed\": 5.0}");
        lowAngle.play("key B", "wait 4", "key V", "wait 3", "camera", "wait 0.5", "camera");
        assertNotEquals(lowAngle.lines("camera").get(0), lowAngle.lines("camera").get(1));
    }

    @Test
    void theAfkHudDrawsTheTimerAndHidesTheVanillaLayers() throws Exception {
        StandinClient client = new StandinClient();
        client.play("hud", "key B", "wait 1.1", "hud");
        List<String> hud = client.lines("hud");
        assertEquals("hud layers [minecraft:hotbar, minecraft:status_bars, minecraft:overlay_message, minecraft:chat, afkstation:afk_time, afkstation:notification]",
                hud.get(4));
        assertEquals(List.of("hud \"[chat]\" at 0,0 scale 1.00", "hud \"AFK Time\" at 320,12 scale 2.00", "hud \"00:01\" at 328,36 scale 2.60",
                "hud \"You are now AFK\" at 168,168 scale 1.00", "hud layers [minecraft:chat, afkstation:afk_time, afkstation:notification]"),
                hud.subList(5, hud.size()));

        // With chatHideWhileAfk the chat layer goes too, and the options set chat to HIDDEN.
        StandinClient chatHidden = new StandinClient().config("{\"chatHideWhileAfk\": true}");
        chatHidden.play("key B", "hud", "options");
        assertEquals("hud layers [afkstation:afk_time, afkstation:notification]", chatHidden.lines("hud layers").get(0));
        assertTrue(chatHidden.lines("options").get(0).contains("chat=HIDDEN"));
    }
}
