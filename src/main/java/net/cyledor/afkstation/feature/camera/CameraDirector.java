/*
 * Drives an automatic third-person camera around the player: each update eases radius, relative
 * yaw, pitch, height offset and a look-at offset toward targets, and getOrbit hands the result to
 * the renderer with the player's yaw added. start seeds all the shared static state, and update
 * must then be called with the same millisecond clock. Each active update first checks the
 * configured style through ensureModeBlend, then does one of three things: it blends toward a
 * newly chosen style, steps the sixteen-shot Angle list, or samples one of the continuous style
 * generators. All motion goes through one critically damped spring whose velocities persist in
 * static fields, and every branch ends with a ground-clearance pass on the height offset. Life
 * Focus points the look-at offset at nearby living entities and Scenic Scout at random spots,
 * probing the world with ray clips so the chosen camera position is not blocked.
 */
package net.cyledor.afkstation.feature.camera;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.cyledor.afkstation.AFKStationCore;

/**
 * All members are static, so a single camera state exists per client, and the private constructor
 * prevents instances.
 */
public final class CameraDirector {

    private CameraDirector() {}

    /**
     * Search range in blocks for Life Focus candidates; it inflates the player's bounding box for
     * the entity query and also serves as the spherical distance limit in isValidLivingFocus, so
     * box corners beyond 128 blocks are filtered out.
     */
    private static final double LIFE_FOCUS_RADIUS = 128.0;
    /**
     * Player yaw in degrees passed in through setPlayerYaw; getPlayerYaw uses it only when no
     * client player exists.
     */
    private static float playerYawNow = 0f;

    // === TUNABLES ===
    private static final double R_MIN_SAFE = 2.0;
    /**
     * Radius limits in blocks; every radius target except Dutch Lock's is clamped into this band,
     * which still admits Journey's far radius of 46.
     */
    private static final double R_MAX_SAFE = 48.0;

    /**
     * In this file's geometry a positive pitch raises the camera, because both
     * enforceGroundClearance and isClearLifeFocusCamera add radius times sin(pitch) to the height.
     */
    private static final double PITCH_MIN = -55.0;  // allow high-down up to 55°
    private static final double PITCH_MAX =  75.0;  // allow strong look-up + horizon


    private static final double CLEAR_GROUND = 0.34; // minimum camera height above the feet

    /**
     * Band for heightOff in blocks; enforceGroundClearance brings heightOff into it on every call,
     * so a height target outside it is overridden within the same update.
     */
    private static final double HOFF_MIN = 0.44, HOFF_MAX = 0.88;

    // --- Camera speed multiplier bounds ---
    private static final double CAMERA_SPEED_MIN = 0.5;
    /**
     * Bounds for the user's movement speed multiplier, which divides every spring time constant
     * and the Angle shot length and multiplies every phase rate.
     */
    private static final double CAMERA_SPEED_MAX = 5.0;

    // --- Global state ---
    private static double radius = 3.6;       // blocks
    private static double relYawDeg = 150.0;  // offset from player yaw
    private static double pitchDeg = -6.0;    // pitch (looking slightly up/down)
    private static double heightOff = 0.50;   // intended height (we'll auto-raise if needed)
    /**
     * Wall-clock time of the previous update in ms; dt is measured from it.
     */
    private static long   lastTickMs = 0;

    // --- Shot list for Style=Angle ---
    private static final int CAMS = 16;
    /**
     * Angle keyframes, one row per shot holding radius, yaw relative to the player, pitch and
     * height offset; a shot interpolates from its kfFrom row to its kfTo row.
     */
    private static double[][] kfFrom = new double[CAMS][4];
    private static double[][] kfTo   = new double[CAMS][4];
    /**
     * Start time of the current Angle shot; beginAngleShot resets it.
     */
    private static long segStartMs = 0;
    /**
     * Index of the current Angle shot, kept in 0..CAMS-1 because it only advances modulo CAMS.
     */
    private static int segIndex    = 0;

    // --- Focused styles ---
    private static int    mode = 0;
    /**
     * True while the camera eases from its pose to the first targets of a newly selected style;
     * style samplers are not called during that time, so their phases stay still.
     */
    private static boolean modeBlend = false;
    /**
     * Pose the blend eases toward, captured once when the style changes; only the height is
     * rewritten later, when ground clearance lifts it.
     */
    private static double blendTargetR = 5.0, blendTargetYaw = 150.0, blendTargetPit = -6.0, blendTargetH = 0.5;

    // Continuous style state
    private static double spinYawDeg = 0.0;
    /**
     * Orbit yaw rate in degrees per second, re-read from config at every update so speed changes
     * apply without a restart.
     */
    private static double spinSpeedDegSec;
    /**
     * Base radius, pitch and height of the Orbit style, set by rebuildCameraFramingState from the
     * close-up option.
     */
    private static double spinR;
    private static double spinPit;
    private static double spinH;
    /**
     * Yaw phase in degrees shared by the continuous styles; Orbit, Halo and Spiral add to it
     * without wrapping, so their yaw targets keep rising, while the other samplers that move it
     * wrap it into 0..360.
     */
    private static double orbitPhaseDeg = 0.0;
    /**
     * Secondary phase that drives the wobble terms; every sampler that moves it wraps it into
     * 0..360.
     */
    private static double orbitWavePhaseDeg = 0.0;
    /**
     * Position inside the current Journey cycle in milliseconds.
     */
    private static long journeyElapsedMs = 0L;

    // Smoothing time constants
    private static final double BLEND_TAU_R   = 0.55;
    private static final double BLEND_TAU_Y   = 0.55;
    private static final double BLEND_TAU_P   = 0.55;
    private static final double BLEND_TAU_H   = 0.55;
    private static final double CINE_TAU_R = 0.60;
    private static final double CINE_TAU_Y = 0.65;
    private static final double CINE_TAU_P = 0.65;
    private static final double CINE_TAU_H = 0.65;
    private static final double ORB_TAU_R  = 1.22;
    private static final double ORB_TAU_Y  = 1.08;
    private static final double ORB_TAU_P  = 1.18;
    private static final double ORB_TAU_H  = 1.18;
    /**
     * Spring velocities of radius, yaw, pitch and height carried between updates; they are copied
     * into the scratch arrays before damping and copied back afterwards.
     */
    private static double velR = 0, velY = 0, velP = 0, velH = 0;

    // --- Look-at target (player-relative offsets) ---
    private static double focusX = 0.0;
    private static double focusY = 0.0;
    private static double focusZ = 0.0;
    /**
     * Desired look-at offset; Life Focus and Scenic Scout set it, and every other style holds it
     * at zero.
     */
    private static double targetFocusX = 0.0;
    private static double targetFocusY = 0.0;
    private static double targetFocusZ = 0.0;
    /**
     * UUID of the entity Life Focus is tracking, or null when the focus is a scenic spot or
     * another style is active.
     */
    private static java.util.UUID livingFocusUuid = null;
    /**
     * Up to three most recently chosen entities, oldest first; pickLivingFocus skips them while
     * other candidates exist.
     */
    private static final java.util.ArrayDeque<java.util.UUID> recentLivingFocusUuids = new java.util.ArrayDeque<>();
    /**
     * Alternates between the near half and the far half of the sorted candidate list on each
     * successful living pick.
     */
    private static boolean lifeFocusPreferFar = false;
    /**
     * Yaw offset that last gave an unobstructed Life Focus camera; chooseLifeFocusYaw tries it
     * before any other offset.
     */
    private static double lifeFocusYawOffset = 0.0;
    /**
     * Camera roll in degrees passed to the renderer; only Dutch Lock moves it away from zero, and
     * start and every style change reset it.
     */
    private static double dutchRollDeg = 0.0;
    /**
     * Spring velocities for the three focus offsets.
     */
    private static double velFocusX = 0.0;
    private static double velFocusY = 0.0;
    private static double velFocusZ = 0.0;
    /**
     * Clock time at which the next focus spot is chosen; zero forces a pick on the first update.
     */
    private static long nextFocusPickMs = 0L;

    // Scratch holders for the damper's velocity output
    private static final double[] TMP_VEL_R = new double[1];
    private static final double[] TMP_VEL_Y = new double[1];
    private static final double[] TMP_VEL_P = new double[1];
    private static final double[] TMP_VEL_H = new double[1];
    private static final double[] TMP_VEL_FX = new double[1];
    private static final double[] TMP_VEL_FY = new double[1];
    private static final double[] TMP_VEL_FZ = new double[1];

    // === Public API ========================================================

    public static void start(long now) {
        // Rebuilding first guarantees the keyframes and Orbit parameters exist before
        // beginAngleShot reads kfFrom and before any sampler runs.
        rebuildCameraFramingState();

        // Starting the clock here makes the first update's dt the real gap since start, still
        // capped at 0.05 s.
        lastTickMs = now;

        // sync general mode reference
        spinYawDeg = relYawDeg % 360.0;
        // Java's % keeps the sign of the dividend, so a yaw of -30 stays -30 and becomes 330 after
        // this correction.
        if (spinYawDeg < 0) spinYawDeg += 360;
        // The orbit phase is seeded from the yaw held before this start, so the continuous styles
        // pick up from where the camera pointed.
        orbitPhaseDeg = spinYawDeg;
        orbitWavePhaseDeg = 0.0;
        journeyElapsedMs = 0L;

        // seed style
        mode = normalizeStyle(AFKStationCore.CONFIG.cameraStyle);
        segIndex = 0;
        // Shot 0 is applied for every style, not only Angle; for a continuous style it is the pose
        // the springs start from.
        beginAngleShot(now, segIndex);
        // No blend is needed at start, because mode already matches the config, so ensureModeBlend
        // stays idle until the setting changes.
        modeBlend = false;

        // Clearing the focus state and setting nextFocusPickMs to zero makes Scenic Scout or Life
        // Focus choose a spot on the first update.
        targetFocusZ = 0.0;
        targetFocusY = 0.0;
        targetFocusX = 0.0;
        focusX = focusY = focusZ = 0.0;
        livingFocusUuid = null;
        recentLivingFocusUuids.clear();
        lifeFocusPreferFar = false;
        lifeFocusYawOffset = 0.0;
        nextFocusPickMs = 0L;
        velFocusX = velFocusY = velFocusZ = 0.0;

        // reset dynamics so we don't inherit a weird velocity from another style
        velR = velY = velP = velH = 0.0;
        dutchRollDeg = 0.0;
        // Dutch Lock needs a roll sign before its first sample, because its sampler keeps the sign
        // of dutchRollDeg and falls back to +1 when the roll is zero.
        if (mode == AFKStationCore.STYLE_DUTCH_LOCK) prepareDutchLock();

        // Brings heightOff into its band and above the feet before the first frame is drawn.
        enforceGroundClearance();
    }

    /**
     * Rebuilds keyframes and Orbit parameters after a config change; a running Angle shot keeps
     * its index and timing and continues with the new rows.
     */
    public static void refreshFraming() {
        rebuildCameraFramingState();
    }

    /**
     * Called once per frame; now must come from the same millisecond clock as the value given to
     * start, since dt is the difference between them.
     */
    public static void update(long now) {
        updateDirector(now);
    }

    // expose yaw sync (player yaw last frame)
    public static void setPlayerYaw(float yaw) { playerYawNow = yaw; }

    /**
     * Restarts the dt clock from System.currentTimeMillis and stops the pose springs; the focus
     * springs keep their velocity.
     */
    public static void resetTiming() { lastTickMs = System.currentTimeMillis(); velR = velY = velP = velH = 0.0; }


    /**
     * Fills the Angle keyframe table and the Orbit base values from config; each call allocates
     * fresh arrays instead of editing the old rows.
     */
    private static void rebuildCameraFramingState() {
        kfFrom = new double[CAMS][4];
        kfTo   = new double[CAMS][4];

        // With close-up on, near shots are scaled by 0.78 and far shots by 0.90, while the
        // shortest shots keep fixed radii; for example, shot 0 starts at 3.4 blocks or about 2.65,
        // and shot 7 starts at 11.0 or 9.9.
        double nearK = AFKStationCore.CONFIG.cameraCloseUp ? 0.78 : 1.0;
        double farK = AFKStationCore.CONFIG.cameraCloseUp ? 0.90 : 1.0;

        // Within a shot the yaw moves by at most 30 degrees, so each shot is a slow drift, while
        // the change from one shot to the next is a cut.
        kfFrom[0] = new double[]{3.4 * nearK, 90, -8, 0.52};   kfTo[0] = new double[]{3.8 * nearK, 110, -4, 0.54};
        kfFrom[1] = new double[]{4.8 * farK, 120, 52.0, 0.62};  kfTo[1] = new double[]{5.6 * farK, 145, 56.0, 0.66};
        kfFrom[2] = new double[]{3.6 * nearK, 270, -6, 0.54};  kfTo[2] = new double[]{4.0 * nearK, 290, -2, 0.56};
        kfFrom[3] = new double[]{3.8 * nearK, 180, -8, 0.54};  kfTo[3] = new double[]{4.2 * nearK, 200, -4, 0.58};
        kfFrom[4] = new double[]{3.4 * nearK, 330, -4, 0.54};  kfTo[4] = new double[]{3.8 * nearK, 350,  0, 0.56};
        kfFrom[5] = new double[]{2.2, 20, -40, 0.46};          kfTo[5] = new double[]{2.5, 40, -30, 0.50};
        kfFrom[6] = new double[]{2.1, 90, -48, 0.46};          kfTo[6] = new double[]{2.4, 100,-38, 0.50};
        kfFrom[7] = new double[]{11.0 * farK, 110, 24, 0.62};   kfTo[7] = new double[]{12.0 * farK, 135, 36, 0.68};
        kfFrom[8] = new double[]{2.0, 88, -22, 0.48};          kfTo[8] = new double[]{2.2, 92, -8, 0.50};
        kfFrom[9] = new double[]{1.85,94,-28, 0.48};           kfTo[9] = new double[]{2.05,96,-12, 0.50};
        kfFrom[10]= new double[]{3.6 * nearK, 140,-10,0.54};    kfTo[10]= new double[]{4.0 * nearK,160,-6, 0.58};
        kfFrom[11]= new double[]{3.4 * nearK, 70,-8,0.52};     kfTo[11]= new double[]{3.8 * nearK,90,-4, 0.56};
        kfFrom[12]= new double[]{2.3, 85,-52,0.46};            kfTo[12]= new double[]{2.5,95,-46,0.48};
        kfFrom[13]= new double[]{2.6,115,-36,0.46};            kfTo[13]= new double[]{2.9,135,-30,0.50};
        kfFrom[14]= new double[]{4.2 * farK,210,18,0.56};       kfTo[14]= new double[]{5.0 * farK,240,28,0.60};
        kfFrom[15]= new double[]{2.0,92,-16,0.50};             kfTo[15]= new double[]{2.2,92,-6, 0.52};

        // Orbit base pose: without close-up the ring is wider and the pitch slightly higher.
        spinR = AFKStationCore.CONFIG.cameraCloseUp ? 5.8 : 7.2;
        spinSpeedDegSec = getConfiguredSpinSpeed();
        spinPit = AFKStationCore.CONFIG.cameraCloseUp ? 8.0 : 10.0;
        spinH   = AFKStationCore.CONFIG.cameraCloseUp ? 0.54 : 0.57;
    }

    // === Internals =========================================================

    private static double mix(double a, double b, double t) { return a + (b - a) * t; }

    /**
     * Sets the pose straight to a keyframe row with no easing and clamps radius and pitch; yaw is
     * taken as given, and height is bounded by the clearance pass.
     */
    private static void applyAngle(double[] rig) {
        radius = clamp(rig[0], R_MIN_SAFE, R_MAX_SAFE);
        relYawDeg = rig[1];
        pitchDeg  = clamp(rig[2], PITCH_MIN, PITCH_MAX);
        heightOff = rig[3];

        // make sure camera stays above ground as we change pitch/height
        enforceGroundClearance();
    }

    /**
     * Starts an Angle shot: it resets the shot clock and cuts to the shot's start row.
     */
    private static void beginAngleShot(long now, int idx) {
        segStartMs = now;
        applyAngle(kfFrom[idx]);
    }

    /**
     * Critically damped spring step that moves x toward target over dt seconds with time constant
     * tau and updates vel[0] in place; w = 2/tau, and the floor of 1e-4 on tau prevents division
     * by zero.
     */
    private static double damp(double x, double target, double[] vel, double tau, double dt) {
        double w = 2.0 / Math.max(1e-4, tau);
        double e = w * dt;
        // ex is a cubic-polynomial approximation of exp(-w·dt), which keeps the step stable
        // without calling Math.exp.
        double ex = 1.0 / (1.0 + e + 0.48 * e * e + 0.235 * e * e * e);
        double change = x - target;
        double temp = (vel[0] + w * change) * dt;
        vel[0] = (vel[0] - w * temp) * ex;
        // Example with tau 0.55 and dt 0.05: w ≈ 3.64, e ≈ 0.18 and ex ≈ 0.834; moving from 0
        // toward 1 with zero velocity gives about 0.014 and a velocity of about 0.55 per second,
        // so motion starts gently and then builds up.
        return target + (change + temp) * ex;
    }

    /**
     * Yaw step for styles whose yaw keeps rising: the target is raised in whole turns until it is
     * no more than 45 degrees behind x, so the camera keeps turning forward across a wrap; for
     * example, x 358 with target 1 uses 361, and x 812 with target 92 uses 812.
     */
    private static double dampForward(double x, double target, double[] vel, double tau, double dt) {
        while (target < x - 45.0) target += 360.0;
        return damp(x, target, vel, tau, dt);
    }

    /**
     * Takes the shorter arc: x 350 moving toward 10 uses a target of 370.
     */
    private static double dampShortest(double x, double target, double[] vel, double tau, double dt) {
        return damp(x, x + wrapDegrees(target - x), vel, tau, dt);
    }

    /**
     * The listed styles get forward-only yaw smoothing; the others swing their yaw back and forth
     * (Parallax, Figure Eight, Dutch Lock), hold it nearly still (Isometric) or aim at a point
     * (Life Focus), so they take the shorter arc.
     */
    private static boolean useForwardYawSmoothing(int style) {
        return style == AFKStationCore.STYLE_ORBIT || style == AFKStationCore.STYLE_HALO || style == AFKStationCore.STYLE_SPIRAL
            || style == AFKStationCore.STYLE_JOURNEY || style == AFKStationCore.STYLE_LOW_ANGLE || style == AFKStationCore.STYLE_VERTICAL_SWEEP
            || style == AFKStationCore.STYLE_SCENIC_SCOUT;
    }

    /**
     * Speed 2 halves every time constant, so the springs settle twice as fast; because speed is
     * clamped, the factor stays between 0.2 and 2.
     */
    private static double scaledTau(double baseTau) {
        return baseTau / getConfiguredCameraSpeed();
    }


    /** Gracefully blend when style changes mid-run */
    public static void ensureModeBlend() {
        // Called at the top of each update, so a style change in config takes effect on the next
        // frame.
        int wanted = normalizeStyle(AFKStationCore.CONFIG.cameraStyle);
        if (wanted == mode) return;

        mode = wanted;
        // Roll is cleared on every style change, and Dutch Lock picks a new sign below.
        dutchRollDeg = 0.0;
        // When the camera is inactive, only the new style is recorded, and start later seeds that
        // style without a blend.
        if (!AFKStationCore.camActive) return;

        modeBlend = true;

        // Angle blends toward the start of shot 0, clamped the same way applyAngle clamps it.
        if (mode == AFKStationCore.STYLE_ANGLE) { // Angle: aim at first shot
            long now = System.currentTimeMillis();
            segIndex = 0; beginAngleShot(now, segIndex);
            blendTargetR   = clamp(kfFrom[segIndex][0], R_MIN_SAFE, R_MAX_SAFE);
            blendTargetYaw = kfFrom[segIndex][1];
            blendTargetPit = clamp(kfFrom[segIndex][2], PITCH_MIN, PITCH_MAX);
            blendTargetH   = kfFrom[segIndex][3];
        } else {
            // Journey restarts its cycle, so the blend aims at its near pose at the start of the
            // loop.
            if (mode == AFKStationCore.STYLE_JOURNEY) {
                journeyElapsedMs = 0L;
                orbitWavePhaseDeg = 0.0;
            }
            // Dutch Lock keeps the look-at point on the player, so the focus is snapped to zero
            // rather than eased.
            if (mode == AFKStationCore.STYLE_DUTCH_LOCK) {
                targetFocusX = focusX = 0.0;
                targetFocusY = focusY = 0.0;
                targetFocusZ = focusZ = 0.0;
                velFocusX = velFocusY = velFocusZ = 0.0;
                orbitWavePhaseDeg = 0.0;
                prepareDutchLock();
            }
            if (mode == AFKStationCore.STYLE_SCENIC_SCOUT || mode == AFKStationCore.STYLE_LIFE_FOCUS) {
                // Life Focus tries a living entity first; Scenic Scout, or Life Focus with no
                // valid entity, gets a random scenic spot, and the next pick waits a fixed 8 s
                // rather than the 8 to 15 s used later.
                if (mode != AFKStationCore.STYLE_LIFE_FOCUS || !pickLivingFocus()) {
                    livingFocusUuid = null;
                    pickScenicFocus();
                }
                nextFocusPickMs = System.currentTimeMillis() + 8000L;
            }
            // Continuing the orbit phase from the current yaw keeps Orbit-like styles from
            // starting a full turn away.
            orbitPhaseDeg = relYawDeg;
            // A dt of 0 reads the targets without moving most phases; Journey still advances by 1
            // ms, and Dutch Lock recomputes its roll.
            OrbitTargets st = sampleStyleTargets(mode, 0.0);
            blendTargetR = st.radius();
            blendTargetYaw = st.yaw();
            blendTargetPit = st.pitch();
            blendTargetH = st.height();
        }

        enforceGroundClearance();
    }

    /**
     * One frame of camera motion: every branch damps the four pose values using their own velocity
     * fields, updates the focus, and finishes with the clearance pass.
     */
    private static void updateDirector(long now) {
        if (!AFKStationCore.camActive || !AFKStationCore.CONFIG.cameraEnabled) return;

        // Re-read every frame so a speed change applies at once.
        spinSpeedDegSec = getConfiguredSpinSpeed();

        long msElapsed = Math.max(1, now - lastTickMs);
        lastTickMs = now;
        // At least 1 ms passes even when a timestamp repeats, and dt is capped at 0.05 s, so after
        // a 2-second stall the springs advance only 50 ms and the camera does not jump.
        double dt = Math.min(0.05, msElapsed / 1000.0);

        // Runs before the branch choice, so a style changed this frame is already blending.
        ensureModeBlend();

        if (modeBlend) {
            // The springs work on the scratch arrays, and copying the values back keeps velocity
            // continuous when the next frame takes a different branch.
            TMP_VEL_R[0] = velR; TMP_VEL_Y[0] = velY; TMP_VEL_P[0] = velP; TMP_VEL_H[0] = velH;
            radius   = damp(radius,   blendTargetR,   TMP_VEL_R, scaledTau(BLEND_TAU_R), dt);
            // The shorter arc is used here because the blend's target yaw may lie anywhere
            // relative to the current yaw.
            relYawDeg= dampShortest(relYawDeg, blendTargetYaw, TMP_VEL_Y, scaledTau(BLEND_TAU_Y), dt);
            pitchDeg = damp(pitchDeg, blendTargetPit, TMP_VEL_P, scaledTau(BLEND_TAU_P), dt);
            heightOff= damp(heightOff,blendTargetH,   TMP_VEL_H, scaledTau(BLEND_TAU_H), dt);
            velR = TMP_VEL_R[0]; velY = TMP_VEL_Y[0]; velP = TMP_VEL_P[0]; velH = TMP_VEL_H[0];
            // The focus eases at the same time as the pose instead of waiting for the blend to
            // finish.
            updateFocusTarget(now, dt);
            double dampedH = heightOff;
            enforceGroundClearance();
            // A height that ground clearance lifts becomes the blend's height target, so the blend
            // can still end when the sampled target sits too low.
            if (heightOff > dampedH) blendTargetH = heightOff;

            // The blend ends once all four values are within these tolerances; the pose velocities
            // are zeroed so the style's springs start from rest.
            if (Math.abs(radius - blendTargetR) < 0.01
                && Math.abs(wrapDegrees(relYawDeg - blendTargetYaw)) < 0.05
                && Math.abs(pitchDeg - blendTargetPit) < 0.05
                && Math.abs(heightOff - blendTargetH) < 0.005) {
                modeBlend = false;
                velR = velY = velP = velH = 0.0;
            }
            // Returning here skips style sampling, so the style's phases resume from where the
            // blend captured them.
            return;
        }

        if (mode == AFKStationCore.STYLE_ANGLE) { // Angle shot list
            // A shot lasts 5 s at speed 1 and never less than 1.25 s.
            long segDur = getAngleSegmentDurationMs();
            if (now - segStartMs >= segDur) {
                // After shot 15 the list wraps to shot 0.
                segIndex = (segIndex + 1) % CAMS;
                beginAngleShot(now, segIndex);
            }
            // Fraction of the shot elapsed: 2.5 s into a 5 s shot gives 0.5, so shot 0's radius
            // target is mix(3.4, 3.8, 0.5) = 3.6.
            double t = Math.max(0, Math.min(1, (now - segStartMs) / (double) segDur));

            double wantR   = clamp(mix(kfFrom[segIndex][0], kfTo[segIndex][0], t), R_MIN_SAFE, R_MAX_SAFE);
            // Yaw moves along the shorter arc between the two keyframe yaws.
            double wantYaw = angleMixDeg(kfFrom[segIndex][1], kfTo[segIndex][1], t);
            double wantPit = clamp(mix(kfFrom[segIndex][2], kfTo[segIndex][2], t), PITCH_MIN, PITCH_MAX);
            double wantH   = mix(kfFrom[segIndex][3], kfTo[segIndex][3], t);

            // Critically-damped springs (snappy + smooth) with distinct cinematic taus.
            TMP_VEL_R[0] = velR; TMP_VEL_Y[0] = velY; TMP_VEL_P[0] = velP; TMP_VEL_H[0] = velH;
            radius    = damp(radius,     wantR,   TMP_VEL_R, scaledTau(CINE_TAU_R), dt);
            // relYawDeg starts each shot exactly on the keyframe yaw, and the target stays within
            // that shot's arc, so no wrap handling is applied here.
            relYawDeg = damp(relYawDeg,  wantYaw, TMP_VEL_Y, scaledTau(CINE_TAU_Y), dt);
            pitchDeg  = damp(pitchDeg,   wantPit, TMP_VEL_P, scaledTau(CINE_TAU_P), dt);
            heightOff = damp(heightOff,  wantH,   TMP_VEL_H, scaledTau(CINE_TAU_H), dt);
            velR = TMP_VEL_R[0]; velY = TMP_VEL_Y[0]; velP = TMP_VEL_P[0]; velH = TMP_VEL_H[0];
            updateFocusTarget(now, dt);

            enforceGroundClearance();
        } else { // continuous styles
            // The samplers advance their phases by dt, so each call also moves the style forward
            // in time.
            OrbitTargets st = sampleStyleTargets(mode, dt);

            TMP_VEL_R[0] = velR; TMP_VEL_Y[0] = velY; TMP_VEL_P[0] = velP; TMP_VEL_H[0] = velH;
            // Life Focus uses roughly a quarter to a third of the usual time constants, so it
            // follows a moving target more closely.
            double tauR = (mode == AFKStationCore.STYLE_LIFE_FOCUS) ? 0.34 : ORB_TAU_R;
            double tauY = (mode == AFKStationCore.STYLE_LIFE_FOCUS) ? 0.24 : ORB_TAU_Y;
            double tauP = (mode == AFKStationCore.STYLE_LIFE_FOCUS) ? 0.36 : ORB_TAU_P;
            double tauH = (mode == AFKStationCore.STYLE_LIFE_FOCUS) ? 0.36 : ORB_TAU_H;
            radius = damp(radius, st.radius(), TMP_VEL_R, scaledTau(tauR), dt);
            relYawDeg = useForwardYawSmoothing(mode)
                ? dampForward(relYawDeg, st.yaw(), TMP_VEL_Y, scaledTau(tauY), dt)
                : dampShortest(relYawDeg, st.yaw(), TMP_VEL_Y, scaledTau(tauY), dt);
            pitchDeg  = damp(pitchDeg,  st.pitch(),  TMP_VEL_P, scaledTau(tauP), dt);
            heightOff = damp(heightOff, st.height(), TMP_VEL_H, scaledTau(tauH), dt);
            velR = TMP_VEL_R[0]; velY = TMP_VEL_Y[0]; velP = TMP_VEL_P[0]; velH = TMP_VEL_H[0];
            updateFocusTarget(now, dt);

            enforceGroundClearance();
        }
    }

    /**
     * Chooses or tracks the look-at target, then eases focusX, focusY and focusZ toward it.
     */
    private static void updateFocusTarget(long now, double dt) {
        if (mode == AFKStationCore.STYLE_SCENIC_SCOUT || mode == AFKStationCore.STYLE_LIFE_FOCUS) {
            // A new spot is chosen every 8 to 15 seconds; Life Focus prefers a living entity and
            // falls back to a scenic spot.
            if (now >= nextFocusPickMs) {
                if (mode != AFKStationCore.STYLE_LIFE_FOCUS || !pickLivingFocus()) {
                    livingFocusUuid = null;
                    pickScenicFocus();
                }
                nextFocusPickMs = now + 8000L + (long) (Math.random() * 7000.0);
            } else if (mode == AFKStationCore.STYLE_LIFE_FOCUS && livingFocusUuid != null && !updateLivingFocusTarget()) {
                livingFocusUuid = null;
                if (!pickLivingFocus()) pickScenicFocus();
            }
        } else {
            // Other styles drop any focus, so the look-at point eases back to the player.
            targetFocusX = 0.0;
            targetFocusY = 0.0;
            targetFocusZ = 0.0;
            livingFocusUuid = null;
        }

        TMP_VEL_FX[0] = velFocusX;
        TMP_VEL_FY[0] = velFocusY;
        TMP_VEL_FZ[0] = velFocusZ;
        // 0.18 s lets Life Focus follow movement closely, while 1.10 s gives scenic pans a slow
        // drift.
        double focusTau = (mode == AFKStationCore.STYLE_LIFE_FOCUS) ? 0.18 : 1.10;
        focusX = damp(focusX, targetFocusX, TMP_VEL_FX, scaledTau(focusTau), dt);
        focusY = damp(focusY, targetFocusY, TMP_VEL_FY, scaledTau(focusTau), dt);
        focusZ = damp(focusZ, targetFocusZ, TMP_VEL_FZ, scaledTau(focusTau), dt);
        velFocusX = TMP_VEL_FX[0];
        velFocusY = TMP_VEL_FY[0];
        velFocusZ = TMP_VEL_FZ[0];
    }

    /**
     * Picks a random horizontal direction at 7 up to 24 blocks, with a vertical offset of -0.3 up
     * to 2.1 blocks; the spot is not checked against the world.
     */
    private static void pickScenicFocus() {
        livingFocusUuid = null;
        double angle = Math.random() * Math.PI * 2.0;
        double dist = 7.0 + Math.random() * 17.0;
        targetFocusX = Math.cos(angle) * dist;
        targetFocusY = -0.3 + Math.random() * 2.4;
        targetFocusZ = Math.sin(angle) * dist;
    }

    /**
     * Returns false when there is no world or no valid entity; on success it sets the focus
     * target, records the entity as recent, and flips the near/far preference.
     */
    private static boolean pickLivingFocus() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.level == null || mc.player == null) return false;

        java.util.List<LivingEntity> candidates = new java.util.ArrayList<>();
        // getEntities leaves out the player itself; the query box is a cube, so isValidLivingFocus
        // applies the true spherical distance.
        for (var entity : mc.level.getEntities(mc.player, mc.player.getBoundingBox().inflate(LIFE_FOCUS_RADIUS),
            e -> e instanceof LivingEntity living && living.isAlive())) {
            LivingEntity living = (LivingEntity) entity;
            if (isValidLivingFocus(mc, living, LIFE_FOCUS_RADIUS)) candidates.add(living);
        }
        if (candidates.isEmpty()) return false;

        // Sorted nearest first, so the first half of the list is the near half.
        candidates.sort(java.util.Comparator.comparingDouble(e -> e.distanceToSqr(mc.player)));
        java.util.List<LivingEntity> unusedCandidates = new java.util.ArrayList<>();
        for (LivingEntity entity : candidates) {
            if (!recentLivingFocusUuids.contains(entity.getUUID())) unusedCandidates.add(entity);
        }
        // When every candidate was chosen recently, the full list is used instead of failing.
        java.util.List<LivingEntity> preferred = unusedCandidates.isEmpty() ? candidates : unusedCandidates;
        // Example with 5 preferred candidates: half is 2, so a near pick takes index 0 or 1 and a
        // far pick takes index 3 or 4; with 1 candidate, both picks take index 0.
        int half = Math.max(1, preferred.size() / 2);
        int start = lifeFocusPreferFar ? Math.max(0, preferred.size() - half) : 0;
        int count = lifeFocusPreferFar ? (preferred.size() - start) : half;
        LivingEntity best = preferred.get(start + (int) (Math.random() * Math.max(1, count)));

        setLivingFocusTarget(mc, best);
        rememberLivingFocus(best.getUUID());
        lifeFocusPreferFar = !lifeFocusPreferFar;
        return true;
    }

    /**
     * Finds the tracked entity again by UUID among nearby living entities and refreshes the
     * target; false means the entity is missing, dead or no longer valid.
     */
    private static boolean updateLivingFocusTarget() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.level == null || mc.player == null || livingFocusUuid == null) return false;

        for (var entity : mc.level.getEntities(mc.player, mc.player.getBoundingBox().inflate(LIFE_FOCUS_RADIUS),
            e -> e instanceof LivingEntity living && living.isAlive())) {
            LivingEntity living = (LivingEntity) entity;
            if (livingFocusUuid.equals(entity.getUUID()) && isValidLivingFocus(mc, living, LIFE_FOCUS_RADIUS)) {
                setLivingFocusTarget(mc, living);
                return true;
            }
        }
        return false;
    }

    /**
     * An entity qualifies only if it is within range, its eyes are no more than 1.5 blocks below
     * the player's feet, the player's eyes can see its eyes past block colliders, and at least one
     * camera yaw around it is clear.
     */
    private static boolean isValidLivingFocus(Minecraft mc, LivingEntity living, double radius) {
        double minSurfaceY = mc.player.getBoundingBox().minY - 1.5;
        return living.distanceToSqr(mc.player) <= radius * radius
            && living.getEyeY() >= minSurfaceY
            && hasClearLivingFocusView(mc, living)
            && hasAnyClearLifeFocusCamera(mc, living);
    }

    /**
     * Fluids are ignored and only collision shapes stop the ray, so water between the player and
     * the entity does not block the view, while any solid collider does.
     */
    private static boolean hasClearLivingFocusView(Minecraft mc, LivingEntity living) {
        Vec3 from = mc.player.getEyePosition();
        Vec3 to = living.getEyePosition();
        BlockHitResult hit = mc.level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mc.player));
        return hit.getType() == HitResult.Type.MISS;
    }

    /**
     * Probes camera yaws around a candidate with the same geometry as the Life Focus sampler;
     * targetFocus* is set temporarily because isClearLifeFocusCamera reads it, and the finally
     * block restores it whether or not a clear yaw is found.
     */
    private static boolean hasAnyClearLifeFocusCamera(Minecraft mc, LivingEntity living) {
        double oldX = targetFocusX;
        double oldY = targetFocusY;
        double oldZ = targetFocusZ;
        try {
            targetFocusX = living.getX() - mc.player.getX();
            targetFocusY = (living.getEyeY() - mc.player.getEyeY()) * 0.70;
            targetFocusZ = living.getZ() - mc.player.getZ();
            double focusDist = Math.sqrt(targetFocusX * targetFocusX + targetFocusZ * targetFocusZ);
            // The radius grows with horizontal distance: 10 blocks gives 0.32 × 10 + 2.8 = 6.0,
            // while 20 blocks would give 9.2 and is capped at 8; the floor is 3.4 with close-up
            // and 5.0 otherwise.
            double wantedRadius = clamp(
                Math.min(8.0, Math.max(AFKStationCore.CONFIG.cameraCloseUp ? 3.4 : 5.0, focusDist * 0.32 + 2.8)),
                R_MIN_SAFE,
                R_MAX_SAFE
            );
            double wantedPitch = AFKStationCore.CONFIG.cameraCloseUp ? 6.0 : 9.0;
            double wantedHeight = AFKStationCore.CONFIG.cameraCloseUp ? 0.56 : 0.62;
            // atan2 gives the direction from the player to the entity; adding 180 degrees places
            // the camera on the player's side of the entity, and subtracting the player yaw makes
            // the angle relative, since isClearLifeFocusCamera adds the player yaw back.
            double preferredYaw = focusDist > 1.0
                ? Math.toDegrees(Math.atan2(targetFocusZ, targetFocusX)) + 180.0 - getPlayerYaw()
                : orbitPhaseDeg;
            // Offsets widen in alternating steps, so the clear yaw closest to the preferred one is
            // found first.
            double[] offsets = new double[] {0.0, 22.0, -22.0, 44.0, -44.0, 68.0, -68.0, 96.0, -96.0};
            for (double offset : offsets) {
                if (isClearLifeFocusCamera(preferredYaw + offset, wantedRadius, wantedPitch, wantedHeight)) return true;
            }
            return false;
        } finally {
            targetFocusX = oldX;
            targetFocusY = oldY;
            targetFocusZ = oldZ;
        }
    }

    /**
     * The eye-height difference is scaled by 0.70, so the look-at point rises or drops less than
     * the entity itself does.
     */
    private static void setLivingFocusTarget(Minecraft mc, LivingEntity best) {
        livingFocusUuid = best.getUUID();
        targetFocusX = best.getX() - mc.player.getX();
        targetFocusY = (best.getEyeY() - mc.player.getEyeY()) * 0.70;
        targetFocusZ = best.getZ() - mc.player.getZ();
    }

    /**
     * A repeated UUID moves to the newest end, and the queue is trimmed to three entries.
     */
    private static void rememberLivingFocus(java.util.UUID uuid) {
        recentLivingFocusUuids.remove(uuid);
        recentLivingFocusUuids.addLast(uuid);
        while (recentLivingFocusUuids.size() > 3) recentLivingFocusUuids.removeFirst();
    }

    /** Keep the camera's altitude such that it stays this far above the feet */
    private static void enforceGroundClearance() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player == null) return;
        var p = java.util.Objects.requireNonNull(mc.player);

        // baseY lies 60% of the player's box height above the feet; the camera height is estimated
        // as baseY plus heightOff plus radius × sin(pitch), and the focus offset does not enter
        // this estimate.
        double baseY = p.getBoundingBox().minY + (p.getBoundingBox().maxY - p.getBoundingBox().minY) * 0.60;
        double pitchRad  = Math.toRadians(pitchDeg);
        // approximate vertical offset contributed by pitch & radius
        double camY = baseY + (heightOff + radius * Math.sin(pitchRad));

        // minimum allowed
        double minY = p.getBoundingBox().minY + CLEAR_GROUND;
        // For a 1.8-block box, baseY is feet + 1.08; shot 6 with radius 2.1, pitch -48 and height
        // 0.46 lands at about feet - 0.02, which is below feet + 0.34, so heightOff rises by 0.36
        // + 0.02 to about 0.84.
        if (camY < minY) {
            // lift the intended height just enough to clear
            double need = (minY - camY) + 0.02;
            // The band still applies after lifting, so the lift can never push heightOff above
            // 0.88.
            heightOff = clamp(heightOff + need, HOFF_MIN, HOFF_MAX);
        } else {
            // also clamp to the configured band so we don't "fly away"
            heightOff = clamp(heightOff, HOFF_MIN, HOFF_MAX);
        }
    }

    /**
     * Prefers the live player's yaw; the cached value covers frames with no player.
     */
    private static float getPlayerYaw() {
        var mc = Minecraft.getInstance();
        return (mc != null && mc.player != null) ? mc.player.getYRot() : playerYawNow;
    }

    // === Render API ===

    public static AFKStationCore.OrbitState getOrbit() {
        // Converts the relative yaw into an absolute one on every call, so the camera turns with
        // the player even between updates; angles are returned in radians and roll in degrees.
        double baseYaw = getPlayerYaw();
        double camYawDeg = baseYaw + relYawDeg;
        double focusAnchor = (mode == AFKStationCore.STYLE_LIFE_FOCUS) ? 1.0 : 0.55;
        return new AFKStationCore.OrbitState(
            radius,
            Math.toRadians(camYawDeg),
            Math.toRadians(pitchDeg),
            heightOff,
            focusX,
            focusY,
            focusZ,
            focusAnchor,
            dutchRollDeg
        );
    }

    /**
     * Target pose returned by a style sampler: radius in blocks, relative yaw and pitch in
     * degrees, and height offset.
     */
    private record OrbitTargets(double radius, double yaw, double pitch, double height) {}

    private static double clamp(double v, double a, double b) { return Math.max(a, Math.min(b, v)); }
    /**
     * Interpolates along the shorter arc: from 350 to 10 at t 0.5 gives 360.
     */
    private static double angleMixDeg(double a, double b, double t) {
        double d = wrapDegrees(b - a);
        return a + d * t;
    }
    /**
     * Maps into -180..180: 190 gives -170, -190 gives 170, and 540 gives 180.
     */
    private static double wrapDegrees(double v) {
        double x = v % 360.0;
        if (x > 180.0) x -= 360.0;
        if (x < -180.0) x += 360.0;
        return x;
    }

    /**
     * Style 5 is always replaced by the Isometric style, and any value outside 0..13 falls back to
     * Angle, so every switch below receives a mapped value.
     */
    private static int normalizeStyle(int style) {
        if (style == 5) return AFKStationCore.STYLE_ISOMETRIC;
        if (style < 0 || style > 13) return AFKStationCore.STYLE_ANGLE;
        return style;
    }

    /**
     * Returns 1.0 when the speed option is off, so all timings keep their base values.
     */
    private static double getConfiguredCameraSpeed() {
        return AFKStationCore.CONFIG.cameraSpeedEnabled
            ? clamp(AFKStationCore.CONFIG.cameraMovementSpeed, CAMERA_SPEED_MIN, CAMERA_SPEED_MAX)
            : 1.0;
    }

    /**
     * Close-up orbits turn at 11.2 degrees per second and others at 12.6, before the multiplier;
     * at speed 1 without close-up, a full Orbit lap takes about 28.6 s.
     */
    private static double getConfiguredSpinSpeed() {
        double baseSpinSpeed = AFKStationCore.CONFIG.cameraCloseUp ? 11.2 : 12.6;
        return baseSpinSpeed * getConfiguredCameraSpeed();
    }

    /**
     * 5000 ms divided by speed, with a 1250 ms floor: speed 0.5 gives 10 s, and speed 5 would give
     * 1 s but is raised to 1.25 s.
     */
    private static long getCutSegmentDurationMs() {
        return Math.max(1250L, Math.round(5000.0 / getConfiguredCameraSpeed()));
    }

    private static long getAngleSegmentDurationMs() {
        return getCutSegmentDurationMs();
    }

    // === Style selection API ===
    public static int nextStyle(int cur) {
        // Cycles Angle, Journey, Orbit, Halo, Spiral, Isometric, Parallax, Low Angle, Dutch Lock,
        // Figure Eight, Vertical Sweep, Scenic Scout, Life Focus and back to Angle; Life Focus has
        // no case of its own and reaches Angle through default.
        switch (normalizeStyle(cur)) {
            case AFKStationCore.STYLE_DUTCH_LOCK: return AFKStationCore.STYLE_FIGURE_EIGHT;
            case AFKStationCore.STYLE_SCENIC_SCOUT: return AFKStationCore.STYLE_LIFE_FOCUS;
            case AFKStationCore.STYLE_VERTICAL_SWEEP: return AFKStationCore.STYLE_SCENIC_SCOUT;
            case AFKStationCore.STYLE_FIGURE_EIGHT: return AFKStationCore.STYLE_VERTICAL_SWEEP;
            case AFKStationCore.STYLE_LOW_ANGLE: return AFKStationCore.STYLE_DUTCH_LOCK;
            case AFKStationCore.STYLE_PARALLAX: return AFKStationCore.STYLE_LOW_ANGLE;
            case AFKStationCore.STYLE_JOURNEY: return AFKStationCore.STYLE_ORBIT;
            case AFKStationCore.STYLE_ORBIT: return AFKStationCore.STYLE_HALO;
            case AFKStationCore.STYLE_HALO: return AFKStationCore.STYLE_SPIRAL;
            case AFKStationCore.STYLE_SPIRAL: return AFKStationCore.STYLE_ISOMETRIC;
            case AFKStationCore.STYLE_ISOMETRIC: return AFKStationCore.STYLE_PARALLAX;
            case AFKStationCore.STYLE_ANGLE: return AFKStationCore.STYLE_JOURNEY;
            default: return AFKStationCore.STYLE_ANGLE;
        }
    }

    /**
     * Returns the same next style as nextStyle rather than a random one.
     */
    public static int nextShuffleStyle(int cur) {
        return nextStyle(cur);
    }

    /**
     * Translation key of a style's button text; the default branch reads unmatched values as
     * Angle.
     */
    public static Component styleButtonLabel(int style) {
        return switch (normalizeStyle(style)) {
            case AFKStationCore.STYLE_ANGLE -> Component.translatable("button.afkstation.style.angle");
            case AFKStationCore.STYLE_ORBIT -> Component.translatable("button.afkstation.style.orbit");
            case AFKStationCore.STYLE_HALO -> Component.translatable("button.afkstation.style.halo");
            case AFKStationCore.STYLE_SPIRAL -> Component.translatable("button.afkstation.style.spiral");
            case AFKStationCore.STYLE_ISOMETRIC -> Component.translatable("button.afkstation.style.isometric");
            case AFKStationCore.STYLE_JOURNEY -> Component.translatable("button.afkstation.style.journey");
            case AFKStationCore.STYLE_PARALLAX -> Component.translatable("button.afkstation.style.parallax");
            case AFKStationCore.STYLE_LOW_ANGLE -> Component.translatable("button.afkstation.style.low_angle");
            case AFKStationCore.STYLE_FIGURE_EIGHT -> Component.translatable("button.afkstation.style.figure_eight");
            case AFKStationCore.STYLE_VERTICAL_SWEEP -> Component.translatable("button.afkstation.style.vertical_sweep");
            case AFKStationCore.STYLE_SCENIC_SCOUT -> Component.translatable("button.afkstation.style.scenic_scout");
            case AFKStationCore.STYLE_LIFE_FOCUS -> Component.translatable("button.afkstation.style.life_focus");
            case AFKStationCore.STYLE_DUTCH_LOCK -> Component.translatable("button.afkstation.style.dutch_lock");
            default -> Component.translatable("button.afkstation.style.angle");
        };
    }

    /**
     * Counterpart of styleButtonLabel that uses the label.* keys for the style's name.
     */
    public static Component styleNameLabel(int style) {
        return switch (normalizeStyle(style)) {
            case AFKStationCore.STYLE_ANGLE -> Component.translatable("label.afkstation.style.angle");
            case AFKStationCore.STYLE_ORBIT -> Component.translatable("label.afkstation.style.orbit");
            case AFKStationCore.STYLE_HALO -> Component.translatable("label.afkstation.style.halo");
            case AFKStationCore.STYLE_SPIRAL -> Component.translatable("label.afkstation.style.spiral");
            case AFKStationCore.STYLE_ISOMETRIC -> Component.translatable("label.afkstation.style.isometric");
            case AFKStationCore.STYLE_JOURNEY -> Component.translatable("label.afkstation.style.journey");
            case AFKStationCore.STYLE_PARALLAX -> Component.translatable("label.afkstation.style.parallax");
            case AFKStationCore.STYLE_LOW_ANGLE -> Component.translatable("label.afkstation.style.low_angle");
            case AFKStationCore.STYLE_FIGURE_EIGHT -> Component.translatable("label.afkstation.style.figure_eight");
            case AFKStationCore.STYLE_VERTICAL_SWEEP -> Component.translatable("label.afkstation.style.vertical_sweep");
            case AFKStationCore.STYLE_SCENIC_SCOUT -> Component.translatable("label.afkstation.style.scenic_scout");
            case AFKStationCore.STYLE_LIFE_FOCUS -> Component.translatable("label.afkstation.style.life_focus");
            case AFKStationCore.STYLE_DUTCH_LOCK -> Component.translatable("label.afkstation.style.dutch_lock");
            default -> Component.translatable("label.afkstation.style.angle");
        };
    }

    /**
     * Dispatches to a style's sampler, which advances its own phases by dt and returns targets;
     * styles without a case, Angle included, get Orbit targets.
     */
    private static OrbitTargets sampleStyleTargets(int styleIndex, double dt) {
        return switch (normalizeStyle(styleIndex)) {
            case AFKStationCore.STYLE_ORBIT -> sampleOrbitTargets(dt);
            case AFKStationCore.STYLE_HALO -> sampleHaloTargets(dt);
            case AFKStationCore.STYLE_SPIRAL -> sampleSpiralTargets(dt);
            case AFKStationCore.STYLE_ISOMETRIC -> sampleIsometricTargets(dt);
            case AFKStationCore.STYLE_JOURNEY -> sampleJourneyTargets(dt);
            case AFKStationCore.STYLE_PARALLAX -> sampleParallaxTargets(dt);
            case AFKStationCore.STYLE_LOW_ANGLE -> sampleLowAngleTargets(dt);
            case AFKStationCore.STYLE_FIGURE_EIGHT -> sampleFigureEightTargets(dt);
            case AFKStationCore.STYLE_VERTICAL_SWEEP -> sampleVerticalSweepTargets(dt);
            case AFKStationCore.STYLE_SCENIC_SCOUT -> sampleScenicScoutTargets(dt);
            case AFKStationCore.STYLE_LIFE_FOCUS -> sampleLifeFocusTargets(dt);
            case AFKStationCore.STYLE_DUTCH_LOCK -> sampleDutchLockTargets(dt);
            default -> sampleOrbitTargets(dt);
        };
    }

    /**
     * A looping tour: a full turn up close, a pull-out that rises, a full turn from far away, then
     * a return; the cycle lasts 24 s at speed 1, with a 12 s floor.
     */
    private static OrbitTargets sampleJourneyTargets(double dt) {
        double speed = getConfiguredCameraSpeed();
        long cycleDurationMs = Math.max(12000L, Math.round(24000.0 / speed));
        // Adds at least 1 ms per call, so even a sample with dt 0 moves the cycle.
        journeyElapsedMs += Math.max(1L, Math.round(dt * 1000.0));
        // Resets to zero instead of keeping the overshoot, so each cycle starts exactly at the
        // near pose.
        if (journeyElapsedMs >= cycleDurationMs) journeyElapsedMs = 0L;

        double t = Math.min(1.0, journeyElapsedMs / (double) cycleDurationMs);
        double nearRadius = AFKStationCore.CONFIG.cameraCloseUp ? 1.68 : 1.86;
        double farRadius = AFKStationCore.CONFIG.cameraCloseUp ? 38.0 : 46.0;
        double orbitStartYaw = 92.0;
        double farPitch = 58.0;
        double farHeight = 0.86;
        orbitWavePhaseDeg = normalizeDegrees(orbitWavePhaseDeg + 5.2 * speed * dt);
        // Slow wobble terms: at speed 1 the wave phase moves 5.2 degrees per second.
        double wave = Math.sin(Math.toRadians(orbitWavePhaseDeg * 0.42));
        double liftWave = Math.sin(Math.toRadians(orbitWavePhaseDeg * 0.24 + 18.0));
        double targetR;
        double targetYaw;
        double targetPitch;
        double targetHeight;

        if (t < 0.28) {
            double phase = t / 0.28;
            // Cosine ease from 0 to 1 with zero slope at both ends, so each segment starts and
            // stops gently.
            double ease = 0.5 - 0.5 * Math.cos(phase * Math.PI);
            targetR = nearRadius + wave * 0.08;
            // The segment yaws chain together: +360 at the end of the first, +396 after the
            // pull-out, +756 after the far turn, then back to +720, the start yaw plus two turns;
            // dampForward absorbs the wrap back to 92.
            targetYaw = orbitStartYaw + 360.0 * ease;
            targetPitch = -7.0 + liftWave * 0.50;
            targetHeight = 0.50 + wave * 0.002;
        } else if (t < 0.52) {
            double phase = (t - 0.28) / 0.24;
            double ease = 0.5 - 0.5 * Math.cos(phase * Math.PI);
            targetR = mix(nearRadius, farRadius, ease);
            targetYaw = orbitStartYaw + 360.0 + 36.0 * ease;
            targetPitch = mix(-7.0, farPitch, ease) + liftWave * 0.70;
            targetHeight = mix(0.50, farHeight, ease) + wave * 0.003;
        } else if (t < 0.78) {
            double phase = (t - 0.52) / 0.26;
            double ease = 0.5 - 0.5 * Math.cos(phase * Math.PI);
            targetR = farRadius + wave * 0.20;
            targetYaw = orbitStartYaw + 396.0 + 360.0 * ease;
            targetPitch = farPitch + liftWave * 0.70;
            targetHeight = farHeight + wave * 0.003;
        } else {
            double phase = (t - 0.78) / 0.22;
            double ease = 0.5 - 0.5 * Math.cos(phase * Math.PI);
            targetR = mix(farRadius, nearRadius, ease);
            targetYaw = mix(orbitStartYaw + 756.0, orbitStartYaw + 720.0, ease);
            targetPitch = mix(farPitch, -7.0, ease) + liftWave * 0.50;
            targetHeight = mix(farHeight, 0.50, ease) + wave * 0.002;
        }

        targetR = clamp(targetR, R_MIN_SAFE, R_MAX_SAFE);
        targetPitch = clamp(targetPitch, PITCH_MIN, PITCH_MAX);
        targetHeight = clamp(targetHeight, HOFF_MIN, HOFF_MAX);
        return new OrbitTargets(targetR, targetYaw, targetPitch, targetHeight);
    }

    /**
     * orbitPhaseDeg is not wrapped here, so the yaw target keeps rising and forward smoothing
     * follows it.
     */
    private static OrbitTargets sampleOrbitTargets(double dt) {
        double speed = getConfiguredCameraSpeed();
        orbitPhaseDeg += spinSpeedDegSec * dt;
        orbitWavePhaseDeg = normalizeDegrees(orbitWavePhaseDeg + 14.0 * speed * dt);
        double wave = Math.sin(Math.toRadians(orbitWavePhaseDeg));
        // The wobble terms stay small: ±0.16 blocks of radius, ±1.6 degrees of pitch and ±0.016 of
        // height.
        double liftWave = Math.cos(Math.toRadians(orbitWavePhaseDeg * 0.8 + 30.0));
        double heightWave = Math.sin(Math.toRadians(orbitWavePhaseDeg * 0.55 - 18.0));

        double targetYaw = orbitPhaseDeg;
        double targetR = clamp(spinR + wave * 0.16, R_MIN_SAFE, R_MAX_SAFE);
        double targetPitch = clamp(spinPit + liftWave * 1.6, PITCH_MIN, PITCH_MAX);
        double targetHeight = clamp(spinH + heightWave * 0.016, HOFF_MIN, HOFF_MAX);
        return new OrbitTargets(targetR, targetYaw, targetPitch, targetHeight);
    }

    /**
     * Like Orbit but higher and at 82% of the spin rate, with a ±4.5 degree pitch swing.
     */
    private static OrbitTargets sampleHaloTargets(double dt) {
        double speed = getConfiguredCameraSpeed();
        orbitPhaseDeg += spinSpeedDegSec * 0.82 * dt;
        orbitWavePhaseDeg = normalizeDegrees(orbitWavePhaseDeg + 10.0 * speed * dt);
        double wave = Math.sin(Math.toRadians(orbitWavePhaseDeg * 0.7 + 18.0));
        double liftWave = Math.cos(Math.toRadians(orbitWavePhaseDeg * 0.9 - 25.0));
        double heightWave = Math.sin(Math.toRadians(orbitWavePhaseDeg * 0.6 + 60.0));

        double baseR = AFKStationCore.CONFIG.cameraCloseUp ? 4.2 : 5.6;
        double basePit = AFKStationCore.CONFIG.cameraCloseUp ? 28.0 : 34.0;
        double baseH = AFKStationCore.CONFIG.cameraCloseUp ? 0.62 : 0.67;

        double targetYaw = orbitPhaseDeg;
        double targetR = clamp(baseR + wave * 0.18, R_MIN_SAFE, R_MAX_SAFE);
        double targetPitch = clamp(basePit + liftWave * 4.5, PITCH_MIN, PITCH_MAX);
        double targetHeight = clamp(baseH + heightWave * 0.018, HOFF_MIN, HOFF_MAX);
        return new OrbitTargets(targetR, targetYaw, targetPitch, targetHeight);
    }

    /**
     * Orbit at 94% of the spin rate, with a ±0.48-block breathing radius and a ±5.4 degree pitch
     * swing.
     */
    private static OrbitTargets sampleSpiralTargets(double dt) {
        double speed = getConfiguredCameraSpeed();
        orbitPhaseDeg += spinSpeedDegSec * 0.94 * dt;
        orbitWavePhaseDeg = normalizeDegrees(orbitWavePhaseDeg + 10.5 * speed * dt);
        double swing = Math.sin(Math.toRadians(orbitWavePhaseDeg));
        double liftWave = Math.sin(Math.toRadians(orbitWavePhaseDeg * 0.58 + 90.0));
        double heightWave = Math.cos(Math.toRadians(orbitWavePhaseDeg * 0.42 - 35.0));

        double baseR = AFKStationCore.CONFIG.cameraCloseUp ? 3.4 : 4.8;
        double basePit = AFKStationCore.CONFIG.cameraCloseUp ? 4.0 : 6.5;
        double baseH = AFKStationCore.CONFIG.cameraCloseUp ? 0.54 : 0.57;

        double targetYaw = orbitPhaseDeg;
        double targetR = clamp(baseR + swing * 0.48, R_MIN_SAFE, R_MAX_SAFE);
        double targetPitch = clamp(basePit + liftWave * 5.4, PITCH_MIN, PITCH_MAX);
        double targetHeight = clamp(baseH + heightWave * 0.016, HOFF_MIN, HOFF_MAX);
        return new OrbitTargets(targetR, targetYaw, targetPitch, targetHeight);
    }

    /**
     * Holds a fixed diagonal at yaw 135; the drift terms move yaw by at most 0.18 degrees, radius
     * by 0.03 and height by 0.002.
     */
    private static OrbitTargets sampleIsometricTargets(double dt) {
        double speed = getConfiguredCameraSpeed();
        orbitPhaseDeg = normalizeDegrees(orbitPhaseDeg + 0.42 * speed * dt);
        orbitWavePhaseDeg = normalizeDegrees(orbitWavePhaseDeg + 0.85 * speed * dt);
        double phaseRad = Math.toRadians(orbitPhaseDeg);
        double detailRad = Math.toRadians(orbitWavePhaseDeg);

        // Corner-shot family: fixed diagonal read with very slight life.
        double baseYaw = 135.0;
        double basePit = AFKStationCore.CONFIG.cameraCloseUp ? 39.5 : 42.0;
        double baseR = AFKStationCore.CONFIG.cameraCloseUp ? 7.8 : 10.4;
        double baseH = AFKStationCore.CONFIG.cameraCloseUp ? 0.50 : 0.52;

        double targetYaw = baseYaw + Math.sin(phaseRad * 0.16) * 0.18;
        double targetR = clamp(baseR + Math.cos(detailRad * 0.25) * 0.03, R_MIN_SAFE, R_MAX_SAFE);
        double targetPitch = clamp(basePit + Math.sin(detailRad * 0.22 + 0.45) * 0.18, PITCH_MIN, PITCH_MAX);
        double targetHeight = clamp(baseH + Math.cos(detailRad * 0.18 - 0.15) * 0.002, HOFF_MIN, HOFF_MAX);
        return new OrbitTargets(targetR, targetYaw, targetPitch, targetHeight);
    }

    /**
     * Sways the yaw ±24 degrees around 102 as the slide phase turns at 18 degrees per second at
     * speed 1, while radius and pitch breathe on the same phase.
     */
    private static OrbitTargets sampleParallaxTargets(double dt) {
        double speed = getConfiguredCameraSpeed();
        orbitPhaseDeg = normalizeDegrees(orbitPhaseDeg + 18.0 * speed * dt);
        orbitWavePhaseDeg = normalizeDegrees(orbitWavePhaseDeg + 6.5 * speed * dt);
        double slideRad = Math.toRadians(orbitPhaseDeg);
        double detailRad = Math.toRadians(orbitWavePhaseDeg);

        double baseYaw = 102.0;
        double baseR = AFKStationCore.CONFIG.cameraCloseUp ? 5.4 : 7.6;
        double basePit = AFKStationCore.CONFIG.cameraCloseUp ? 10.0 : 14.0;
        double baseH = AFKStationCore.CONFIG.cameraCloseUp ? 0.52 : 0.56;

        double targetYaw = baseYaw + Math.sin(slideRad) * 24.0;
        double targetR = clamp(baseR + Math.cos(slideRad * 0.9) * 1.2 + Math.sin(detailRad * 0.55) * 0.18, R_MIN_SAFE, R_MAX_SAFE);
        double targetPitch = clamp(basePit + Math.sin(slideRad * 0.65 + 0.8) * 4.8, PITCH_MIN, PITCH_MAX);
        double targetHeight = clamp(baseH + Math.cos(detailRad * 0.7 - 0.4) * 0.022, HOFF_MIN, HOFF_MAX);
        return new OrbitTargets(targetR, targetYaw, targetPitch, targetHeight);
    }

    /**
     * Circles at 6.4 degrees per second at speed 1 with the camera lowered, pitch -16 ± 2.2
     * degrees or -20 ± 2.2 with close-up; height sits at the band's floor of 0.44, so its downward
     * swings are clamped away.
     */
    private static OrbitTargets sampleLowAngleTargets(double dt) {
        double speed = getConfiguredCameraSpeed();
        orbitPhaseDeg = normalizeDegrees(orbitPhaseDeg + 6.4 * speed * dt);
        orbitWavePhaseDeg = normalizeDegrees(orbitWavePhaseDeg + 8.0 * speed * dt);
        double phaseRad = Math.toRadians(orbitPhaseDeg);
        double detailRad = Math.toRadians(orbitWavePhaseDeg);

        double baseR = AFKStationCore.CONFIG.cameraCloseUp ? 3.2 : 4.4;
        double basePit = AFKStationCore.CONFIG.cameraCloseUp ? -20.0 : -16.0;
        double baseH = 0.44;

        double targetYaw = orbitPhaseDeg + Math.sin(phaseRad * 0.5) * 10.0;
        double targetR = clamp(baseR + Math.sin(detailRad) * 0.20, R_MIN_SAFE, R_MAX_SAFE);
        double targetPitch = clamp(basePit + Math.cos(detailRad * 0.7) * 2.2, PITCH_MIN, PITCH_MAX);
        double targetHeight = clamp(baseH + Math.sin(detailRad * 0.55) * 0.012, HOFF_MIN, HOFF_MAX);
        return new OrbitTargets(targetR, targetYaw, targetPitch, targetHeight);
    }

    /**
     * Yaw swings ±38 degrees twice per lap around the advancing phase, and the radius shrinks and
     * grows on the same doubled phase; the swing reverses yaw for part of each lap, and this style
     * is not in the forward-smoothing list.
     */
    private static OrbitTargets sampleFigureEightTargets(double dt) {
        double speed = getConfiguredCameraSpeed();
        orbitPhaseDeg = normalizeDegrees(orbitPhaseDeg + 24.0 * speed * dt);
        orbitWavePhaseDeg = normalizeDegrees(orbitWavePhaseDeg + 12.0 * speed * dt);
        double phaseRad = Math.toRadians(orbitPhaseDeg);
        double detailRad = Math.toRadians(orbitWavePhaseDeg);

        double baseR = AFKStationCore.CONFIG.cameraCloseUp ? 4.0 : 5.8;
        double basePit = AFKStationCore.CONFIG.cameraCloseUp ? 8.0 : 12.0;
        double baseH = AFKStationCore.CONFIG.cameraCloseUp ? 0.50 : 0.55;

        double targetYaw = orbitPhaseDeg + Math.sin(phaseRad * 2.0) * 38.0;
        double targetR = clamp(baseR + Math.cos(phaseRad * 2.0) * 0.90, R_MIN_SAFE, R_MAX_SAFE);
        double targetPitch = clamp(basePit + Math.sin(detailRad * 0.7) * 2.4, PITCH_MIN, PITCH_MAX);
        double targetHeight = clamp(baseH + Math.cos(detailRad * 0.6) * 0.018, HOFF_MIN, HOFF_MAX);
        return new OrbitTargets(targetR, targetYaw, targetPitch, targetHeight);
    }

    /**
     * sweep goes from 0 to 1 and back every 40 s at speed 1, raising pitch from 7 to 66 degrees,
     * height from 0.52 to 0.88, and radius by 4.2 blocks at its peak (values without close-up).
     */
    private static OrbitTargets sampleVerticalSweepTargets(double dt) {
        double speed = getConfiguredCameraSpeed();
        orbitPhaseDeg = normalizeDegrees(orbitPhaseDeg + 8.5 * speed * dt);
        orbitWavePhaseDeg = normalizeDegrees(orbitWavePhaseDeg + 9.0 * speed * dt);
        double sweep = 0.5 - 0.5 * Math.cos(Math.toRadians(orbitWavePhaseDeg));

        double baseR = AFKStationCore.CONFIG.cameraCloseUp ? 3.8 : 5.4;
        double lowPit = AFKStationCore.CONFIG.cameraCloseUp ? 4.0 : 7.0;
        double highPit = AFKStationCore.CONFIG.cameraCloseUp ? 58.0 : 66.0;
        double lowH = AFKStationCore.CONFIG.cameraCloseUp ? 0.48 : 0.52;
        double highH = AFKStationCore.CONFIG.cameraCloseUp ? 0.82 : 0.88;

        double targetYaw = orbitPhaseDeg;
        double targetR = clamp(baseR + sweep * (AFKStationCore.CONFIG.cameraCloseUp ? 2.4 : 4.2), R_MIN_SAFE, R_MAX_SAFE);
        double targetPitch = clamp(mix(lowPit, highPit, sweep), PITCH_MIN, PITCH_MAX);
        double targetHeight = clamp(mix(lowH, highH, sweep), HOFF_MIN, HOFF_MAX);
        return new OrbitTargets(targetR, targetYaw, targetPitch, targetHeight);
    }

    /**
     * A slow, wide circle whose radius, pitch and height breathe on a 5.5 degree per second wave;
     * the look-at target is set separately by updateFocusTarget.
     */
    private static OrbitTargets sampleScenicScoutTargets(double dt) {
        double speed = getConfiguredCameraSpeed();
        orbitPhaseDeg = normalizeDegrees(orbitPhaseDeg + 7.5 * speed * dt);
        orbitWavePhaseDeg = normalizeDegrees(orbitWavePhaseDeg + 5.5 * speed * dt);
        double wave = Math.sin(Math.toRadians(orbitWavePhaseDeg));

        double baseR = AFKStationCore.CONFIG.cameraCloseUp ? 5.8 : 8.2;
        double basePit = AFKStationCore.CONFIG.cameraCloseUp ? 10.0 : 15.0;
        double baseH = AFKStationCore.CONFIG.cameraCloseUp ? 0.56 : 0.62;

        double targetYaw = orbitPhaseDeg;
        double targetR = clamp(baseR + wave * 0.70, R_MIN_SAFE, R_MAX_SAFE);
        double targetPitch = clamp(basePit + Math.cos(Math.toRadians(orbitWavePhaseDeg * 0.7)) * 3.0, PITCH_MIN, PITCH_MAX);
        double targetHeight = clamp(baseH + wave * 0.03, HOFF_MIN, HOFF_MAX);
        return new OrbitTargets(targetR, targetYaw, targetPitch, targetHeight);
    }

    /**
     * With a focus more than a block away, the yaw puts the camera on the player's side of the
     * focus as in hasAnyClearLifeFocusCamera, the radius grows with the focus distance, and
     * chooseLifeFocusYaw shifts the yaw to an unblocked side; otherwise the camera wanders around
     * the player.
     */
    private static OrbitTargets sampleLifeFocusTargets(double dt) {
        double speed = getConfiguredCameraSpeed();
        orbitPhaseDeg = normalizeDegrees(orbitPhaseDeg + 10.0 * speed * dt);
        orbitWavePhaseDeg = normalizeDegrees(orbitWavePhaseDeg + 7.0 * speed * dt);
        double wave = Math.sin(Math.toRadians(orbitWavePhaseDeg));
        double focusDist = Math.sqrt(targetFocusX * targetFocusX + targetFocusZ * targetFocusZ);

        double baseR = AFKStationCore.CONFIG.cameraCloseUp ? 3.4 : 5.0;
        double basePit = AFKStationCore.CONFIG.cameraCloseUp ? 6.0 : 9.0;
        double baseH = AFKStationCore.CONFIG.cameraCloseUp ? 0.56 : 0.62;

        double targetYaw = focusDist > 1.0
            ? Math.toDegrees(Math.atan2(targetFocusZ, targetFocusX)) + 180.0 - getPlayerYaw() + wave * 4.0
            : orbitPhaseDeg + wave * 8.0;
        double targetR = focusDist > 1.0 ? Math.min(8.0, Math.max(baseR, focusDist * 0.32 + 2.8)) : baseR;
        targetR = clamp(targetR, R_MIN_SAFE, R_MAX_SAFE);
        double targetPitch = clamp(basePit + wave * 1.5, PITCH_MIN, PITCH_MAX);
        double targetHeight = clamp(baseH + Math.cos(Math.toRadians(orbitWavePhaseDeg * 0.6)) * 0.025, HOFF_MIN, HOFF_MAX);
        if (focusDist > 1.0) targetYaw = chooseLifeFocusYaw(targetYaw, targetR, targetPitch, targetHeight);
        return new OrbitTargets(targetR, targetYaw, targetPitch, targetHeight);
    }

    /**
     * Picks the roll side at random, and the sampler keeps this sign for the whole Dutch Lock run.
     */
    private static void prepareDutchLock() {
        dutchRollDeg = Math.random() < 0.5 ? -12.0 : 12.0;
    }

    /**
     * Roll magnitude is 11 + 6·|sweep| + 2·throb, ranging from 9 to 19 degrees with the stored
     * sign; yaw swings 145 ± 40 degrees, pitch stays between -14.5 and -3.5, and these targets are
     * not clamped.
     */
    private static OrbitTargets sampleDutchLockTargets(double dt) {
        double speed = getConfiguredCameraSpeed();
        orbitWavePhaseDeg = normalizeDegrees(orbitWavePhaseDeg + 11.0 * speed * dt);
        double phase = Math.toRadians(orbitWavePhaseDeg);
        double roll = Math.copySign(1.0, dutchRollDeg == 0.0 ? 1.0 : dutchRollDeg);
        double sweep = Math.sin(phase);
        double throb = Math.sin(phase * 2.0 + 0.7);
        double baseR = AFKStationCore.CONFIG.cameraCloseUp ? 3.7 : 5.5;
        dutchRollDeg = roll * (11.0 + Math.abs(sweep) * 6.0 + throb * 2.0);

        return new OrbitTargets(
            baseR + Math.cos(phase + 0.35) * 1.05 + throb * 0.28,
            145.0 + sweep * 34.0 + throb * 6.0,
            -9.0 + Math.cos(phase + 0.4) * 5.5,
            0.55 + Math.sin(phase * 2.0 - 0.5) * 0.035
        );
    }

    /**
     * Tries the last working offset first, so the camera keeps its side while that side stays
     * clear, then widens outward to ±96 degrees; if no yaw is clear, it resets the offset and
     * returns the unshifted yaw.
     */
    private static double chooseLifeFocusYaw(double desiredYaw, double wantedRadius, double wantedPitch, double wantedHeight) {
        double[] offsets = new double[] {lifeFocusYawOffset, 0.0, 22.0, -22.0, 44.0, -44.0, 68.0, -68.0, 96.0, -96.0};
        for (double offset : offsets) {
            double yaw = desiredYaw + offset;
            if (!isClearLifeFocusCamera(yaw, wantedRadius, wantedPitch, wantedHeight)) continue;
            lifeFocusYawOffset = offset;
            return yaw;
        }
        lifeFocusYawOffset = 0.0;
        return desiredYaw;
    }

    /**
     * Without a world every yaw counts as clear; otherwise it places a trial camera around the
     * focus point and rejects it if it sits more than a block below the player's feet, inside a
     * block's collision shape, or with blocks between it and the focus point.
     */
    private static boolean isClearLifeFocusCamera(double yawDeg, double wantedRadius, double wantedPitch, double wantedHeight) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.level == null || mc.player == null) return true;

        double baseX = mc.player.getX() + targetFocusX;
        double baseY = mc.player.getY() + mc.player.getEyeHeight() * 0.60 + wantedHeight + targetFocusY;
        double baseZ = mc.player.getZ() + targetFocusZ;
        double yawRad = Math.toRadians(getPlayerYaw() + yawDeg);
        double pitchRad = Math.toRadians(wantedPitch);
        double camX = baseX + wantedRadius * Math.cos(yawRad) * Math.cos(pitchRad);
        double camY = baseY + wantedRadius * Math.sin(pitchRad);
        double camZ = baseZ + wantedRadius * Math.sin(yawRad) * Math.cos(pitchRad);

        if (camY < mc.player.getBoundingBox().minY - 1.0) return false;
        if (isCameraBlocked(mc, camX, camY, camZ)) return false;

        BlockHitResult cameraHit = mc.level.clip(new ClipContext(
            new Vec3(camX, camY, camZ),
            new Vec3(baseX, baseY, baseZ),
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            mc.player
        ));
        return cameraHit.getType() == HitResult.Type.MISS;
    }

    private static boolean isCameraBlocked(Minecraft mc, double x, double y, double z) {
        BlockPos pos = BlockPos.containing(x, y, z);
        // A position counts as blocked when the block containing it has a non-empty collision
        // shape.
        return !mc.level.getBlockState(pos).getCollisionShape(mc.level, pos).isEmpty();
    }

    /**
     * Wraps into 0 up to but not including 360: -30 gives 330, and 370 gives 10.
     */
    private static double normalizeDegrees(double v) {
        double x = v % 360.0;
        return x < 0.0 ? x + 360.0 : x;
    }

}
