package org.velreren.android.corejar.deliver.miui;

import com.velreren.baselib.utils.device.OSUtils;

public final class MIUIUtils {
    /**
     * Not synchronized: concurrent first calls may each query OSUtils, which is harmless since they
     * store the same result.
     */
    private static String miuiVersion;// MIUI版本号
    private static Boolean isMIUI;// 是否MIUI手机
    
    /** 获取MIUI版本号 */
    public static String getKeyMiuiVersion() {
        // Caches only non-null results; a null from OSUtils is queried again on the next call.
        if (miuiVersion != null) {
            return miuiVersion;
        }
        miuiVersion = OSUtils.getMIUIVersion();
        return miuiVersion;
    }

    @Deprecated
    public static String getKeyMiuiVersionName() {
        return getKeyMiuiVersion();
    }

    @Deprecated
    public static String getKeyMiuiVersionCode() {
        return getKeyMiuiVersion();
    }

    /** 判断是否MIUI */
    public static synchronized boolean isMIUI() {
        // Boxed Boolean so that null means not yet checked; after the first call the result is
        // fixed for the process.
        if (isMIUI != null) {
            return isMIUI;
        }
        isMIUI = OSUtils.isMIUI();
        return isMIUI;
    }
}
