// Stand-in for Minecraft's NBT compound (class_2487).
package net.minecraft;

import java.util.Optional;

import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;

public class class_2487 extends class_2520 {
	public class_2487() {
		this(CompoundBinaryTag.empty());
	}

	class_2487(CompoundBinaryTag tag) {
		super(tag);
	}

	private CompoundBinaryTag compound() {
		return (CompoundBinaryTag) tag;
	}

	public boolean method_10545(String key) {
		return compound().get(key) != null;
	}

	public Optional<class_2499> method_10554(String key) {
		return compound().get(key) instanceof ListBinaryTag list ? Optional.of(new class_2499(list)) : Optional.empty();
	}

	public Optional<String> method_10558(String key) {
		return compound().get(key) instanceof StringBinaryTag string ? Optional.of(string.value()) : Optional.empty();
	}

	/**
	 * Once this compound is in a list or compound, later changes here don't show there, unlike
	 * Minecraft's mutable compound.
	 */
	public void method_10582(String key, String value) {
		tag = compound().putString(key, value);
	}

	public void method_10566(String key, class_2520 value) {
		tag = compound().put(key, value.tag);
	}
}
