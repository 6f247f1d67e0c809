// Stand-in for Minecraft's NBT list (class_2499).
package net.minecraft;

import net.kyori.adventure.nbt.ListBinaryTag;

public class class_2499 extends class_2520 {
	public class_2499() {
		this(ListBinaryTag.empty());
	}

	class_2499(ListBinaryTag tag) {
		super(tag);
	}

	private ListBinaryTag list() {
		return (ListBinaryTag) tag;
	}

	public int size() {
		return list().size();
	}

	/**
	 * Keeps the element's current tag, not the element, unlike Minecraft.
	 */
	public boolean add(class_2520 element) {
		tag = list().add(element.tag);
		return true;
	}

	public class_2520 method_10534(int index) {
		return of(list().get(index));
	}
}
