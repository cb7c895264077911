package com.iqiyi.video.qyplayersdk.core.data.model;

/**
 * 当前画面的渲染效果：普通画面或全景/VR（渲染效果 2、4 计为 VR 播放时长）
 */
public class RenderAndPanoramaInfo {
    private final int mRenderEffect;

    public RenderAndPanoramaInfo(int renderEffect) {
        mRenderEffect = renderEffect;
    }

    public int getRenderEffect() {
        return mRenderEffect;
    }

    @Override
    public String toString() {
        return "RenderAndPanoramaInfo{renderEffect=" + mRenderEffect + "}";
    }
}
