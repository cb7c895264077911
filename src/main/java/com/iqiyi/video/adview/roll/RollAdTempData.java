package com.iqiyi.video.adview.roll;

/**
 * The screen state the roll ad layout was last applied for (full screen, play screen mode, surface
 * size, portrait player top), so the roll ad view manager lays the container out again only when
 * one of them changed.
 */
public class RollAdTempData {
    public boolean mIsFullScreen;
    public int mPlayScreenMode;
    public int surfaceWidth;
    public int surfaceHeight;
    public float portraitPlayerY;
}
