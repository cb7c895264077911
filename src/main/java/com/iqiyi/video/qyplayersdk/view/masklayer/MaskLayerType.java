package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.util.SparseArray;

/**
 * The mask layer types the presenter factory builds a layer for, and a short description of each
 * for the logs.
 */
public final class MaskLayerType {

    private static final SparseArray<String> DESCRIPTIONS = new SparseArray<>();

    static {
        DESCRIPTIONS.put(1, "app download tip");
        DESCRIPTIONS.put(2, "common sport buy info");
        DESCRIPTIONS.put(3, "ticket cloud buy");
        DESCRIPTIONS.put(7, "living tip");
        DESCRIPTIONS.put(8, "vip buy info");
        DESCRIPTIONS.put(10, "ad block info");
        DESCRIPTIONS.put(11, "offline replay");
        DESCRIPTIONS.put(12, "big core download");
        DESCRIPTIONS.put(14, "tennis buy info");
        DESCRIPTIONS.put(15, "fun buy info");
        DESCRIPTIONS.put(16, "sport buy info");
        DESCRIPTIONS.put(17, "cast ad block");
        DESCRIPTIONS.put(18, "unlock");
        DESCRIPTIONS.put(20, "super sport buy info");
        DESCRIPTIONS.put(21, "loading");
        DESCRIPTIONS.put(22, "network tip");
        DESCRIPTIONS.put(23, "play error");
        DESCRIPTIONS.put(24, "simple tip");
        DESCRIPTIONS.put(25, "audio buy info");
        DESCRIPTIONS.put(26, "audio upgrade");
        DESCRIPTIONS.put(27, "common vip buy");
        DESCRIPTIONS.put(28, "unlocked content");
        DESCRIPTIONS.put(29, "unlock diamond content");
        DESCRIPTIONS.put(30, "hot play replay");
        DESCRIPTIONS.put(31, "forbidden");
        DESCRIPTIONS.put(32, "vip error");
        DESCRIPTIONS.put(33, "mini mode privacy grant");
        DESCRIPTIONS.put(34, "vip multiple intercept");
        DESCRIPTIONS.put(36, "vip weak network buy");
        DESCRIPTIONS.put(37, "short drama float");
        DESCRIPTIONS.put(39, "pip mode");
        DESCRIPTIONS.put(40, "mini mode privacy grant (new)");
    }

    private MaskLayerType() {
    }

    /** The description of a layer type, "unknown" for a type the factory has no layer for. */
    public static String getLayerTypeDesc(int type) {
        return DESCRIPTIONS.get(type, "unknown");
    }
}
