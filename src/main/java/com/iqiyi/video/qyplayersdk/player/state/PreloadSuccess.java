package com.iqiyi.video.qyplayersdk.player.state;

/**
 * 预加载播放成功的状态
 */
public class PreloadSuccess extends BaseState
{
    public PreloadSuccess()
    {
    }

    @Override
    public int getStateType()
    {
        return PRELOAD_SUCCESS;
    }

    public String toString(){
        return "PreloadSuccess{}";
    }
}
