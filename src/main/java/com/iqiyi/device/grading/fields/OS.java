/*
 * Process-wide snapshot of the Android release, the CPU architecture, a fixed "Android" family and
 * the SDK level, captured on the first get() call.
 */
package com.iqiyi.device.grading.fields;

import android.os.Build;

import hardware.CpuInfo;

import keep.KeepAnnotation;

import app.serialization.FieldName;

@KeepAnnotation
public final class OS {

    /**
     * 版本名称
     */
    private String name;

    /**
     * 硬件架构
     */
    private String arch;

    /**
     * 操作系统类型
     */
    private String family;

    /**
     * 版本号
     */
    @FieldName("v")
    private String version;

    /**
     * SDK版本号
     */
    @FieldName("android_level")
    private String sdk;

    public static OS get() {
        return OsHolder.instance;
    }

    private OS() {
        name = Build.VERSION.RELEASE;
        arch = CpuInfo.getArchitecture();
        family = "Android";
        // version copies the release string, so name and "v" always carry the same value.
        version = name;
        // Kept as a string, so SDK_INT 33 becomes "33", and serialized as "android_level".
        sdk = String.valueOf(Build.VERSION.SDK_INT);
    }

    public String getArch() {
        return arch;
    }

    public String getFamily() {
        return family;
    }

    public String getName() {
        return name;
    }

    public String getSdk() {
        return sdk;
    }

    public String getVersion() {
        return version;
    }

    private static class OsHolder {
        private static final OS instance = new OS();
    }
}
