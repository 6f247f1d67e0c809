package oryn.autoconnect.config;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Holds the one allowed server; the first successful get() result is cached for the whole process,
 * so later file edits are not picked up.
 */
public class LockConfig {
    public final String name;
    public final String ip;

    private static final String DEFAULT_NAME = "Example Server";
    private static final String DEFAULT_IP = "example.com";

    private static final String CONFIG_FILE = "one-multiplayer-server-limiter.json";
    private static final String LEGACY_CONFIG_FILE = "astrea-lock.json";

    private static LockConfig cached;

    public LockConfig(String name, String ip) {
        this.name = name;
        this.ip = ip;
    }

    /**
     * Synchronized so concurrent first callers cannot load or write the files twice.
     */
    public static synchronized LockConfig get() {
        if (cached != null) return cached;

        Path configDir = FabricLoader.getInstance().getConfigDir();
        Path configPath = configDir.resolve(CONFIG_FILE);
        Path legacyPath = configDir.resolve(LEGACY_CONFIG_FILE);
        Gson gson = new Gson();
        // Set when the new config exists but cannot be read or parsed; that file is then not overwritten.
        boolean keepConfigFile = false;

        // 1) Try new config
        if (Files.exists(configPath)) {
            try {
                String json = Files.readString(configPath, StandardCharsets.UTF_8);
                LockConfig parsed = gson.fromJson(json, LockConfig.class);
                // A file missing either field is treated like an absent one and falls through to
                // the legacy file, then to defaults.
                if (parsed != null && parsed.name != null && parsed.ip != null) {
                    cached = parsed;
                    return cached;
                }
            } catch (IOException | JsonSyntaxException e) {
                keepConfigFile = true;
            }
        }

        // 2) Try legacy config and migrate
        if (Files.exists(legacyPath)) {
            try {
                String json = Files.readString(legacyPath, StandardCharsets.UTF_8);
                LockConfig parsed = gson.fromJson(json, LockConfig.class);
                if (parsed != null && parsed.name != null && parsed.ip != null) {
                    // migrate to new file
                    Files.createDirectories(configDir);
                    // Only the new file is written; the legacy file is left in place.
                    if (!keepConfigFile) Files.writeString(configPath, gson.toJson(parsed), StandardCharsets.UTF_8);
                    cached = parsed;
                    return cached;
                }
            } catch (IOException | JsonSyntaxException ignored) {}
        }

        // 3) Create default config
        LockConfig def = new LockConfig(DEFAULT_NAME, DEFAULT_IP);
        // This overwrites a new config file that was incomplete, but not one that was unreadable. A
        // failed write is ignored and the defaults are still cached.
        try {
            Files.createDirectories(configDir);
            if (!keepConfigFile) Files.writeString(configPath, gson.toJson(def), StandardCharsets.UTF_8);
        } catch (IOException ignored) {}

        cached = def;
        return cached;
    }
}
