// Stand-in for the AR detection SDK's feature list (the native detection engine is not available
// here): the features the app and the SDK sources name, each with its name and the bit flag it is
// passed to the engine by. The flags are stand-in numbers.
package com.iqiyi.iig.shai.detect;

public enum DetectionFeature {
    QYAR_HUMAN_FACE_BASE("human_face_base", 1),
    QYAR_HUMAN_FACE_EXPRESSION("human_face_expression", 1 << 1),
    QYAR_HUMAN_BODY_SKELETON("human_body_skeleton", 1 << 2),
    QYAR_HUMAN_BODY_CONTOUR("human_body_contour", 1 << 3),
    QYAR_HUMAN_HAND_STATIC_GESTURE("human_hand_static_gesture", 1 << 4),
    QYAR_HUMAN_SEG_BODY("human_seg_body", 1 << 5),
    QYAR_HUMAN_SALIENCY_SEG("human_saliency_seg", 1 << 6),
    QYAR_HUMAN_OCR("human_ocr", 1 << 7),
    QYAR_SCENE_IMAGE2D("scene_image2d", 1 << 8),
    QYAR_SCAN("scan", 1 << 9),
    QYAR_SCAN_UPLOAD_SERVER("scan_upload_server", 1 << 10);

    private final String name;
    public final int flag;

    DetectionFeature(String name, int flag) {
        this.name = name;
        this.flag = flag;
    }

    public String getName() {
        return name;
    }
}
