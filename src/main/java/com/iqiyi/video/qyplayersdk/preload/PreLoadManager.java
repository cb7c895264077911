/*
 * Selects a preload strategy for the current player core and schedules when it should run relative
 * to the playback position. The manager owns one PreLoad, either the system-core or the big-core
 * variant, and a PreLoadTaskManager built around it. Playback events (onStartMovie,
 * checkPreloadCondition, onStop) start, fire or stop the task manager's timer, while doPreload,
 * the getters and release delegate directly to the PreLoad. setPreLoadConfig must be called first;
 * without a config, onStartMovie and checkPreloadCondition stop the task instead of scheduling
 * one. After release the PreLoad is null, and the getters fall back to null or to an empty tvid.
 */
package com.iqiyi.video.qyplayersdk.preload;

import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.interceptor.INetWorkReqInterceptor;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.player.IFetchNextVideoInfo;
import com.iqiyi.video.qyplayersdk.player.IPreloadInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.vplay.IVPlay;
import com.velreren.video.child.utils.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.teldetix.video.mode.PlayData;
import org.velreren.context.QyContext;

import app.network5.NetworkUtils2;

final class PreLoadManager {
    private static final String TAG = "{PreLoadManager}";
    private PreLoad mPreLoad;
    private final PreLoadTaskManager mPreLoadTaskManager;
    /**
     * Null until setPreLoadConfig is called; a null config, or one whose isNeedPreLoad is false,
     * disables scheduling.
     */
    private PreLoadConfig mPreLoadConfig;
    /*三秒倒计时*/
    private static final int PRELOAD_TIME_LIMIT = 3000;

    /**
     * Builds the PreLoad variant for coreType and hands it to a new task manager, which drives it
     * by timer; only the interceptor that matches the chosen core is passed on.
     */
    PreLoadManager(int coreType, IPreloadInvoker invokerMediaPlayer, IScheduledAsyncTask asyncTask,
                   IPassportAdapter passportAdapter,
                   INetWorkReqInterceptor bigCorePreloadInterceptor,
                   INetWorkReqInterceptor sysCorePreloadInterceptor, String instanceId) {
        // core type 4 is the system player core
        if (coreType == 4) {
            mPreLoad = new SysCorePreLoad(invokerMediaPlayer, passportAdapter, sysCorePreloadInterceptor, instanceId);
        } else {
            mPreLoad = new BigCorePreLoad(invokerMediaPlayer, passportAdapter, bigCorePreloadInterceptor, instanceId);
        }
        mPreLoadTaskManager = new PreLoadTaskManager(mPreLoad, asyncTask);
    }

    /**
     * Swaps the PreLoad only when the requested core kind differs from the current variant, for
     * example coreType 4 while a BigCorePreLoad is held; a matching kind leaves everything
     * unchanged. The replacement reuses the old invoker, passport adapter, interceptor and
     * instance id, and inherits the fetch-next-info listener.
     */
    void updateCoreType(int coreType){
        if (mPreLoad != null) {
            PreLoad newPreLoad = null;
            if (coreType == 4 &&
                    mPreLoad != null && mPreLoad instanceof BigCorePreLoad) {
                newPreLoad = new SysCorePreLoad(mPreLoad.mInvokerMediaPlayer, mPreLoad.mPassportAdapter,
                        mPreLoad.mVplayInterceptor, mPreLoad.mInstanceId);
            } else if (coreType != 4 &&
                    mPreLoad != null && mPreLoad instanceof SysCorePreLoad) {
                 newPreLoad = new BigCorePreLoad(mPreLoad.mInvokerMediaPlayer, mPreLoad.mPassportAdapter,
                        mPreLoad.mVplayInterceptor, mPreLoad.mInstanceId);
            }
            if (newPreLoad != null) {
                PreLoad temp = mPreLoad;
                if (temp != null) {
                    newPreLoad.setFetchVideoInfo(temp.mIFetchVideoInfo);
                    mPreLoad = newPreLoad;
                    // The task manager must be pointed at the new instance, or its timer would
                    // still trigger the replaced one.
                    mPreLoadTaskManager.updatePreload(newPreLoad);
                }
            }
        }
    }

    void onStartMovie(long duration) {
        // when start play, start a check task
        if (mPreLoadConfig == null || !mPreLoadConfig.isNeedPreLoad()) {
            stopTask();
            return;
        }
        // Any earlier task is stopped first, so only one countdown runs.
        stopTask();
        int time2Preload = mPreLoadConfig.getTime2Preload();
        // Delay before preloading: a duration of 60000 ms with a configured 10 s gives a task
        // delayed by 50000 ms, that is, 10 s before the end.
        long checkTime = duration - time2Preload * 1000;
        PlayerSdkLog.i("PLAY_SDK_PRELOAD", TAG, " start preload task, delayTime=",
                StringUtils.toStr(checkTime), ", duration = ", StringUtils.toStr(duration));
        mPreLoadTaskManager.start(checkTime);
    }

    void onStop() {
        stopTask();
    }

    /**
     * Drops the cached next-video player info and sigt held by the PreLoad; the scheduled task is
     * not touched.
     */
    void clearPreloadData() {
        if (mPreLoad != null) {
            mPreLoad.clearPlayerInfo();
            mPreLoad.clearSigt();
        }
    }

    /*
     * Only when more than PRELOAD_TIME_LIMIT of the video remains:
     * 1, the remaining time is less than the configured preload time, preload now
     * 2, otherwise start a timer task that fires when the preload time is reached
     *
     * */
    void checkPreloadCondition(long playerTime, long videoTime) {
        // With no video length or no network nothing is checked, and any running task is left as
        // it is.
        if (videoTime <= 0 || NetworkUtils2.isNetworkUnavailable(QyContext.j())) {
            return;
        }
        PlayerSdkLog.i("PLAY_SDK_PRELOAD", TAG,
                ", check preload condition; currentPosition = ",
                StringUtils.toStr(playerTime), ", duration = ", StringUtils.toStr(videoTime));
        if (mPreLoadConfig == null || !mPreLoadConfig.isNeedPreLoad()) {
            stopTask();
            return;
        }
        long timeDifference = videoTime - playerTime;
        // Worked example with a 10 s config: a 100000 ms video at position 95000 leaves 5000,
        // which is under 10000, so the preload fires now. At position 50000 it leaves 50000, and
        // the task is rescheduled for 40000 ms. With 3000 ms or less remaining, nothing happens.
        if (timeDifference > PRELOAD_TIME_LIMIT) {
            long config = mPreLoadConfig.getTime2Preload() * 1000L;
            if (timeDifference < config) {
                trigger();
            } else {
                stopTask();
                mPreLoadTaskManager.start(timeDifference - config);
            }
        }
    }

    void doPreload(PlayData nextPlayData, QYPlayerConfig playerConfig, IVPlay.IVPlayCallback callback) {
        stopTask();
        if (mPreLoad != null) {
            // Clears the cancel flag so the PreLoad's request callbacks accept their result again;
            // SysCorePreLoad's onSuccess drops responses while mCanceled is set.
            mPreLoad.mCanceled = false;
            mPreLoad.doPreload(nextPlayData, playerConfig, callback);
        }
    }

    /*
    * vplay date changed, update vplay data
    * */
    boolean tryToUpdateVplayResponse(PlayerInfo playerInfo, IVPlay.IVPlayCallback callback) {
        // Refetches only when next-video player info is cached and its response was received on an
        // earlier calendar day; returns true to signal that a refetch was started with the
        // caller's callback.
        if (mPreLoad != null && mPreLoad.mPlayerInfo != null && isObsolete(mPreLoad.mVplayResponseDate, new Date())) {
            PlayerSdkLog.i("PLAY_SDK_PRELOAD", TAG, " vplay has obsolete need update, previous date ", mPreLoad.mVplayResponseDate);
            mPreLoad.reFetchVplay(playerInfo, callback);
            return true;
        }
        return false;
    }

    /*compare two date*/
    public static boolean isObsolete(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        // Compares only the day in the default time zone: 23:59 and 00:01 of the following day
        // count as obsolete, while two times on the same day do not. A null on either side yields
        // false.
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        return !df.format(a).equals(df.format(b));
    }

    private void stopTask() {
        mPreLoadTaskManager.stop();
    }

    private void trigger() {
        mPreLoadTaskManager.trigger();
    }

    void setFetchNextInfo(IFetchNextVideoInfo onFetchNextListener) {
        if (mPreLoad != null) {
            mPreLoad.setFetchVideoInfo(onFetchNextListener);
        }
    }

    public PlayData getPlayData() {
        if (mPreLoad != null) {
            return mPreLoad.getPlayData();
        }
        return null;
    }

    void setPreLoadConfig(PreLoadConfig config) {
        mPreLoadConfig = config;
    }

    public void setBigcoreVPlayInterceptor(INetWorkReqInterceptor bigCoreNetWorkInterceptor) {
        if (mPreLoad != null) {
            mPreLoad.setVplayInterceptor(bigCoreNetWorkInterceptor);
        }
    }

    /**
     * Has the same effect as setBigcoreVPlayInterceptor: whichever PreLoad variant is current
     * receives the interceptor.
     */
    public void setSystemCoreVPlayInterceptor(INetWorkReqInterceptor sysCoreNetWorkInterceptor) {
        if (mPreLoad != null) {
            mPreLoad.setVplayInterceptor(sysCoreNetWorkInterceptor);
        }
    }

    /**
     * The task manager is released first, then the PreLoad; afterwards the config and the PreLoad
     * are null, and the public getters return null or an empty string.
     */
    public void release() {
        mPreLoadTaskManager.release();
        if (mPreLoad != null) {
            mPreLoad.release();
        }
        mPreLoad = null;
        mPreLoadConfig = null;
    }

    /**
     * Returns an empty string rather than null when no PreLoad exists, unlike getNextSigt.
     */
    public String getNextTvId() {
        return (mPreLoad != null) ? mPreLoad.getNextTvId() : "";
    }

    public String getNextSigt() {
        return (mPreLoad != null) ? mPreLoad.getNextSigt() : null;
    }

    public PlayerInfo getPreLoadData() {
        if (mPreLoad != null) {
            return mPreLoad.getPlayerInfo();
        }
        return null;
    }

    public QYPlayerConfig getPreLoadPlayerConfig() {
        if (mPreLoad != null) {
            return mPreLoad.getPlayerConfig();
        }
        return null;
    }
}
