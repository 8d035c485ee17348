// Stand-in for Minecraft's client (not served by any registry): a text-driven game around the mod.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.impl.client.rendering.hud.HudElementRegistryImpl;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.ChatVisiblity;

import org.lwjgl.glfw.GLFW;

/**
 * Runs the game 20 ticks a second on the wall clock. Each tick fires END_CLIENT_TICK, then a frame
 * updates the camera and draws the HUD. Commands come one a line, at most one between two ticks;
 * none is taken during "wait".
 */
public final class Main {
    private static final long TICK_MS = 50L;
    private static final DeltaTracker DELTA = new DeltaTracker() {
    };
    private static final Map<String, Integer> NAMED_KEYS = Map.of("ESCAPE", GLFW.GLFW_KEY_ESCAPE, "SPACE", GLFW.GLFW_KEY_SPACE,
            "LEFT_SHIFT", GLFW.GLFW_KEY_LEFT_SHIFT, "LEFT_CONTROL", GLFW.GLFW_KEY_LEFT_CONTROL, "ENTER", GLFW.GLFW_KEY_ENTER);
    private static PrintStream out = System.out;
    private final Minecraft minecraft = new Minecraft();
    private final Camera camera = new Camera();
    /** The vanilla part of a layer: its name, and chat unless chat is hidden. */
    private final HudElement vanillaHud = (graphics, tickCounter) -> {
        boolean chat = VanillaHudElements.CHAT.equals(graphics.layer());
        if (!chat || minecraft.options.chatVisibility().get() != ChatVisiblity.HIDDEN) {
            graphics.text(minecraft.font, "[" + graphics.layer().getPath() + "]", 0, 0, 0xFFFFFFFF, false);
        }
    };
    private GuiGraphicsExtractor lastHud = new GuiGraphicsExtractor();

    private Main() {
    }

    public static void print(String line) {
        out.println(line);
    }

    /** Starts the game, creates the client entrypoint the way Fabric Loader does, then plays the commands. */
    public static void run(String entrypoint, BufferedReader in, PrintStream output) throws Exception {
        out = output;
        Main main = new Main();
        ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitializeClient();
        main.minecraft.joinWorld();
        main.loop(in);
    }

    private void loop(BufferedReader in) throws InterruptedException {
        BlockingQueue<String> commands = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    commands.add(line);
                }
            } catch (IOException exception) {
                print("input failed: " + exception.getMessage());
            }
            commands.add("quit");
        }, "stand-in input");
        reader.setDaemon(true);
        reader.start();
        long next = System.currentTimeMillis();
        long waitUntil = 0L;
        while (true) {
            tick();
            next += TICK_MS;
            TimeUnit.MILLISECONDS.sleep(Math.max(0L, next - System.currentTimeMillis()));
            if (System.currentTimeMillis() >= waitUntil) {
                String command = commands.poll();
                if (command != null && !command.isBlank()) {
                    String[] words = command.trim().split("\\s+");
                    if (words[0].equals("quit")) {
                        return;
                    }
                    if (words[0].equals("wait")) {
                        waitUntil = System.currentTimeMillis() + Math.round(Double.parseDouble(words[1]) * 1000.0D);
                    } else {
                        try {
                            execute(words);
                        } catch (RuntimeException exception) {
                            print("bad command '" + command + "': " + exception);
                        }
                    }
                }
            }
        }
    }

    private void tick() {
        // In the game, END_CLIENT_TICK fires after the level, the player and the open screen have
        // ticked; here nothing else ticks, so listeners see only state that commands changed.
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(minecraft));
        // The game sets up the camera once per rendered frame, as often as framerateLimit allows,
        // with a partial tick; here it runs once per tick and Camera always uses a partial tick of
        // 1, so the fps command changes only the stored option.
        camera.update(DELTA);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        if (minecraft.player != null) {
            HudElementRegistryImpl.ROOT.extractRenderState(graphics, DELTA, vanillaHud);
        }
        lastHud = graphics;
    }


    private void execute(String[] words) {
        Screen screen = minecraft.gui.screen();
        switch (words[0]) {
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    tick();
                }
            }
            case "key" -> {
                int key = key(words[1]);
                if (screen != null) {
                    screen.keyPressed(new KeyEvent(key, 0, 0));
                } else {
                    // In the game a key press both holds the mapping down and adds a click, and
                    // the release lets it up; here key only adds a click and never sets down,
                    // while hold and release only set down.
                    KeyMapping.click(InputConstants.Type.KEYSYM, key);
                }
            }
            case "hold", "release" -> KeyMapping.set(InputConstants.Type.KEYSYM, key(words[1]), words[0].equals("hold"));
            case "mouse" -> {
                int button = List.of("left", "right", "middle").indexOf(words[1].toLowerCase(Locale.ROOT));
                boolean down = words[2].equals("down");
                minecraft.mouseHandler.setPressed(button, down);
                // In the game a mouse press also adds a click to the mappings bound to that
                // button; here mouse down only sets them down, so consumeClick stays false for
                // attack, use and pick-item.
                KeyMapping.set(InputConstants.Type.MOUSE, button, down);
            }
            case "move" -> minecraft.player.move(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case "look" -> minecraft.player.setRot(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
            case "entity" -> minecraft.level.addEntity(new LivingEntity(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])));
            case "join" -> minecraft.joinWorld();
            case "leave" -> minecraft.leaveWorld();
            case "pause" -> minecraft.setPauseRequested(words[1].equals("on"));
            case "fps" -> minecraft.options.framerateLimit().set(Integer.parseInt(words[1]));
            case "options" -> printOptions();
            case "camera" -> print(camera.describe());
            case "hud" -> {
                lastHud.texts().forEach(text -> print("hud " + text));
                print("hud layers " + lastHud.layers());
            }
            case "screen" -> printScreen(screen);
            case "click" -> {
                AbstractWidget widget = widget(screen, String.join(" ", List.of(words).subList(1, words.length)));
                ((Button) widget).onPress();
            }
            case "slide" -> ((AbstractSliderButton) widget(screen, words[1])).setValue(Double.parseDouble(words[2]));
            default -> print("unknown command: " + words[0]);
        }
    }

    /** A key by its name: a letter or digit (GLFW codes them as their ASCII capitals), or one of NAMED_KEYS. */
    private static int key(String name) {
        String upper = name.toUpperCase(Locale.ROOT);
        if (upper.matches("[A-Z0-9]")) {
            return upper.charAt(0);
        }
        Integer key = NAMED_KEYS.get(upper);
        if (key == null) {
            throw new IllegalArgumentException("no key " + name);
        }
        return key;
    }

    /** A widget of the open screen by its index, or else by its label. */
    private static AbstractWidget widget(Screen screen, String which) {
        List<AbstractWidget> widgets = screen.widgets();
        if (which.matches("\\d+")) {
            return widgets.get(Integer.parseInt(which));
        }
        return widgets.stream().filter(widget -> widget.getMessage().getString().equals(which)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no widget " + which));
    }

    private void printOptions() {
        Options options = minecraft.options;
        String server = minecraft.hasSingleplayerServer() ? String.valueOf(minecraft.getSingleplayerServer().getPlayerList().getViewDistance()) : "none";
        print(String.format(Locale.ROOT, "options fov=%d fps=%d renderDistance=%d serverRenderDistance=%d serverViewDistance=%s camera=%s smoothCamera=%s chat=%s masterVolume=%.2f",
                options.fov().get(), options.framerateLimit().get(), options.renderDistance().get(), options.serverRenderDistance(), server,
                options.getCameraType(), options.smoothCamera, options.chatVisibility().get(), options.getSoundSourceOptionInstance(SoundSource.MASTER).get()));
    }

    private void printScreen(Screen screen) {
        if (screen == null) {
            print("screen none");
            return;
        }
        print("screen " + screen.getTitle().getString());
        List<AbstractWidget> widgets = screen.widgets();
        for (int i = 0; i < widgets.size(); i++) {
            AbstractWidget widget = widgets.get(i);
            print(String.format("widget %d \"%s\" active=%s%s%s", i, widget.getMessage().getString(), widget.active,
                    widget.getTooltip() == null ? "" : " tooltip=\"" + widget.getTooltip().message().getString() + "\"",
                    widget == screen.focused() ? " focused" : ""));
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 0.0F);
        graphics.texts().forEach(text -> print("drawn " + text));
    }
}
