/*
 * Pairs each built-in camera item with an integer layer and a relative zip path. Layer values are
 * not contiguous (1 to 5, then 501 and 1001), so code must not treat them as indices or derive
 * them from ordinal().
 */
package com.iqiyi.muses.camera.manager;

public enum InnerCameraItem {
    LIPSTICK(1, "makeup_lip.zip"),
    EYE_SHADOW(2, "makeup_eye.zip"),
    BLUSH(3, "makeup_face.zip"),
    CONTOUR(4, "contour_camera_item.zip"),
    WHITEN_TEETH(5, "makeup_teeth.zip"),
    AI_BEAUTY(501, "ai_beauty_camera_item.zip"),
    EXPOSURE(1001, "exposure_camera_item.zip");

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
