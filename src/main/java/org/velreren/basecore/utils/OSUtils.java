/*
 * Deprecated static facade for detecting MIUI, EMUI and Flyme system builds and reading their
 * version strings. It holds no state and adds no logic, so any change in behavior comes only from
 * the baselib class.
 */
package org.velreren.basecore.utils;

/**
 * Each method delegates unchanged to com.velreren.baselib.utils.device.OSUtils.
 */
@Deprecated
public class OSUtils {
    public static boolean isMIUI() {
        return com.velreren.baselib.utils.device.OSUtils.isMIUI();
    }

    public static boolean isMIUI6More() {
        return com.velreren.baselib.utils.device.OSUtils.isMIUI6More();
    }

    /**
     * The version string is returned as-is, with no parsing or null check in this class.
     */
    public static String getMIUIVersion() {
        return com.velreren.baselib.utils.device.OSUtils.getMIUIVersion();
    }

    public static boolean isEMUI() {
        return com.velreren.baselib.utils.device.OSUtils.isEMUI();
    }

    public static String getEMUIVersion() {
        return com.velreren.baselib.utils.device.OSUtils.getEMUIVersion();
    }

    public static boolean isEMUI3_1() {
        return com.velreren.baselib.utils.device.OSUtils.isEMUI3_1();
    }

    public static boolean isFlymeOS() {
        return com.velreren.baselib.utils.device.OSUtils.isFlymeOS();
    }

    public static boolean isFlymeOS4More() {
        return com.velreren.baselib.utils.device.OSUtils.isFlymeOS4More();
    }

    /**
     * As with the other version getters, no value is cached here, so each call queries the library
     * again.
     */
    public static String getFlymeOSVersion() {
        return com.velreren.baselib.utils.device.OSUtils.getFlymeOSVersion();
    }
}
