/*
 * Shared gesture constants and step sizes. ScreenGestureDetectorListener.initParams sets both
 * static step sizes from the landscape screen height.
 */
package org.teldetix.video.cartoon.gesture;

public class GestureDetectorParams {
    /**y轴每滑动多少距离调整音量*/
    public static int mVolumnUpdateByY;
    /**x轴每滑动多少距离调整seek*/
    public static int mSeekUpdateByX;

    /**滑动60秒*/
    public static final int SEEK_TIME = 60;
    public static final int DEFAULT = 0;
    public static final int PAUSE_OR_PLAYER = 5;
}
