// Stand-in for Minecraft's button (class_4185): whether it is active and visible.
package net.minecraft;

public class class_4185 {
	public boolean field_22763 = true;
	public boolean field_22764 = true;

	@Override
	public String toString() {
		return "active=" + field_22763 + " visible=" + field_22764;
	}
}
