package com.iqiyi.iig.shai.detect;

/**
 * What the detection engine can look for. Each flag is a separate bit, so several features are
 * OR-ed into one mask for the engine; the name is what the logs report.
 */
public enum DetectionFeature {
    QYAR_HUMAN_FACE_BASE("facebase", 0x00000001),
    QYAR_HUMAN_HAND_STATIC_GESTURE("hand_static_gesture", 0x00000010),
    QYAR_HUMAN_BODY_SKELETON("body_skeleton", 0x00000100),
    QYAR_HUMAN_SEG_BODY("seg_body", 0x00001000),
    QYAR_HUMAN_SALIENCY_SEG("saliency_seg", 0x00002000),
    QYAR_HUMAN_OCR("ocr", 0x00010000),
    QYAR_SCAN("scan", 0x00100000),
    QYAR_SCAN_UPLOAD_SERVER("scan_upload_server", 0x00200000),
    QYAR_SCENE_IMAGE2D("scene_image2d", 0x01000000);

    final String featureName;
    public final int flag;

    DetectionFeature(String featureName, int flag) {
        this.featureName = featureName;
        this.flag = flag;
    }

    public String getName() {
        return featureName;
    }
}
