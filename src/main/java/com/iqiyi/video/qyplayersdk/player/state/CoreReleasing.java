/*
 * Represents the state while the player core is being torn down. A release request here is only
 * recorded in mNeedReleaseSDK. When the core reports that it has finished releasing,
 * onReleaseFinish moves to the Released state and, if a release was requested in the meantime,
 * forwards it there. A playback during teardown rebuilds the core and restarts from Idle.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;

import org.teldetix.video.mode.PlayData;

public class CoreReleasing extends BaseState
{
    private IStateMachine mStateMachine;
    /**
     * 是否需要继续释放SDK
     */
    private boolean mNeedReleaseSDK;

    public CoreReleasing(IStateMachine stateMachine)
    {
        mStateMachine = stateMachine;
    }

    @Override
    protected long getCurrentPosition(QYMediaPlayerProxy proxy)
    {
        if(proxy != null)
        {
            return proxy.getCurrentPosition();
        }

        return 0;
    }

    @Override
    protected long getDuration(QYMediaPlayerProxy proxy)
    {
        if(proxy != null)
        {
            return proxy.getDuration();
        }

        return 0;
    }

    @Override
    public int getStateType()
    {
        return CORE_RELEASING;
    }

    @Override
    protected boolean onError()
    {
        return false;
    }

    @Override
    protected boolean onReleaseFinish()
    {
        // The transition happens before the flag is read, so the deferred release runs on the
        // Released state. That state receives a null proxy, so its release must not rely on one.
        BaseState coreReleaseddState = mStateMachine.transformStateToReleased();
        if(mNeedReleaseSDK)
        {
            return coreReleaseddState.release(null);
        }

        return true;
    }

    @Override
    protected boolean pause(QYMediaPlayerProxy proxy)
    {
        PlayerSdkLog.w("PLAY_SDK", "shouldn't call pause method in CoreReleasing{} state.");
        return false;
    }

    @Override
    protected boolean playback(QYMediaPlayerProxy proxy, PlayData playData)
    {
        mStateMachine.notifyConstructPlayerCore();
        return mStateMachine.transformStateToIdle().playback(proxy,playData);
    }

    @Override
    protected boolean release(QYMediaPlayerProxy proxy)
    {
        // Returns false because the release is not done yet; it is completed later in
        // onReleaseFinish.
        mNeedReleaseSDK = true;
        return false;
    }

    @Override
    protected boolean releasePlayerCore(QYMediaPlayerProxy proxy)
    {
        // The core is already releasing, so a second core-release request is ignored without a
        // log.
        return false;
    }

    @Override
    protected boolean start(QYMediaPlayerProxy proxy)
    {
        PlayerSdkLog.w("PLAY_SDK", "ignore current request to start, because current state is CoreReleasing{}.");
        return false;
    }

    @Override
    protected boolean stopPlayback(QYMediaPlayerProxy proxy)
    {
        PlayerSdkLog.e("PLAY_SDK", "shouldn't call stopPlayback method in CoreReleasing{} state.");
        return false;
    }

    public String toString(){
        return "CoreReleasing{}";
    }
}
