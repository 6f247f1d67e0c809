// Stand-in for Fabric Loader's FabricLoader: where the running game's directories are.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
	private static FabricLoader instance;
	private final Path gameDir;

	private FabricLoader(Path gameDir) {
		this.gameDir = gameDir;
	}

	/** Called by the stand-in launcher at the start of each launch. */
	public static void setGameDir(Path gameDir) {
		instance = new FabricLoader(gameDir);
	}

	public static FabricLoader getInstance() {
		return instance;
	}

	public Path getGameDir() {
		return gameDir;
	}

	public Path getConfigDir() {
		return gameDir.resolve("config");
	}
}
