/*
 * Creates four client key mappings (toggle, ui, force, style) under one category named after the
 * mod id and keeps them in an immutable holder. register builds the category, registers each
 * mapping through Fabric's helper, and returns the holder, whose getters give callers the mappings
 * to poll.
 */
package net.cyledor.afkstation.input;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Objects;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public final class ModKeyBindings {
    private final KeyMapping toggle;
    private final KeyMapping ui;
    private final KeyMapping force;
    private final KeyMapping style;

    private ModKeyBindings(KeyMapping toggle, KeyMapping ui, KeyMapping force, KeyMapping style) {
        this.toggle = toggle;
        this.ui = ui;
        this.force = force;
        this.style = style;
    }

    /**
     * Translation keys follow the pattern key.<modId>.<name>, so a mod id of afkstation yields
     * key.afkstation.toggle; the default keys are N, M, B and V in that order.
     */
    public static ModKeyBindings register(String modId) {
        // The category identifier is <modId>:main, and all four mappings are placed in it, so they
        // appear grouped together in the controls screen.
        KeyMapping.Category category = KeyMapping.Category.register(Objects.requireNonNull(Identifier.fromNamespaceAndPath(modId, "main")));
        return new ModKeyBindings(
                register("key." + modId + ".toggle", GLFW.GLFW_KEY_N, category),
                register("key." + modId + ".ui", GLFW.GLFW_KEY_M, category),
                register("key." + modId + ".force", GLFW.GLFW_KEY_B, category),
                register("key." + modId + ".style", GLFW.GLFW_KEY_V, category));
    }

    /**
     * Each mapping is a keyboard keysym binding with the given GLFW code as its default; the
     * registered mapping returned by the helper is what gets stored.
     */
    private static KeyMapping register(String name, int keyCode, KeyMapping.Category category) {
        return KeyMappingHelper.registerKeyMapping(new KeyMapping(
                Objects.requireNonNull(name),
                InputConstants.Type.KEYSYM,
                keyCode,
                Objects.requireNonNull(category)));
    }

    public KeyMapping toggle() {
        return toggle;
    }

    public KeyMapping ui() {
        return ui;
    }

    public KeyMapping force() {
        return force;
    }

    public KeyMapping style() {
        return style;
    }
}
