package com.iqiyi.video.qyplayersdk.player.listener;

/**
 * Both callbacks receive the play id, so one listener can tell concurrent plays apart.
 */
public interface IOnRemoveLoadingListener {

    /**
     * 播放器移除loading时回调
     * @param vvId 播放id
     */
    void onRemoveLoading(String vvId);

    /**
     * 播放器显示结束或者去除占位图回调
     * @param vvId 播放id
     */
    void onRenderSuccess(String vvId);
}
