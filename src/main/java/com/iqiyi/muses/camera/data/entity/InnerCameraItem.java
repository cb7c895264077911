/*
 * Lists three built-in makeup effects, each pairing a fixed integer layer with a zip file name
 * that is a relative path; both values are set once and read through final getters.
 */
package com.iqiyi.muses.camera.data.entity;

public enum InnerCameraItem {
    //内置特效名字
    LIPSTICK(1, "makeup_lip.zip"),
    EYE_SHADOW(2, "makeup_eye.zip"),
    BLUSH(3, "makeup_face.zip");

    private final int innerLayer;
    private final String relativePath;

    InnerCameraItem(int innerLayer, String relativePath) {
        this.innerLayer = innerLayer;
        this.relativePath = relativePath;
    }

    public final int getInnerLayer() {
        return innerLayer;
    }

    public final String getRelativePath() {
        return relativePath;
    }
}
