// Stand-in for Minecraft (not served by any registry): only what this mod and the stand-in client call.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/** The English texts of every assets/NAMESPACE/lang/en_us.json on the class path. */
public final class Language {
    private static final Pattern LANG_FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static Language instance;
    private final Map<String, String> texts = new HashMap<>();

    private Language() {
        try {
            for (URL root : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                for (String name : langFiles(root)) {
                    try (InputStream in = Language.class.getClassLoader().getResourceAsStream(name)) {
                        JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                                .entrySet().forEach(entry -> texts.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private static Iterable<String> langFiles(URL assets) throws IOException {
        Stream<String> names;
        if (assets.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) assets.openConnection()).getJarFile()) {
                names = jar.stream().map(entry -> entry.getName()).toList().stream();
            }
        } else {
            try {
                Path base = Path.of(assets.toURI()).getParent();
                try (Stream<Path> files = Files.walk(base.resolve("assets"), 3)) {
                    names = files.map(file -> base.relativize(file).toString().replace('\\', '/')).toList().stream();
                }
            } catch (URISyntaxException exception) {
                throw new IOException(exception);
            }
        }
        return names.filter(name -> LANG_FILE.matcher(name).matches()).toList();
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }
}
