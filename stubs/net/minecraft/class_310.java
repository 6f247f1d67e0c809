// Stand-in for Minecraft's client (class_310): opens the multiplayer screen, prints it, then runs client ticks.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
	private final long ticks;

	/** ticks: how many client ticks to run; a negative count runs until the process is stopped. */
	public class_310(long ticks) {
		this.ticks = ticks;
	}

	public void method_1514() throws InterruptedException {
		class_500 screen = new class_500();
		screen.method_25426();
		System.out.println(screen);
		for (long tick = 0; tick != ticks; tick++) {
			method_1574();
			Thread.sleep(50);
		}
	}

	public void method_1574() {
		ClientTickEvents.END_CLIENT_TICK.invoke(this);
	}
}
