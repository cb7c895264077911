/*
 * Detects whether the screen has a notch or cutout, with one probe per vendor system plus a
 * standard probe for API 28 and later. Most vendor probes reach hidden platform or vendor classes
 * by reflection through the context's class loader, so on a device without that class or member
 * they log at verbose level and return false. The probes share no state, so callers may run them
 * in any order and combine them, as ImmersiveCompat does with a logical OR.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import logging.DebugLog;

public class CutoutCompat {

    /**
     * CUTOUT_IN_SCREEN_VOIO = 0x00000020 表示刘海屏，该feature表示是否有凹形屏
     */
    private static final int CUTOUT_IN_SCREEN_VOIO = 0x00000020;
    private static final String TAG = "{CutoutCompat}";

    /**
     * Returns what the vendor utility's hasNotchInScreen reports; a missing class or method, or a
     * failed call, lands in a catch and yields false.
     */
    public static boolean hasCutoutInHuaweiScreen(@NonNull Context ctx) {
        boolean result = false;
        try {
            ClassLoader classLoader = ctx.getClassLoader();
            Class<?> HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.hwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The cast unboxes the result, so a null return throws NullPointerException, which the
            // generic Exception catch turns into false.
            result = (boolean) get.invoke(HwNotchSizeUtil);
            return result;
        } catch (ClassNotFoundException e) {
            DebugLog.v(TAG, "hasCutoutInHuaweiScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            DebugLog.v(TAG, "hasCutoutInHuaweiScreen NoSuchMethodException");
        } catch (Exception e) {
            DebugLog.v(TAG, "hasCutoutInHuaweiScreen Exception");
        } finally {
            // The finally block runs before either return, so after a failure it logs the initial
            // false.
            DebugLog.i(TAG, "hasCutoutInHuaweiScreen; result=" + result);
        }
        return false;
    }

    /**
     * Reads the notch system property through the hidden SystemProperties.get(String) and reports
     * a cutout only for the exact string "1", so any other value, such as "0", gives false.
     */
    public static boolean hasCutoutInMiScreen(@NonNull Context ctx) {
        boolean result = false;
        try {
            ClassLoader cl = ctx.getClassLoader();
            @SuppressLint("PrivateApi")
            Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] paramTypes = new Class[1];
            paramTypes[0] = String.class;
            Method get = SystemProperties.getMethod("get", paramTypes);
            //参数
            Object[] params = new Object[1];
            params[0] = "ro.miui.notch";
            // Calling equals on the literal keeps a null property value from throwing.
            result = "1".equals((String) get.invoke(SystemProperties, params));
            return result;
        } catch (ClassNotFoundException e) {
            DebugLog.v(TAG, "hasCutoutInMiScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            DebugLog.v(TAG, "hasCutoutInMiScreen NoSuchMethodException");
        } catch (Exception e) {
            DebugLog.v(TAG, "hasCutoutInMiScreen Exception");
        } finally {
            DebugLog.i(TAG, "hasCutoutInMiScreen; result=" + result);
        }
        return false;
    }

    /**
     * Needs no reflection and has no try block: it asks PackageManager for a vendor system
     * feature, so any exception from the context reaches the caller.
     */
    public static boolean hasCutoutInOppoScreen(@NonNull Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean result = packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        DebugLog.i(TAG, "hasCutoutInOppoScreen; result=" + result);
        return result;
    }

    /**
     * Calls the vendor FtFeature.isFeatureSupport(int) with CUTOUT_IN_SCREEN_VOIO; the constant is
     * autoboxed into the params array and unboxed again by reflection to match the int.class
     * parameter.
     */
    public static boolean hasCutoutInVivoScreen(@NonNull Context ctx) {
        boolean result = false;
        try {
            ClassLoader cl = ctx.getClassLoader();
            Class<?> ftFeatureUtil = cl.loadClass("android.util.FtFeature");
            //参数类型
            Class[] paramTypes = new Class[1];
            paramTypes[0] = int.class;
            Method get = ftFeatureUtil.getMethod("isFeatureSupport", paramTypes);
            //参数
            Object[] params = new Object[1];
            params[0] = CUTOUT_IN_SCREEN_VOIO;
            result = (boolean) get.invoke(ftFeatureUtil, params);
            return result;
        } catch (ClassNotFoundException e) {
            DebugLog.v(TAG, "hasCutoutInVivoScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            DebugLog.v(TAG, "hasCutoutInVivoScreen NoSuchMethodException");
        } catch (Exception e) {
            DebugLog.v(TAG, "hasCutoutInVivoScreen Exception");
        } finally {
            DebugLog.i(TAG, "hasCutoutInVivoScreen; result=" + result);
        }
        return false;
    }

    /**
     * Reads a resource id from the internal field config_screen_has_notch and resolves it against
     * the context's resources; if the id is unknown, getBoolean throws, and the generic catch maps
     * that to false.
     */
    public static boolean hasCutoutInLenovoScreen(@NonNull Context ctx) {
        boolean result = false;
        try {
            @SuppressLint("PrivateApi")
            Class<?> clz = Class.forName("com.android.internal.R$bool");
            Field field = clz.getField("config_screen_has_notch");
            Object o = clz.newInstance();
            field.setAccessible(true);
            int id = field.getInt(o);
            result = ctx.getResources().getBoolean(id);
            return result;
        } catch (ClassNotFoundException e) {
            DebugLog.v(TAG, "hasCutoutInLenovoScreen ClassNotFoundException");
        } catch (NoSuchFieldException e) {
            DebugLog.v(TAG, "hasCutoutInLenovoScreen NoSuchFieldException");
        } catch (IllegalAccessException e) {
            DebugLog.v(TAG, "hasCutoutInLenovoScreen IllegalAccessException");
        } catch (InstantiationException e) {
            DebugLog.v(TAG, "hasCutoutInLenovoScreen InstantiationException");
        } catch (Exception e) {
            DebugLog.v(TAG, "hasCutoutInLenovoScreen Exception");
        } finally {
            DebugLog.i(TAG, "hasCutoutInLenovoScreen; result=" + result);
        }
        return false;
    }

    /**
     * Calls SystemProperties.get(key, default) with "0" as the default, so an unset notch height
     * or a height of "0" means no cutout and any other string, such as "80", means a cutout. Only
     * the four listed reflective exceptions are caught; other runtime exceptions propagate after
     * the finally log.
     */
    public static boolean hasCutoutInHaiXinScreen(@NonNull Context ctx) {
        boolean result = false;
        try {
            ClassLoader classLoader = ctx.getClassLoader();
            Class<?> SystemProperties = classLoader.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = String.class;
            Method get = SystemProperties.getMethod("get", paramTypes);
            //参数
            Object[] params = new Object[2];
            params[0] = "ro.hmct.notch_height";
            params[1] = "0";
            String notchSize = (String) get.invoke(classLoader, params);
            if (!"0".equals(notchSize)) {
                result = true;
            }
            return result;
        } catch (ClassNotFoundException e) {
            DebugLog.v(TAG, "hasCutoutInHaiXinScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            DebugLog.v(TAG, "hasCutoutInHaiXinScreen NoSuchMethodException");
        } catch (IllegalAccessException e) {
            DebugLog.v(TAG, "hasCutoutInHaiXinScreen IllegalAccessException");
        } catch (InvocationTargetException e) {
            DebugLog.v(TAG, "hasCutoutInHaiXinScreen InvocationTargetException");
        } finally {
            DebugLog.i(TAG, "hasCutoutInHaiXinScreen; result=" + result);
        }
        return false;
    }

    /**
     * Probes the activity's decor view, so the window must already be attached for insets to be
     * available.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static boolean hasCutoutifApiUpperP(@NonNull Activity activity) {
        return hasCutoutifApiUpperP(activity.getWindow().getDecorView());
    }

    @TargetApi(Build.VERSION_CODES.P)
    public static boolean hasCutoutifApiUpperP(@NonNull View view) {
        boolean result = false;
        // Below API 28 the method returns false without logging.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getRootWindowInsets returns null while the view is detached, which also gives false;
            // a later call after attachment can return true.
            WindowInsets windowInsets = view.getRootWindowInsets();
            if (windowInsets != null) {
                result = windowInsets.getDisplayCutout() != null;
            }
            DebugLog.i(TAG, "hasCutoutifApiUpperP; result=" + result);
        }
        return result;
    }
}
