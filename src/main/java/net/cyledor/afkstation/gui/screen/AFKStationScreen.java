/*
 * A settings screen lets the player edit the mod's options on a home page and six category pages,
 * holding every edit in working fields that mirror the shared config until Save copies them back.
 * init loads that copy once, and rebuildPage then clears and recreates the current page's widgets
 * plus a fixed footer whenever the page changes, the window is resized or history is cleared or
 * paged. Each toggle calls updateApplyButtonState directly and each slider receives it as its
 * change callback, so Save is enabled only while hasPendingChanges finds a difference from the
 * config. The core's director is suspended while the screen is up and resumed on save, close or
 * removal. The history page draws its table during rendering and pages rows by window height.
 */
package net.cyledor.afkstation.gui.screen;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.DoubleConsumer;
import java.util.function.IntConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;
import net.cyledor.afkstation.AFKStationCore;
import net.cyledor.afkstation.config.model.AfkHistoryEntry;
import net.cyledor.afkstation.config.model.HudAnchor;
import net.cyledor.afkstation.gui.widget.ConfigSlider;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

@NullMarked
public class AFKStationScreen extends Screen {
    /**
     * Integer slider bounds. intSlider clamps the stored value only to place the handle, so an
     * out-of-range config value stays untouched in the working copy until its slider is moved.
     */
    public static final int TIMEOUT_MIN = 5;
    public static final int TIMEOUT_MAX = 600;
    public static final int COUNTDOWN_MIN = 0;
    public static final int COUNTDOWN_MAX = 30;
    public static final int FPS_MIN = 10;
    public static final int FPS_MAX = 260;
    public static final int UI_FPS_CAP = 60;
    public static final int FOV_MIN = 30;
    public static final int FOV_MAX = 120;
    public static final int RENDER_DISTANCE_MIN = 2;
    public static final int RENDER_DISTANCE_MAX = 32;
    public static final int SHUFFLE_MIN_SECONDS = 30;
    public static final int SHUFFLE_MAX_SECONDS = 900;
    /**
     * Discrete shuffle intervals in ascending order, 16 entries. The shuffle slider maps its 0..1
     * position onto an index into this array, so every value it can produce is one of these.
     */
    private static final int[] SHUFFLE_INTERVAL_OPTIONS = new int[] {
        SHUFFLE_MIN_SECONDS, 60, 120, 180, 240, 300, 360, 420, 480, 540, 600, 660, 720, 780, 840, SHUFFLE_MAX_SECONDS
    };
    public static final double CAMERA_SPEED_MIN = 0.5D;
    public static final double CAMERA_SPEED_MAX = 5.0D;
    /**
     * Normalised slider position range, used to clamp positions before they are scaled back to
     * setting values.
     */
    private static final double UNIT_MIN = 0.0D;
    private static final double UNIT_MAX = 1.0D;
    /**
     * Two columns of 116-pixel controls with a 14-pixel gap give a 246-pixel block that
     * rebuildPage centres horizontally; rows are spaced 20 + 11 = 31 pixels apart by rowY.
     */
    private static final int CONTROL_WIDTH = 116;
    private static final int CONTROL_HEIGHT = 20;
    private static final int V_GAP = 11;
    private static final int H_GAP = 14;
    private static final int FOOTER_BTN_W = 74;
    private static final int FOOTER_BTN_H = 18;
    private static final int FOOTER_GAP = 10;
    /**
     * Height of the strip kept free at the bottom for the footer buttons; the history
     * rows-per-page calculation subtracts it from the window height.
     */
    private static final int FOOTER_H = 52;
    private static final int SIDE_FOOTER_BTN_W = 64;
    /**
     * Shared range for the overall, title and timer HUD scale sliders.
     */
    private static final double HUD_SCALE_MIN = 0.6D;
    private static final double HUD_SCALE_MAX = 2.0D;

    /**
     * Pages the screen can show. HOME holds only category buttons, and every other page returns to
     * HOME through the footer's back button.
     */
    private enum Page {
        HOME,
        GENERAL,
        PERFORMANCE,
        AUDIO,
        CAMERA,
        HUD,
        HISTORY
    }

    /**
     * Every widget added through addPageWidget for the current page, footer buttons included. It
     * is cleared on each rebuild, and its first entry receives initial focus.
     */
    private final List<AbstractWidget> pageWidgets = new ArrayList<>();
    /**
     * Survives rebuilds and child screens because init never resets it, so returning from a
     * confirm or report screen lands on the same page.
     */
    private Page currentPage = Page.HOME;
    /**
     * Layout anchors recomputed in rebuildPage from the current width. The build methods and rowY
     * read them, so they must be set before any page is built.
     */
    private int contentTop;
    private int colLeftX;
    private int colRightX;
    private static final String DONATE_URL = "https://links.example/donate";
    private static final DateTimeFormatter HISTORY_DATE_TIME_FORMAT =
        DateTimeFormatter.ofPattern("dd MMM HH:mm").withZone(ZoneId.systemDefault());
    private static final int HISTORY_ROW_HEIGHT = 14;
    /**
     * Working copy of the config, one field per setting. Controls edit only these fields;
     * saveAndClose is the only place that writes them back to AFKStationCore.CONFIG.
     */
    private boolean workingEnabled;
    private boolean workingDelayEnabled;
    private int workingTimeout;
    private boolean workingCountdownEnabled;
    private int workingCountdown;
    private boolean workingFpsLimitEnabled;
    private int workingFps;
    private int workingRenderDistance;
    private boolean workingAfkPovEnabled;
    private int workingFov;
    private boolean workingCameraEnabled;
    private int workingCameraStyle;
    private boolean workingCameraCloseUp;
    private boolean workingAutoStyleShuffleEnabled;
    private int workingAutoStyleShuffleSeconds;
    private boolean workingRestartShuffleFromAngleOnAfkStart;
    private boolean workingStyleShuffleWarningEnabled;
    private boolean workingCameraSpeedEnabled;
    private double workingCameraMovementSpeed;
    private boolean workingChatHideAfk;
    private boolean workingHideNotificationText;
    private boolean workingWarningSoundEnabled;
    private double workingWarningSoundVolume;
    private boolean workingAfkVolumeEnabled;
    private double workingAfkVolume;
    private boolean workingHudEnabled;
    private boolean workingHideVanillaHudWhileAfk;
    /**
     * Starts at TOP_RIGHT so anchorLabel's switch never sees null, even before loadWorkingState
     * runs.
     */
    private HudAnchor workingHudAnchor = HudAnchor.TOP_RIGHT;
    private double workingHudScale;
    private boolean workingHudTitleEnabled;
    private boolean workingHudTimerEnabled;
    private double workingHudTitleScale;
    private double workingHudTimerScale;
    private boolean workingAutoDeleteHistory;
    /**
     * Zero-based history page index, clamped against the current page count before the page is
     * built and before rows are drawn.
     */
    private int historyPage;
    /**
     * Null until the first footer build. It is reassigned on every rebuild, so
     * updateApplyButtonState always targets the Save button that is currently shown.
     */
    private @Nullable Button saveBtn;
    private @Nullable Button anchorBtn;
    /**
     * Set after the first init so later init calls, on resize or on return from a child screen,
     * keep unsaved edits instead of reloading them from the config.
     */
    private boolean loadedState;

    public AFKStationScreen(Component title) {
        super(title);
    }

    /**
     * Compares each working field with its config counterpart. Doubles go through Double.compare,
     * so only an exact match counts as unchanged and a slider left a tiny bit off the saved value
     * still enables Save. Any field added to the working copy must also be added here, in
     * loadWorkingState and in saveAndClose, or its edits will not enable Save or will not persist.
     */
    private boolean hasPendingChanges() {
        return this.workingEnabled != AFKStationCore.CONFIG.enabled
            || this.workingDelayEnabled != AFKStationCore.CONFIG.afkDelayEnabled
            || this.workingTimeout != AFKStationCore.CONFIG.timeoutSeconds
            || this.workingCountdownEnabled != AFKStationCore.CONFIG.afkCountdownEnabled
            || this.workingCountdown != AFKStationCore.CONFIG.afkCountdownSeconds
            || this.workingFpsLimitEnabled != AFKStationCore.CONFIG.afkFpsLimitEnabled
            || this.workingFps != AFKStationCore.CONFIG.afkFpsCap
            || this.workingRenderDistance != AFKStationCore.CONFIG.afkRenderDistance
            || this.workingAfkPovEnabled != AFKStationCore.CONFIG.afkPovEnabled
            || this.workingFov != AFKStationCore.CONFIG.afkFov
            || this.workingCameraEnabled != AFKStationCore.CONFIG.cameraEnabled
            || this.workingCameraStyle != AFKStationCore.CONFIG.cameraStyle
            || this.workingCameraCloseUp != AFKStationCore.CONFIG.cameraCloseUp
            || this.workingAutoStyleShuffleEnabled != AFKStationCore.CONFIG.autoStyleShuffleEnabled
            || this.workingAutoStyleShuffleSeconds != AFKStationCore.CONFIG.autoStyleShuffleSeconds
            || this.workingRestartShuffleFromAngleOnAfkStart != AFKStationCore.CONFIG.restartShuffleFromAngleOnAfkStart
            || this.workingStyleShuffleWarningEnabled != AFKStationCore.CONFIG.styleShuffleWarningEnabled
            || this.workingCameraSpeedEnabled != AFKStationCore.CONFIG.cameraSpeedEnabled
            || Double.compare(this.workingCameraMovementSpeed, AFKStationCore.CONFIG.cameraMovementSpeed) != 0
            || this.workingChatHideAfk != AFKStationCore.CONFIG.chatHideWhileAfk
            || this.workingHideNotificationText != AFKStationCore.CONFIG.hideNotificationText
            || this.workingWarningSoundEnabled != AFKStationCore.CONFIG.warningSoundEnabled
            || Double.compare(this.workingWarningSoundVolume, AFKStationCore.CONFIG.warningSoundVolume) != 0
            || this.workingAfkVolumeEnabled != AFKStationCore.CONFIG.afkVolumeEnabled
            || Double.compare(this.workingAfkVolume, AFKStationCore.CONFIG.afkMasterVolume) != 0
            || this.workingHudEnabled != AFKStationCore.CONFIG.hudEnabled
            || this.workingHideVanillaHudWhileAfk != AFKStationCore.CONFIG.hideVanillaHudWhileAfk
            || this.workingHudAnchor != AFKStationCore.CONFIG.hudAnchor
            || Double.compare(this.workingHudScale, AFKStationCore.CONFIG.hudScale) != 0
            || this.workingHudTitleEnabled != AFKStationCore.CONFIG.hudTitleEnabled
            || this.workingHudTimerEnabled != AFKStationCore.CONFIG.hudTimerEnabled
            || Double.compare(this.workingHudTitleScale, AFKStationCore.CONFIG.hudTitleScale) != 0
            || Double.compare(this.workingHudTimerScale, AFKStationCore.CONFIG.hudTimerScale) != 0
            || this.workingAutoDeleteHistory != AFKStationCore.CONFIG.autoDeleteHistory;
    }

    /**
     * Called after every edit so Save's enabled state follows the working copy; it does nothing
     * before the footer exists.
     */
    private void updateApplyButtonState() {
        if (this.saveBtn != null) {
            this.saveBtn.active = this.hasPendingChanges();
        }
    }

    /**
     * Runs on first display and again whenever the screen is set back or resized, which is why
     * loading is guarded by loadedState while suspension and the rebuild happen every time.
     */
    @Override
    protected void init() {
        // Suspends again on every init because removed() resumes the director whenever this screen
        // is replaced, including by its own child screens.
        AFKStationCore.suspendDirectorForUi();
        if (!this.loadedState) {
            this.loadWorkingState();
            this.loadedState = true;
        }
        this.rebuildPage();
        this.updateApplyButtonState();
    }

    /**
     * Copies every config field into its working counterpart. A null hudAnchor in the config
     * becomes TOP_RIGHT here, so the anchor button and nextAnchor always receive a non-null value.
     */
    private void loadWorkingState() {
        this.workingEnabled = AFKStationCore.CONFIG.enabled;
        this.workingDelayEnabled = AFKStationCore.CONFIG.afkDelayEnabled;
        this.workingTimeout = AFKStationCore.CONFIG.timeoutSeconds;
        this.workingCountdownEnabled = AFKStationCore.CONFIG.afkCountdownEnabled;
        this.workingCountdown = AFKStationCore.CONFIG.afkCountdownSeconds;
        this.workingFpsLimitEnabled = AFKStationCore.CONFIG.afkFpsLimitEnabled;
        this.workingFps = AFKStationCore.CONFIG.afkFpsCap;
        this.workingRenderDistance = AFKStationCore.CONFIG.afkRenderDistance;
        this.workingAfkPovEnabled = AFKStationCore.CONFIG.afkPovEnabled;
        this.workingFov = AFKStationCore.CONFIG.afkFov;
        this.workingCameraEnabled = AFKStationCore.CONFIG.cameraEnabled;
        this.workingCameraStyle = AFKStationCore.CONFIG.cameraStyle;
        this.workingCameraCloseUp = AFKStationCore.CONFIG.cameraCloseUp;
        this.workingAutoStyleShuffleEnabled = AFKStationCore.CONFIG.autoStyleShuffleEnabled;
        this.workingAutoStyleShuffleSeconds = AFKStationCore.CONFIG.autoStyleShuffleSeconds;
        this.workingRestartShuffleFromAngleOnAfkStart = AFKStationCore.CONFIG.restartShuffleFromAngleOnAfkStart;
        this.workingStyleShuffleWarningEnabled = AFKStationCore.CONFIG.styleShuffleWarningEnabled;
        this.workingCameraSpeedEnabled = AFKStationCore.CONFIG.cameraSpeedEnabled;
        this.workingCameraMovementSpeed = AFKStationCore.CONFIG.cameraMovementSpeed;
        this.workingChatHideAfk = AFKStationCore.CONFIG.chatHideWhileAfk;
        this.workingHideNotificationText = AFKStationCore.CONFIG.hideNotificationText;
        this.workingWarningSoundEnabled = AFKStationCore.CONFIG.warningSoundEnabled;
        this.workingWarningSoundVolume = AFKStationCore.CONFIG.warningSoundVolume;
        this.workingAfkVolumeEnabled = AFKStationCore.CONFIG.afkVolumeEnabled;
        this.workingAfkVolume = AFKStationCore.CONFIG.afkMasterVolume;
        this.workingHudEnabled = AFKStationCore.CONFIG.hudEnabled;
        this.workingHideVanillaHudWhileAfk = AFKStationCore.CONFIG.hideVanillaHudWhileAfk;
        HudAnchor configHudAnchor = AFKStationCore.CONFIG.hudAnchor;
        this.workingHudAnchor = configHudAnchor != null ? configHudAnchor : HudAnchor.TOP_RIGHT;
        this.workingHudScale = AFKStationCore.CONFIG.hudScale;
        this.workingHudTitleEnabled = AFKStationCore.CONFIG.hudTitleEnabled;
        this.workingHudTimerEnabled = AFKStationCore.CONFIG.hudTimerEnabled;
        this.workingHudTitleScale = AFKStationCore.CONFIG.hudTitleScale;
        this.workingHudTimerScale = AFKStationCore.CONFIG.hudTimerScale;
        this.workingAutoDeleteHistory = AFKStationCore.CONFIG.autoDeleteHistory;
    }

    /**
     * Widgets are removed from both the screen and pageWidgets before the new page is built;
     * keeping either list would leave stale buttons behind or put focus on a removed one.
     */
    private void rebuildPage() {
        this.clearWidgets();
        this.pageWidgets.clear();

        // Worked layout: at width 400 the block starts at (400 - 246) / 2 = 77, so the left column
        // is at x 77 and the right at 77 + 116 + 14 = 207. Controls begin at y 52 + 12 = 64.
        this.contentTop = 52;
        int totalWidth = CONTROL_WIDTH + H_GAP + CONTROL_WIDTH;
        int centerX = (this.width - totalWidth) / 2;
        this.colLeftX = centerX;
        this.colRightX = centerX + CONTROL_WIDTH + H_GAP;

        switch (this.currentPage) {
            case HOME -> this.buildHomePage();
            case GENERAL -> this.buildGeneralPage();
            case PERFORMANCE -> this.buildPerformancePage();
            case AUDIO -> this.buildAudioPage();
            case CAMERA -> this.buildCameraPage();
            case HUD -> this.buildHudPage();
            case HISTORY -> this.buildHistoryPage();
        }

        // The footer is built last on every page, so pageWidgets always ends with the five footer
        // buttons and the page's own controls come first for focus and tab order.
        this.buildFooter();
        if (!this.pageWidgets.isEmpty()) {
            this.setInitialFocus(this.pageWidgets.get(0));
        }
    }

    /**
     * Six category buttons in a two-by-three grid. Clicking one only switches currentPage and
     * rebuilds; no setting changes.
     */
    private void buildHomePage() {
        this.addCategoryButton("button.afkstation.category.general", this.colLeftX, this.rowY(0), Page.GENERAL, "tooltip.afkstation.category.general");
        this.addCategoryButton("button.afkstation.category.performance", this.colRightX, this.rowY(0), Page.PERFORMANCE, "tooltip.afkstation.category.performance");
        this.addCategoryButton("button.afkstation.category.audio", this.colLeftX, this.rowY(1), Page.AUDIO, "tooltip.afkstation.category.audio");
        this.addCategoryButton("button.afkstation.category.camera", this.colRightX, this.rowY(1), Page.CAMERA, "tooltip.afkstation.category.camera");
        this.addCategoryButton("button.afkstation.category.hud", this.colLeftX, this.rowY(2), Page.HUD, "tooltip.afkstation.category.hud");
        this.addCategoryButton("button.afkstation.category.history", this.colRightX, this.rowY(2), Page.HISTORY, "tooltip.afkstation.category.history");
    }

    /**
     * Each toggle flips its working field, refreshes its own label through the matching text
     * helper and re-evaluates Save. The two sliders write their values through the setter lambdas
     * passed to intSlider.
     */
    private void buildGeneralPage() {
        this.addPageWidget(Button.builder(modToggleText(this.workingEnabled), button -> {
            this.workingEnabled = !this.workingEnabled;
            button.setMessage(modToggleText(this.workingEnabled));
            this.updateApplyButtonState();
        }).bounds(this.colLeftX, this.rowY(0), CONTROL_WIDTH, CONTROL_HEIGHT).build(), "tooltip.afkstation.enabled");
        this.addPageWidget(Button.builder(delayToggleText(this.workingDelayEnabled), button -> {
            this.workingDelayEnabled = !this.workingDelayEnabled;
            button.setMessage(delayToggleText(this.workingDelayEnabled));
            this.updateApplyButtonState();
        }).bounds(this.colLeftX, this.rowY(1), CONTROL_WIDTH, CONTROL_HEIGHT).build(), "tooltip.afkstation.delay_toggle");
        this.addPageWidget(this.intSlider(this.colLeftX, this.rowY(2), this.workingTimeout, TIMEOUT_MIN, TIMEOUT_MAX, "slider.afkstation.timeout", value -> this.workingTimeout = value), "tooltip.afkstation.timeout");

        this.addPageWidget(Button.builder(countdownToggleText(this.workingCountdownEnabled), button -> {
            this.workingCountdownEnabled = !this.workingCountdownEnabled;
            button.setMessage(countdownToggleText(this.workingCountdownEnabled));
            this.updateApplyButtonState();
        }).bounds(this.colRightX, this.rowY(0), CONTROL_WIDTH, CONTROL_HEIGHT).build(), "tooltip.afkstation.countdown_toggle");
        this.addPageWidget(this.intSlider(this.colRightX, this.rowY(1), this.workingCountdown, COUNTDOWN_MIN, COUNTDOWN_MAX, "slider.afkstation.countdown", value -> this.workingCountdown = value), "tooltip.afkstation.countdown");
        this.addPageWidget(Button.builder(notificationTextToggleText(this.workingHideNotificationText), button -> {
            this.workingHideNotificationText = !this.workingHideNotificationText;
            button.setMessage(notificationTextToggleText(this.workingHideNotificationText));
            this.updateApplyButtonState();
        }).bounds(this.colRightX, this.rowY(2), CONTROL_WIDTH, CONTROL_HEIGHT).build(), "tooltip.afkstation.notification_text");
    }

    /**
     * Two columns, each an on/off toggle above a 0..1 percent slider for the level.
     */
    private void buildAudioPage() {
        this.addPageWidget(Button.builder(afkVolumeText(this.workingAfkVolumeEnabled), button -> {
            this.workingAfkVolumeEnabled = !this.workingAfkVolumeEnabled;
            button.setMessage(afkVolumeText(this.workingAfkVolumeEnabled));
            this.updateApplyButtonState();
        }).bounds(this.colLeftX, this.rowY(0), CONTROL_WIDTH, CONTROL_HEIGHT).build(), "tooltip.afkstation.afk_volume");
        this.addPageWidget(this.percentSlider(this.colLeftX, this.rowY(1), this.workingAfkVolume, "slider.afkstation.afk_volume_level", value -> this.workingAfkVolume = value), "tooltip.afkstation.afk_volume_level");

        this.addPageWidget(Button.builder(warningSoundText(this.workingWarningSoundEnabled), button -> {
            this.workingWarningSoundEnabled = !this.workingWarningSoundEnabled;
            button.setMessage(warningSoundText(this.workingWarningSoundEnabled));
            this.updateApplyButtonState();
        }).bounds(this.colRightX, this.rowY(0), CONTROL_WIDTH, CONTROL_HEIGHT).build(), "tooltip.afkstation.warning_sound");
        this.addPageWidget(this.percentSlider(this.colRightX, this.rowY(1), this.workingWarningSoundVolume, "slider.afkstation.warning_volume", value -> this.workingWarningSoundVolume = value), "tooltip.afkstation.warning_volume");
    }

    /**
     * The FOV and render-distance sliders edit integers within the FOV_* and RENDER_DISTANCE_*
     * bounds; the FPS slider uses FPS_MIN..FPS_MAX.
     */
    private void buildPerformancePage() {
        this.addPageWidget(Button.builder(fpsLimitToggleText(this.workingFpsLimitEnabled), button -> {
            this.workingFpsLimitEnabled = !this.workingFpsLimitEnabled;
            button.setMessage(fpsLimitToggleText(this.workingFpsLimitEnabled));
            this.updateApplyButtonState();
        }).bounds(this.colLeftX, this.rowY(0), CONTROL_WIDTH, CONTROL_HEIGHT).build(), "tooltip.afkstation.fps_toggle");
        this.addPageWidget(this.intSlider(this.colLeftX, this.rowY(1), this.workingFps, FPS_MIN, FPS_MAX, "slider.afkstation.fps", value -> this.workingFps = value), "tooltip.afkstation.fps");

        this.addPageWidget(Button.builder(afkPovToggleText(this.workingAfkPovEnabled), button -> {
            this.workingAfkPovEnabled = !this.workingAfkPovEnabled;
            button.setMessage(afkPovToggleText(this.workingAfkPovEnabled));
            this.updateApplyButtonState();
        }).bounds(this.colRightX, this.rowY(0), CONTROL_WIDTH, CONTROL_HEIGHT).build(), "tooltip.afkstation.fov_toggle");
        this.addPageWidget(this.intSlider(this.colRightX, this.rowY(1), this.workingFov, FOV_MIN, FOV_MAX, "slider.afkstation.fov", value -> this.workingFov = value), "tooltip.afkstation.fov");
        this.addPageWidget(this.intSlider(this.colRightX, this.rowY(2), this.workingRenderDistance, RENDER_DISTANCE_MIN, RENDER_DISTANCE_MAX, "slider.afkstation.render_distance", value -> this.workingRenderDistance = value), "tooltip.afkstation.render_distance");

        this.addPageWidget(Button.builder(chatHideText(this.workingChatHideAfk), button -> {
            this.workingChatHideAfk = !this.workingChatHideAfk;
            button.setMessage(chatHideText(this.workingChatHideAfk));
            this.updateApplyButtonState();
        }).bounds(this.colLeftX, this.rowY(2), CONTROL_WIDTH, CONTROL_HEIGHT).build(), "tooltip.afkstation.chat_hide");
    }

    /**
     * Five rows: style cycling, speed, and the shuffle interval slider are in the left column,
     * with the shuffle toggles on the right and the restart-from-angle toggle alone on row 4.
     */
    private void buildCameraPage() {
        this.addPageWidget(Button.builder(cameraToggleText(this.workingCameraEnabled), button -> {
            this.workingCameraEnabled = !this.workingCameraEnabled;
            button.setMessage(cameraToggleText(this.workingCameraEnabled));
            this.updateApplyButtonState();
        }).bounds(this.colLeftX, this.rowY(0), CONTROL_WIDTH, CONTROL_HEIGHT).build(), "tooltip.afkstation.camera");
        // Style is an int cycled by AFKStationCore.nextStyle rather than flipped, and its label
        // comes from the core so it stays in step with the style numbering there.
        this.addPageWidget(Button.builder(AFKStationCore.styleButtonLabel(this.workingCameraStyle), button -> {
            this.workingCameraStyle = AFKStationCore.nextStyle(this.workingCameraStyle);
            button.setMessage(AFKStationCore.styleButtonLabel(this.workingCameraStyle));
            this.updateApplyButtonState();
        }).bounds(this.colLeftX, this.rowY(1), CONTROL_WIDTH, CONTROL_HEIGHT).build(), "tooltip.afkstation.style");

        this.addPageWidget(Button.builder(closeUpText(this.workingCameraCloseUp), button -> {
            this.workingCameraCloseUp = !this.workingCameraCloseUp;
            button.setMessage(closeUpText(this.workingCameraCloseUp));
            this.updateApplyButtonState();
        }).bounds(this.colRightX, this.rowY(0), CONTROL_WIDTH, CONTROL_HEIGHT).build(), "tooltip.afkstation.close_up");
        this.addPageWidget(Button.builder(cameraSpeedToggleText(this.workingCameraSpeedEnabled), button -> {
            this.workingCameraSpeedEnabled = !this.workingCameraSpeedEnabled;
            button.setMessage(cameraSpeedToggleText(this.workingCameraSpeedEnabled));
            this.updateApplyButtonState();
        }).bounds(this.colRightX, this.rowY(1), CONTROL_WIDTH, CONTROL_HEIGHT).build(), "tooltip.afkstation.camera_speed_toggle");
        this.addPageWidget(this.decimalSlider(this.colLeftX, this.rowY(2), this.workingCameraMovementSpeed, CAMERA_SPEED_MIN, CAMERA_SPEED_MAX, "slider.afkstation.camera_speed", value -> this.workingCameraMovementSpeed = value), "tooltip.afkstation.camera_speed");

        this.addPageWidget(Button.builder(autoStyleShuffleText(this.workingAutoStyleShuffleEnabled), button -> {
            this.workingAutoStyleShuffleEnabled = !this.workingAutoStyleShuffleEnabled;
            button.setMessage(autoStyleShuffleText(this.workingAutoStyleShuffleEnabled));
            this.updateApplyButtonState();
        }).bounds(this.colRightX, this.rowY(2), CONTROL_WIDTH, CONTROL_HEIGHT).build(), "tooltip.afkstation.auto_style_shuffle");
        // Built directly instead of through intSlider because positions map to the
        // SHUFFLE_INTERVAL_OPTIONS index, not linearly between min and max. The starting position
        // snaps to the nearest option, and the label and setter truncate the mapped double to int
        // seconds.
        this.addPageWidget(new ConfigSlider(this.colLeftX, this.rowY(3), CONTROL_WIDTH, CONTROL_HEIGHT, toShuffleSliderValue(this.workingAutoStyleShuffleSeconds), value -> fromShuffleSliderValue(value), value -> tr("slider.afkstation.auto_style_shuffle_seconds", formatShuffleInterval((int) value)), value -> this.workingAutoStyleShuffleSeconds = (int) value, this::updateApplyButtonState), "tooltip.afkstation.auto_style_shuffle_seconds");
        this.addPageWidget(Button.builder(styleShuffleWarningText(this.workingStyleShuffleWarningEnabled), button -> {
            this.workingStyleShuffleWarningEnabled = !this.workingStyleShuffleWarningEnabled;
            button.setMessage(styleShuffleWarningText(this.workingStyleShuffleWarningEnabled));
            this.updateApplyButtonState();
        }).bounds(this.colRightX, this.rowY(3), CONTROL_WIDTH, CONTROL_HEIGHT).build(), "tooltip.afkstation.style_shuffle_warning");
        this.addPageWidget(Button.builder(restartShuffleFromAngleText(this.workingRestartShuffleFromAngleOnAfkStart), button -> {
            this.workingRestartShuffleFromAngleOnAfkStart = !this.workingRestartShuffleFromAngleOnAfkStart;
            button.setMessage(restartShuffleFromAngleText(this.workingRestartShuffleFromAngleOnAfkStart));
            this.updateApplyButtonState();
        }).bounds(this.colLeftX, this.rowY(4), CONTROL_WIDTH, CONTROL_HEIGHT).build(), "tooltip.afkstation.restart_shuffle_from_angle");
    }

    /**
     * The left column holds the HUD toggle, anchor cycle, overall scale and title toggle; the
     * right holds the timer toggle, timer scale, vanilla-HUD toggle and title scale.
     */
    private void buildHudPage() {
        this.addPageWidget(Button.builder(hudToggleText(this.workingHudEnabled), button -> {
            this.workingHudEnabled = !this.workingHudEnabled;
            button.setMessage(hudToggleText(this.workingHudEnabled));
            this.updateApplyButtonState();
        }).bounds(this.colLeftX, this.rowY(0), CONTROL_WIDTH, CONTROL_HEIGHT).build(), "tooltip.afkstation.hud");
        // Kept in a field as well as added like the other controls; its handler advances through
        // nextAnchor's fixed order.
        this.anchorBtn = Button.builder(anchorButtonText(this.workingHudAnchor), button -> {
            this.workingHudAnchor = this.nextAnchor(this.workingHudAnchor);
            button.setMessage(anchorButtonText(this.workingHudAnchor));
            this.updateApplyButtonState();
        }).bounds(this.colLeftX, this.rowY(1), CONTROL_WIDTH, CONTROL_HEIGHT).build();
        this.addPageWidget(this.anchorBtn, "tooltip.afkstation.anchor");
        this.addPageWidget(this.decimalSlider(this.colLeftX, this.rowY(2), this.workingHudScale, HUD_SCALE_MIN, HUD_SCALE_MAX, "slider.afkstation.hud_scale", value -> this.workingHudScale = value), "tooltip.afkstation.hud_scale");
        this.addPageWidget(Button.builder(hudTitleText(this.workingHudTitleEnabled), button -> {
            this.workingHudTitleEnabled = !this.workingHudTitleEnabled;
            button.setMessage(hudTitleText(this.workingHudTitleEnabled));
            this.updateApplyButtonState();
        }).bounds(this.colLeftX, this.rowY(3), CONTROL_WIDTH, CONTROL_HEIGHT).build(), "tooltip.afkstation.hud_title");

        this.addPageWidget(Button.builder(hudTimerText(this.workingHudTimerEnabled), button -> {
            this.workingHudTimerEnabled = !this.workingHudTimerEnabled;
            button.setMessage(hudTimerText(this.workingHudTimerEnabled));
            this.updateApplyButtonState();
        }).bounds(this.colRightX, this.rowY(0), CONTROL_WIDTH, CONTROL_HEIGHT).build(), "tooltip.afkstation.hud_timer");
        this.addPageWidget(this.decimalSlider(this.colRightX, this.rowY(1), this.workingHudTimerScale, HUD_SCALE_MIN, HUD_SCALE_MAX, "slider.afkstation.hud_timer_scale", value -> this.workingHudTimerScale = value), "tooltip.afkstation.hud_timer_scale");
        this.addPageWidget(Button.builder(vanillaHudToggleText(this.workingHideVanillaHudWhileAfk), button -> {
            this.workingHideVanillaHudWhileAfk = !this.workingHideVanillaHudWhileAfk;
            button.setMessage(vanillaHudToggleText(this.workingHideVanillaHudWhileAfk));
            this.updateApplyButtonState();
        }).bounds(this.colRightX, this.rowY(2), CONTROL_WIDTH, CONTROL_HEIGHT).build(), "tooltip.afkstation.vanilla_hud");
        this.addPageWidget(this.decimalSlider(this.colRightX, this.rowY(3), this.workingHudTitleScale, HUD_SCALE_MIN, HUD_SCALE_MAX, "slider.afkstation.hud_title_scale", value -> this.workingHudTitleScale = value), "tooltip.afkstation.hud_title_scale");
    }

    /**
     * Header buttons sit at y 20 above the table, and the arrow buttons sit at the table's sides
     * roughly halfway down the visible rows.
     */
    private void buildHistoryPage() {
        // Prunes history before paging so the page count and the rows drawn afterwards reflect the
        // pruned list.
        AFKStationCore.cleanupHistory(System.currentTimeMillis());
        this.clampHistoryPage();
        int topButtonY = 20;
        // Header button width follows the window but stays between 92 and 116. At width 300, (300
        // - 140) / 2 = 80 becomes 92; at width 400, 130 becomes 116.
        int headerButtonW = Math.min(CONTROL_WIDTH, Math.max(92, (this.width - 140) / 2));
        this.addPageWidget(Button.builder(historyAutoDeleteText(this.workingAutoDeleteHistory), button -> {
            this.workingAutoDeleteHistory = !this.workingAutoDeleteHistory;
            button.setMessage(historyAutoDeleteText(this.workingAutoDeleteHistory));
            this.updateApplyButtonState();
        }).bounds(20, topButtonY, headerButtonW, CONTROL_HEIGHT).build(), "tooltip.afkstation.history_auto_delete");
        // Clears stored history right away, not through the working copy, so neither Save nor
        // closing without saving undoes it. The page resets to 0 and the screen is rebuilt so the
        // arrows reflect the empty list.
        this.addPageWidget(Button.builder(tr("button.afkstation.clear_history"), button -> {
            AFKStationCore.clearHistory();
            this.historyPage = 0;
            this.rebuildPage();
            this.updateApplyButtonState();
        }).bounds(this.width - headerButtonW - 20, topButtonY, headerButtonW, CONTROL_HEIGHT).build(), "tooltip.afkstation.clear_history");

        // With the list top at 80 and 5 rows per page, navY = 80 + 5 * 14 / 2 - 10 = 105.
        int navY = this.historyListTop() + (this.historyRowsPerPage() * HISTORY_ROW_HEIGHT / 2) - 10;
        int navSize = 24;
        int totalPages = this.historyPageCount();
        Button prevBtn = Button.builder(lit("<"), button -> {
            this.historyPage = Math.max(0, this.historyPage - 1);
            this.rebuildPage();
        }).bounds(20, navY, navSize, CONTROL_HEIGHT).build();
        // Each arrow is disabled at its end of the range; the handlers also clamp, so a stray
        // click cannot move outside 0..totalPages-1.
        prevBtn.active = this.historyPage > 0;
        this.addPageWidget(prevBtn, "tooltip.afkstation.history_previous");

        Button nextBtn = Button.builder(lit(">"), button -> {
            // totalPages is captured when the page is built. Because the screen rebuilds on every
            // arrow click, the captured count is refreshed each time.
            this.historyPage = Math.min(totalPages - 1, this.historyPage + 1);
            this.rebuildPage();
        }).bounds(this.width - navSize - 20, navY, navSize, CONTROL_HEIGHT).build();
        nextBtn.active = this.historyPage + 1 < totalPages;
        this.addPageWidget(nextBtn, "tooltip.afkstation.history_next");
    }

    /**
     * Three centred buttons (back/close, reset, save) plus donate and report pinned 10 pixels from
     * the left and right edges, all on one row.
     */
    private void buildFooter() {
        // 74 * 3 + 10 * 2 = 242 pixels; at width 400 the first button starts at x 79.
        int totalFooterW = FOOTER_BTN_W + FOOTER_GAP + FOOTER_BTN_W + FOOTER_GAP + FOOTER_BTN_W;
        int startX = (this.width - totalFooterW) / 2;
        // Centres the 18-pixel buttons in the 52-pixel footer: y = height - 52 + 17, which is 205
        // at height 240.
        int y = (this.height - FOOTER_H) + ((FOOTER_H - FOOTER_BTN_H) / 2);

        // On HOME the button closes and discards the working copy; elsewhere it only returns to
        // HOME, keeping every unsaved edit for a later Save.
        Button backOrCloseBtn = Button.builder(tr(this.currentPage == Page.HOME ? "button.afkstation.close" : "button.afkstation.back"), button -> {
            if (this.currentPage == Page.HOME) {
                this.closeWithoutSaving();
            } else {
                this.currentPage = Page.HOME;
                this.rebuildPage();
            }
        }).bounds(startX, y, FOOTER_BTN_W, FOOTER_BTN_H).build();
        // The confirm screen receives this screen and a callback. The callback restores defaults
        // only in the working copy, so the config changes only if Save is pressed afterwards.
        Button resetBtn = Button.builder(tr("button.afkstation.reset"), button ->
            Minecraft.getInstance().gui.setScreen(new ResetConfirmScreen(this, () -> {
                this.resetWorkingState();
                this.rebuildPage();
                this.updateApplyButtonState();
            }))
        ).bounds(startX + FOOTER_BTN_W + FOOTER_GAP, y, FOOTER_BTN_W, FOOTER_BTN_H).build();
        // Assigned to the field before its state is set so updateApplyButtonState can later toggle
        // this exact instance.
        this.saveBtn = Button.builder(tr("button.afkstation.save"), button -> this.saveAndClose()).bounds(startX + FOOTER_BTN_W + FOOTER_GAP + FOOTER_BTN_W + FOOTER_GAP, y, FOOTER_BTN_W, FOOTER_BTN_H).build();
        this.saveBtn.active = this.hasPendingChanges();
        // The link goes through openExternalLink's confirmation screen rather than being opened
        // straight away.
        Button donateBtn = Button.builder(tr("button.afkstation.donate"), button -> this.openExternalLink(DONATE_URL)).bounds(10, y, SIDE_FOOTER_BTN_W, FOOTER_BTN_H).build();
        Button reportBtn = Button.builder(tr("button.afkstation.report"), button ->
            Minecraft.getInstance().gui.setScreen(new ReportOptionsScreen(this))
        ).bounds(this.width - SIDE_FOOTER_BTN_W - 10, y, SIDE_FOOTER_BTN_W, FOOTER_BTN_H).build();

        // Footer buttons get no tooltip, which is why addPageWidget accepts null.
        this.addPageWidget(backOrCloseBtn, null);
        this.addPageWidget(resetBtn, null);
        this.addPageWidget(this.saveBtn, null);
        this.addPageWidget(donateBtn, null);
        this.addPageWidget(reportBtn, null);
    }

    /**
     * Category buttons share the control size and only switch currentPage before rebuilding.
     */
    private void addCategoryButton(String textKey, int x, int y, Page page, String tooltipKey) {
        this.addPageWidget(Button.builder(tr(textKey), button -> {
            this.currentPage = page;
            this.rebuildPage();
        }).bounds(x, y, CONTROL_WIDTH, CONTROL_HEIGHT).build(), tooltipKey);
    }

    /**
     * Registers the widget with the screen for drawing and input and records it in pageWidgets for
     * focus. A null key skips the tooltip.
     */
    private void addPageWidget(AbstractWidget widget, @Nullable String tooltipKey) {
        if (tooltipKey != null) {
            widget.setTooltip(Tooltip.create(tr(tooltipKey)));
        }
        this.addRenderableWidget(widget);
        this.pageWidgets.add(widget);
    }

    /**
     * Defaults applied by the reset confirmation. They touch only the working copy, so
     * hasPendingChanges then compares them against the saved config to decide whether Save lights
     * up.
     */
    private void resetWorkingState() {
        this.workingEnabled = true;
        this.workingDelayEnabled = true;
        this.workingTimeout = 15;
        this.workingCountdownEnabled = true;
        this.workingCountdown = 5;
        this.workingFpsLimitEnabled = true;
        this.workingFps = 45;
        this.workingRenderDistance = 10;
        this.workingAfkPovEnabled = true;
        this.workingFov = 30;
        this.workingCameraEnabled = true;
        this.workingCameraStyle = AFKStationCore.STYLE_ANGLE;
        this.workingCameraCloseUp = false;
        this.workingAutoStyleShuffleEnabled = true;
        this.workingAutoStyleShuffleSeconds = 60;
        this.workingRestartShuffleFromAngleOnAfkStart = false;
        this.workingStyleShuffleWarningEnabled = true;
        this.workingCameraSpeedEnabled = true;
        this.workingCameraMovementSpeed = 1.0D;
        this.workingChatHideAfk = false;
        this.workingHideNotificationText = false;
        this.workingWarningSoundEnabled = true;
        this.workingWarningSoundVolume = 0.35D;
        this.workingAfkVolumeEnabled = false;
        this.workingAfkVolume = 0.35D;
        this.workingHudEnabled = true;
        this.workingHideVanillaHudWhileAfk = true;
        this.workingHudAnchor = HudAnchor.TOP_RIGHT;
        this.workingHudScale = 1.0D;
        this.workingHudTitleEnabled = true;
        this.workingHudTimerEnabled = true;
        this.workingHudTitleScale = 1.0D;
        this.workingHudTimerScale = 1.0D;
        this.workingAutoDeleteHistory = true;
    }

    /**
     * Old enabled and camera style are captured before the config is overwritten, since later
     * steps compare them with the new values to decide on the style-change hook and the chat
     * notification.
     */
    private void saveAndClose() {
        boolean oldEnabled = AFKStationCore.CONFIG.enabled;
        int oldCameraStyle = AFKStationCore.CONFIG.cameraStyle;
        Minecraft client = Minecraft.getInstance();
        AFKStationCore.CONFIG.enabled = this.workingEnabled;
        AFKStationCore.CONFIG.afkDelayEnabled = this.workingDelayEnabled;
        AFKStationCore.CONFIG.timeoutSeconds = this.workingTimeout;
        AFKStationCore.CONFIG.afkCountdownEnabled = this.workingCountdownEnabled;
        AFKStationCore.CONFIG.afkCountdownSeconds = this.workingCountdown;
        AFKStationCore.CONFIG.afkFpsLimitEnabled = this.workingFpsLimitEnabled;
        AFKStationCore.CONFIG.afkFpsCap = this.workingFps;
        AFKStationCore.CONFIG.afkRenderDistance = this.workingRenderDistance;
        AFKStationCore.CONFIG.afkPovEnabled = this.workingAfkPovEnabled;
        AFKStationCore.CONFIG.afkFov = this.workingFov;
        AFKStationCore.CONFIG.cameraEnabled = this.workingCameraEnabled;
        AFKStationCore.CONFIG.cameraStyle = this.workingCameraStyle;
        AFKStationCore.CONFIG.cameraCloseUp = this.workingCameraCloseUp;
        AFKStationCore.CONFIG.autoStyleShuffleEnabled = this.workingAutoStyleShuffleEnabled;
        AFKStationCore.CONFIG.autoStyleShuffleSeconds = this.workingAutoStyleShuffleSeconds;
        AFKStationCore.CONFIG.restartShuffleFromAngleOnAfkStart = this.workingRestartShuffleFromAngleOnAfkStart;
        AFKStationCore.CONFIG.styleShuffleWarningEnabled = this.workingStyleShuffleWarningEnabled;
        AFKStationCore.CONFIG.cameraSpeedEnabled = this.workingCameraSpeedEnabled;
        AFKStationCore.CONFIG.cameraMovementSpeed = this.workingCameraMovementSpeed;
        AFKStationCore.CONFIG.chatHideWhileAfk = this.workingChatHideAfk;
        AFKStationCore.CONFIG.hideNotificationText = this.workingHideNotificationText;
        AFKStationCore.CONFIG.warningSoundEnabled = this.workingWarningSoundEnabled;
        AFKStationCore.CONFIG.warningSoundVolume = this.workingWarningSoundVolume;
        AFKStationCore.CONFIG.afkVolumeEnabled = this.workingAfkVolumeEnabled;
        AFKStationCore.CONFIG.afkMasterVolume = this.workingAfkVolume;
        AFKStationCore.CONFIG.hudEnabled = this.workingHudEnabled;
        AFKStationCore.CONFIG.hideVanillaHudWhileAfk = this.workingHideVanillaHudWhileAfk;
        AFKStationCore.CONFIG.hudAnchor = this.workingHudAnchor;
        AFKStationCore.CONFIG.hudScale = this.workingHudScale;
        AFKStationCore.CONFIG.hudTitleEnabled = this.workingHudTitleEnabled;
        AFKStationCore.CONFIG.hudTimerEnabled = this.workingHudTimerEnabled;
        AFKStationCore.CONFIG.hudTitleScale = this.workingHudTitleScale;
        AFKStationCore.CONFIG.hudTimerScale = this.workingHudTimerScale;
        AFKStationCore.CONFIG.autoDeleteHistory = this.workingAutoDeleteHistory;
        // History cleanup runs after autoDeleteHistory has been written, so it acts on the newly
        // chosen setting.
        AFKStationCore.cleanupHistory(System.currentTimeMillis());
        // The style-change hook runs only when the saved style actually differs and before
        // saveConfig persists it.
        if (oldCameraStyle != this.workingCameraStyle) {
            AFKStationCore.handleManualCameraStyleChange();
        }
        // After persisting, the core's effects are reapplied from the new config, the director is
        // resumed and activity detection is briefly suppressed before the screen closes.
        AFKStationCore.saveConfig();
        AFKStationCore.enforceDisableEffect();
        AFKStationCore.applyRuntimeConfig(client);
        AFKStationCore.resumeDirectorAfterUi();
        AFKStationCore.suppressActivityShort();
        client.gui.setScreen(null);
        LocalPlayer player = client.player;
        // The notification is sent after the screen has closed and only when a player exists and
        // the enabled flag actually flipped.
        if (player != null && oldEnabled != this.workingEnabled) {
            AFKStationCore.sendNotification(player, tr(this.workingEnabled ? "msg.afkstation.enabled" : "msg.afkstation.disabled"));
        }
    }

    /**
     * Discards the working copy by never writing it; the config stays as it was. The director
     * resume and the short activity suppression match the save path.
     */
    private void closeWithoutSaving() {
        Minecraft client = Minecraft.getInstance();
        AFKStationCore.resumeDirectorAfterUi();
        AFKStationCore.suppressActivityShort();
        client.gui.setScreen(null);
    }

    /**
     * The confirm screen's callback first sets this screen back, which triggers init again; edits
     * survive because loadedState stays set, and the URI opens only if the player accepted.
     */
    private void openExternalLink(String url) {
        Minecraft client = Minecraft.getInstance();
        client.gui.setScreen(new ConfirmLinkScreen(open -> {
            client.gui.setScreen(this);
            if (open) {
                Util.getPlatform().openUri(url);
            }
        }, url, true) {
            // Overridden so the link confirmation, like this screen, does not count as a pause
            // screen.
            @Override
            public boolean isPauseScreen() {
                return false;
            }
        });
    }

    /**
     * Row 0 is at contentTop + 12 and each row adds 31, so with contentTop 52 row 2 is at 64 + 62
     * = 126.
     */
    private int rowY(int row) {
        int start = this.contentTop + 12;
        return start + row * (CONTROL_HEIGHT + V_GAP);
    }

    /**
     * Widgets draw through the super call, then the title and subtitle are drawn centred at y 14
     * and 27 in white and light grey ARGB.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        super.extractRenderState(ctx, mouseX, mouseY, delta);
        ctx.centeredText(this.font, tr(this.pageTitleKey()), this.width / 2, 14, 0xFFFFFFFF);
        ctx.centeredText(this.font, tr(this.pageSubtitleKey()), this.width / 2, 27, 0xFFA8A8A8);
        // The history table is drawn every frame instead of being built as widgets, so it reflects
        // the current history list without a rebuild.
        if (this.currentPage == Page.HISTORY) {
            this.renderHistory(ctx);
        }
    }

    /**
     * Title and subtitle keys follow currentPage one to one; both switches cover every Page
     * constant.
     */
    private String pageTitleKey() {
        return switch (this.currentPage) {
            case HOME -> "screen.afkstation.title";
            case GENERAL -> "screen.afkstation.page.general";
            case PERFORMANCE -> "screen.afkstation.page.performance";
            case AUDIO -> "screen.afkstation.page.audio";
            case CAMERA -> "screen.afkstation.page.camera";
            case HUD -> "screen.afkstation.page.hud";
            case HISTORY -> "screen.afkstation.page.history";
        };
    }

    private String pageSubtitleKey() {
        return switch (this.currentPage) {
            case HOME -> "screen.afkstation.subtitle";
            case GENERAL -> "screen.afkstation.subtitle.general";
            case PERFORMANCE -> "screen.afkstation.subtitle.performance";
            case AUDIO -> "screen.afkstation.subtitle.audio";
            case CAMERA -> "screen.afkstation.subtitle.camera";
            case HUD -> "screen.afkstation.subtitle.hud";
            case HISTORY -> "screen.afkstation.subtitle.history";
        };
    }

    /**
     * Returning false keeps a single-player world running while the settings are open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * The configured UI key or M closes without saving and consumes the event; other keys fall
     * through to the default handling.
     */
    @Override
    public boolean keyPressed(KeyEvent input) {
        // getUiKey is null-checked before matches is called on it, so M still closes the screen
        // when no UI key is available.
        if ((AFKStationCore.getUiKey() != null && AFKStationCore.getUiKey().matches(input)) || input.key() == GLFW.GLFW_KEY_M) {
            this.closeWithoutSaving();
            return true;
        }
        return super.keyPressed(input);
    }

    /**
     * Runs whenever this screen is replaced or closed, including when a child screen opens, so the
     * director is never left suspended after the screen goes away.
     */
    @Override
    public void removed() {
        AFKStationCore.resumeDirectorAfterUi();
        super.removed();
    }

    /**
     * Shorthand for translatable text; args fill the key's placeholders.
     */
    private static Component tr(String key, Object... args) {
        return Component.translatable(key, args);
    }

    private static Component lit(String text) {
        return Component.literal(text);
    }

    /**
     * Locale.ROOT keeps the decimal separator a dot regardless of the player's locale, so 1.5
     * never appears as 1,5.
     */
    private static String fmt(String format, Object... args) {
        return String.format(Locale.ROOT, format, args);
    }

    private static Component modToggleText(boolean enabled) {
        return tr(enabled ? "button.afkstation.mod.on" : "button.afkstation.mod.off");
    }

    private static Component cameraToggleText(boolean enabled) {
        return tr(enabled ? "button.afkstation.camera.on" : "button.afkstation.camera.off");
    }

    /**
     * Unlike most helpers here, true selects the ".off" key and false the ".on" key;
     * notificationTextToggleText and vanillaHudToggleText invert the same way.
     */
    private static Component chatHideText(boolean hidden) {
        return tr(hidden ? "button.afkstation.chat_hide.off" : "button.afkstation.chat_hide.on");
    }

    private static Component closeUpText(boolean enabled) {
        return tr(enabled ? "button.afkstation.close_up.on" : "button.afkstation.close_up.off");
    }

    private static Component warningSoundText(boolean enabled) {
        return tr(enabled ? "button.afkstation.warning_sound.on" : "button.afkstation.warning_sound.off");
    }

    private static Component delayToggleText(boolean enabled) {
        return tr(enabled ? "button.afkstation.delay.on" : "button.afkstation.delay.off");
    }

    private static Component countdownToggleText(boolean enabled) {
        return tr(enabled ? "button.afkstation.countdown.on" : "button.afkstation.countdown.off");
    }

    private static Component notificationTextToggleText(boolean hidden) {
        return tr(hidden ? "button.afkstation.notification_text.off" : "button.afkstation.notification_text.on");
    }

    private static Component fpsLimitToggleText(boolean enabled) {
        return tr(enabled ? "button.afkstation.fps_limit.on" : "button.afkstation.fps_limit.off");
    }

    private static Component afkPovToggleText(boolean enabled) {
        return tr(enabled ? "button.afkstation.afk_pov.on" : "button.afkstation.afk_pov.off");
    }

    private static Component historyAutoDeleteText(boolean enabled) {
        return tr(enabled ? "button.afkstation.history_auto_delete.on" : "button.afkstation.history_auto_delete.off");
    }

    private static Component afkVolumeText(boolean enabled) {
        return tr(enabled ? "button.afkstation.afk_volume.on" : "button.afkstation.afk_volume.off");
    }

    private static Component cameraSpeedToggleText(boolean enabled) {
        return tr(enabled ? "button.afkstation.camera_speed.on" : "button.afkstation.camera_speed.off");
    }

    private static Component autoStyleShuffleText(boolean enabled) {
        return tr(enabled ? "button.afkstation.auto_style_shuffle.on" : "button.afkstation.auto_style_shuffle.off");
    }

    private static Component styleShuffleWarningText(boolean enabled) {
        return tr(enabled ? "button.afkstation.style_shuffle_warning.on" : "button.afkstation.style_shuffle_warning.off");
    }

    private static Component restartShuffleFromAngleText(boolean enabled) {
        return tr(enabled ? "button.afkstation.restart_shuffle_from_angle.on" : "button.afkstation.restart_shuffle_from_angle.off");
    }

    /**
     * Under a minute shows seconds; whole minutes show an integer; otherwise one decimal place, so
     * 30 shows seconds, 120 shows 2 minutes and 90 shows 1.5.
     */
    private static Component formatShuffleInterval(int seconds) {
        if (seconds < 60) {
            return tr("time.afkstation.seconds", seconds);
        }
        if (seconds % 60 == 0) {
            return tr("time.afkstation.minutes", seconds / 60);
        }
        return tr("time.afkstation.minutes_decimal", fmt("%.1f", seconds / 60.0));
    }

    /**
     * Snaps any stored seconds value to the nearest option and returns that option's fraction of
     * the slider. 120 matches index 2, giving 2 / 15 ≈ 0.133. On a tie the earlier option wins
     * because only a strictly smaller difference replaces the best.
     */
    private static double toShuffleSliderValue(int seconds) {
        int index = 0;
        int bestDiff = Math.abs(seconds - SHUFFLE_INTERVAL_OPTIONS[0]);
        for (int i = 1; i < SHUFFLE_INTERVAL_OPTIONS.length; i++) {
            int diff = Math.abs(seconds - SHUFFLE_INTERVAL_OPTIONS[i]);
            if (diff < bestDiff) {
                bestDiff = diff;
                index = i;
            }
        }
        // Guards against dividing by zero if the options table ever held only one entry.
        return SHUFFLE_INTERVAL_OPTIONS.length <= 1 ? 0.0D : (double) index / (SHUFFLE_INTERVAL_OPTIONS.length - 1);
    }

    /**
     * Inverse of toShuffleSliderValue: 0.5 * 15 = 7.5 rounds to index 8, giving 480 seconds.
     * Clamping keeps the index within 0..15.
     */
    private static int fromShuffleSliderValue(double value) {
        int index = (int) Math.round(clamp(value, UNIT_MIN, UNIT_MAX) * (SHUFFLE_INTERVAL_OPTIONS.length - 1));
        return SHUFFLE_INTERVAL_OPTIONS[index];
    }

    private static Component hudToggleText(boolean enabled) {
        return tr(enabled ? "button.afkstation.hud.on" : "button.afkstation.hud.off");
    }

    private static Component hudTitleText(boolean enabled) {
        return tr(enabled ? "button.afkstation.hud_title.on" : "button.afkstation.hud_title.off");
    }

    private static Component hudTimerText(boolean enabled) {
        return tr(enabled ? "button.afkstation.hud_timer.on" : "button.afkstation.hud_timer.off");
    }

    private static Component vanillaHudToggleText(boolean hidden) {
        return tr(hidden ? "button.afkstation.vanilla_hud.off" : "button.afkstation.vanilla_hud.on");
    }

    /**
     * Draws the page indicator, a four-column header and one row per entry on the current page; an
     * empty or missing history shows a single centred message instead.
     */
    private void renderHistory(GuiGraphicsExtractor ctx) {
        List<AfkHistoryEntry> history = AFKStationCore.CONFIG.history;
        if (history == null || history.isEmpty()) {
            ctx.centeredText(this.font, tr("history.afkstation.empty"), this.width / 2, rowY(1), 0xFFA8A8A8);
            return;
        }

        // Clamped again because history can shrink after the page was built, which would otherwise
        // leave start past the end of the list.
        this.clampHistoryPage();
        int y = this.historyListTop();
        int rowsPerPage = this.historyRowsPerPage();
        // Table width follows the window between 230 and 620 pixels and is centred. At width 480
        // it is 330 wide starting at x 75.
        int listWidth = Math.min(620, Math.max(230, this.width - 150));
        int listLeft = (this.width - listWidth) / 2;
        int start = this.historyPage * rowsPerPage;
        int end = Math.min(start + rowsPerPage, history.size());
        int totalPages = this.historyPageCount();
        ctx.centeredText(this.font, tr("history.afkstation.page", this.historyPage + 1, totalPages), this.width / 2, y - 12, 0xFFB8B8B8);

        // Columns start at 42%, 62% and 82% of the table width. For 330 pixels, integer math gives
        // offsets 138, 204 and 270, so the columns begin at x 213, 279 and 345.
        int durationX = listLeft + listWidth * 42 / 100;
        int styleX = listLeft + listWidth * 62 / 100;
        int triggerX = listLeft + listWidth * 82 / 100;
        // Each cell is truncated to its column width minus 8 pixels of padding; the last column
        // runs to the table's right edge without padding.
        ctx.text(this.font, lit(fitText(tr("history.afkstation.header.started").getString(), durationX - listLeft - 8)), listLeft, y, 0xFFB8B8B8, true);
        ctx.text(this.font, lit(fitText(tr("history.afkstation.header.duration").getString(), styleX - durationX - 8)), durationX, y, 0xFFB8B8B8, true);
        ctx.text(this.font, lit(fitText(tr("history.afkstation.header.style").getString(), triggerX - styleX - 8)), styleX, y, 0xFFB8B8B8, true);
        ctx.text(this.font, lit(fitText(tr("history.afkstation.header.trigger").getString(), listLeft + listWidth - triggerX)), triggerX, y, 0xFFB8B8B8, true);

        // end is capped at the list size, so the last page may show fewer rows than rowsPerPage.
        for (int i = start; i < end; i++) {
            AfkHistoryEntry entry = history.get(i);
            Instant started = Instant.ofEpochMilli(entry.startedAtMs);
            String startedText = HISTORY_DATE_TIME_FORMAT.format(started);
            String duration = formatHistoryDuration(entry.durationMs).getString();
            String style = AFKStationCore.styleNameLabel(entry.cameraStyle).getString();
            String trigger = historyTriggerText(entry.trigger);
            int row = i - start;
            // Entries start 12 pixels under the header and step 14 pixels; even rows draw white
            // and odd rows light grey for striping.
            int rowY = y + 12 + row * HISTORY_ROW_HEIGHT;
            int rowColor = row % 2 == 0 ? 0xFFFFFFFF : 0xFFE0E0E0;
            ctx.text(this.font, lit(fitText(startedText, durationX - listLeft - 8)), listLeft, rowY, rowColor, true);
            ctx.text(this.font, lit(fitText(duration, styleX - durationX - 8)), durationX, rowY, rowColor, true);
            ctx.text(this.font, lit(fitText(style, triggerX - styleX - 8)), styleX, rowY, rowColor, true);
            ctx.text(this.font, lit(fitText(trigger, listLeft + listWidth - triggerX)), triggerX, rowY, rowColor, true);
        }
    }

    /**
     * historyPageCount is at least 1, so the upper bound never drops below 0 and an empty history
     * yields page 0.
     */
    private void clampHistoryPage() {
        this.historyPage = Math.max(0, Math.min(this.historyPage, this.historyPageCount() - 1));
    }

    /**
     * Ceiling division with a minimum of one page: 17 entries at 8 per page give (17 + 7) / 8 = 3
     * pages; 0 entries give 1.
     */
    private int historyPageCount() {
        List<AfkHistoryEntry> history = AFKStationCore.CONFIG.history;
        int size = history == null ? 0 : history.size();
        int rowsPerPage = this.historyRowsPerPage();
        return Math.max(1, (size + rowsPerPage - 1) / rowsPerPage);
    }

    /**
     * Space between the list top and the footer, less 12 pixels, divided into 14-pixel rows with
     * one row held back, then bounded to 3..8. At height 240, 240 - 52 - 80 - 12 = 96, and 96 / 14
     * - 1 = 5 rows.
     */
    private int historyRowsPerPage() {
        int available = Math.max(0, this.height - FOOTER_H - this.historyListTop() - 12);
        return Math.max(3, Math.min(8, available / HISTORY_ROW_HEIGHT - 1));
    }

    /**
     * 28 pixels below contentTop leaves room above for the page indicator, drawn 12 pixels higher.
     */
    private int historyListTop() {
        return this.contentTop + 28;
    }

    /**
     * Returns the text unchanged if it fits. Otherwise it returns the longest prefix that fits
     * with "..." appended, or an empty string when not even the ellipsis fits or maxWidth is zero
     * or less.
     */
    private String fitText(String text, int maxWidth) {
        if (maxWidth <= 0) {
            return "";
        }
        if (this.font.width(text) <= maxWidth) {
            return text;
        }
        String suffix = "...";
        int suffixWidth = this.font.width(suffix);
        if (suffixWidth > maxWidth) {
            return "";
        }
        // allowed is the width left for the prefix once the ellipsis is reserved.
        int allowed = Math.max(0, maxWidth - suffixWidth);
        int low = 0;
        int high = text.length();
        int best = 0;
        // Binary search over prefix length, relying on rendered width growing with length; best
        // ends as the longest prefix no wider than allowed, possibly 0.
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (this.font.width(text.substring(0, mid)) <= allowed) {
                best = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return text.substring(0, best) + suffix;
    }

    /**
     * Only the manual trigger constant selects the manual label; null or any other stored value
     * shows the automatic label.
     */
    private static String historyTriggerText(String trigger) {
        return tr(AFKStationCore.HISTORY_TRIGGER_MANUAL.equals(trigger) ? "history.afkstation.trigger.manual" : "history.afkstation.trigger.auto").getString();
    }

    /**
     * Negative durations count as zero. With an hour or more, seconds are dropped: 3,725,000 ms is
     * 3725 s, giving 1 h and minutes "02". Under an hour shows minutes and zero-padded seconds:
     * 125,000 ms gives 2 and "05".
     */
    private static Component formatHistoryDuration(long durationMs) {
        long secs = Math.max(0L, durationMs / 1000L);
        long h = secs / 3600L;
        long m = (secs % 3600L) / 60L;
        long s = secs % 60L;
        if (h > 0L) {
            return tr("history.afkstation.duration.hours_minutes", h, fmt("%02d", m));
        }
        return tr("history.afkstation.duration.minutes_seconds", m, fmt("%02d", s));
    }

    /**
     * True for this screen and its two child screens; null gives false.
     */
    public static boolean isOwnedScreen(@Nullable Screen screen) {
        return screen instanceof AFKStationScreen
            || screen instanceof ReportOptionsScreen
            || screen instanceof ResetConfirmScreen;
    }

    private Component anchorButtonText(HudAnchor anchor) {
        return tr("button.afkstation.anchor", anchorLabel(anchor));
    }

    /**
     * The switch covers all five anchors. Null would throw, which the TOP_RIGHT fallbacks on the
     * working anchor prevent.
     */
    private Component anchorLabel(HudAnchor anchor) {
        return switch (anchor) {
            case CENTER -> tr("anchor.afkstation.center");
            case TOP_LEFT -> tr("anchor.afkstation.top_left");
            case TOP_RIGHT -> tr("anchor.afkstation.top_right");
            case BOTTOM_LEFT -> tr("anchor.afkstation.bottom_left");
            case BOTTOM_RIGHT -> tr("anchor.afkstation.bottom_right");
        };
    }

    /**
     * Cycles TOP_RIGHT, CENTER, TOP_LEFT, BOTTOM_LEFT, BOTTOM_RIGHT, then back to TOP_RIGHT.
     */
    private HudAnchor nextAnchor(HudAnchor anchor) {
        HudAnchor[] order = new HudAnchor[] {
            HudAnchor.TOP_RIGHT,
            HudAnchor.CENTER,
            HudAnchor.TOP_LEFT,
            HudAnchor.BOTTOM_LEFT,
            HudAnchor.BOTTOM_RIGHT
        };
        // An anchor not in the order keeps index 0, so the next press moves to CENTER.
        int index = 0;
        for (int i = 0; i < order.length; i++) {
            if (order[i] == anchor) {
                index = i;
                break;
            }
        }
        return order[(index + 1) % order.length];
    }

    /**
     * Builds a slider over min..max. The starting position comes from toValue, positions are
     * scaled back by toScaled, and the label and setter truncate the scaled double to int. Save
     * state is refreshed through the callback.
     */
    private ConfigSlider intSlider(int x, int y, int current, int min, int max, String labelKey, IntConsumer setter) {
        return new ConfigSlider(
            x, y, CONTROL_WIDTH, CONTROL_HEIGHT,
            toValue(current, min, max),
            value -> toScaled(value, min, max),
            value -> tr(labelKey, (int) value),
            value -> setter.accept((int) value),
            this::updateApplyButtonState
        );
    }

    /**
     * Works directly in 0..1 with no scaling; the label shows the value times 100, rounded, so
     * 0.35 reads as 35.
     */
    private ConfigSlider percentSlider(int x, int y, double current, String labelKey, DoubleConsumer setter) {
        return new ConfigSlider(
            x, y, CONTROL_WIDTH, CONTROL_HEIGHT,
            clamp(current, UNIT_MIN, UNIT_MAX),
            value -> clamp(value, UNIT_MIN, UNIT_MAX),
            value -> tr(labelKey, Math.round(value * 100.0D)),
            setter,
            this::updateApplyButtonState
        );
    }

    /**
     * Linear map between min..max and 0..1. For camera speed, 1.0 in 0.5..5.0 starts at 0.5 / 4.5
     * ≈ 0.111 and maps back to 1.0, labelled "1.00".
     */
    private ConfigSlider decimalSlider(int x, int y, double current, double min, double max, String labelKey, DoubleConsumer setter) {
        return new ConfigSlider(
            x, y, CONTROL_WIDTH, CONTROL_HEIGHT,
            (clamp(current, min, max) - min) / (max - min),
            value -> min + (clamp(value, UNIT_MIN, UNIT_MAX) * (max - min)),
            value -> tr(labelKey, fmt("%.2f", value)),
            setter,
            this::updateApplyButtonState
        );
    }

    /**
     * Clamps then normalises. Timeout 15 in 5..600 gives 10 / 595 ≈ 0.0168. Requires max greater
     * than min, since equal bounds would divide by zero.
     */
    private static double toValue(int value, int min, int max) {
        int clamped = Math.max(min, Math.min(max, value));
        return (double) (clamped - min) / (max - min);
    }

    /**
     * Rounds to the nearest integer step: 0.0168 * 595 ≈ 10, giving 5 + 10 = 15, so toValue and
     * toScaled round-trip integer values.
     */
    private static int toScaled(double value, int min, int max) {
        return min + (int) Math.round(value * (max - min));
    }

    /**
     * Bounds value to min..max; callers pass min no greater than max.
     */
    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
