// Stand-in for the AR detection SDK's feature list (the native detection engine is not available
// here): the features the app names, each with the flag it is passed to the engine by. The flags
// are stand-in numbers.
package com.iqiyi.iig.shai.detect;

public enum DetectionAllFeature {
    QYAR_HUMAN_SUB_NONE(0),
    QYAR_HUMAN_ALL_FACE_SWAP(1),
    QYAR_HUMAN_ALL_SEG_BODY(2),
    QYAR_HUMAN_ALL_SEG_BODY_BIG(3),
    QYAR_ALL_SALIENCY_SEG(4),
    QYAR_ALL_SALIENCY_SEG_SMALL(5),
    QYAR_ALL_HUMAN_HEAD_SEG(6),
    QYAR_ALL_SCENE_IMAGE2D(7);

    public final int flag;

    DetectionAllFeature(int flag) {
        this.flag = flag;
    }
}
