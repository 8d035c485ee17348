// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.resources.Identifier;

/** A named key: a press adds a click that consumeClick takes, a hold keeps it down. */
public class KeyMapping {
    /** Every mapping by name: the game's own and those that mods registered. */
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private final String name;
    private final InputConstants.Type type;
    private final int key;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.type = type;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean isDown() {
        return down;
    }

    public boolean matches(KeyEvent event) {
        return type == InputConstants.Type.KEYSYM && key == event.key();
    }

    /** A press of the key: every mapping bound to it gets a click. */
    public static void click(InputConstants.Type type, int key) {
        boundTo(type, key).forEach(mapping -> mapping.clickCount++);
    }

    public static void set(InputConstants.Type type, int key, boolean down) {
        boundTo(type, key).forEach(mapping -> mapping.down = down);
    }

    private static Stream<KeyMapping> boundTo(InputConstants.Type type, int key) {
        return ALL.values().stream().filter(mapping -> mapping.type == type && mapping.key == key);
    }

    public record Category(Identifier id) {
        private static final List<Category> CATEGORIES = new ArrayList<>();
        public static final Category MOVEMENT = register(Identifier.withDefaultNamespace("movement"));
        public static final Category GAMEPLAY = register(Identifier.withDefaultNamespace("gameplay"));

        public static Category register(Identifier id) {
            Category category = new Category(id);
            if (CATEGORIES.contains(category)) {
                throw new IllegalArgumentException("Key category already registered: " + id);
            }
            CATEGORIES.add(category);
            return category;
        }
    }
}
