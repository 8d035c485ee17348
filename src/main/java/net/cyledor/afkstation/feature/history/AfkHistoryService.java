/*
 * Static helpers for the history list inside AfkConfig. record prepends a finished session and
 * then runs cleanup, cleanup drops invalid or expired entries and trims the list to 20, and clear
 * empties it. Each method replaces a null list with a new empty one, and none of them saves the
 * config.
 */
package net.cyledor.afkstation.feature.history;

import java.util.ArrayList;

import net.cyledor.afkstation.config.model.AfkConfig;
import net.cyledor.afkstation.config.model.AfkHistoryEntry;

public final class AfkHistoryService {
    private static final long MIN_DURATION_MS = 1_000L;
    private static final long AUTO_DELETE_MS = 12L * 60L * 60L * 1000L;
    private static final int MAX_ENTRIES = 20;

    private AfkHistoryService() {
    }

    public static boolean record(
            AfkConfig config,
            long startedAtMs,
            long endedAtMs,
            int cameraStyle,
            String trigger,
            String manualTrigger
    ) {
        // Sessions shorter than one second, or without a positive start, are not stored and false
        // is returned. For example, 1000 to 1800 is 800 ms and is rejected.
        if (startedAtMs <= 0L || endedAtMs - startedAtMs < MIN_DURATION_MS) return false;
        if (config.history == null) {
            config.history = new ArrayList<>();
        }
        config.history.add(0, new AfkHistoryEntry(
                startedAtMs,
                endedAtMs - startedAtMs,
                normalizeStyle(cameraStyle),
                manualTrigger.equals(trigger) ? manualTrigger : "auto"
        ));
        // Expiry is measured from endedAtMs, so the new entry is kept unless it started more than
        // 12 hours before it ended.
        cleanup(config, endedAtMs);
        return true;
    }

    public static void cleanup(AfkConfig config, long nowMs) {
        if (config.history == null) {
            config.history = new ArrayList<>();
            return;
        }
        if (config.autoDeleteHistory) {
            config.history.removeIf(e -> e == null
                    || e.startedAtMs <= 0L
                    || nowMs - e.startedAtMs > AUTO_DELETE_MS);
        } else {
            config.history.removeIf(e -> e == null || e.startedAtMs <= 0L);
        }
        while (config.history.size() > MAX_ENTRIES) {
            config.history.remove(config.history.size() - 1);
        }
    }

    public static void clear(AfkConfig config) {
        if (config.history == null) {
            config.history = new ArrayList<>();
        } else {
            config.history.clear();
        }
    }

    private static int normalizeStyle(int style) {
        if (style == 5) return 4;
        return style >= 0 && style <= 13 ? style : 0;
    }
}
