/*
 * Edits copies of the AfkCore.CONFIG settings on a two-column screen and writes them back only
 * when the done button is pressed. method_25426 loads every working field from config, snaps the
 * HUD position to the stored preset, lays out nine rows of paired controls (skipping rows that no
 * longer fit above the footer), then adds close, reset and done buttons plus two side buttons when
 * there is room. Each inner slider class maps a fraction held in field_22753 onto its own range,
 * and each relabel writes the shown value into the matching working field. The suppressPresetAuto
 * flag is shared by the preset button, the reset button and both position sliders: it is set while
 * positions are pushed in by code, so the preset name survives, and cleared so that other position
 * updates rename the preset "custom". Done copies all working fields into AfkCore.CONFIG, calls
 * applyEnabledState, saves, closes the screen and calls suppressActivityShort.
 */
package net.cyledor.afk;

import java.net.URI;
import java.net.URISyntaxException;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Holds one working field per edited setting and one widget field per control; a widget field
 * stays null when its row did not fit, which is why the reset lambda and addIfNotNull check each
 * one.
 */
public class AfkScreen extends class_437 {
    /**
     * Inclusive bounds in seconds for the timeout control; config values outside them are clamped
     * by toValue before they are shown.
     */
    public static final int TIMEOUT_MIN = 5;
    public static final int TIMEOUT_MAX = 600;
    /**
     * Inclusive bounds for the FPS control; 30 maps to (30 - 10) / 250 = 0.08 of the slider.
     */
    public static final int FPS_MIN = 10;
    public static final int FPS_MAX = 260;
    /**
     * Bounds in milliseconds; ReturnDelaySlider shows them as seconds with one decimal, so 2000
     * reads as 2.0.
     */
    public static final int RETURN_DELAY_MIN_MS = 0;
    public static final int RETURN_DELAY_MAX_MS = 2000;

    /**
     * Upper limit on each column's width; narrow screens shrink both columns instead (see
     * colWidth).
     */
    private static final int CONTROL_WIDTH = 122;
    private static final int CONTROL_HEIGHT = 18;
    /**
     * Band reserved above the body for the title drawn at y 16 and the subtitle at y 26.
     */
    private static final int HEADER_H = 40;
    /**
     * Band reserved below the body; the footer buttons sit 12 pixels into it.
     */
    private static final int FOOTER_H = 42;
    /**
     * Preferred vertical gap between rows, cut to as little as 2 when nine rows at this gap don't
     * fit.
     */
    private static final int V_GAP = 5;

    private class_4185 toggleButton;
    private TimeoutSlider timeoutSlider;
    private ReturnDelaySlider returnDelaySlider;
    private FpsSlider fpsSlider;
    private class_4185 cameraButton;
    private class_4185 hudButton;
    private class_4185 chatButton;
    private class_4185 hudPresetButton;
    private class_4185 hudTitleButton;
    private class_4185 hudTimerButton;
    private class_4185 pauseTimeButton;
    private class_4185 camStyleButton;
    private class_4185 donateButton;
    private class_4185 reportButton;
    private CameraDistanceSlider cameraDistanceSlider;
    private HudScaleSlider hudScaleSlider;
    private HudTitleScaleSlider hudTitleScaleSlider;
    private HudTimerScaleSlider hudTimerScaleSlider;
    private HudPosXSlider hudPosXSlider;
    private HudPosYSlider hudPosYSlider;
    private class_4185 cancelBtn;
    private class_4185 resetBtn;
    private class_4185 saveBtn;
    /**
     * Edited copies of AfkCore.CONFIG fields: loaded at the top of method_25426, changed by the
     * controls and by reset, and written back only by the done button, so closing with the close
     * button leaves config as it was.
     */
    private boolean workingEnabled;
    private int workingTimeout;
    private int workingFps;
    private int workingReturnDelayMs;
    private boolean workingCameraEnabled;
    private boolean workingHudEnabled;
    private boolean workingChatHide;
    private double workingHudScale;
    private double workingHudTitleScale;
    private double workingHudTimerScale;
    private double workingHudPosX;
    private double workingHudPosY;
    /**
     * One of the nine names in nextHudPreset or "custom"; applyPresetToWorking leaves positions
     * untouched for any name it doesn't list.
     */
    private String workingHudPreset;
    /**
     * While true, position slider updates keep workingHudPreset; while false, each such update
     * sets it to "custom" and relabels hudPresetButton.
     */
    private boolean suppressPresetAuto;
    private boolean workingHudShowTitle;
    private boolean workingHudShowTimer;
    private double workingCameraRadius;
    private boolean workingKeepTimeWhilePaused;
    /**
     * Toggled between 0 and 1 by camStyleButton; the number also forms the "hud.style."
     * translation key.
     */
    private int workingCameraStyle;

    public AfkScreen(class_2561 title) {
        super(title);
    }

    /**
     * Reloads every working field from config each time it runs, so unsaved edits from an earlier
     * build are dropped; then builds the body rows top to bottom, the footer, and registers all
     * widgets that exist.
     */
    @Override
    protected void method_25426() {
        this.workingEnabled = AfkCore.CONFIG.enabled;
        this.workingTimeout = AfkCore.CONFIG.timeoutSeconds;
        this.workingFps = AfkCore.CONFIG.afkFpsCap;
        this.workingReturnDelayMs = AfkCore.CONFIG.returnDelayMs;
        this.workingCameraEnabled = AfkCore.CONFIG.cameraEnabled;
        this.workingHudEnabled = AfkCore.CONFIG.hudEnabled;
        this.workingChatHide = AfkCore.CONFIG.chatHideWhileAfk;
        this.workingHudScale = AfkCore.CONFIG.hudScale;
        this.workingHudTitleScale = AfkCore.CONFIG.hudTitleScale;
        this.workingHudTimerScale = AfkCore.CONFIG.hudTimerScale;
        this.workingHudPosX = AfkCore.CONFIG.hudPosX;
        this.workingHudPosY = AfkCore.CONFIG.hudPosY;
        this.workingHudPreset = AfkCore.CONFIG.hudPreset;
        this.workingHudShowTitle = AfkCore.CONFIG.hudShowTitle;
        this.workingHudShowTimer = AfkCore.CONFIG.hudShowTimer;
        this.workingCameraRadius = AfkCore.CONFIG.cameraRadius;
        this.workingKeepTimeWhilePaused = AfkCore.CONFIG.keepTimeWhilePaused;
        this.workingCameraStyle = AfkCore.CONFIG.cameraStyle;

        int bodyTop = HEADER_H;
        // field_22790 bounds the body from below; with field_22790 = 360 the body runs from 40 to
        // 318, 278 pixels tall.
        int bodyBottom = this.field_22790 - FOOTER_H;
        int totalRows = 9;
        int bodyHeight = bodyBottom - bodyTop;
        int gap = V_GAP;
        // Largest even gap that still lets nine rows of 18 fit. Example: body height 158 gives
        // (158 - 162) / 8, which integer division truncates to 0.
        int maxGap = (bodyHeight - totalRows * CONTROL_HEIGHT) / Math.max(1, totalRows - 1);
        if (maxGap < gap) {
            // The gap never drops below 2 even when that makes the rows overflow; overflowing rows
            // are dropped by the fit checks below.
            gap = Math.max(2, maxGap);
        }
        int totalHeight = totalRows * CONTROL_HEIGHT + (totalRows - 1) * gap;
        // Centers the block in the body; with height 278 and gap 5 the block is 202 tall, so y
        // starts at 40 + 38 = 78. When the block is taller than the body, the max keeps y at the
        // top of the body.
        int y = bodyTop + Math.max(0, (bodyHeight - totalHeight) / 2);

        int colGap = 8;
        // Leaves 9 pixels of margin on each side plus the column gap. With field_22789 = 320: (320
        // - 26) / 2 = 147, capped to 122, so leftX = 34 and rightX = 164.
        int colWidth = Math.min(CONTROL_WIDTH, (this.field_22789 - 18 - colGap) / 2);
        int totalWidth = colWidth * 2 + colGap;
        int leftX = (this.field_22789 - totalWidth) / 2;
        int rightX = leftX + colWidth + colGap;
        // Set by the first row that fails the fit check so later rows are skipped without
        // rechecking.
        boolean bodyFull = false;

        // Snap positions to the current preset before building sliders
        applyPresetToWorking(this.workingHudPreset);
        // Keeps the preset name while the position sliders are created, since their constructors
        // relabel and would otherwise mark the preset "custom". For "custom" the flag stays false
        // because that rewrite changes nothing.
        this.suppressPresetAuto = !"custom".equals(this.workingHudPreset);

        // Each row needs its bottom edge at or above bodyBottom. Example: with field_22790 = 240
        // the gap falls to 2, rows start at 40, 60, …, 200, and the ninth row (200 + 18 > 198) is
        // not built.
        if (!bodyFull && y + CONTROL_HEIGHT <= bodyBottom) {
            this.toggleButton = class_4185.method_46430(modLabel(this.workingEnabled), b -> {
                this.workingEnabled = !this.workingEnabled;
                b.method_25355(modLabel(this.workingEnabled));
            }).method_46434(leftX, y, colWidth, CONTROL_HEIGHT).method_46431();

            this.hudButton = class_4185.method_46430(hudLabel(this.workingHudEnabled), b -> {
                this.workingHudEnabled = !this.workingHudEnabled;
                b.method_25355(hudLabel(this.workingHudEnabled));
            }).method_46434(rightX, y, colWidth, CONTROL_HEIGHT).method_46431();
            y += CONTROL_HEIGHT + gap;
        } else {
            bodyFull = true;
        }
        if (!bodyFull && y + CONTROL_HEIGHT <= bodyBottom) {
            this.timeoutSlider = new TimeoutSlider(leftX, y, colWidth, CONTROL_HEIGHT, this.workingTimeout);
            // Built in the row before the position sliders, so their constructors can already
            // relabel it when they set "custom".
            this.hudPresetButton = class_4185.method_46430(hudPresetLabel(this.workingHudPreset), b -> {
                // Cycles through the nine fixed presets; from "custom" the cycle restarts at
                // "center".
                this.workingHudPreset = nextHudPreset(this.workingHudPreset);
                applyPresetToWorking(this.workingHudPreset);
                // Position sliders are moved by code here, so their relabels must not overwrite
                // the preset just chosen; the null checks cover rows that did not fit.
                this.suppressPresetAuto = true;
                if (this.hudPosXSlider != null) this.hudPosXSlider.setValueFromPercent(this.workingHudPosX);
                if (this.hudPosYSlider != null) this.hudPosYSlider.setValueFromPercent(this.workingHudPosY);
                // Re-enabled so that later position updates mark the preset "custom" again.
                this.suppressPresetAuto = false;
                b.method_25355(hudPresetLabel(this.workingHudPreset));
            }).method_46434(rightX, y, colWidth, CONTROL_HEIGHT).method_46431();
            y += CONTROL_HEIGHT + gap;
        } else {
            bodyFull = true;
        }
        if (!bodyFull && y + CONTROL_HEIGHT <= bodyBottom) {
            this.returnDelaySlider = new ReturnDelaySlider(leftX, y, colWidth, CONTROL_HEIGHT, this.workingReturnDelayMs);
            // Constructed while suppressPresetAuto is still set from the preset snap above, so its
            // first relabel keeps the preset.
            this.hudPosXSlider = new HudPosXSlider(rightX, y, colWidth, CONTROL_HEIGHT, this.workingHudPosX);
            y += CONTROL_HEIGHT + gap;
        } else {
            bodyFull = true;
        }
        if (!bodyFull && y + CONTROL_HEIGHT <= bodyBottom) {
            this.fpsSlider = new FpsSlider(leftX, y, colWidth, CONTROL_HEIGHT, this.workingFps);
            this.hudPosYSlider = new HudPosYSlider(rightX, y, colWidth, CONTROL_HEIGHT, this.workingHudPosY);
            // Both position sliders now exist, so later slider moves may switch the preset to
            // "custom". If this row doesn't fit, the flag is cleared after the last row instead.
            this.suppressPresetAuto = false;
            y += CONTROL_HEIGHT + gap;
        } else {
            bodyFull = true;
        }
        if (!bodyFull && y + CONTROL_HEIGHT <= bodyBottom) {
            this.cameraButton = class_4185.method_46430(cameraLabel(this.workingCameraEnabled), b -> {
                this.workingCameraEnabled = !this.workingCameraEnabled;
                b.method_25355(cameraLabel(this.workingCameraEnabled));
            }).method_46434(leftX, y, colWidth, CONTROL_HEIGHT).method_46431();
            this.hudScaleSlider = new HudScaleSlider(rightX, y, colWidth, CONTROL_HEIGHT, this.workingHudScale);
            y += CONTROL_HEIGHT + gap;
        } else {
            bodyFull = true;
        }
        if (!bodyFull && y + CONTROL_HEIGHT <= bodyBottom) {
            this.hudTitleScaleSlider = new HudTitleScaleSlider(leftX, y, colWidth, CONTROL_HEIGHT, this.workingHudTitleScale);
            this.hudTimerScaleSlider = new HudTimerScaleSlider(rightX, y, colWidth, CONTROL_HEIGHT, this.workingHudTimerScale);
            y += CONTROL_HEIGHT + gap;
        } else {
            bodyFull = true;
        }
        if (!bodyFull && y + CONTROL_HEIGHT <= bodyBottom) {
            this.chatButton = class_4185.method_46430(chatLabel(this.workingChatHide), b -> {
                this.workingChatHide = !this.workingChatHide;
                b.method_25355(chatLabel(this.workingChatHide));
            }).method_46434(leftX, y, colWidth, CONTROL_HEIGHT).method_46431();
            this.hudTitleButton = class_4185.method_46430(hudTitleLabel(this.workingHudShowTitle), b -> {
                this.workingHudShowTitle = !this.workingHudShowTitle;
                b.method_25355(hudTitleLabel(this.workingHudShowTitle));
            }).method_46434(rightX, y, colWidth, CONTROL_HEIGHT).method_46431();
            y += CONTROL_HEIGHT + gap;
        } else {
            bodyFull = true;
        }
        if (!bodyFull && y + CONTROL_HEIGHT <= bodyBottom) {
            this.hudTimerButton = class_4185.method_46430(hudTimerLabel(this.workingHudShowTimer), b -> {
                this.workingHudShowTimer = !this.workingHudShowTimer;
                b.method_25355(hudTimerLabel(this.workingHudShowTimer));
            }).method_46434(leftX, y, colWidth, CONTROL_HEIGHT).method_46431();
            this.camStyleButton = class_4185.method_46430(camStyleLabel(this.workingCameraStyle), b -> {
                // Wraps to 0 after 1; a stored style outside 0 and 1 becomes (style + 1) % 2 on
                // the first press, e.g. 3 goes to 0.
                this.workingCameraStyle = (this.workingCameraStyle + 1) % 2;
                b.method_25355(camStyleLabel(this.workingCameraStyle));
            }).method_46434(rightX, y, colWidth, CONTROL_HEIGHT).method_46431();
            y += CONTROL_HEIGHT + gap;
        } else {
            bodyFull = true;
        }
        // Last row, so a failed fit needs no bodyFull update.
        if (!bodyFull && y + CONTROL_HEIGHT <= bodyBottom) {
            this.cameraDistanceSlider = new CameraDistanceSlider(leftX, y, colWidth, CONTROL_HEIGHT, this.workingCameraRadius);
            this.pauseTimeButton = class_4185.method_46430(pauseTimeLabel(this.workingKeepTimeWhilePaused), b -> {
                this.workingKeepTimeWhilePaused = !this.workingKeepTimeWhilePaused;
                b.method_25355(pauseTimeLabel(this.workingKeepTimeWhilePaused));
            }).method_46434(rightX, y, colWidth, CONTROL_HEIGHT).method_46431();
        }
        // Every row that fits is built, so a drag of either position slider now marks the preset
        // "custom", also when only the horizontal one fits.
        this.suppressPresetAuto = false;

        int footerGap = 6;
        // Three equal buttons with two 6-pixel gaps, each at most 64 wide; for field_22789 = 320
        // that gives 64, a total of 204 and startX = 58.
        int footerBtnW = Math.min(64, (this.field_22789 - 18 - footerGap * 2) / 3);
        int totalFooterW = footerBtnW * 3 + footerGap * 2;
        int startX = (this.field_22789 - totalFooterW) / 2;
        // Footer buttons sit 12 pixels below the top of the footer band.
        int by = this.field_22790 - FOOTER_H + 12;
        // Side buttons take a sixth of the usable width, at most 60, pinned 9 pixels from each
        // edge.
        int sideBtnW = Math.min(60, (this.field_22789 - 18) / 6);
        int leftSideX = 9;
        int rightSideX = this.field_22789 - 9 - sideBtnW;
        // Requires 6 pixels between each side button and the centered group. For width 320: 9 + 50
        // + 6 = 65 > 58, so no side buttons; for width 427: 75 <= 111 and 352 >= 315, so both fit.
        boolean canFitSideButtons = (leftSideX + sideBtnW + 6) <= startX && (rightSideX - 6) >= (startX + totalFooterW);

        // Writes nothing to AfkCore.CONFIG, so every working change made on this screen is
        // discarded.
        this.cancelBtn = class_4185.method_46430(class_2561.method_43471("button.afk.close"), b -> {
            class_310.method_1551().method_1507(null);
        }).method_46434(startX, by, footerBtnW, CONTROL_HEIGHT).method_46431();

        this.resetBtn = class_4185.method_46430(class_2561.method_43471("button.afk.reset"), b -> {
            // Resets only the working copies and the visible controls; config changes only if done
            // is pressed afterwards.
            this.workingEnabled = true;
            this.workingTimeout = 10;
            this.workingFps = 30;
            this.workingReturnDelayMs = 250;
            this.workingCameraEnabled = true;
            this.workingHudEnabled = true;
            this.workingChatHide = false;
            this.workingHudScale = 2.0;
            this.workingHudPosX = 50;
            this.workingHudPosY = 50;
            this.workingHudPreset = "center";
            this.workingHudShowTitle = true;
            this.workingHudShowTimer = true;
            this.workingCameraRadius = 4.2;
            this.workingKeepTimeWhilePaused = false;
            this.workingCameraStyle = 0;
            this.workingHudTitleScale = 0.90;
            this.workingHudTimerScale = 1.60;
            // Each control is refreshed from its working field; the slider setters clamp and then
            // write the clamped value back.
            if (this.toggleButton != null) this.toggleButton.method_25355(modLabel(this.workingEnabled));
            if (this.timeoutSlider != null) this.timeoutSlider.setValueFromSeconds(this.workingTimeout);
            if (this.returnDelaySlider != null) this.returnDelaySlider.setValueFromMs(this.workingReturnDelayMs);
            if (this.fpsSlider != null) this.fpsSlider.setValueFromFps(this.workingFps);
            if (this.cameraButton != null) this.cameraButton.method_25355(cameraLabel(this.workingCameraEnabled));
            if (this.hudButton != null) this.hudButton.method_25355(hudLabel(this.workingHudEnabled));
            if (this.chatButton != null) this.chatButton.method_25355(chatLabel(this.workingChatHide));
            if (this.hudPresetButton != null) this.hudPresetButton.method_25355(hudPresetLabel(this.workingHudPreset));
            if (this.hudScaleSlider != null) this.hudScaleSlider.setValueFromScale(this.workingHudScale);
            if (this.hudTitleScaleSlider != null) this.hudTitleScaleSlider.setValueFromScale(this.workingHudTitleScale);
            if (this.hudTimerScaleSlider != null) this.hudTimerScaleSlider.setValueFromScale(this.workingHudTimerScale);
            // The reset positions (50, 50) must not turn the "center" preset set above into
            // "custom" through the sliders' relabel.
            this.suppressPresetAuto = true;
            if (this.hudPosXSlider != null) this.hudPosXSlider.setValueFromPercent(this.workingHudPosX);
            if (this.hudPosYSlider != null) this.hudPosYSlider.setValueFromPercent(this.workingHudPosY);
            this.suppressPresetAuto = false;
            if (this.hudTitleButton != null) this.hudTitleButton.method_25355(hudTitleLabel(this.workingHudShowTitle));
            if (this.hudTimerButton != null) this.hudTimerButton.method_25355(hudTimerLabel(this.workingHudShowTimer));
            if (this.cameraDistanceSlider != null) this.cameraDistanceSlider.setValueFromRadius(this.workingCameraRadius);
            if (this.pauseTimeButton != null) this.pauseTimeButton.method_25355(pauseTimeLabel(this.workingKeepTimeWhilePaused));
            if (this.camStyleButton != null) this.camStyleButton.method_25355(camStyleLabel(this.workingCameraStyle));
        }).method_46434(startX + footerBtnW + footerGap, by, footerBtnW, CONTROL_HEIGHT).method_46431();

        // Copies every working field into AfkCore.CONFIG before any AfkCore call below, so those
        // calls see the new values.
        this.saveBtn = class_4185.method_46430(class_2561.method_43471("button.afk.done"), b -> {
            AfkCore.CONFIG.enabled = this.workingEnabled;
            AfkCore.CONFIG.timeoutSeconds = this.workingTimeout;
            AfkCore.CONFIG.afkFpsCap = this.workingFps;
            AfkCore.CONFIG.returnDelayMs = this.workingReturnDelayMs;
            AfkCore.CONFIG.cameraEnabled = this.workingCameraEnabled;
            AfkCore.CONFIG.hudEnabled = this.workingHudEnabled;
            AfkCore.CONFIG.chatHideWhileAfk = this.workingChatHide;
            AfkCore.CONFIG.hudScale = this.workingHudScale;
            AfkCore.CONFIG.hudTitleScale = this.workingHudTitleScale;
            AfkCore.CONFIG.hudTimerScale = this.workingHudTimerScale;
            AfkCore.CONFIG.hudPosX = this.workingHudPosX;
            AfkCore.CONFIG.hudPosY = this.workingHudPosY;
            AfkCore.CONFIG.hudPreset = this.workingHudPreset;
            AfkCore.CONFIG.hudShowTitle = this.workingHudShowTitle;
            AfkCore.CONFIG.hudShowTimer = this.workingHudShowTimer;
            AfkCore.CONFIG.cameraRadius = this.workingCameraRadius;
            AfkCore.CONFIG.keepTimeWhilePaused = this.workingKeepTimeWhilePaused;
            AfkCore.CONFIG.cameraStyle = this.workingCameraStyle;
            // Runs after the config is filled in and before it is saved and the screen is closed.
            AfkCore.applyEnabledState(class_310.method_1551(), false);
            AfkCore.saveConfig();
            class_310.method_1551().method_1507(null);
            AfkCore.suppressActivityShort();
        }).method_46434(startX + (footerBtnW + footerGap) * 2, by, footerBtnW, CONTROL_HEIGHT).method_46431();

        // Both side buttons are built together or not at all; when skipped their fields stay null
        // and addIfNotNull passes over them.
        if (canFitSideButtons) {
            this.donateButton = class_4185.method_46430(class_2561.method_43471("button.afk.donate"), b -> {
                openLink("https://donate.example/afk");
            }).method_46434(leftSideX, by, sideBtnW, CONTROL_HEIGHT).method_46431();

            this.reportButton = class_4185.method_46430(class_2561.method_43471("button.afk.report"), b -> {
                openLink("https://www.curseforge.com/minecraft/mc-mods/afkstation/comments");
            }).method_46434(rightSideX, by, sideBtnW, CONTROL_HEIGHT).method_46431();
        }

        // Only controls whose rows fit were constructed, so null fields are skipped here.
        addIfNotNull(this.toggleButton);
        addIfNotNull(this.timeoutSlider);
        addIfNotNull(this.returnDelaySlider);
        addIfNotNull(this.fpsSlider);
        addIfNotNull(this.cameraButton);
        addIfNotNull(this.hudButton);
        addIfNotNull(this.chatButton);
        addIfNotNull(this.hudTitleButton);
        addIfNotNull(this.hudTimerButton);
        addIfNotNull(this.cameraDistanceSlider);
        addIfNotNull(this.pauseTimeButton);
        addIfNotNull(this.hudPresetButton);
        addIfNotNull(this.hudScaleSlider);
        addIfNotNull(this.hudTitleScaleSlider);
        addIfNotNull(this.hudTimerScaleSlider);
        addIfNotNull(this.hudPosXSlider);
        addIfNotNull(this.hudPosYSlider);
        addIfNotNull(this.camStyleButton);
        addIfNotNull(this.donateButton);
        addIfNotNull(this.reportButton);
        // The three footer buttons are built unconditionally, so they are registered without a
        // null check.
        this.method_37063(this.cancelBtn);
        this.method_37063(this.resetBtn);
        this.method_37063(this.saveBtn);

        // Passed to method_25395 only when the timeout row was built.
        if (this.timeoutSlider != null) {
            this.method_25395(this.timeoutSlider);
        }
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // If method_25420 throws IllegalStateException, the screen draws class_437.field_49511
        // over the full field_22789 by field_22790 area instead and keeps rendering.
        try {
            this.method_25420(ctx, mouseX, mouseY, delta);
        } catch (IllegalStateException ignored) {
            class_437.method_57737(ctx, class_437.field_49511, 0, 0, 0f, 0f, this.field_22789, this.field_22790);
        }
        super.method_25394(ctx, mouseX, mouseY, delta);
        // Drawn after the super call, so the title and subtitle are painted over whatever it
        // draws; both y values lie inside the 40-pixel header band.
        ctx.method_27534(this.field_22793, class_2561.method_43471("screen.afk.title"), this.field_22789 / 2, 16, 0xFFFFFFFF);
        ctx.method_27534(this.field_22793, class_2561.method_43471("screen.afk.subtitle"), this.field_22789 / 2, 26, 0xFF9FA3A9);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Each boolean label helper picks one of two translation keys by the flag; the button lambdas
     * call them again after every toggle.
     */
    private static class_2561 modLabel(boolean on) {
        return class_2561.method_43471(on ? "button.afk.mod.on" : "button.afk.mod.off");
    }

    private static class_2561 cameraLabel(boolean on) {
        return class_2561.method_43471(on ? "button.afk.camera.on" : "button.afk.camera.off");
    }

    private static class_2561 hudLabel(boolean on) {
        return class_2561.method_43471(on ? "button.afk.hud.on" : "button.afk.hud.off");
    }

    private static class_2561 chatLabel(boolean on) {
        return class_2561.method_43471(on ? "button.afk.chat_hide.on" : "button.afk.chat_hide.off");
    }

    private static class_2561 hudTitleLabel(boolean on) {
        return class_2561.method_43471(on ? "button.afk.hud_title.on" : "button.afk.hud_title.off");
    }

    private static class_2561 hudTimerLabel(boolean on) {
        return class_2561.method_43471(on ? "button.afk.hud_timer.on" : "button.afk.hud_timer.off");
    }

    private static class_2561 pauseTimeLabel(boolean on) {
        return class_2561.method_43471(on ? "button.afk.pause_time.on" : "button.afk.pause_time.off");
    }

    /**
     * Builds the inner key from the style number, e.g. style 1 gives "hud.style.1", and passes it
     * as an argument to "button.afk.cam_style".
     */
    private static class_2561 camStyleLabel(int style) {
        return class_2561.method_43469("button.afk.cam_style", class_2561.method_43471("hud.style." + style));
    }

    /**
     * "custom" yields the inner key "hud.preset.custom", which is what the position sliders show
     * after they rename the preset.
     */
    private static class_2561 hudPresetLabel(String preset) {
        return class_2561.method_43469("button.afk.hud_preset", class_2561.method_43471("hud.preset." + preset));
    }

    /**
     * Returns the entry after current in the fixed list, wrapping from "bottom_right" back to
     * "center". Null and unlisted names, including "custom", also yield "center".
     */
    private static String nextHudPreset(String current) {
        String[] presets = new String[]{"center", "top_left", "top_center", "top_right", "middle_left", "middle_right", "bottom_left", "bottom_center", "bottom_right"};
        if (current == null) return presets[0];
        for (int i = 0; i < presets.length; i++) {
            if (presets[i].equals(current)) {
                return presets[(i + 1) % presets.length];
            }
        }
        return presets[0];
    }

    /**
     * Maps each named preset to percent positions on a 0/50/100 grid for x and y, e.g. "top_right"
     * gives x 100, y 0.
     */
    private void applyPresetToWorking(String preset) {
        switch (preset) {
            case "top_left" -> { this.workingHudPosX = 0; this.workingHudPosY = 0; }
            case "top_center" -> { this.workingHudPosX = 50; this.workingHudPosY = 0; }
            case "top_right" -> { this.workingHudPosX = 100; this.workingHudPosY = 0; }
            case "middle_left" -> { this.workingHudPosX = 0; this.workingHudPosY = 50; }
            case "middle_right" -> { this.workingHudPosX = 100; this.workingHudPosY = 50; }
            case "bottom_left" -> { this.workingHudPosX = 0; this.workingHudPosY = 100; }
            case "bottom_center" -> { this.workingHudPosX = 50; this.workingHudPosY = 100; }
            case "bottom_right" -> { this.workingHudPosX = 100; this.workingHudPosY = 100; }
            case "center" -> { this.workingHudPosX = 50; this.workingHudPosY = 50; }
            default -> { /* custom: leave positions */ }
        }
    }

    /**
     * Keeps its position in field_22753 as a fraction from 0 to 1 and converts it to whole seconds
     * with the shared toValue and toScaled helpers.
     */
    private class TimeoutSlider extends class_357 {
        TimeoutSlider(int x, int y, int w, int h, int seconds) {
            // The relabel right after super shows the value and writes the clamped seconds back,
            // so a stored 1000 becomes a working value of 600 once this row is built.
            super(x, y, w, h, class_2561.method_43470(""), toValue(seconds, TIMEOUT_MIN, TIMEOUT_MAX));
            this.method_25346();
        }

        @Override
        protected void method_25346() {
            // Rounds to whole seconds: fraction 0.5 gives 5 + round(0.5 × 595) = 5 + 298 = 303.
            int s = toScaled(this.field_22753, TIMEOUT_MIN, TIMEOUT_MAX);
            this.method_25355(class_2561.method_43469("slider.afk.timeout", s));
            AfkScreen.this.workingTimeout = s;
        }

        /**
         * Recomputes the same working value as method_25346 but leaves the label unchanged.
         */
        @Override
        protected void method_25344() {
            AfkScreen.this.workingTimeout = toScaled(this.field_22753, TIMEOUT_MIN, TIMEOUT_MAX);
        }

        /**
         * Clamps the given seconds and then relabels, which also updates workingTimeout.
         */
        void setValueFromSeconds(int s) {
            this.field_22753 = toValue(s, TIMEOUT_MIN, TIMEOUT_MAX);
            this.method_25346();
        }
    }

    private class ReturnDelaySlider extends class_357 {
        ReturnDelaySlider(int x, int y, int w, int h, int ms) {
            super(x, y, w, h, class_2561.method_43470(""), toValue(ms, RETURN_DELAY_MIN_MS, RETURN_DELAY_MAX_MS));
            this.method_25346();
        }

        @Override
        protected void method_25346() {
            int ms = toScaled(this.field_22753, RETURN_DELAY_MIN_MS, RETURN_DELAY_MAX_MS);
            // Milliseconds are shown as seconds with one decimal, e.g. 1500 ms reads as 1.5; the
            // stored value stays in whole milliseconds.
            this.method_25355(class_2561.method_43469("slider.afk.return_delay", String.format("%.1f", ms / 1000.0)));
            AfkScreen.this.workingReturnDelayMs = ms;
        }

        @Override
        protected void method_25344() {
            AfkScreen.this.workingReturnDelayMs = toScaled(this.field_22753, RETURN_DELAY_MIN_MS, RETURN_DELAY_MAX_MS);
        }

        void setValueFromMs(int ms) {
            this.field_22753 = toValue(ms, RETURN_DELAY_MIN_MS, RETURN_DELAY_MAX_MS);
            this.method_25346();
        }
    }

    private class FpsSlider extends class_357 {
        FpsSlider(int x, int y, int w, int h, int fps) {
            // Starting fraction comes from the clamped FPS, e.g. 300 clamps to 260 and gives 1.0.
            super(x, y, w, h, class_2561.method_43470(""), toValue(fps, FPS_MIN, FPS_MAX));
            this.method_25346();
        }

        @Override
        protected void method_25346() {
            // Rounds to whole FPS: fraction 0.08 gives 10 + round(20.0) = 30.
            int f = toScaled(this.field_22753, FPS_MIN, FPS_MAX);
            this.method_25355(class_2561.method_43469("slider.afk.fps", f));
            AfkScreen.this.workingFps = f;
        }

        @Override
        protected void method_25344() {
            AfkScreen.this.workingFps = toScaled(this.field_22753, FPS_MIN, FPS_MAX);
        }

        void setValueFromFps(int f) {
            this.field_22753 = toValue(f, FPS_MIN, FPS_MAX);
            this.method_25346();
        }
    }

    /**
     * Unlike the integer sliders, the scale is stored unrounded, so a dragged value can be
     * something like 1.37 even though the label shows a whole percent.
     */
    private class HudScaleSlider extends class_357 {
        private static final double SCALE_MIN = 0.6;
        private static final double SCALE_MAX = 2.0;
        HudScaleSlider(int x, int y, int w, int h, double scale) {
            // Starting fraction from the clamped scale: the reset value 2.0 gives 1.0 and 0.6
            // gives 0.
            super(x, y, w, h, class_2561.method_43470(""), toValueScale(scale));
            this.method_25346();
        }

        @Override
        protected void method_25346() {
            double s = toScaledScale(this.field_22753);
            // Shows the scale as a percent with no decimals, e.g. 1.37 reads as 137.
            this.method_25355(class_2561.method_43469("slider.afk.hud_scale", String.format("%.0f", s * 100.0)));
            AfkScreen.this.workingHudScale = s;
        }

        @Override
        protected void method_25344() {
            AfkScreen.this.workingHudScale = toScaledScale(this.field_22753);
        }

        void setValueFromScale(double s) {
            this.field_22753 = toValueScale(s);
            this.method_25346();
        }

        /**
         * Clamps to 0.6 through 2.0 and maps linearly, e.g. 1.3 gives 0.7 / 1.4 = 0.5.
         */
        private static double toValueScale(double s) {
            double clamped = Math.max(SCALE_MIN, Math.min(SCALE_MAX, s));
            return (clamped - SCALE_MIN) / (SCALE_MAX - SCALE_MIN);
        }

        private double toScaledScale(double v) {
            return SCALE_MIN + v * (SCALE_MAX - SCALE_MIN);
        }
    }

    /**
     * Same linear mapping as HudScaleSlider but over 0.6 to 2.5; the reset value 0.90 gives 0.3 /
     * 1.9 ≈ 0.158 and a label of 90.
     */
    private class HudTitleScaleSlider extends class_357 {
        private static final double SCALE_MIN = 0.6;
        private static final double SCALE_MAX = 2.5;
        HudTitleScaleSlider(int x, int y, int w, int h, double scale) {
            super(x, y, w, h, class_2561.method_43470(""), toValueScale(scale));
            this.method_25346();
        }

        @Override
        protected void method_25346() {
            double s = toScaledScale(this.field_22753);
            this.method_25355(class_2561.method_43469("slider.afk.hud_title_scale", String.format("%.0f", s * 100.0)));
            AfkScreen.this.workingHudTitleScale = s;
        }

        @Override
        protected void method_25344() {
            AfkScreen.this.workingHudTitleScale = toScaledScale(this.field_22753);
        }

        void setValueFromScale(double s) {
            this.field_22753 = toValueScale(s);
            this.method_25346();
        }

        private static double toValueScale(double s) {
            double clamped = Math.max(SCALE_MIN, Math.min(SCALE_MAX, s));
            return (clamped - SCALE_MIN) / (SCALE_MAX - SCALE_MIN);
        }

        private double toScaledScale(double v) {
            return SCALE_MIN + v * (SCALE_MAX - SCALE_MIN);
        }
    }

    /**
     * Same linear mapping over 0.6 to 4.0; the reset value 1.60 gives 1.0 / 3.4 ≈ 0.294 and a
     * label of 160.
     */
    private class HudTimerScaleSlider extends class_357 {
        private static final double SCALE_MIN = 0.6;
        private static final double SCALE_MAX = 4.0;
        HudTimerScaleSlider(int x, int y, int w, int h, double scale) {
            super(x, y, w, h, class_2561.method_43470(""), toValueScale(scale));
            this.method_25346();
        }

        @Override
        protected void method_25346() {
            double s = toScaledScale(this.field_22753);
            this.method_25355(class_2561.method_43469("slider.afk.hud_timer_scale", String.format("%.0f", s * 100.0)));
            AfkScreen.this.workingHudTimerScale = s;
        }

        @Override
        protected void method_25344() {
            AfkScreen.this.workingHudTimerScale = toScaledScale(this.field_22753);
        }

        void setValueFromScale(double s) {
            this.field_22753 = toValueScale(s);
            this.method_25346();
        }

        private static double toValueScale(double s) {
            double clamped = Math.max(SCALE_MIN, Math.min(SCALE_MAX, s));
            return (clamped - SCALE_MIN) / (SCALE_MAX - SCALE_MIN);
        }

        private double toScaledScale(double v) {
            return SCALE_MIN + v * (SCALE_MAX - SCALE_MIN);
        }
    }

    /**
     * Position as a percent from 0 to 100, stored unrounded but labelled with no decimals.
     */
    private class HudPosXSlider extends class_357 {
        private static final double MIN = 0.0;
        private static final double MAX = 100.0;
        HudPosXSlider(int x, int y, int w, int h, double percent) {
            super(x, y, w, h, class_2561.method_43470(""), toValue(percent));
            this.method_25346();
        }

        @Override
        protected void method_25346() {
            double p = toScaled(this.field_22753);
            this.method_25355(class_2561.method_43469("slider.afk.hud_x", String.format("%.0f", p)));
            AfkScreen.this.workingHudPosX = p;
            // When not suppressed, any relabel (from a constructor, a setter or anything else that
            // calls it) renames the preset "custom" and refreshes the preset button if it exists.
            if (!AfkScreen.this.suppressPresetAuto) {
                AfkScreen.this.workingHudPreset = "custom";
                if (AfkScreen.this.hudPresetButton != null) {
                    AfkScreen.this.hudPresetButton.method_25355(hudPresetLabel(AfkScreen.this.workingHudPreset));
                }
            }
        }

        /**
         * Writes the position without touching the preset, unlike method_25346.
         */
        @Override
        protected void method_25344() {
            AfkScreen.this.workingHudPosX = toScaled(this.field_22753);
        }

        void setValueFromPercent(double p) {
            this.field_22753 = toValue(p);
            this.method_25346();
        }

        /**
         * Because this class declares its own toValue and toScaled, calls to those names inside it
         * resolve only to these one-argument versions; the outer three-argument helpers are hidden
         * here.
         */
        private static double toValue(double p) {
            double clamped = Math.max(MIN, Math.min(MAX, p));
            return (clamped - MIN) / (MAX - MIN);
        }

        private double toScaled(double v) {
            return MIN + v * (MAX - MIN);
        }
    }

    /**
     * Mirror of HudPosXSlider for the vertical position, with the same preset renaming on each
     * unsuppressed relabel.
     */
    private class HudPosYSlider extends class_357 {
        private static final double MIN = 0.0;
        private static final double MAX = 100.0;
        HudPosYSlider(int x, int y, int w, int h, double percent) {
            super(x, y, w, h, class_2561.method_43470(""), toValue(percent));
            this.method_25346();
        }

        @Override
        protected void method_25346() {
            double p = toScaled(this.field_22753);
            this.method_25355(class_2561.method_43469("slider.afk.hud_y", String.format("%.0f", p)));
            AfkScreen.this.workingHudPosY = p;
            // Same rule as the horizontal slider: the preset button's presetting loop and the
            // reset lambda set suppressPresetAuto first to keep the chosen name.
            if (!AfkScreen.this.suppressPresetAuto) {
                AfkScreen.this.workingHudPreset = "custom";
                if (AfkScreen.this.hudPresetButton != null) {
                    AfkScreen.this.hudPresetButton.method_25355(hudPresetLabel(AfkScreen.this.workingHudPreset));
                }
            }
        }

        @Override
        protected void method_25344() {
            AfkScreen.this.workingHudPosY = toScaled(this.field_22753);
        }

        void setValueFromPercent(double p) {
            this.field_22753 = toValue(p);
            this.method_25346();
        }

        private static double toValue(double p) {
            double clamped = Math.max(MIN, Math.min(MAX, p));
            return (clamped - MIN) / (MAX - MIN);
        }

        private double toScaled(double v) {
            return MIN + v * (MAX - MIN);
        }
    }

    /**
     * Camera radius over 1.6 to 8.0, stored unrounded and labelled with one decimal; 4.2 maps to
     * 2.6 / 6.4 = 0.40625.
     */
    private class CameraDistanceSlider extends class_357 {
        private static final double MIN = 1.6;
        private static final double MAX = 8.0;
        CameraDistanceSlider(int x, int y, int w, int h, double radius) {
            super(x, y, w, h, class_2561.method_43470(""), toValue(radius));
            this.method_25346();
        }

        @Override
        protected void method_25346() {
            // Fraction 0.5 gives 1.6 + 3.2 = 4.8, shown as 4.8.
            double r = toScaled(this.field_22753);
            this.method_25355(class_2561.method_43469("slider.afk.cam_distance", String.format("%.1f", r)));
            AfkScreen.this.workingCameraRadius = r;
        }

        @Override
        protected void method_25344() {
            AfkScreen.this.workingCameraRadius = toScaled(this.field_22753);
        }

        /**
         * Values below 1.6 or above 8.0 are clamped before the relabel writes them to
         * workingCameraRadius.
         */
        void setValueFromRadius(double r) {
            this.field_22753 = toValue(r);
            this.method_25346();
        }

        private static double toValue(double r) {
            double clamped = Math.max(MIN, Math.min(MAX, r));
            return (clamped - MIN) / (MAX - MIN);
        }

        private double toScaled(double v) {
            return MIN + v * (MAX - MIN);
        }
    }

    /**
     * Shared by the integer sliders: clamps v into min through max and returns its fraction of the
     * range, e.g. (10, 5, 600) gives 5 / 595 ≈ 0.0084.
     */
    private static double toValue(int v, int min, int max) {
        int clamped = Math.max(min, Math.min(max, v));
        // The cast makes the division floating point; integer division would give 0 for every
        // value below max.
        return (clamped - min) / (double) (max - min);
    }

    private static int toScaled(double v, int min, int max) {
        // Math.round makes the round trip exact for integers, e.g. 0.0084 × 595 rounds back to 5,
        // so 10 seconds stays 10.
        return min + (int) Math.round(v * (max - min));
    }

    /**
     * Lets method_25426 register each optional control without checking which rows fit.
     */
    private void addIfNotNull(class_339 w) {
        if (w != null) this.method_37063(w);
    }

    /**
     * A URISyntaxException is caught and dropped, so a malformed string makes the click do
     * nothing.
     */
    private void openLink(String url) {
        try {
            class_156.method_668().method_673(new URI(url));
        } catch (URISyntaxException ignored) {
        }
    }
}
