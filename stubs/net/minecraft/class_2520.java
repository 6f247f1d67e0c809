// Stand-in for Minecraft's NBT element (class_2520), holding an adventure-nbt tag.
package net.minecraft;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;

public class class_2520 {
	BinaryTag tag;

	class_2520(BinaryTag tag) {
		this.tag = tag;
	}

	/**
	 * Returns a new wrapper, not the stored element as Minecraft does.
	 */
	static class_2520 of(BinaryTag tag) {
		if (tag instanceof CompoundBinaryTag compound) return new class_2487(compound);
		if (tag instanceof ListBinaryTag list) return new class_2499(list);
		return new class_2520(tag);
	}
}
