/*
 * Lists detectable features, each with a string name and a distinct single-bit flag, so several
 * features can be combined into one int mask with bitwise OR.
 */
package com.iqiyi.videoar.video_ar_sdk.detect;

public enum DetectionFeature {
    QYAR_HUMAN_FACE_BASE("facebase",0x00000001), // 人脸基础特征
    QYAR_HUMAN_FACE_EXPRESSION("face_expression",0x00000002), // 人脸表情


    QYAR_HUMAN_HAND_STATIC_GESTURE("hand_static_gesture", 0x00000010), // 手静态手势信息


    QYAR_HUMAN_BODY_SKELETON("body_skeleton",0x00000100), // 人体骨架点
    QYAR_HUMAN_BODY_CONTOUR("body_contour",0x00000200),
    QYAR_HUMAN_SEG_BODY("seg_body", 0x00001000); // 人体分割 mask
    String featureName;
    int featureFlag;

    DetectionFeature(String name, int flag) {
        this.featureName = name;
        this.featureFlag = flag;
    }


}
