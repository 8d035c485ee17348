/*
 * One recorded AFK session: its start time and length in milliseconds, the camera style used, and
 * a trigger label. AfkHistoryService sets the label to either its manual trigger value or "auto".
 * The no-arg constructor lets Gson build entries when reading.
 */
package net.cyledor.afkstation.config.model;

public final class AfkHistoryEntry {
    public long startedAtMs;
    public long durationMs;
    public int cameraStyle;
    public String trigger;

    public AfkHistoryEntry() {
    }

    public AfkHistoryEntry(long startedAtMs, long durationMs, int cameraStyle, String trigger) {
        this.startedAtMs = startedAtMs;
        this.durationMs = durationMs;
        this.cameraStyle = cameraStyle;
        this.trigger = trigger;
    }
}
