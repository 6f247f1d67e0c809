/*
 * Client mixin into class_500 that, after method_25426 returns, sets four shadowed button fields
 * inactive and invisible.
 */
package oryn.autoconnect.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4185;
import net.minecraft.class_500;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_500.class)
public class JoinMultiplayerScreenLockMixin {

    @Shadow private class_4185 addButton;
    @Shadow private class_4185 directJoinButton;
    @Shadow private class_4185 field_3041;
    @Shadow private class_4185 field_3047;

    /**
     * Injecting at TAIL means the changes apply to whatever buttons method_25426 has left in these
     * fields.
     */
    @Inject(method = "method_25426", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) {
        // Disable and hide the server-list editing buttons
        disable(addButton);
        disable(directJoinButton);
        disable(field_3041);
        disable(field_3047);
    }

    private void disable(class_4185 b) {
        // A field that is still null at that point is skipped instead of throwing.
        if (b == null) return;
        b.field_22763 = false; // active
        b.field_22764 = false; // visible
    }
}
