/*
 * Loads the AFK config from JSON and repairs every value into range before returning it. The
 * current path is preferred over the legacy path, and each file over its backup. Saving always
 * writes to the current path through ConfigStore.writeAtomic, and migrateLegacyIfNeeded uses that
 * to move a config read from the legacy path. Read and parse failures are logged and skipped. If
 * nothing usable is found, a default AfkConfig is returned, so load never returns null.
 */
package net.cyledor.afkstation.config.persistence;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import net.cyledor.afkstation.config.model.AfkConfig;
import net.cyledor.afkstation.config.model.AfkHistoryEntry;
import net.cyledor.afkstation.config.model.HudAnchor;

import org.slf4j.Logger;

public final class ConfigRepository {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * 12 hours in milliseconds (12*60*60*1000 = 43,200,000); when autoDeleteHistory is on, entries
     * that started longer ago than this are dropped.
     */
    private static final long HISTORY_AUTO_DELETE_MS = 12L * 60L * 60L * 1000L;
    private static final int HISTORY_MAX_ENTRIES = 20;
    /**
     * Allowed shuffle intervals in seconds: 30, then 60 through 900 in 60-second steps. A stored
     * value is snapped to the nearest of these.
     */
    private static final int[] SHUFFLE_INTERVALS = {
            30, 60, 120, 180, 240, 300, 360, 420, 480, 540,
            600, 660, 720, 780, 840, 900
    };
    private final Path currentPath;
    private final Path legacyPath;
    private final Logger logger;

    public ConfigRepository(Path currentPath, Path legacyPath, Logger logger) {
        this.currentPath = currentPath;
        this.legacyPath = legacyPath;
        this.logger = logger;
    }

    /**
     * Once the current file exists, the legacy path is never tried, even if the current file and
     * its backup both fail to parse.
     */
    public AfkConfig load() {
        if (Files.exists(currentPath)) {
            return loadPath(currentPath);
        }
        if (Files.exists(legacyPath)) {
            return loadPath(legacyPath);
        }
        return new AfkConfig();
    }

    /**
     * Call with the config returned by load. It writes only when the current file is absent and
     * the legacy file exists.
     */
    public void migrateLegacyIfNeeded(AfkConfig config) {
        if (!Files.exists(currentPath) && Files.exists(legacyPath)) {
            // Writing the config to the current path makes later loads use it instead of the legacy file.
            save(config);
        }
    }

    /**
     * Failures are logged rather than thrown, so callers cannot tell whether the write succeeded.
     */
    public void save(AfkConfig config) {
        try {
            ConfigStore.writeAtomic(currentPath, GSON.toJson(config));
        } catch (IOException exception) {
            logger.error("Failed to save AFK Station config to {}", currentPath, exception);
        }
    }

    /**
     * Tries the file, then its backup. A missing file, an IOException, a parse error or a JSON
     * null each move on to the next candidate.
     */
    private AfkConfig loadPath(Path path) {
        for (Path candidate : new Path[]{path, ConfigStore.backupPath(path)}) {
            if (!Files.exists(candidate)) {
                continue;
            }
            try {
                AfkConfig config = GSON.fromJson(ConfigStore.read(candidate), AfkConfig.class);
                if (config != null) {
                    return validate(config);
                }
            } catch (IOException | RuntimeException exception) {
                logger.warn("Ignoring invalid AFK Station config {}", candidate, exception);
            }
        }
        return new AfkConfig();
    }

    /**
     * Mutates and returns the same object; schemaVersion is forced to 2 whatever was stored.
     */
    private static AfkConfig validate(AfkConfig config) {
        config.schemaVersion = 2;
        config.timeoutSeconds = clamp(config.timeoutSeconds, 5, 600);
        config.afkCountdownSeconds = clamp(config.afkCountdownSeconds, 0, 30);
        config.afkFpsCap = clamp(config.afkFpsCap, 10, 260);
        // Zero or negative means unset and becomes 10; other values are limited to 2..32, so 1
        // becomes 2 and 40 becomes 32.
        config.afkRenderDistance = config.afkRenderDistance <= 0 ? 10 : clamp(config.afkRenderDistance, 2, 32);
        config.hudScale = clamp(config.hudScale, 0.6, 2.0);
        config.hudTitleScale = clamp(config.hudTitleScale, 0.6, 2.0);
        config.hudTimerScale = clamp(config.hudTimerScale, 0.6, 2.0);
        config.warningSoundVolume = clamp(config.warningSoundVolume, 0.0, 1.0);
        config.afkMasterVolume = clamp(config.afkMasterVolume, 0.0, 1.0);
        cleanupHistory(config);
        // Falls back to the minutes field. For example, 0 seconds with 3 minutes gives 180, and 20
        // minutes gives 1200, which is clamped to 900.
        if (config.autoStyleShuffleSeconds <= 0) {
            config.autoStyleShuffleSeconds = clamp(config.autoStyleShuffleMinutes * 60, 30, 900);
        }
        config.autoStyleShuffleSeconds = snapShuffleIntervalSeconds(config.autoStyleShuffleSeconds);
        config.cameraMovementSpeed = clamp(config.cameraMovementSpeed, 0.5, 5.0);
        config.cameraStyle = normalizeStyle(config.cameraStyle);
        if (config.lastPerspective == null || config.lastPerspective.isBlank()) {
            config.lastPerspective = "FIRST_PERSON";
        }
        if (config.hudAnchor == null) {
            config.hudAnchor = HudAnchor.TOP_RIGHT;
        }
        config.afkFov = clamp(config.afkFov, 30, 120);
        return config;
    }

    /**
     * Same rules as AfkHistoryService.cleanup, but measured against the current clock instead of a
     * supplied time. Entries that are null or have a non-positive start are always removed.
     */
    private static void cleanupHistory(AfkConfig config) {
        if (config.history == null) {
            config.history = new ArrayList<>();
            return;
        }
        long now = System.currentTimeMillis();
        if (config.autoDeleteHistory) {
            config.history.removeIf(e -> e == null
                    || e.startedAtMs <= 0L
                    || now - e.startedAtMs > HISTORY_AUTO_DELETE_MS);
        } else {
            config.history.removeIf(e -> e == null || e.startedAtMs <= 0L);
        }
        // Trims from the end. AfkHistoryService.record inserts the newest entry at index 0, so the
        // oldest entries are the ones cut.
        while (config.history.size() > HISTORY_MAX_ENTRIES) {
            config.history.remove(config.history.size() - 1);
        }
    }

    /**
     * Linear scan for the closest option; strict less-than keeps the smaller option on a tie. For
     * example, 90 is 30 away from both 60 and 120 and becomes 60, 10 becomes 30, and 2000 becomes
     * 900.
     */
    private static int snapShuffleIntervalSeconds(int seconds) {
        int best = SHUFFLE_INTERVALS[0];
        int bestDiff = Math.abs(seconds - best);
        for (int option : SHUFFLE_INTERVALS) {
            int diff = Math.abs(seconds - option);
            if (diff < bestDiff) {
                best = option;
                bestDiff = diff;
            }
        }
        return best;
    }

    private static int normalizeStyle(int style) {
        // Saved style 5 maps to style 4; anything outside 0..13 falls back to 0.
        if (style == 5) {
            return 4;
        }
        return style >= 0 && style <= 13 ? style : 0;
    }

    /**
     * Bounds value to min..max; if min exceeded max, min would win.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
