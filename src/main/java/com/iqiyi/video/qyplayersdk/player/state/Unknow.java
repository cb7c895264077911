package com.iqiyi.video.qyplayersdk.player.state;

/**
 * 未知状态：无法识别的视频类型等情况下使用，不影响播放
 */
public class Unknow extends BaseState
{
    public Unknow()
    {
    }

    @Override
    public int getStateType()
    {
        return UNKNOW;
    }

    public String toString(){
        return "Unknow{}";
    }
}
