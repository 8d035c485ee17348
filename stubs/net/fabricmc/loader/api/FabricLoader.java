// Stand-in for Fabric Loader's API (not served by any registry): only what this mod calls.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Knows the mods on the class path by their fabric.mod.json. The config dir is run/config below
 * the working directory, or the folder named by the system property "standin.configDir".
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, ModContainer> mods = new HashMap<>();

    private FabricLoader() {
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    String version = json.get("version").getAsString();
                    mods.put(json.get("id").getAsString(), new ModContainer(new ModMetadata(new Version(version))));
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of(System.getProperty("standin.configDir", "run/config"));
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    public record ModContainer(ModMetadata getMetadata) {
    }

    public record ModMetadata(Version getVersion) {
    }

    public record Version(String getFriendlyString) {
    }
}
