/*
 * Keeps servers.dat in the game directory holding exactly one entry with LockConfig's name and ip.
 * init checks once, then repeats the check every 100 end-of-client ticks. A check leaves the file
 * alone when it already holds one matching entry. Otherwise it replaces the whole file with a new
 * root holding only that entry. Failures are swallowed, so a missed write is retried on the next
 * cycle.
 */
package oryn.autoconnect.files;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2507;
import net.minecraft.class_2520;

import oryn.autoconnect.config.LockConfig;

@Environment(EnvType.CLIENT)
public class ServerListFileEnforcer {

    /**
     * Ticks since the last periodic check; only the tick callback changes it, and it resets to 0
     * each time a check runs.
     */
    private static int tickCounter = 0;

    public static void init() {
        enforceOnce();

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            tickCounter++;
            if (tickCounter >= 100) { // ~5 seconds
                tickCounter = 0;
                enforceOnce();
            }
        });
    }

    private static void enforceOnce() {
        try {
            Path gameDir = FabricLoader.getInstance().getGameDir();
            Path serversDat = gameDir.resolve("servers.dat");

            LockConfig cfg = LockConfig.get();

            class_2487 current = null;
            if (Files.exists(serversDat)) {
                try {
                    current = class_2507.method_10633(serversDat);
                } catch (Throwable ignored) {}
            }

            // Any deviation forces a rewrite, such as a missing or unreadable file, two entries or
            // a different ip. LockConfig never returns a null name or ip, so the equals calls
            // cannot fail on null, and an absent key compares as an empty string.
            boolean needsWrite = true;
            if (current != null && current.method_10545("servers")) {
                class_2499 list = current.method_10554("servers").orElse(new class_2499());
                if (list.size() == 1) {
                    class_2520 tag = list.method_10534(0);
                    if (tag instanceof class_2487 server) {
                        String n = server.method_10558("name").orElse("");
                        String ip = server.method_10558("ip").orElse("");
                        if (cfg.name.equals(n) && cfg.ip.equals(ip)) {
                            needsWrite = false;
                        }
                    }
                }
            }

            if (needsWrite) {
                class_2487 root = new class_2487();
                class_2499 list = new class_2499();
                class_2487 server = new class_2487();
                server.method_10582("name", cfg.name);
                server.method_10582("ip", cfg.ip);
                list.add(server);
                root.method_10566("servers", list);
                try {
                    Files.createDirectories(gameDir);
                    // Any other root entries the old file had are dropped, since the new root
                    // holds only "servers".
                    class_2507.method_10630(root, serversDat);
                } catch (IOException ignored) {}
            }
        } catch (Throwable ignored) {}
    }
}
