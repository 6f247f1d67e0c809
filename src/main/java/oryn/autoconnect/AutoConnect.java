/*
 * Common mod entry point that holds the mod id and shared logger and, on initialization, only logs
 * a greeting.
 */
package oryn.autoconnect;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoConnect implements ModInitializer {
	public static final String MOD_ID = "auto-connect";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Hello Fabric world!");
	}
}
