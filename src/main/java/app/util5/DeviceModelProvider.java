/*
 * Finds a device model name once and caches it for all callers. It reads system properties through
 * reflection and uses ro.product.marketname only when ro.miui.ui.version.name is non-blank. In
 * every other case, reflection errors included, it falls back to Build.MODEL.
 */
package app.util5;

import logging.Logger2;

import android.os.Build;

import app.util2.UnitValue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kotlin.text.StringsKt;

public final class DeviceModelProvider {
    public static final DeviceModelProvider instance = new DeviceModelProvider();
    private static volatile String cachedModel;

    private DeviceModelProvider() {
    }

    /**
     * A blank version property returns Build.MODEL at once; a set version property with a blank
     * market name also ends in Build.MODEL.
     */
    private final String readSystemModel() {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getDeclaredMethod("get", new Class[]{String.class, String.class});
            String miuiName = method != null ? (String) method.invoke(systemProperties, new Object[]{"ro.miui.ui.version.name", ""}) : null;
            if (miuiName == null || StringsKt.isBlank(miuiName)) {
                return readBuildModel();
            }
            String marketName = method != null ? (String) method.invoke(systemProperties, new Object[]{"ro.product.marketname", ""}) : null;
            return (marketName == null || StringsKt.isBlank(marketName)) ? readBuildModel() : marketName;
        } catch (InvocationTargetException e) {
            Logger2.Companion.logException(e);
        } catch (NoSuchMethodException e) {
            Logger2.Companion.logException(e);
        } catch (IllegalAccessException e) {
            Logger2.Companion.logException(e);
        } catch (ClassNotFoundException e) {
            Logger2.Companion.logException(e);
        }
        return readBuildModel();
    }

    /**
     * Never returns null: a null model or any exception gives an empty string.
     */
    private final String readBuildModel() {
        try {
            String model = Build.MODEL;
            return model == null ? "" : model;
        } catch (Exception e) {
            Logger2.Companion.logException(e);
            return "";
        }
    }

    /**
     * Double-checked locking on the volatile field lets only the first caller do the lookup; an
     * empty result is cached too and never retried.
     */
    public final String getModel() {
        if (cachedModel == null) {
            synchronized (DeviceModelProvider.class) {
                if (cachedModel == null) {
                    cachedModel = instance.readSystemModel();
                }
                UnitValue unitValue = UnitValue.INSTANCE;
            }
        }
        String model = cachedModel;
        return model == null ? "" : model;
    }
}
