// Stand-in for the AR detection SDK's detection modes (the native detection engine is not
// available here), each with the value it is passed to the engine by.
package com.iqiyi.iig.shai.detect;

public enum DetectionMode {
    IMAGE(0),
    VIDEO(1),
    VIDEO_BOX(2);

    public final int value;

    DetectionMode(int value) {
        this.value = value;
    }
}
