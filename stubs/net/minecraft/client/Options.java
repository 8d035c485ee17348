// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.ChatVisiblity;

import org.lwjgl.glfw.GLFW;

/**
 * Unlike the game's Options, which loads options.txt and saves changes to it, this keeps defaults
 * in memory only and has just a few options and twelve key mappings.
 */
public final class Options {
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private final OptionInstance<Integer> framerateLimit = new OptionInstance<>(120);
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);
    private final OptionInstance<ChatVisiblity> chatVisibility = new OptionInstance<>(ChatVisiblity.FULL);
    private final Map<SoundSource, OptionInstance<Double>> soundSources = new EnumMap<>(SoundSource.class);
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private int serverRenderDistance;
    public boolean smoothCamera;
    public final KeyMapping keyUp = key("key.forward", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_W, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyDown = key("key.back", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_S, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyLeft = key("key.left", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_A, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyRight = key("key.right", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_D, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyJump = key("key.jump", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_SPACE, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyShift = key("key.sneak", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT_SHIFT, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keySprint = key("key.sprint", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT_CONTROL, KeyMapping.Category.MOVEMENT);
    /**
     * The game files drop and swap-offhand under its inventory category, not MOVEMENT.
     */
    public final KeyMapping keyDrop = key("key.drop", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_Q, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keySwapOffhand = key("key.swapOffhand", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyAttack = key("key.attack", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, KeyMapping.Category.GAMEPLAY);
    public final KeyMapping keyUse = key("key.use", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, KeyMapping.Category.GAMEPLAY);
    public final KeyMapping keyPickItem = key("key.pickItem", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_MIDDLE, KeyMapping.Category.GAMEPLAY);

    public Options() {
        for (SoundSource source : SoundSource.values()) {
            soundSources.put(source, new OptionInstance<>(1.0D));
        }
    }

    private static KeyMapping key(String name, InputConstants.Type type, int key, KeyMapping.Category category) {
        KeyMapping mapping = new KeyMapping(name, type, key, category);
        // The game's KeyMapping constructor puts itself into ALL; this stub's does not, so click
        // and set find only mappings made through this helper.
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
