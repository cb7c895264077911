/*
 * Holds playback UI settings copied from a builder. Origin type, full screen, single loop, play
 * mode and the player-tab request flag are fixed at construction. Window mode and mini-window
 * support can change later. setWindowMode takes effect only for the default and radio origins.
 */
package org.teldetix.video.data;

import java.io.Serializable;

/**
 * 用于配置播放ui的一些状态
 */
public class PlayerUIConfig implements Serializable {
    /**
     * A fixed serial version keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -7589320471333649070L;
    public static final int FROM_DEFAULT = 0;
    //游戏模式
    public static final int FROM_ENGAME = 1;
    //课程模式
    public static final int FROM_LEASON = 2;
    public static final int FROM_PEDS = 3;
    //电台模式
    public static final int FROM_RADIO = 4;

    private final boolean mIsSingleLoop;
    private final boolean mIsFullScreen;
    private final int mFromType;
    private final boolean mIsNeedRequestPlayerTabs;//是否请求播放器tab信息
    private final int mPlayMode;
    private int mWindowMode;
    //是否支持浮窗
    private int mSupportMini;

    public int getWindowMode() {
        return mWindowMode;
    }

    /**
     * Example: with from type FROM_ENGAME (1), setting 2 is ignored and the builder's value stays;
     * with FROM_RADIO (4), it is stored.
     */
    public void setWindowMode(int mWindowMode) {
        switch (mFromType) {
            case FROM_DEFAULT:
            case FROM_RADIO:
                this.mWindowMode = mWindowMode;
                break;
            default:

                break;
        }
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public boolean isNeedRequestPlayerTabs() {
        return mIsNeedRequestPlayerTabs;
    }

    public int getSupportMini() {
        return mSupportMini;
    }

    public void setSupportMini(int mSupportMini) {
        this.mSupportMini = mSupportMini;
    }

    public boolean isSingleLoop() {
        return mIsSingleLoop;
    }

    public int getFromType() {
        return mFromType;
    }

    /**
     * Copies every builder field; afterward only window mode and mini support can change, and
     * window mode only through the origin check.
     */
    public PlayerUIConfig(PlayerUIConfigBuilder builder) {
        this.mFromType = builder.fromType;
        this.mIsFullScreen = builder.isFullScreen;
        this.mIsNeedRequestPlayerTabs = builder.isNeedRequestPlayerTabs;
        this.mPlayMode = builder.playMode;
        this.mWindowMode = builder.windowMode;
        this.mSupportMini = builder.supportMini;
        this.mIsSingleLoop = builder.isSingleLoop;
    }
}
