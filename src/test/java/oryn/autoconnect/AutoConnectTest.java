/*
 * Checks end to end that the mod pins the multiplayer server list to one configured server. Each
 * test launches the game with KnotClient into its own directory under the JUnit temp dir and then
 * inspects servers.dat, the config files, the captured console output or the returned client. The
 * client's classes come from the launcher's own class loader, so the tick and server-list calls
 * reach them by reflection. servers.dat is written and read through the class_2487, class_2499 and
 * class_2507 wrappers and compared as "name ip" strings.
 */
package oryn.autoconnect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.launch.knot.KnotClient;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2507;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts the mod through the stand-in launcher in a game directory of its own. */
class AutoConnectTest {
    /**
     * The servers.dat contents, as readServers formats them, expected when the config falls back
     * to the defaults.
     */
    private static final List<String> DEFAULT = List.of("Example Server example.com");

    @TempDir
    Path dir;
    /**
     * Set by each launch; tests call into it by reflection because its classes are not the test's
     * own.
     */
    private Object client;

    private String launch(Path gameDir) throws Exception {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        // System.out is already the capturing stream here, so anything printed to either stream
        // lands in one buffer.
        System.setErr(System.out);
        try {
            // Passing 0 ticks makes class_310's loop (tick != ticks, starting at 0) run none, so
            // launch returns once the screen is printed and the tests drive ticks by hand.
            client = KnotClient.launch(gameDir, 0);
        } finally {
            // This runs in finally, so a failing launch doesn't leave later tests printing into
            // the buffer.
            System.setOut(out);
            System.setErr(err);
        }
        return captured.toString();
    }

    private static void writeConfig(Path gameDir, String file, String json) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config").resolve(file), json);
    }

    /** Writes servers.dat with one entry per name and ip pair. */
    private static class_2487 writeServers(Path gameDir, String... nameIp) throws Exception {
        class_2499 servers = new class_2499();
        // nameIp must have an even length; with an odd one, nameIp[i + 1] throws on the last name.
        for (int i = 0; i < nameIp.length; i += 2) {
            class_2487 server = new class_2487();
            server.method_10582("name", nameIp[i]);
            server.method_10582("ip", nameIp[i + 1]);
            servers.add(server);
        }
        class_2487 root = new class_2487();
        root.method_10566("servers", servers);
        class_2507.method_10630(root, gameDir.resolve("servers.dat"));
        // The root is returned so that a caller can add keys and write the file again.
        return root;
    }

    private static List<String> readServers(Path gameDir) throws Exception {
        // This throws when the file has no "servers" list, so the test fails instead of seeing an
        // empty list.
        class_2499 servers = class_2507.method_10633(gameDir.resolve("servers.dat")).method_10554("servers").orElseThrow();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < servers.size(); i++) {
            class_2487 server = (class_2487) servers.method_10534(i);
            // A missing name or ip reads as an empty string; an entry with only ip "x" gives " x".
            entries.add(server.method_10558("name").orElse("") + " " + server.method_10558("ip").orElse(""));
        }
        return entries;
    }

    /** A server list (class_641) made and loaded in the launched game. */
    private Object loadServerList() throws Exception {
        // Loading by name through the client's loader yields the copy KnotClient wove the mod's
        // mixins into; the class_641 this test could name directly would not be woven.
        Object serverList = client.getClass().getClassLoader().loadClass("net.minecraft.class_641").getConstructor().newInstance();
        serverList.getClass().getMethod("method_2981").invoke(serverList);
        return serverList;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> entries(Object serverList) throws Exception {
        // The private list is taken by reflection so that the test can add duplicates without
        // going through the list's own methods.
        Field list = serverList.getClass().getDeclaredField("field_3749");
        list.setAccessible(true);
        return (List<Object>) list.get(serverList);
    }

    @Test
    void startRunsBothEntrypoints() throws Exception {
        String output = launch(dir);
        assertTrue(output.contains("auto-connect - Hello Fabric world!"), output);
        assertEquals(DEFAULT, readServers(dir));
    }

    @Test
    void configComesFromConfigThenLegacyThenDefaults() throws Exception {
        // Each case gets its own game directory, so no launch sees another's config or
        // servers.dat.
        Path own = dir.resolve("own"), legacy = dir.resolve("legacy"), none = dir.resolve("none"), noIp = dir.resolve("noIp"),
                broken = dir.resolve("broken");
        writeConfig(own, "one-multiplayer-server-limiter.json", "{\"name\":\"Mine\",\"ip\":\"mine.net\"}");
        launch(own);
        assertEquals(List.of("Mine mine.net"), readServers(own));

        // A config found only under the legacy name is used, copied to the new name, and the
        // legacy file is kept.
        writeConfig(legacy, "astrea-lock.json", "{\"name\":\"Old\",\"ip\":\"old.net\"}");
        launch(legacy);
        assertEquals(List.of("Old old.net"), readServers(legacy));
        assertTrue(Files.readString(legacy.resolve("config/one-multiplayer-server-limiter.json")).contains("old.net"));
        assertTrue(Files.exists(legacy.resolve("config/astrea-lock.json")));

        launch(none);
        assertEquals("{\"name\":\"Example Server\",\"ip\":\"example.com\"}",
                Files.readString(none.resolve("config/one-multiplayer-server-limiter.json")));

        // A config without an ip is passed over for the legacy one.
        writeConfig(noIp, "one-multiplayer-server-limiter.json", "{\"name\":\"Mine\"}");
        writeConfig(noIp, "astrea-lock.json", "{\"name\":\"Old\",\"ip\":\"old.net\"}");
        launch(noIp);
        assertEquals(List.of("Old old.net"), readServers(noIp));

        // A config that cannot be parsed gives the defaults and stays unchanged on disk.
        writeConfig(broken, "one-multiplayer-server-limiter.json", "{\"name\":\"Mine\",");
        launch(broken);
        assertEquals(DEFAULT, readServers(broken));
        assertEquals("{\"name\":\"Mine\",", Files.readString(broken.resolve("config/one-multiplayer-server-limiter.json")));
    }

    @Test
    void wrongServersDatIsRewrittenAtStart() throws Exception {
        // Four wrong files are tried: an extra entry, bytes that are not NBT, the right name with
        // another ip, and "servers" as a string instead of a list.
        Path extra = dir.resolve("extra"), garbage = dir.resolve("garbage"), otherIp = dir.resolve("otherIp"), noList = dir.resolve("noList");
        Files.createDirectories(extra);
        writeServers(extra, "Example Server", "example.com", "Other", "other.net");
        Files.createDirectories(garbage);
        Files.writeString(garbage.resolve("servers.dat"), "not nbt");
        Files.createDirectories(otherIp);
        writeServers(otherIp, "Example Server", "other.net");
        Files.createDirectories(noList);
        class_2487 root = new class_2487();
        root.method_10582("servers", "none");
        class_2507.method_10630(root, noList.resolve("servers.dat"));
        for (Path gameDir : List.of(extra, garbage, otherIp, noList)) {
            launch(gameDir);
            assertEquals(DEFAULT, readServers(gameDir), gameDir.toString());
        }
    }

    @Test
    void matchingServersDatIsLeftAsItIs() throws Exception {
        // The file already holds just the configured entry, so an extra root key surviving the
        // launch shows it was not rewritten.
        class_2487 root = writeServers(dir, "Example Server", "example.com");
        root.method_10582("extra", "kept");
        class_2507.method_10630(root, dir.resolve("servers.dat"));
        launch(dir);
        assertTrue(class_2507.method_10633(dir.resolve("servers.dat")).method_10545("extra"));
    }

    @Test
    void serversDatIsRestoredOnEveryHundredthTick() throws Exception {
        launch(dir);
        // The config changes only after launch, yet DEFAULT comes back below, which shows the
        // entry in use is the one read at launch.
        writeConfig(dir, "one-multiplayer-server-limiter.json", "{\"name\":\"Other\",\"ip\":\"other.net\"}");
        Method tick = client.getClass().getMethod("method_1574");
        for (int round = 0; round < 2; round++) {
            writeServers(dir, "Other", "other.net", "Third", "third.net");
            // Ticks 1 to 99 leave the two-entry file alone and tick 100 restores it; the second
            // round does the same with ticks 101 to 200.
            for (int i = 1; i < 100; i++) {
                tick.invoke(client);
            }
            assertEquals(2, readServers(dir).size());
            tick.invoke(client);
            assertEquals(DEFAULT, readServers(dir));
        }
    }

    @Test
    void serverListHoldsOnlyTheConfiguredEntry() throws Exception {
        launch(dir);
        writeServers(dir, "Other", "other.net", "Third", "third.net", "Fourth", "fourth.net");
        // The file holds three entries, yet the loaded list shows only the configured one.
        assertEquals("[Example Server (example.com)]", loadServerList().toString());

        // With no servers.dat at all, the list still shows the configured entry.
        Files.delete(dir.resolve("servers.dat"));
        Object serverList = loadServerList();
        assertEquals("[Example Server (example.com)]", serverList.toString());

        List<Object> entries = entries(serverList);
        // Two duplicates are added to the live list, and the save below must drop them and write
        // only the default entry.
        entries.add(entries.get(0));
        entries.add(entries.get(0));
        serverList.getClass().getMethod("method_2987").invoke(serverList);
        assertEquals(1, entries.size());
        assertEquals(DEFAULT, readServers(dir));
    }

    @Test
    void multiplayerScreenButtonsAreInactiveAndHidden() throws Exception {
        String output = launch(dir);
        // These are the four buttons class_500 creates; each must print as both inactive and
        // hidden.
        for (String button : List.of("addButton", "directJoinButton", "field_3041", "field_3047")) {
            assertTrue(output.contains(button + ": active=false visible=false"), output);
        }
    }
}
