/*
 * Calls AfkHistoryService's static record, cleanup and clear on a plain AfkConfig. NOW is fixed at
 * 100 hours, so every time is relative to it and no clock is read.
 */
package net.cyledor.afkstation.feature.history;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.cyledor.afkstation.config.model.AfkConfig;

import org.junit.jupiter.api.Test;

class AfkHistoryServiceTest {
    private static final long HOUR = 3_600_000L;
    private static final long NOW = 100 * HOUR;

    /**
     * Each call returns false: a start of 0, a 999 ms session, and an end 5 s before its start.
     */
    @Test
    void tooShortOrUnstartedSessionsAreRefused() {
        AfkConfig config = new AfkConfig();
        assertFalse(AfkHistoryService.record(config, 0L, 5_000L, 0, "auto", "manual"));
        assertFalse(AfkHistoryService.record(config, NOW, NOW + 999L, 0, "auto", "manual"));
        assertFalse(AfkHistoryService.record(config, NOW, NOW - 5_000L, 0, "auto", "manual"));
        assertTrue(config.history.isEmpty());
    }

    /**
     * Twenty-five two-second sessions 10 s apart overflow the cap, keeping the 20 newest: index 0
     * is i = 24, index 19 is i = 24 − 19 = 5. Style 5 is stored as 4, and the null trigger of odd
     * i (23, at index 1) as auto.
     */
    @Test
    void sessionsAreStoredNewestFirstWithTheirTriggerAndAtMostTwenty() {
        AfkConfig config = new AfkConfig();
        for (int i = 0; i < 25; i++) {
            assertTrue(AfkHistoryService.record(config, NOW + i * 10_000L, NOW + i * 10_000L + 2_000L, 5, i % 2 == 0 ? "manual" : null, "manual"));
        }
        assertEquals(20, config.history.size());
        assertEquals(NOW + 24 * 10_000L, config.history.get(0).startedAtMs);
        assertEquals(NOW + 5 * 10_000L, config.history.get(19).startedAtMs);
        assertEquals(2_000L, config.history.get(0).durationMs);
        assertEquals(4, config.history.get(0).cameraStyle);
        assertEquals("manual", config.history.get(0).trigger);
        assertEquals("auto", config.history.get(1).trigger);
    }

    /**
     * Cleanup at NOW drops the 13-hour-old session only once autoDeleteHistory is true; the
     * 11-hour-old one stays.
     */
    @Test
    void sessionsOlderThanTwelveHoursGoOnlyWhenAutoDeleteIsOn() {
        AfkConfig config = new AfkConfig();
        AfkHistoryService.record(config, NOW - 13 * HOUR, NOW - 13 * HOUR + 2_000L, 0, "auto", "manual");
        AfkHistoryService.record(config, NOW - 11 * HOUR, NOW - 11 * HOUR + 2_000L, 0, "auto", "manual");
        config.autoDeleteHistory = false;
        AfkHistoryService.cleanup(config, NOW);
        assertEquals(2, config.history.size());
        config.autoDeleteHistory = true;
        AfkHistoryService.cleanup(config, NOW);
        assertEquals(1, config.history.size());
        assertEquals(NOW - 11 * HOUR, config.history.get(0).startedAtMs);
        AfkHistoryService.clear(config);
        assertTrue(config.history.isEmpty());
    }
}
