/*
 * Client mixin into class_641 that forces its in-memory server list to one entry with LockConfig's
 * name and ip, after method_2981 returns and before method_2987 starts. The target's members are
 * reached by reflection. The list is the first List-typed field, and entries are edited through
 * matching String fields or built with a three-argument constructor. Any failure is swallowed,
 * leaving the list as it was at that point.
 */
package oryn.autoconnect.mixin.client;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_641;
import net.minecraft.class_642;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import oryn.autoconnect.config.LockConfig;

@Environment(EnvType.CLIENT)
@Mixin(class_641.class)
public class ServerListLockMixin {

    /**
     * require = 0 lets the mixin apply without error if method_2981 is absent, and TAIL lets the
     * lock act on the list after that method has filled it.
     */
    @Inject(method = "method_2981", at = @At("TAIL"), require = 0)
    private void onLoad(CallbackInfo ci) {
        applyLock();
    }

    /**
     * HEAD trims the list before method_2987 does its work, so extra entries never reach it.
     */
    @Inject(method = "method_2987", at = @At("HEAD"), require = 0)
    private void onSave(CallbackInfo ci) {
        applyLock();
    }

    /**
     * An empty list gets one new entry, or stays empty if no constructor matches. Otherwise the
     * first entry is rewritten and the rest are dropped, so three entries become one.
     */
    private void applyLock() {
        try {
            List<class_642> list = findServerListReflect();
            if (list == null) return;

            LockConfig cfg = LockConfig.get();
            if (list.isEmpty()) {
                class_642 created = createServerData(cfg.name, cfg.ip);
                if (created != null) {
                    list.add(created);
                }
            } else {
                class_642 first = list.get(0);
                // attempt to update fields
                setServerDataNameIp(first, cfg.name, cfg.ip);
                // remove extras
                while (list.size() > 1) {
                    // Removing from the end keeps index 0; with size 3, indices 2 then 1 are
                    // removed.
                    list.remove(list.size() - 1);
                }
            }
        } catch (Throwable t) {
        }
    }

    // Find a List field in class_641 holding the server entries
    private List<class_642> findServerListReflect() {
        // getDeclaredFields has no guaranteed order, so with several List fields the one used is
        // whichever comes first and holds a non-null List.
        for (Field f : class_641.class.getDeclaredFields()) {
            if (List.class.isAssignableFrom(f.getType())) {
                try {
                    f.setAccessible(true);
                    Object val = f.get(this);
                    if (val instanceof List<?>) return (List<class_642>) val;
                } catch (Throwable ignored) {}
            }
        }
        return null;
    }

    // Try to set the String fields of class_642 by matching names, falling back to field order.
    private void setServerDataNameIp(class_642 data, String name, String ip) {
        try {
            // try common field names first
            boolean nameSet = false, ipSet = false;
            // In the first pass, lowercase name substrings decide. The name test runs first, so a
            // field matching both gets the name. Each of name and ip is set at most once.
            for (Field f : class_642.class.getDeclaredFields()) {
                if (f.getType() == String.class) {
                    String fieldName = f.getName().toLowerCase();
                    f.setAccessible(true);
                    if (!nameSet && (fieldName.contains("name") || fieldName.contains("title") || fieldName.contains("label"))) {
                        f.set(data, name);
                        nameSet = true;
                        continue;
                    }
                    if (!ipSet && (fieldName.contains("ip") || fieldName.contains("address") || fieldName.contains("host"))) {
                        f.set(data, ip);
                        ipSet = true;
                        continue;
                    }
                }
            }
            // fallback: set first two String fields as name/ip if needed
            if (!nameSet || !ipSet) {
                // The fallback ignores what the first pass set. The first String field gets name
                // and the second gets ip, so a class with a single String field only gets the
                // name.
                int count = 0;
                for (Field f : class_642.class.getDeclaredFields()) {
                    if (f.getType() == String.class) {
                        f.setAccessible(true);
                        f.set(data, (count == 0) ? name : ip);
                        if (++count >= 2) break;
                    }
                }
            }
        } catch (Throwable ignored) {}
    }

    private class_642 createServerData(String name, String ip) {
        try {
            // look for a (String name, String address, boolean) or (String name, String address, enum) constructor
            for (Constructor<?> ctor : class_642.class.getDeclaredConstructors()) {
                // Only three-parameter constructors starting with two Strings qualify, and the
                // first match in declared order wins. A boolean third parameter receives false,
                // and an enum one receives pickEnumConstant's choice.
                Class<?>[] paramTypes = ctor.getParameterTypes();
                if (paramTypes.length == 3 && paramTypes[0] == String.class && paramTypes[1] == String.class && paramTypes[2] == boolean.class) {
                    ctor.setAccessible(true);
                    return (class_642) ctor.newInstance(name, ip, false);
                }
                if (paramTypes.length == 3 && paramTypes[0] == String.class && paramTypes[1] == String.class && paramTypes[2].isEnum()) {
                    ctor.setAccessible(true);
                    Object type = pickEnumConstant(paramTypes[2]);
                    // A null constant skips this constructor and the scan continues.
                    if (type != null) {
                        return (class_642) ctor.newInstance(name, ip, type);
                    }
                }
            }
            return null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    // Prefer a constant that looks like a regular remote server, otherwise take the first one
    private Object pickEnumConstant(Class<?> enumClass) {
        try {
            Object[] constants = enumClass.getEnumConstants();
            if (constants != null && constants.length != 0) {
                for (Object c : constants) {
                    String n = c.toString().toLowerCase();
                    // The first constant in declared order whose lowercase toString contains one
                    // of these words wins; otherwise index 0 is used.
                    if (n.contains("online") || n.contains("remote") || n.contains("normal") || n.contains("server")
                            || n.contains("internet")) {
                        return c;
                    }
                }
                return constants[0];
            }
            return null;
        } catch (Throwable ignored) {
            return null;
        }
    }
}
