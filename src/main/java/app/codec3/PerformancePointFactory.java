/*
 * Builds a MediaCodecInfo PerformancePoint from width, height and an integer frame rate; that
 * platform class exists from API 29.
 */
package app.codec3;

import android.media.MediaCodecInfo;

/**
 * 创建 PerformancePoint 对象（API 29 及以上）.
 */
public final class PerformancePointFactory {
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint create(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }
}
