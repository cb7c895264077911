package com.iqiyi.video.qyplayersdk.player.state;

/**
 * 播放器已销毁，最终状态，不再响应任何命令
 */
public class End extends BaseState
{
    public End()
    {
    }

    @Override
    public int getStateType()
    {
        return END;
    }

    public String toString(){
        return "End{}";
    }
}
