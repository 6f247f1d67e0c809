// Stand-in for Fabric Loader's client launcher: boots Mixin with the mixin configs that fabric.mod.json names,
// loads the game and the mod through a new class loader that weaves their mixins, calls the mod's entrypoints
// and runs the client.
package net.fabricmc.loader.impl.launch.knot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class KnotClient {
	private static IMixinTransformer transformer;

	/** Arguments: the game directory (default: the working directory), then how many client ticks to run (default: no end). */
	public static void main(String[] args) throws Exception {
		launch(Path.of(args.length > 0 ? args[0] : ""), args.length > 1 ? Long.parseLong(args[1]) : -1);
	}

	/** Starts the game in gameDir on a new class loader, runs the given number of client ticks and returns the client. */
	public static synchronized Object launch(Path gameDir, long ticks) throws Exception {
		FabricLoader.setGameDir(gameDir.toAbsolutePath());
		JsonObject mod;
		try (Reader reader = new InputStreamReader(KnotClient.class.getResourceAsStream("/fabric.mod.json"),
				StandardCharsets.UTF_8)) {
			mod = JsonParser.parseReader(reader).getAsJsonObject();
		}
		if (transformer == null) transformer = bootMixin(mod);
		ClassLoader loader = newClassLoader();
		JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
		for (JsonElement name : entrypoints.getAsJsonArray("main")) {
			((ModInitializer) create(loader, name)).onInitialize();
		}
		for (JsonElement name : entrypoints.getAsJsonArray("client")) {
			((ClientModInitializer) create(loader, name)).onInitializeClient();
		}
		Object client = loader.loadClass("net.minecraft.class_310").getConstructor(long.class).newInstance(ticks);
		client.getClass().getMethod("method_1514").invoke(client);
		return client;
	}

	private static Object create(ClassLoader loader, JsonElement name) throws ReflectiveOperationException {
		return loader.loadClass(name.getAsString()).getConstructor().newInstance();
	}

	private static IMixinTransformer bootMixin(JsonObject mod) throws ReflectiveOperationException {
		System.setProperty("mixin.service", MixinServiceKnot.class.getName());
		MixinBootstrap.init();
		for (JsonElement config : mod.getAsJsonArray("mixins")) {
			Mixins.addConfiguration(config.getAsString());
		}
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		return MixinServiceKnot.transformerFactory.createTransformer();
	}

	/** Loads the game's and the mod's classes itself, through the mixin transformer; the loader's own and the libraries come from the parent. */
	private static ClassLoader newClassLoader() {
		URL classes = KnotClient.class.getProtectionDomain().getCodeSource().getLocation();
		return new URLClassLoader(new URL[] {classes}, KnotClient.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					URL file = findResource(name.replace('.', '/') + ".class");
					if (loaded == null && file != null && !name.startsWith("net.fabricmc.loader.")
							&& !name.startsWith("net.fabricmc.api.")) {
						try (InputStream in = file.openStream()) {
							byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
							loaded = defineClass(name, bytes, 0, bytes.length);
						} catch (IOException e) {
							throw new ClassNotFoundException(name, e);
						}
					}
					return loaded != null ? loaded : super.loadClass(name, resolve);
				}
			}
		};
	}
}
