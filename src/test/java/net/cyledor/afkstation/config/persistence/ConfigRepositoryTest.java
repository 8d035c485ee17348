/*
 * Tests ConfigRepository on files in a JUnit temporary folder, with afk.json as the legacy file. A
 * new repository is built for every call, so each load reads the disk.
 */
package net.cyledor.afkstation.config.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.cyledor.afkstation.config.model.AfkConfig;
import net.cyledor.afkstation.config.model.HudAnchor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;

class ConfigRepositoryTest {
    @TempDir
    Path dir;

    private ConfigRepository repository() {
        return new ConfigRepository(dir.resolve("afkstation.json"), dir.resolve("afk.json"), LoggerFactory.getLogger("test"));
    }

    /**
     * The first save writes the default afkFpsCap of 45; the second, with 30, copies that file to
     * afkstation.json.bak before moving the new one in. Only two files remain, so no temporary
     * file is left.
     */
    @Test
    void savedValuesLoadBackAndTheOldFileBecomesTheBackup() throws Exception {
        AfkConfig config = new AfkConfig();
        config.timeoutSeconds = 120;
        config.hudAnchor = HudAnchor.BOTTOM_LEFT;
        config.lastUserFov = 85;
        repository().save(config);
        config.afkFpsCap = 30;
        repository().save(config);

        AfkConfig loaded = repository().load();
        assertEquals(120, loaded.timeoutSeconds);
        assertEquals(30, loaded.afkFpsCap);
        assertEquals(HudAnchor.BOTTOM_LEFT, loaded.hudAnchor);
        assertEquals(85, loaded.lastUserFov);
        assertTrue(Files.readString(dir.resolve("afkstation.json.bak")).contains("\"afkFpsCap\": 45"));
        try (var files = Files.list(dir)) {
            assertEquals(2, files.count());
        }
    }

    /**
     * Out-of-range values load as: timeout 1 to 5, countdown 99 to 30, fps 500 to 260, render
     * distance 0 to 10, HUD scale 9 to 2.0, volumes to 0 and 1, speed 0.1 to 0.5, style 5 to 4,
     * FOV 200 to 120. Schema 1 becomes 2, a blank perspective FIRST_PERSON, null anchor TOP_RIGHT,
     * null history empty.
     */
    @Test
    void loadClampsEveryValueIntoItsRange() throws Exception {
        Files.writeString(dir.resolve("afkstation.json"), "{\"schemaVersion\": 1, \"timeoutSeconds\": 1, \"afkCountdownSeconds\": 99,"
                + " \"afkFpsCap\": 500, \"afkRenderDistance\": 0, \"hudScale\": 9, \"warningSoundVolume\": -1, \"afkMasterVolume\": 3,"
                + " \"autoStyleShuffleSeconds\": 0, \"autoStyleShuffleMinutes\": 2, \"cameraMovementSpeed\": 0.1, \"cameraStyle\": 5,"
                + " \"lastPerspective\": \" \", \"hudAnchor\": null, \"afkFov\": 200, \"history\": null}");
        AfkConfig loaded = repository().load();
        assertEquals(2, loaded.schemaVersion);
        assertEquals(5, loaded.timeoutSeconds);
        assertEquals(30, loaded.afkCountdownSeconds);
        assertEquals(260, loaded.afkFpsCap);
        assertEquals(10, loaded.afkRenderDistance);
        assertEquals(2.0, loaded.hudScale);
        assertEquals(0.0, loaded.warningSoundVolume);
        assertEquals(1.0, loaded.afkMasterVolume);
        assertEquals(120, loaded.autoStyleShuffleSeconds);
        assertEquals(0.5, loaded.cameraMovementSpeed);
        assertEquals(4, loaded.cameraStyle);
        assertEquals("FIRST_PERSON", loaded.lastPerspective);
        assertEquals(HudAnchor.TOP_RIGHT, loaded.hudAnchor);
        assertEquals(120, loaded.afkFov);
        assertTrue(loaded.history.isEmpty());
    }

    /**
     * A truncated object and an empty file both fall back to the backup's 42. A backup holding an
     * array fails too, leaving AfkConfig defaults.
     */
    @Test
    void aBrokenOrEmptyFileFallsBackToItsBackup() throws Exception {
        Files.writeString(dir.resolve("afkstation.json.bak"), "{\"timeoutSeconds\": 42}");
        Files.writeString(dir.resolve("afkstation.json"), "{\"timeoutSeconds\": ");
        assertEquals(42, repository().load().timeoutSeconds);
        Files.writeString(dir.resolve("afkstation.json"), "");
        assertEquals(42, repository().load().timeoutSeconds);
        Files.writeString(dir.resolve("afkstation.json.bak"), "[]");
        assertEquals(new AfkConfig().timeoutSeconds, repository().load().timeoutSeconds);
    }

    /**
     * With only afk.json present, load reads 77 but writes nothing. Migration then writes
     * afkstation.json, after which a new afk.json of 99 is ignored.
     */
    @Test
    void theLegacyFileIsReadThenMigratedOnce() throws Exception {
        Files.writeString(dir.resolve("afk.json"), "{\"timeoutSeconds\": 77}");
        AfkConfig loaded = repository().load();
        assertEquals(77, loaded.timeoutSeconds);
        assertFalse(Files.exists(dir.resolve("afkstation.json")));

        repository().migrateLegacyIfNeeded(loaded);
        assertTrue(Files.readString(dir.resolve("afkstation.json")).contains("\"timeoutSeconds\": 77"));
        Files.writeString(dir.resolve("afk.json"), "{\"timeoutSeconds\": 99}");
        repository().migrateLegacyIfNeeded(repository().load());
        assertEquals(77, repository().load().timeoutSeconds);
    }
}
