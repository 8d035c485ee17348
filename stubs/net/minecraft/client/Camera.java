// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.client;

import java.util.Locale;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * The game camera. Each frame it follows the player: at the eyes in first person, 4 blocks behind
 * them otherwise. The mod's CameraMixin moves it after that.
 */
public class Camera {
    private static final Vector3fc FORWARDS = new Vector3f(0.0F, 0.0F, 1.0F);
    private static final Vector3fc UP = new Vector3f(0.0F, 1.0F, 0.0F);
    private static final Vector3fc LEFT = new Vector3f(1.0F, 0.0F, 0.0F);
    private static final float THIRD_PERSON_DISTANCE = 4.0F;
    private boolean detached;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(FORWARDS);
    private final Vector3f up = new Vector3f(UP);
    private final Vector3f left = new Vector3f(LEFT);
    private int matrixPropertiesDirty;
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private Entity entity;

    public void update(DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        entity = minecraft.player;
        if (entity == null) {
            return;
        }
        detached = minecraft.options.getCameraType() != CameraType.FIRST_PERSON;
        alignWithEntity(1.0F);
    }

    private void alignWithEntity(float partialTick) {
        setRotation(entity.getYRot(), entity.getXRot());
        setPosition(entity.getX(), entity.getEyeY(), entity.getZ());
        if (detached) {
            setPosition(position.x() - forwards.x() * THIRD_PERSON_DISTANCE, position.y() - forwards.y() * THIRD_PERSON_DISTANCE,
                    position.z() - forwards.z() * THIRD_PERSON_DISTANCE);
        }
    }

    /** Yaw 0 looks along +Z and positive pitch looks down, as the player's rotation does. */
    protected void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
        rotation.rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0.0F);
        FORWARDS.rotate(rotation, forwards);
        UP.rotate(rotation, up);
        LEFT.rotate(rotation, left);
        matrixPropertiesDirty |= 3;
    }

    protected void setPosition(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Entity entity() {
        return entity;
    }

    /** Position, yaw, pitch, the roll left in the rotation beyond yaw and pitch, and detached. */
    public String describe() {
        Quaternionf unrolled = new Quaternionf().rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0.0F);
        float roll = -(float) Math.toDegrees(unrolled.conjugate().mul(rotation).getEulerAnglesXYZ(new Vector3f()).z);
        return String.format(Locale.ROOT, "camera pos=%.2f,%.2f,%.2f yaw=%.1f pitch=%.1f roll=%.1f detached=%s",
                position.x(), position.y(), position.z(), yRot, xRot, roll + 0.0F, detached);
    }
}
