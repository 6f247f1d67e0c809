// Stand-in for Fabric API's ClientTickEvents: callbacks the client calls at the end of every tick.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;

public final class ClientTickEvents {
	public static final Event END_CLIENT_TICK = new Event();

	public interface EndTick {
		void onEndTick(class_310 client);
	}

	public static final class Event {
		private final List<EndTick> callbacks = new ArrayList<>();

		public void register(EndTick callback) {
			callbacks.add(callback);
		}

		public void invoke(class_310 client) {
			callbacks.forEach(callback -> callback.onEndTick(client));
		}
	}
}
