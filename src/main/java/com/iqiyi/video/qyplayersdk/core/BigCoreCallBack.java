package com.iqiyi.video.qyplayersdk.core;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IPlayCoreCallback;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.norvabex.player.livecontroller.IMctoLiveHandler;
import com.norvabex.player.mctoplayer.IMctoPlayerHandler;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerError;
import com.norvabex.player.mctoplayer.MctoPlayerMovieSetting;
import com.norvabex.player.mctoplayer.MctoPlayerSubtitlePicture;
import com.norvabex.player.mctoplayer.PumaPlayer;
import com.norvabex.player.mctoplayer.QYMctoPlayerErrorV1;

import org.teldetix.video.data.MctoPlayerErrorAdapter;

/**
 * 大内核（Puma）回调：内核在自己的线程上回报的事件，经这里转成 IPlayCoreCallback 的调用，
 * 有 IScheduledAsyncTask 时切到主线程执行。拦截器可拦下主动 stop 带来的停止状态和切换帧率时的
 * 缓冲回调。同一个对象也作为内核的 data_listener 和直播控制器（LiveController）的回调。
 * 池化的播放器在建好时还没有使用方（coreCallBack 为 null），此时事件直接丢弃，
 * 直到 QYBigCorePlayer 用 setCoreCallBack 等接上。
 */
public class BigCoreCallBack implements IMctoPlayerHandler, IMctoLiveHandler {
    /** 直播控制器转来的剧集消息在 onEpisodeMessage 里的类型。 */
    private static final int EPISODE_MESSAGE_FROM_LIVE_CONTROLLER = 0;
    private volatile String TAG;
    private volatile IPlayCoreCallback mCoreCallBack;
    private volatile IPumaCallBack mPumaCallBack;
    private volatile IScheduledAsyncTask mScheduledAsyncTask;
    private volatile BigCoreCallBackInterceptor mInterceptor;

    public BigCoreCallBack(IPlayCoreCallback coreCallBack, IPumaCallBack pumaCallBack, String instanceId) {
        mCoreCallBack = coreCallBack;
        mPumaCallBack = pumaCallBack;
        mScheduledAsyncTask = coreCallBack != null ? coreCallBack.getScheduledAsyncTask() : null;
        TAG = "{Id:" + instanceId + "} {BigCoreCallBack}";
    }

    /**
     * 池化播放器换了使用方时，用新的实例 id 重设日志标签。
     */
    public void updateInstanceId(String instanceId) {
        TAG = "{Id:" + instanceId + "} {BigCoreCallBack}";
    }

    public IPlayCoreCallback getCoreCallBack() {
        return mCoreCallBack;
    }

    public void setCoreCallBack(IPlayCoreCallback coreCallBack) {
        mCoreCallBack = coreCallBack;
    }

    public IPumaCallBack getPumaCallBack() {
        return mPumaCallBack;
    }

    public void setPumaCallBack(IPumaCallBack pumaCallBack) {
        mPumaCallBack = pumaCallBack;
    }

    public IScheduledAsyncTask getScheduledAsyncTask() {
        return mScheduledAsyncTask;
    }

    public void setScheduledAsyncTask(IScheduledAsyncTask scheduledAsyncTask) {
        mScheduledAsyncTask = scheduledAsyncTask;
    }

    public BigCoreCallBackInterceptor getInterceptor() {
        return mInterceptor;
    }

    public void setStopInterceptor(BigCoreCallBackInterceptor interceptor) {
        mInterceptor = interceptor;
    }

    /**
     * 断开与使用方的连接，之后内核的回调都被丢弃；主线程上尚未执行的回调也一并取消。
     */
    public void release() {
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " release");
        IScheduledAsyncTask task = mScheduledAsyncTask;
        if (task != null) {
            task.cancelAllMainThreadTasks();
        }
        mCoreCallBack = null;
        mPumaCallBack = null;
    }

    /** 在主线程（有 IScheduledAsyncTask 时）或当前线程上把事件交给使用方。 */
    private void dispatch(final CoreEvent event) {
        final IPlayCoreCallback callBack = mCoreCallBack;
        if (callBack == null) {
            return;
        }
        IScheduledAsyncTask task = mScheduledAsyncTask;
        if (task == null) {
            event.run(callBack);
            return;
        }
        task.executeInMainThread(new Runnable() {
            @Override
            public void run() {
                // 切线程期间若已 release，则不再回调
                if (mCoreCallBack == callBack) {
                    event.run(callBack);
                }
            }
        });
    }

    private interface CoreEvent {
        void run(IPlayCoreCallback callBack);
    }

    @Override
    public void OnPrepared() {
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " OnPrepared");
        dispatch(new CoreEvent() {
            @Override
            public void run(IPlayCoreCallback callBack) {
                callBack.onPrepared();
            }
        });
    }

    @Override
    public void OnStart() {
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " OnStart");
        dispatch(new CoreEvent() {
            @Override
            public void run(IPlayCoreCallback callBack) {
                callBack.onMovieStart();
            }
        });
    }

    @Override
    public void OnSeekSuccess(final long time_msec) {
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " OnSeekSuccess ", time_msec);
        dispatch(new CoreEvent() {
            @Override
            public void run(IPlayCoreCallback callBack) {
                callBack.onSeekComplete(time_msec);
            }
        });
    }

    @Override
    public void OnError(final MctoPlayerError error_info) {
        PlayerSdkLog.e("PLAY_SDK_CORE", TAG, " OnError business=", error_info.business, " type=", error_info.type,
                " details=", error_info.details);
        final QYMctoPlayerErrorV1 errorV1 = MctoPlayerErrorAdapter.transform(error_info);
        dispatch(new CoreEvent() {
            @Override
            public void run(IPlayCoreCallback callBack) {
                PlayerError playerError = PlayerError.create(errorV1.code, error_info.details);
                playerError.setServerCode(errorV1.server_code);
                callBack.onError(playerError);
                callBack.onErrorV2(new PlayerErrorV2(error_info));
            }
        });
    }

    @Override
    public void OnWaiting(final boolean waiting) {
        BigCoreCallBackInterceptor interceptor = mInterceptor;
        if (interceptor != null && interceptor.isNeedsInterceptBuffer()) {
            PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " OnWaiting intercepted ", waiting);
            return;
        }
        dispatch(new CoreEvent() {
            @Override
            public void run(IPlayCoreCallback callBack) {
                callBack.onBufferingUpdate(waiting);
            }
        });
    }

    /**
     * 播完（COMPLETED）回调 onCompletion。停止（STOPPED）若是调用方主动 stop 引起的，由拦截器拦下
     * 并清掉标记；否则是内核自己停下，也按播完处理。
     */
    @Override
    public void OnPlayerStateChanged(int to_state) {
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " OnPlayerStateChanged ", to_state);
        int state = to_state & 0xFFF;
        if (state == PumaPlayer.STATE_STOPPED) {
            BigCoreCallBackInterceptor interceptor = mInterceptor;
            if (interceptor != null && interceptor.isNeedInterceptStop()) {
                interceptor.setNeedInterceptStop(false);
                return;
            }
        }
        if (state == PumaPlayer.STATE_COMPLETED || state == PumaPlayer.STATE_STOPPED) {
            dispatch(new CoreEvent() {
                @Override
                public void run(IPlayCoreCallback callBack) {
                    callBack.onCompletion();
                }
            });
        }
    }

    @Override
    public void OnVideoSizeChanged(int left, int top, final int width, final int height) {
        dispatch(new CoreEvent() {
            @Override
            public void run(IPlayCoreCallback callBack) {
                callBack.onVideoSizeChanged(width, height);
            }
        });
    }

    @Override
    public void OnAdPrepared() {
        dispatch(new CoreEvent() {
            @Override
            public void run(IPlayCoreCallback callBack) {
                callBack.onAdPrepared();
            }
        });
    }

    @Override
    public void OnTrialWatching(final int try_and_see_type, final long start_time, final long end_time, final String auth_result) {
        dispatch(new CoreEvent() {
            @Override
            public void run(IPlayCoreCallback callBack) {
                callBack.onTrialWatching(try_and_see_type, start_time, end_time, auth_result);
            }
        });
    }

    @Override
    public void OnShowSubtitle(final String subtitle, final int subtitle_type) {
        dispatch(new CoreEvent() {
            @Override
            public void run(IPlayCoreCallback callBack) {
                callBack.onShowSubtitle(subtitle, subtitle_type);
            }
        });
    }

    @Override
    public void OnSendPingback(final int type, final long param) {
        dispatch(new CoreEvent() {
            @Override
            public void run(IPlayCoreCallback callBack) {
                callBack.onSendPingback(type, param);
            }
        });
    }

    @Override
    public void OnAdCallback(final int command, final String params) {
        dispatch(new CoreEvent() {
            @Override
            public void run(IPlayCoreCallback callBack) {
                callBack.onAdCallback(command, params);
            }
        });
    }

    /** 直播流事件先交给 IPumaCallBack 更新直播状态，再交给使用方。 */
    @Override
    public void OnLiveStreamCallback(final int command, final String params) {
        IPumaCallBack pumaCallBack = mPumaCallBack;
        if (pumaCallBack != null) {
            pumaCallBack.onLiveStreamCallback(command, params);
        }
        dispatch(new CoreEvent() {
            @Override
            public void run(IPlayCoreCallback callBack) {
                callBack.onLiveStreamCallback(command, params);
            }
        });
    }

    @Override
    public void OnMctoPlayerCallback(final int command, final String params) {
        dispatch(new CoreEvent() {
            @Override
            public void run(IPlayCoreCallback callBack) {
                callBack.onQYPlayerCallback(command, params);
            }
        });
    }

    /**
     * 流状态变化：音轨不同时回报音轨切换完成。
     */
    @Override
    public void OnNotifyStreamState(int command, MctoPlayerMovieSetting from_movie, MctoPlayerMovieSetting to_movie) {
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " OnNotifyStreamState ", command);
        if (from_movie == null || to_movie == null) {
            return;
        }
        final MctoPlayerAudioTrackLanguage from = from_movie.audiotrack_lang;
        final MctoPlayerAudioTrackLanguage to = to_movie.audiotrack_lang;
        if (from != null && to != null
                && (from.lang != to.lang || from.type != to.type || from.channel_type != to.channel_type)) {
            dispatch(new CoreEvent() {
                @Override
                public void run(IPlayCoreCallback callBack) {
                    callBack.onAudioTrackChange(true, from, to);
                }
            });
        }
    }

    @Override
    public void OnSubtitleLanguageChanged(final String json) {
        dispatch(new CoreEvent() {
            @Override
            public void run(IPlayCoreCallback callBack) {
                callBack.onSubtitleChanged(json);
            }
        });
    }

    @Override
    public void OnSnapShot(final byte[] argb, final int width, final int height, final int pixfmt) {
        dispatch(new CoreEvent() {
            @Override
            public void run(IPlayCoreCallback callBack) {
                callBack.onSnapShot(argb, width, height, pixfmt);
            }
        });
    }

    @Override
    public void OnSubtitlePictures(final MctoPlayerSubtitlePicture[] pictures) {
        dispatch(new CoreEvent() {
            @Override
            public void run(IPlayCoreCallback callBack) {
                callBack.OnSubtitlePictures(pictures);
            }
        });
    }

    /**
     * 直播节目数据就绪：交给 IPumaCallBack.onLivePrepare，can_play 为 true 时按同步准备处理，
     * 起播时间与 vrs_vd_data 用于准备直播影片。
     */
    @Override
    public void OnEpisodeDataReady(boolean can_play, long start_play_time, long program_start_time,
                                   long program_end_time, String vrs_vd_data) {
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " OnEpisodeDataReady canPlay=", can_play, " startPlayTime=", start_play_time);
        IPumaCallBack pumaCallBack = mPumaCallBack;
        if (pumaCallBack != null) {
            pumaCallBack.onLivePrepare(can_play, start_play_time, program_start_time, program_end_time, vrs_vd_data);
        }
    }

    @Override
    public void OnEpisodeMessage(final String data) {
        dispatch(new CoreEvent() {
            @Override
            public void run(IPlayCoreCallback callBack) {
                callBack.onEpisodeMessage(EPISODE_MESSAGE_FROM_LIVE_CONTROLLER, data);
            }
        });
    }
}
