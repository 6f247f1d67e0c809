// Stand-in for Minecraft's server list (class_641): servers.dat in the game directory, loaded and saved.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public class class_641 {
	private final List<class_642> field_3749 = new ArrayList<>();

	private static Path file() {
		return FabricLoader.getInstance().getGameDir().resolve("servers.dat");
	}

	public void method_2981() {
		field_3749.clear();
		// A missing servers.dat lands in the catch and is printed, whereas Minecraft's list
		// returns quietly.
		try {
			class_2499 servers = class_2507.method_10633(file()).method_10554("servers").orElseGet(class_2499::new);
			for (int i = 0; i < servers.size(); i++) {
				class_2487 server = (class_2487) servers.method_10534(i);
				field_3749.add(new class_642(server.method_10558("name").orElse(""), server.method_10558("ip").orElse(""),
						class_642.class_8678.OTHER));
			}
		} catch (Exception e) {
			System.out.println("Couldn't load server list: " + e);
		}
	}

	public void method_2987() {
		class_2499 servers = new class_2499();
		for (class_642 entry : field_3749) {
			class_2487 server = new class_2487();
			server.method_10582("name", entry.field_3752);
			server.method_10582("ip", entry.field_3761);
			servers.add(server);
		}
		class_2487 root = new class_2487();
		root.method_10566("servers", servers);
		try {
			class_2507.method_10630(root, file());
		} catch (Exception e) {
			System.out.println("Couldn't save server list: " + e);
		}
	}

	@Override
	public String toString() {
		return field_3749.toString();
	}
}
