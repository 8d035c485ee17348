package net.cyledor.afkstation.config.persistence;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * File access for the config. A write goes to a temporary file beside the target and is then moved
 * into place, so a crash mid-write never leaves a half-written config; the previous file is kept
 * as the backup that ConfigRepository falls back to.
 */
final class ConfigStore {
    private ConfigStore() {
    }

    static void writeAtomic(Path path, String text) throws IOException {
        Path parent = path.toAbsolutePath().getParent();
        Files.createDirectories(parent);
        Path temp = Files.createTempFile(parent, path.getFileName().toString(), ".tmp");
        try {
            Files.writeString(temp, text, StandardCharsets.UTF_8);
            if (Files.exists(path)) {
                Files.copy(path, backupPath(path), StandardCopyOption.REPLACE_EXISTING);
            }
            Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } finally {
            Files.deleteIfExists(temp);
        }
    }

    /**
     * afkstation.json gives afkstation.json.bak in the same folder.
     */
    static Path backupPath(Path path) {
        return path.resolveSibling(path.getFileName() + ".bak");
    }

    static String read(Path path) throws IOException {
        return Files.readString(path, StandardCharsets.UTF_8);
    }
}
