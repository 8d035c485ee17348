// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.ChatVisiblity;

import org.lwjgl.glfw.GLFW;

public final class Options {
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private final OptionInstance<Integer> framerateLimit = new OptionInstance<>(120);
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);
    private final OptionInstance<ChatVisiblity> chatVisibility = new OptionInstance<>(ChatVisiblity.FULL);
    private final Map<SoundSource, OptionInstance<Double>> soundSources = new EnumMap<>(SoundSource.class);
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private int serverRenderDistance;
    public boolean smoothCamera;
    public final KeyMapping keyUp = key("key.forward", GLFW.GLFW_KEY_W);
    public final KeyMapping keyDown = key("key.back", GLFW.GLFW_KEY_S);
    public final KeyMapping keyLeft = key("key.left", GLFW.GLFW_KEY_A);
    public final KeyMapping keyRight = key("key.right", GLFW.GLFW_KEY_D);
    public final KeyMapping keyJump = key("key.jump", GLFW.GLFW_KEY_SPACE);
    public final KeyMapping keyShift = key("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT);
    public final KeyMapping keySprint = key("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL);
    public final KeyMapping keyDrop = key("key.drop", GLFW.GLFW_KEY_Q);
    public final KeyMapping keySwapOffhand = key("key.swapOffhand", GLFW.GLFW_KEY_F);
    public final KeyMapping keyAttack = mouse("key.attack", GLFW.GLFW_MOUSE_BUTTON_LEFT);
    public final KeyMapping keyUse = mouse("key.use", GLFW.GLFW_MOUSE_BUTTON_RIGHT);
    public final KeyMapping keyPickItem = mouse("key.pickItem", GLFW.GLFW_MOUSE_BUTTON_MIDDLE);

    public Options() {
        for (SoundSource source : SoundSource.values()) {
            soundSources.put(source, new OptionInstance<>(1.0D));
        }
    }

    private static KeyMapping key(String name, int key) {
        KeyMapping mapping = new KeyMapping(name, InputConstants.Type.KEYSYM, key, KeyMapping.Category.MOVEMENT);
        KeyMapping.ALL.put(name, mapping);
        return mapping;
    }

    private static KeyMapping mouse(String name, int button) {
        KeyMapping mapping = new KeyMapping(name, InputConstants.Type.MOUSE, button, KeyMapping.Category.GAMEPLAY);
        KeyMapping.ALL.put(name, mapping);
        return mapping;
    }

    public OptionInstance<Integer> fov() {
        return fov;
    }

    public OptionInstance<Integer> framerateLimit() {
        return framerateLimit;
    }

    public OptionInstance<Integer> renderDistance() {
        return renderDistance;
    }

    public OptionInstance<ChatVisiblity> chatVisibility() {
        return chatVisibility;
    }

    public OptionInstance<Double> getSoundSourceOptionInstance(SoundSource source) {
        return soundSources.get(source);
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    public int serverRenderDistance() {
        return serverRenderDistance;
    }

    public void setServerRenderDistance(int serverRenderDistance) {
        this.serverRenderDistance = serverRenderDistance;
    }

    /** Sends the client's settings to the server; the stand-in's integrated server needs none of them. */
    public void broadcastOptions() {
    }
}
