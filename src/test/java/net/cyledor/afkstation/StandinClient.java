package net.cyledor.afkstation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.Launcher;

/**
 * Starts the mod the way the launcher does (Mixin applied, onInitializeClient, then the stand-in
 * client's ticks), plays the commands, and returns what the client printed. Each run has a fresh
 * game and its own config folder.
 */
final class StandinClient {
    final Path configDir;
    String output = "";

    StandinClient() throws IOException {
        configDir = Files.createTempDirectory("afkstation-config");
    }

    /** Writes afkstation.json before the game starts. */
    StandinClient config(String json) throws IOException {
        Files.writeString(configDir.resolve("afkstation.json"), json);
        return this;
    }

    String play(String... commands) throws Exception {
        System.setProperty("standin.configDir", configDir.toString());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        String script = String.join("\n", commands) + "\nquit\n";
        Launcher.run(new ByteArrayInputStream(script.getBytes(StandardCharsets.UTF_8)), new PrintStream(bytes, true, StandardCharsets.UTF_8));
        output = bytes.toString(StandardCharsets.UTF_8);
        return output;
    }

    String savedConfig() throws IOException {
        return Files.readString(configDir.resolve("afkstation.json"));
    }

    /** The lines that start with the prefix, in order. */
    java.util.List<String> lines(String prefix) {
        return output.lines().filter(line -> line.startsWith(prefix)).toList();
    }
}
