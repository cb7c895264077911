package com.iqiyi.video.qyplayersdk.player.state;

/**
 * 缓冲状态：视频开始或结束缓冲时发给观察者，带着是否正在缓冲和所属的视频类型
 */
public abstract class Buffer extends BaseState {

    private final boolean mIsBuffering;

    public Buffer(boolean isBuffering) {
        mIsBuffering = isBuffering;
    }

    public boolean isBuffering() {
        return mIsBuffering;
    }

    @Override
    public int getStateType() {
        return BUFFER;
    }

    /**
     * Returns one of the VIDEO_TYPE_ values defined in BaseState.
     */
    public abstract int getVideoType();
}
