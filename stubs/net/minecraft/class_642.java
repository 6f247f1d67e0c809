// Stand-in for Minecraft's server entry (class_642): a name and an address.
package net.minecraft;

public class class_642 {
	public String field_3752;
	public String field_3761;

	public class_642(String name, String address, class_8678 type) {
		field_3752 = name;
		field_3761 = address;
	}

	public enum class_8678 {
		OTHER
	}

	@Override
	public String toString() {
		return field_3752 + " (" + field_3761 + ")";
	}
}
