/*
 * Replaces the vanilla camera placement with a smoothed orbit around the focused entity while
 * AFKStationCore reports the cinematic mode active. After vanilla aligns the camera with the
 * entity each frame, it computes a target point on a sphere around an anchor, aims at a look
 * point, and eases position, yaw, pitch and roll toward those targets with a critically damped
 * spring. Smoothed state and velocities live in unique fields on the camera instance and persist
 * between frames; leaving cinematic mode clears the initialized flag so the next activation snaps
 * instantly instead of sweeping in from a stale position.
 */
package net.cyledor.afkstation.mixin;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.cyledor.afkstation.AFKStationCore;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
abstract class CameraMixin {
    @Shadow @Final private static Vector3fc FORWARDS;
    @Shadow @Final private static Vector3fc UP;
    @Shadow @Final private static Vector3fc LEFT;
    @Shadow private boolean detached;
    @Shadow @Final private Quaternionf rotation;
    @Shadow @Final private Vector3f forwards;
    @Shadow @Final private Vector3f up;
    @Shadow @Final private Vector3f left;
    @Shadow private int matrixPropertiesDirty;

    @Shadow
    protected abstract void setPosition(double x, double y, double z);

    @Shadow
    protected abstract void setRotation(float yRot, float xRot);

    @Shadow
    public abstract Entity entity();

    /**
     * Smoothed camera state carried across frames; only meaningful while initialized is true.
     */
    @Unique private boolean afkstation$initialized;
    @Unique private double afkstation$posX;
    @Unique private double afkstation$posY;
    @Unique private double afkstation$posZ;
    @Unique private float afkstation$yaw;
    @Unique private float afkstation$pitch;
    @Unique private float afkstation$roll;
    @Unique private double afkstation$velX;
    @Unique private double afkstation$velY;
    @Unique private double afkstation$velZ;
    @Unique private float afkstation$velYaw;
    @Unique private float afkstation$velPitch;
    @Unique private float afkstation$velRoll;
    @Unique private long afkstation$lastFrameNanos;
    /**
     * One-element boxes let damp update a velocity in place; each velocity is copied in before
     * damping and read back afterwards.
     */
    @Unique private final double[] afkstation$tmpVelX = new double[1];
    @Unique private final double[] afkstation$tmpVelY = new double[1];
    @Unique private final double[] afkstation$tmpVelZ = new double[1];
    @Unique private final float[] afkstation$tmpVelYaw = new float[1];
    @Unique private final double[] afkstation$tmpVelPitch = new double[1];
    @Unique private final float[] afkstation$tmpVelRoll = new float[1];

    /**
     * Returns a target equivalent to the input but within 180 degrees of current, so smoothing
     * takes the short way round: current 170 and target -170 give delta 20 and a result of 190.
     */
    @Unique
    private static float wrapYaw(float current, float target) {
        float delta = (target - current) % 360.0F;
        if (delta > 180.0F) {
            delta -= 360.0F;
        }
        if (delta < -180.0F) {
            delta += 360.0F;
        }
        return current + delta;
    }

    // Critically damped spring smoothing; the velocity is carried between calls in velocity[0].
    @Unique
    private static double damp(double current, double target, double[] velocity, double smoothTime, double deltaTime) {
        double omega = 2.0 / Math.max(0.0001, smoothTime);
        double x = omega * deltaTime;
        // Polynomial approximation of exp(-x), which keeps the decay factor between 0 and 1 for
        // any non-negative step.
        double exp = 1.0 / (1.0 + x + 0.48 * x * x + 0.235 * x * x * x);
        double change = current - target;
        double temp = (velocity[0] + omega * change) * deltaTime;
        velocity[0] = (velocity[0] - omega * temp) * exp;
        return target + (change + temp) * exp;
    }

    @Unique
    private static float dampAngle(float current, float target, float[] velocity, double smoothTime, double deltaTime) {
        // Unwrapping the target first means an angle near the wrap point is approached across the
        // seam rather than by turning almost a full circle.
        target = wrapYaw(current, target);
        double[] velocityBox = new double[]{velocity[0]};
        double result = damp(current, target, velocityBox, smoothTime, deltaTime);
        velocity[0] = (float) velocityBox[0];
        return (float) result;
    }

    @Unique
    private void afkstation$applyRoll(float rollDeg) {
        // Near-zero roll leaves the vanilla rotation and basis vectors untouched.
        if (Math.abs(rollDeg) < 0.001F) {
            return;
        }
        // Rolling about the camera's local Z axis changes the rotation, so the forward, up and
        // left vectors are rebuilt from it and the cached matrix properties flagged dirty;
        // otherwise they would still describe the unrolled orientation.
        this.rotation.rotateZ((float) Math.toRadians(-rollDeg));
        FORWARDS.rotate(this.rotation, this.forwards);
        UP.rotate(this.rotation, this.up);
        LEFT.rotate(this.rotation, this.left);
        this.matrixPropertiesDirty |= 3;
    }

    /**
     * Injected after alignWithEntity so the vanilla placement has already run and everything set
     * here overrides it for this frame.
     */
    @Inject(method = "update", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Camera;alignWithEntity(F)V", shift = At.Shift.AFTER))
    private void afkstation$applyCinematic(DeltaTracker tickCounter, CallbackInfo ci) {
        Entity focusedEntity = this.entity();
        // Resetting both the flag and the frame time ensures the next active frame snaps to its
        // target and uses the default 1/60 second step.
        if (!AFKStationCore.isCinematicActive() || focusedEntity == null) {
            this.afkstation$initialized = false;
            this.afkstation$lastFrameNanos = 0L;
            return;
        }

        AFKStationCore.OrbitState orbit = AFKStationCore.getOrbit();

        double centerX = focusedEntity.getX();
        // The orbit centre sits at 0.6 of the entity's eye height above its feet, raised further
        // by the configured height offset.
        double centerY = focusedEntity.getY() + focusedEntity.getEyeHeight() * 0.6D + orbit.heightOffset();
        double centerZ = focusedEntity.getZ();

        double lookX = centerX + orbit.focusX();
        double lookY = centerY + orbit.focusY();
        double lookZ = centerZ + orbit.focusZ();

        // focusAnchor blends the orbit pivot between the centre and the look point: 0 orbits the
        // entity itself, 1 orbits the look point, and 0.5 orbits halfway between.
        double anchorX = centerX + orbit.focusX() * orbit.focusAnchor();
        double anchorY = centerY + orbit.focusY() * orbit.focusAnchor();
        double anchorZ = centerZ + orbit.focusZ() * orbit.focusAnchor();

        // Spherical offset from yaw and pitch: radius 5, yaw 0 and pitch 0 place the camera 5
        // blocks along +X; pitch 90 degrees places it 5 blocks straight up.
        double offsetX = orbit.radius() * Math.cos(orbit.yawRad()) * Math.cos(orbit.pitchRad());
        double offsetY = orbit.radius() * Math.sin(orbit.pitchRad());
        double offsetZ = orbit.radius() * Math.sin(orbit.yawRad()) * Math.cos(orbit.pitchRad());

        double targetX = anchorX + offsetX;
        double targetY = anchorY + offsetY;
        double targetZ = anchorZ + offsetZ;

        double directionX = lookX - targetX;
        double directionY = lookY - targetY;
        double directionZ = lookZ - targetZ;
        double horizontal = Math.sqrt(directionX * directionX + directionZ * directionZ);
        // Converts the look direction to Minecraft yaw, where 0 faces +Z: a direction of (0, 0, 1)
        // gives atan2 of 90 degrees minus 90, so yaw 0.
        float targetYaw = (float) (Mth.atan2(directionZ, directionX) * (180.0D / Math.PI)) - 90.0F;
        // Pitch is negated because positive pitch looks downward; a look point below the camera
        // gives a positive pitch.
        float targetPitch = (float) (-Mth.atan2(directionY, horizontal) * (180.0D / Math.PI));

        long nowNanos = System.nanoTime();
        // The step is clamped between 1 and 50 milliseconds, so a 200 ms stall advances the spring
        // by only 0.05 seconds and the camera cannot leap; the first frame assumes 1/60 second.
        double deltaTime = this.afkstation$lastFrameNanos == 0L ? 1.0D / 60.0D : Math.max(0.001D, Math.min(0.05D, (nowNanos - this.afkstation$lastFrameNanos) / 1_000_000_000.0D));
        this.afkstation$lastFrameNanos = nowNanos;

        // Smooth times in seconds; with omega = 2 / smoothTime, rotation settles slightly faster
        // than position.
        double positionSmooth = 0.42D;
        double rotationSmooth = 0.38D;
        // The first active frame places the camera exactly on target with zero velocities.
        if (!this.afkstation$initialized) {
            this.afkstation$posX = targetX;
            this.afkstation$posY = targetY;
            this.afkstation$posZ = targetZ;
            this.afkstation$yaw = targetYaw;
            this.afkstation$pitch = targetPitch;
            this.afkstation$roll = (float) orbit.rollDeg();
            this.afkstation$velX = 0.0D;
            this.afkstation$velY = 0.0D;
            this.afkstation$velZ = 0.0D;
            this.afkstation$velYaw = 0.0F;
            this.afkstation$velPitch = 0.0F;
            this.afkstation$velRoll = 0.0F;
            this.afkstation$initialized = true;
        } else {
            this.afkstation$tmpVelX[0] = this.afkstation$velX;
            this.afkstation$tmpVelY[0] = this.afkstation$velY;
            this.afkstation$tmpVelZ[0] = this.afkstation$velZ;
            this.afkstation$tmpVelYaw[0] = this.afkstation$velYaw;
            this.afkstation$tmpVelPitch[0] = this.afkstation$velPitch;
            this.afkstation$tmpVelRoll[0] = this.afkstation$velRoll;

            this.afkstation$posX = damp(this.afkstation$posX, targetX, this.afkstation$tmpVelX, positionSmooth, deltaTime);
            this.afkstation$velX = this.afkstation$tmpVelX[0];
            this.afkstation$posY = damp(this.afkstation$posY, targetY, this.afkstation$tmpVelY, positionSmooth, deltaTime);
            this.afkstation$velY = this.afkstation$tmpVelY[0];
            this.afkstation$posZ = damp(this.afkstation$posZ, targetZ, this.afkstation$tmpVelZ, positionSmooth, deltaTime);
            this.afkstation$velZ = this.afkstation$tmpVelZ[0];
            // Yaw is rewrapped into the -180 to 180 range after damping so repeated orbiting does
            // not let the stored angle grow without bound.
            this.afkstation$yaw = Mth.wrapDegrees(dampAngle(this.afkstation$yaw, targetYaw, this.afkstation$tmpVelYaw, rotationSmooth, deltaTime));
            this.afkstation$velYaw = this.afkstation$tmpVelYaw[0];
            // Pitch uses plain damping without wrapping, since the target pitch from atan2 already
            // lies between -90 and 90.
            this.afkstation$pitch = (float) damp(this.afkstation$pitch, targetPitch, this.afkstation$tmpVelPitch, rotationSmooth, deltaTime);
            this.afkstation$velPitch = (float) this.afkstation$tmpVelPitch[0];
            this.afkstation$roll = dampAngle(this.afkstation$roll, (float) orbit.rollDeg(), this.afkstation$tmpVelRoll, rotationSmooth, deltaTime);
            this.afkstation$velRoll = this.afkstation$tmpVelRoll[0];
        }

        this.setPosition(this.afkstation$posX, this.afkstation$posY, this.afkstation$posZ);
        this.setRotation(this.afkstation$yaw, this.afkstation$pitch);
        this.afkstation$applyRoll(this.afkstation$roll);
        // Marks the camera as detached, as in third-person views, because the camera no longer
        // sits at the entity's eyes.
        this.detached = true;
    }
}
