/*
 * Mutable settings and saved state, serialized as JSON by ConfigRepository through Gson. Because
 * Gson creates the object with the implicit no-arg constructor, each field initializer is the
 * default for a fresh config and for any key missing from a saved file. ConfigRepository.validate
 * clamps or repairs many of these values after loading. AfkHistoryService edits the history list
 * in place.
 */
package net.cyledor.afkstation.config.model;

import java.util.ArrayList;
import java.util.List;

public final class AfkConfig {
    public int schemaVersion = 2;
    public boolean enabled = true;
    public int timeoutSeconds = 15;
    public boolean afkDelayEnabled = true;
    public int afkFpsCap = 45;
    public boolean afkFpsLimitEnabled = true;
    public int afkRenderDistance = 10;
    public int afkCountdownSeconds = 5;
    public boolean afkCountdownEnabled = true;
    public boolean cameraEnabled = true;
    public int cameraStyle;
    public boolean cameraCloseUp;
    public boolean autoStyleShuffleEnabled = true;
    public int autoStyleShuffleSeconds = 60;
    /**
     * Read only when autoStyleShuffleSeconds is zero or negative at load; it is then multiplied by
     * 60 and clamped to 30..900.
     */
    public int autoStyleShuffleMinutes = 1;
    public boolean restartShuffleFromAngleOnAfkStart;
    public boolean styleShuffleWarningEnabled = true;
    public boolean cameraSpeedEnabled = true;
    public double cameraMovementSpeed = 1.0;
    public boolean hideNotificationText;
    public boolean hudEnabled = true;
    public boolean hideVanillaHudWhileAfk = true;
    public HudAnchor hudAnchor = HudAnchor.TOP_RIGHT;
    public double hudScale = 1.0;
    public boolean hudTitleEnabled = true;
    public boolean hudTimerEnabled = true;
    public double hudTitleScale = 1.0;
    public double hudTimerScale = 1.0;
    public int afkFov = 30;
    public boolean afkPovEnabled = true;
    public boolean chatHideWhileAfk;
    public boolean warningSoundEnabled = true;
    public double warningSoundVolume = 0.35;
    public boolean afkVolumeEnabled;
    public double afkMasterVolume = 0.35;
    public boolean autoDeleteHistory = true;
    public List<AfkHistoryEntry> history = new ArrayList<>();
    /**
     * Unlike the primitive settings above, these boxed fields can hold null.
     */
    public Integer lastUserFov;
    public Integer lastUserMaxFps;
    public Integer lastUserRenderDistance;
    public Double lastUserMasterVolume;
    public String lastPerspective = "FIRST_PERSON";
    public boolean lastsmoothCamera;
    public boolean afkWasActive;
}
