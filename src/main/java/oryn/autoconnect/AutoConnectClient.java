/*
 * Client-only entry point whose initialization starts the servers.dat enforcement, which checks
 * the file at once and then repeatedly during client ticks.
 */
package oryn.autoconnect;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import oryn.autoconnect.files.ServerListFileEnforcer;

@Environment(EnvType.CLIENT)
public class AutoConnectClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ServerListFileEnforcer.init();
    }
}
