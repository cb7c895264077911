package com.iqiyi.iig.shai.detect;

/**
 * How the engine treats the frames it is given: as a video stream (tracking across frames), as
 * single images, or as video that reports boxes only. The value is what the engine is told.
 */
public enum DetectionMode {
    VIDEO(0),
    IMAGE(1),
    VIDEO_BOX(2);

    public final int value;

    DetectionMode(int value) {
        this.value = value;
    }
}
