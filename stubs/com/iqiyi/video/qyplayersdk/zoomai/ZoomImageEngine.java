package com.iqiyi.video.qyplayersdk.zoomai;

import android.content.Context;

/**
 * Stand-in for the AI zoom (super-resolution) image engine, a native library run on the device's
 * NPU (Huawei, MTK, vivo platforms) that is not in the sources: no NPU is usable, so every
 * validity check answers false and the zoom parameters and GPU switch go nowhere.
 */
public final class ZoomImageEngine {

    private ZoomImageEngine() {
    }

    /** Whether the NPU of the platform can zoom video of the given rate. */
    public static boolean isNPUValid(int platform, int rate) {
        return false;
    }

    /** Whether the NPU of the platform can run the engine. */
    public static boolean isNPUValidInPlatform(int platform) {
        return false;
    }

    public static boolean isHuaweiNPUValid() {
        return false;
    }

    public static boolean isMTKNPUValid() {
        return false;
    }

    /** Hands the cloud-configured zoom parameters (JSON) to the engine. */
    public static void setZoomSDKParams(String params, Context context) {
    }

    /** Asks the engine to fall back to a single GPU when a frame times out. */
    public static void setTimeoutUseSingleGPU(boolean useSingleGpu) {
    }
}
