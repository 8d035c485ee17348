/*
 * After each call of method_19321, while AfkCore reports cinematic mode and an entity is focused,
 * this code computes an orbit point around that entity from AfkCore's orbit state. It eases a
 * stored position and yaw/pitch toward that point with critically damped springs, then applies the
 * result through method_19327 and method_19325. The unique fields carry the smoothed pose, the
 * velocities and the last frame time from one frame to the next. Leaving the mode resets them, so
 * the next active frame snaps to the target.
 */
package net.cyledor.afk.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.cyledor.afk.AfkCore;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4184.class)
public abstract class CameraMixin {
    @Shadow protected abstract void method_19327(double x, double y, double z);
    @Shadow protected abstract void method_19325(float yaw, float pitch);


    @Unique private boolean afk_init;
    @Unique private double afk_px, afk_py, afk_pz;
    @Unique private float  afk_yaw, afk_pitch;

    @Unique private double afk_vx, afk_vy, afk_vz;
    @Unique private float  afk_vyaw, afk_vpitch;
    @Unique private long   afk_lastFrameNanos;

    /**
     * Picks the equivalent of target nearest to current so the turn is at most 180 degrees: for
     * current 170 and target -170, delta is -340, which becomes 20, so the result is 190.
     */
    @Unique private static float wrapYaw(float current, float target) {
        float delta = (target - current) % 360f;
        if (delta > 180f) delta -= 360f;
        if (delta < -180f) delta += 360f;
        return current + delta;
    }

    // Critically damped spring step; vel[0] carries the velocity between calls.
    @Unique private static double damp(double current, double target, double[] vel, double tau, double dt) {

        // Tau is clamped above zero so omega stays finite; with tau 0.55, omega is about 3.64.
        double omega = 2.0 / Math.max(0.0001, tau);
        double x = omega * dt;
        double exp = 1.0 / (1.0 + x + 0.48 * x * x + 0.235 * x * x * x);


        // The result always lies on the target side of the old offset scaled by exp, so a large dt
        // decays rather than overshooting.
        double change = current - target;
        double temp = (vel[0] + omega * change) * dt;
        vel[0] = (vel[0] - omega * temp) * exp;


        return target + (change + temp) * exp;
    }

    /**
     * Wraps the target first so the spring never spins the long way around; the float velocity
     * round-trips through a one-element double array.
     */
    @Unique private static float dampAngle(float current, float target, float[] vel, double tau, double dt) {
        target = wrapYaw(current, target);
        double[] v = new double[]{vel[0]};
        double res = damp(current, target, v, tau, dt);
        vel[0] = (float) v[0];
        return (float) res;
    }

    @Inject(method = "method_19321", at = @At("TAIL"))
    private void afk$applyCinematic(class_1937 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta, CallbackInfo ci) {
        // Resetting here makes the first active frame after any pause start from the target with
        // zero velocity.
        if (!AfkCore.isCinematicActive() || focusedEntity == null) {
            afk_init = false;
            afk_lastFrameNanos = 0L;
            return;
        }
        AfkCore.OrbitState o = AfkCore.getOrbit();


        double cx = focusedEntity.method_23317();
        // The pivot is raised by 0.6 of method_5751 plus the orbit's height offset.
        double cy = focusedEntity.method_23318() + focusedEntity.method_5751() * 0.6 + o.heightOffset();
        double cz = focusedEntity.method_23321();

        // A spherical offset: radius 4, yaw 0 and pitch 0 give (4, 0, 0).
        double ox = o.radius() * Math.cos(o.yawRad()) * Math.cos(o.pitchRad());
        double oy = o.radius() * Math.sin(o.pitchRad());
        double oz = o.radius() * Math.sin(o.yawRad()) * Math.cos(o.pitchRad());

        double tx = cx + ox, ty = cy + oy, tz = cz + oz;


        // The direction points from the orbit point back to the pivot, so the derived yaw and
        // pitch face the entity.
        double dx = cx - tx, dy = cy - ty, dz = cz - tz;
        double hz = Math.sqrt(dx * dx + dz * dz);
        float tyaw = (float)(class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90f;
        float tpitch = (float)(-class_3532.method_15349(dy, hz) * (180.0 / Math.PI));


        // The step is the time since the last frame, so the smoothing speed does not depend on
        // the frame rate. The first frame assumes 1/60 s; later ones are clamped to 1-50 ms.
        long nowNanos = System.nanoTime();
        double dt = afk_lastFrameNanos == 0L ? 1.0 / 60.0 : Math.max(0.001, Math.min(0.05, (nowNanos - afk_lastFrameNanos) / 1_000_000_000.0));
        afk_lastFrameNanos = nowNanos;


        double tauPos = 0.55;
        double tauRot = 0.50;

        if (!afk_init) {
            afk_px = tx; afk_py = ty; afk_pz = tz;
            afk_yaw = tyaw; afk_pitch = tpitch;
            afk_vx = afk_vy = afk_vz = 0.0;
            afk_vyaw = afk_vpitch = 0f;
            afk_init = true;
        } else {

            // Single-element arrays let damp return both the new value and the updated velocity.
            double[] vx = new double[]{afk_vx}, vy = new double[]{afk_vy}, vz = new double[]{afk_vz};
            float[] vyaw = new float[]{afk_vyaw};
            double[] vpitch = new double[]{afk_vpitch};

            afk_px = damp(afk_px, tx, vx, tauPos, dt); afk_vx = vx[0];
            afk_py = damp(afk_py, ty, vy, tauPos, dt); afk_vy = vy[0];
            afk_pz = damp(afk_pz, tz, vz, tauPos, dt); afk_vz = vz[0];

            afk_yaw   = dampAngle(afk_yaw, tyaw, vyaw, tauRot, dt); afk_vyaw = vyaw[0];
            afk_pitch = (float) damp(afk_pitch, tpitch, vpitch, tauRot, dt); afk_vpitch = (float) vpitch[0];
        }


        method_19327(afk_px, afk_py, afk_pz);
        method_19325(afk_yaw, afk_pitch);
    }
}
