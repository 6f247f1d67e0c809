// Stand-in for Minecraft's NBT file io (class_2507): uncompressed NBT files, read and written by adventure-nbt.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Path;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

public class class_2507 {
	public static class_2487 method_10633(Path file) throws IOException {
		return new class_2487(BinaryTagIO.unlimitedReader().read(file, BinaryTagIO.Compression.NONE));
	}

	public static void method_10630(class_2487 root, Path file) throws IOException {
		BinaryTagIO.writer().write((CompoundBinaryTag) root.tag, file, BinaryTagIO.Compression.NONE);
	}
}
