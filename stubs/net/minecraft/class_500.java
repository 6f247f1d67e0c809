// Stand-in for Minecraft's multiplayer screen (class_500): its server list and four editing buttons.
package net.minecraft;

public class class_500 {
	private class_4185 addButton;
	private class_4185 directJoinButton;
	private class_4185 field_3041;
	private class_4185 field_3047;
	private class_641 field_3040;

	/**
	 * Builds only four buttons and the list, fewer than Minecraft's screen.
	 */
	public void method_25426() {
		addButton = new class_4185();
		directJoinButton = new class_4185();
		field_3041 = new class_4185();
		field_3047 = new class_4185();
		field_3040 = new class_641();
		field_3040.method_2981();
	}

	@Override
	public String toString() {
		return "servers: " + field_3040 + "\naddButton: " + addButton + "\ndirectJoinButton: " + directJoinButton
				+ "\nfield_3041: " + field_3041 + "\nfield_3047: " + field_3047;
	}
}
