/*
 * Wraps an IVV controller so the player can report VV statistics as events and have them forwarded
 * to it. notifyStatisticsEvent queues each event on a VVThreadScheduler; when it runs,
 * handleStatisticsEvent reads the event's numeric type, casts the event to its concrete class,
 * unpacks its fields and calls the matching IVV method on this object. Those IVV methods, like the
 * update, retrieve and audio/subtitle methods that callers may invoke directly, log where noted
 * and pass their arguments unchanged to the wrapped controller when it is non-null. Direct IVV
 * calls run on the caller's thread, while event-driven calls run on the scheduler's thread. This
 * object holds no statistics data of its own.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.iqiyi.video.qyplayersdk.adapter.IDeviceInfoAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsEventObserver;
import com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsInvoker;
import com.iqiyi.video.qyplayersdk.module.statistics.event.ActivityPauseStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.ActivityStopStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.BeginPlayVideoStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.BusinessLogicRenderStartStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.CountDownTimeStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.EndPlayVideoStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.FetchPlayAddressSuccessStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.FetchVPlayDetailSuccessStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.IStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnAdStateChangeStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnBufferStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnLazyCatVideoCompletionEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnMovieStartStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnPlayRecordDurationEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnPreparedStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.UpdateVV2StatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.UpdateVVStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.UserSeekStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.YunBaoChangStatisticsEvent;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.MovieJsonEntity;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;

import java.util.HashMap;

import org.teldetix.video.mode.PlayData;

/**
 * Implements both IVV and IStatisticsEventObserver, so the player can hold it as an IVV and also
 * register it as an event sink; both paths end in the same wrapped controller.
 */
public class VVDecorator implements IVV, IStatisticsEventObserver {
    private final String mInstanceId;
    /**
     * Built once from the instance id and put in front of every log line, so log output from
     * several player instances can be told apart.
     */
    private final String TAG;

    /**
     * Obtained once in the constructor from VVThreadScheduler.get(); every event passed to
     * notifyStatisticsEvent is handled through it.
     */
    private VVThreadScheduler mVVThreadScheduler;

    /**
     * The wrapped controller that does the actual work. The constructor accepts null, and most
     * forwarding methods below check for null first, so a null controller turns those calls into
     * no-ops.
     */
    private IVV mVVController;

    /**
     * Does not check its arguments, so a null controller or a null instance id is stored as given;
     * a null id shows up as "null" inside TAG.
     */
    public VVDecorator(IVV mVVController, String instanceId) {
        mInstanceId = instanceId;
        TAG = "{Id:" + mInstanceId + "} {" + "VVDecorator" + "}";

        mVVThreadScheduler = VVThreadScheduler.get();

        this.mVVController = mVVController;
    }

    /**
     * Returns at once without handling the event; handling happens later in the scheduler's
     * Runnable. The Runnable keeps a reference to the event object, so handling reads the event's
     * fields as they are when it runs, not as they were when it was posted.
     */
    @Override
    public void notifyStatisticsEvent(final IStatisticsEvent event) {
        mVVThreadScheduler.execute(new Runnable() {
            @Override
            public void run() {
                handleStatisticsEvent(event);
            }
        });
    }

    // Dispatches by the numeric statistics event type code.
    private void handleStatisticsEvent(IStatisticsEvent event) {
        // Each case casts to the event class that matches its code, so an event whose type code
        // does not match its class throws ClassCastException on the scheduler thread. For example,
        // code 1100 is cast to OnBufferStatisticsEvent, and getBuffer().isBuffering() becomes the
        // single boolean passed to onBuffer.
        switch (event.getStatisticsEventType()) {
            // Code 100 reads no fields from the event; it only asks the controller to send
            // anything still pending.
            case 100: {
                sendNotYetUploadStatisticsIfNecessary();
                break;
            }
            case 200: {
                BeginPlayVideoStatisticsEvent e = (BeginPlayVideoStatisticsEvent) event;
                // The twelve values are passed in the order the IVV signature expects; adding or
                // reordering a parameter means updating the event class, this call and the
                // forwarding method together.
                initVVDataOnBeginPlayVideo(e.isPreloadSuccess(),
                        e.getDeviceInfoAdapter(), e.getPassportAdapter(),
                        e.getPlayData(), e.getPlayerInfo(), e.getCurrentCoreType(),
                        e.getSystemCoreReason(), e.isSkipTitle(), e.getPlayVVSource(), e.getVe(),
                        e.getSpeed(), e.getLoopPlay());
                break;
            }
            case 300: {
                onBeginRequestVPlayDetail();
                break;
            }
            case 400: {
                FetchVPlayDetailSuccessStatisticsEvent e = (FetchVPlayDetailSuccessStatisticsEvent) event;
                onFetchVPlayDetailSuccess(e.getPlayerInfo());
                break;
            }
            case 500: {
                onBeginRequestPlayAddress();
                break;
            }
            case 600: {
                FetchPlayAddressSuccessStatisticsEvent e = (FetchPlayAddressSuccessStatisticsEvent) event;
                // Only the address string is read from the event; it goes unchanged to
                // onFetchRealAddressSuccess.
                onFetchRealAddressSuccess(e.getPlayAddress());
                break;
            }
            case 700: {
                OnPreparedStatisticsEvent e = (OnPreparedStatisticsEvent) event;
                onPrepared(e.getPlayerInfo(), e.getCurrentCoreType(), e.getSystemCoreReason(), e.getVe(),
                        e.getDuration(), e.getInvokerQYMediaPlayer());
                break;
            }
            case 800: {
                OnMovieStartStatisticsEvent e = (OnMovieStartStatisticsEvent) event;
                onMovieStart(e.getPlayerInfo(), e.getBitRateInfo(),
                        e.getAudioTrackInfo(), e.getSubtitle(), e.getMovieJsonEntity(),
                        e.getCoreType(), e.getCurrentPlayPosition(), e.getDuration(),
                        e.getSystemCoreReason(), e.getVideoWidthAndHeight(), e.getConfig(), e.getDeviceInfoAdapter());
                break;
            }
            case 1100: {
                OnBufferStatisticsEvent e = (OnBufferStatisticsEvent) event;
                // getBuffer() must be non-null here; it is dereferenced without a check.
                onBuffer(e.getBuffer().isBuffering());
                break;
            }
            case 1200: {
                UserSeekStatisticsEvent e = (UserSeekStatisticsEvent) event;
                onSeek(e.isSeekStart());
                break;
            }
            case 1300: {
                OnAdStateChangeStatisticsEvent e = (OnAdStateChangeStatisticsEvent) event;
                onAdStateChange(e.getAdState());
                break;
            }
            case 1400: {
                ActivityPauseStatisticsEvent e = (ActivityPauseStatisticsEvent) event;
                saveVVDataOnActivityPause(e.getPlayerInfo(), e.getCurrentPosition(),
                        e.getRealPlayDuration(), e.getConfig());
                break;
            }
            case 1500: {
                ActivityStopStatisticsEvent e = (ActivityStopStatisticsEvent) event;
                saveVVDataOnActivityStop(e.getPlayerInfo(), e.getCurrentPosition(),
                        e.getRealPlayDuration(), e.getQYPlayerStatisticsConfig());
                break;
            }
            case 2200: {
                // Handed to a helper that can make up to three separate update calls from one
                // event.
                handleUpdateVVStatisticsEvent((UpdateVVStatisticsEvent) event);
                break;
            }
            case 2300: {
                EndPlayVideoStatisticsEvent e = (EndPlayVideoStatisticsEvent) event;
                // Passes eight values in order, including the isV3 flag and the bgtm value, to the
                // end-of-play upload.
                uploadVVDataOnEndPlayVideo(e.isV3(), e.getPlayerInfo(), e.getCurrentPlayPosition(), e.getRealPlayDuration(),
                        e.getQYPlayerStatisticsConfig(), e.getCloseSubTitleShow(), e.isSkipTail(), e.getBgtm());
                break;
            }
            case 2400: {
                handleUpdateVV2StatisticsEvent((UpdateVV2StatisticsEvent) event);
                break;
            }
            case 2500: {
                OnLazyCatVideoCompletionEvent e = (OnLazyCatVideoCompletionEvent) event;
                uploadLazyCatVideoVVLog(e.getPlayerInfo(), e.getCurrentPosition(),
                        e.getRealPlayDuration(), e.getQYPlayerStatisticsConfig());
                break;
            }
            case 2700: {
                BusinessLogicRenderStartStatisticsEvent e = (BusinessLogicRenderStartStatisticsEvent) event;

                // Only the config is read from this event; the cast is kept to match the other
                // cases.
                uploadBeginPlayVV(e.getQYPlayerStatisticsConfig());

                break;
            }
            case 2800: {
                CountDownTimeStatisticsEvent e = (CountDownTimeStatisticsEvent) event;

                uploadCountDownVV(e.getPlayerInfo(),
                        e.getCurrentPlayPosition(), e.getRealPlayDuration(), e.getQYPlayerStatisticsConfig(),
                        e.getCloseSubTitleShow(), e.isSkipTail(), e.getBufferTime());

                break;
            }
            case 3000: {
                OnPlayRecordDurationEvent e = (OnPlayRecordDurationEvent) event;

                // Unlike the other cases, the whole event is passed on instead of being unpacked,
                // so the controller reads whatever fields it needs itself.
                onRecordPlayDuration(e);

                break;
            }
            case 3200: {
                YunBaoChangStatisticsEvent e = (YunBaoChangStatisticsEvent) event;

                // The arguments are matched by position, not by name: the event's current position
                // fills the seekDuration parameter, its real play duration fills zhangqiDuration,
                // its zqyh duration fills dobleDuration, and its languang 4K duration fills
                // fove4KVVDuration.
                uploadYunBaoChangVV(e.getCurrentPlayPosition(), e.getRealPlayDuration(), e.getZqyhDuration(),
                        e.getAudioDuration(), e.getLanguang4KDuration());

                break;
            }
            // Any type code with no case above is dropped silently, with no log line.
            default:
                break;
        }
    }

    /**
     * Makes three independent checks, so one event can trigger more than one update; a null event
     * triggers none. For example, an event with key2 "a", value2 "b" and type STOP_VV calls
     * updateVV2Data("a","b") and then updateBizVV2Data with its map, if the map is non-null.
     */
    private void handleUpdateVV2StatisticsEvent(UpdateVV2StatisticsEvent e) {
        // Both key2 and value2 must be non-empty; if either is null or "", this pair is skipped
        // while the map branches below still run.
        if (e != null && !TextUtils.isEmpty(e.getKey2()) && !TextUtils.isEmpty(e.getValue2())) {
            updateVV2Data(e.getKey2(), e.getValue2());
        }

        // With the STOP_VV type the map goes to updateBizVV2Data, and with COUNTDOWN_VV it goes to
        // updateBizVV2NewData. The two types never overlap, so a map is sent to at most one of
        // them.
        if (e != null && e.getType() == UpdateVV2StatisticsEvent.STOP_VV
                && e.getUpdateMap() != null) {
            updateBizVV2Data(e.getUpdateMap());
        }

        if (e != null && e.getType() == UpdateVV2StatisticsEvent.COUNTDOWN_VV
                && e.getUpdateMap() != null) {
            updateBizVV2NewData(e.getUpdateMap());
        }
    }

    /**
     * Has no null check on the event, unlike the VV2 helper. It makes three independent updates in
     * this order: the bulk SparseArray, then the single int key, then key2/value2. Each one runs
     * only if its own data is present.
     */
    private void handleUpdateVVStatisticsEvent(UpdateVVStatisticsEvent e) {
        SparseArray<String> vvdatas = e.getVVDatas();

        if (vvdatas != null && vvdatas.size() > 0) {
            updateVVData(vvdatas);
        }

        // Only positive keys count, so a key of 0 or below skips this update even when a value is
        // set. For example, key 5 with value "x" and an empty key2 gives only updateVVData(5,
        // "x").
        if (e.getKey() > 0) {
            updateVVData(e.getKey(), e.getValue());
        }

        if (!TextUtils.isEmpty(e.getKey2()) && !TextUtils.isEmpty(e.getValue2())) {
            // Key2/value2 on this event go to updateVV2NewData, not to updateVV2Data as in the VV2
            // helper.
            updateVV2NewData(e.getKey2(), e.getValue2());
        }
    }

    @Override
    public void release() {
        if (mVVController != null) {
            mVVController.release();
        }
    }

    @Override
    public String getVVId() {
        return mVVController.getVVId();
    }


    @Override
    public void initVVDataOnBeginPlayVideo(boolean isPreloadSuccess,
                                           IDeviceInfoAdapter deviceInfoAdapter, IPassportAdapter passportAdapter,
                                           PlayData playData,
                                           PlayerInfo playerInfo,
                                           int coreType,
                                           int rSysCore, boolean isSkipTitle, PlayVVSource playVVSource, String ve, String speed, boolean loop) {
        // The log line is written only when a controller is present, so a missing controller
        // leaves no trace in the log.
        if (mVVController != null) {
            PlayerSdkLog.v("PLAY_SDK_VV", TAG,
                    "VV handle BeginPlayVideo event, init VV Data.");
            mVVController.initVVDataOnBeginPlayVideo(isPreloadSuccess,
                    deviceInfoAdapter,
                    passportAdapter,
                    playData,
                    playerInfo,
                    coreType,
                    rSysCore,
                    isSkipTitle,
                    playVVSource,
                    ve,
                    speed,
                    loop);
        }
    }

    @Override
    public void onPrepared(PlayerInfo playerInfo, int coreType, int rSysCore, String ve, long duration, IStatisticsInvoker invoker) {
        if (mVVController != null) {
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, "VV handle onPrepardEvent.");
            // Passes the invoker through with the prepared data, so the controller can call back
            // into the player if it needs to.
            mVVController.onPrepared(playerInfo, coreType, rSysCore, ve, duration, invoker);
        }
    }

    @Override
    public void onRecordPlayDuration(OnPlayRecordDurationEvent event) {
        if (mVVController != null) {
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, "handle OnPlayRecordDurationEvent");

            mVVController.onRecordPlayDuration(event);
        }
    }

    @Override
    public void saveVVDataOnActivityPause(PlayerInfo playerInfo,
                                          long currentPlayPosition,
                                          long realPlayDuration,
                                          QYPlayerStatisticsConfig config) {
        if (mVVController != null) {
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, "save VVData onActivityPause.");
            // Pause and stop have the same parameters and forward in the same way; only the log
            // text and the controller method differ.
            mVVController.saveVVDataOnActivityPause(playerInfo, currentPlayPosition,
                    realPlayDuration, config);
        }
    }

    @Override
    public void saveVVDataOnActivityStop(PlayerInfo playerInfo,
                                         long currentPlayPosition,
                                         long realPlayDuration,
                                         QYPlayerStatisticsConfig config) {
        if (mVVController != null) {
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, "save VVData onActivityStop.");
            mVVController.saveVVDataOnActivityStop(playerInfo, currentPlayPosition, realPlayDuration, config);
        }
    }

    @Override
    public void uploadVVDataOnEndPlayVideo(boolean isV3, PlayerInfo playerInfo, long currentPlayPosition, long realPlayDuration, QYPlayerStatisticsConfig config, boolean closeSubTitleShow, boolean isSkipTail, long bgtm) {
        if (mVVController != null) {
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, "upload VVdata on endPlayVideo.");
            // Forwards all eight values unchanged; deciding whether and what to upload is left to
            // the controller.
            mVVController.uploadVVDataOnEndPlayVideo(isV3, playerInfo, currentPlayPosition, realPlayDuration, config, closeSubTitleShow, isSkipTail, bgtm);
        }
    }

    @Override
    public void sendNotYetUploadStatisticsIfNecessary() {
        if (mVVController != null) {
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, "send not yet upload VVStatistics.");
            mVVController.sendNotYetUploadStatisticsIfNecessary();
        }
    }

    @Override
    public void uploadBeginPlayVV(QYPlayerStatisticsConfig config) {
        if (mVVController != null) {
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, "send start video statistics \uff08t=15)");
            mVVController.uploadBeginPlayVV(config);
        }
    }

    @Override
    public void uploadCountDownVV(PlayerInfo playerInfo, long currentPlayPosition, long realPlayDuration, QYPlayerStatisticsConfig config, boolean closeSubTitleShow, boolean isSkipTail, long bufferTime) {
        if (mVVController != null) {
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, "upload CountDown VV.");
            // Called from event code 2800 with the event's buffer time as the last argument.
            mVVController.uploadCountDownVV(playerInfo, currentPlayPosition, realPlayDuration, config, closeSubTitleShow, isSkipTail, bufferTime);
        }    }

    @Override
    public void uploadLazyCatVideoVVLog(PlayerInfo playerInfo, long currentPlayPosition, long realPlayDuration, QYPlayerStatisticsConfig config) {
        if (mVVController != null) {
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, "upload VVdata on LazyCatVideo Completion.");
            // Reached from event code 2500, when a LazyCat video completes.
            mVVController.uploadLazyCatVideoVVLog(playerInfo, currentPlayPosition, realPlayDuration, config);
        }
    }

    @Override
    public void onBeginRequestVPlayDetail() {
        if (mVVController != null) {
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, "on Begin Request VPlay Detail Event.");
            mVVController.onBeginRequestVPlayDetail();
        }
    }

    @Override
    public void onFetchVPlayDetailSuccess(PlayerInfo playerInfo) {
        if (mVVController != null) {
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, "on fetch VPlay Detail Success Event.");
            mVVController.onFetchVPlayDetailSuccess(playerInfo);
        }
    }

    @Override
    public void onBeginRequestPlayAddress() {
        if (mVVController != null) {
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, "on Begin Request Play Address Event.");
            mVVController.onBeginRequestPlayAddress();
        }
    }

    @Override
    public void onFetchRealAddressSuccess(String playAddress) {
        if (mVVController != null) {
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, "on Fetch Real Play address Event.");
            mVVController.onFetchRealAddressSuccess(playAddress);
        }
    }

    @Override
    public void onAdStateChange(CupidAdState state) {
        if (mVVController != null) {
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, "VV handle onAdStateChangeEvent.");
            mVVController.onAdStateChange(state);
        }
    }

    @Override
    public void onMovieStart(PlayerInfo playerInfo,
                             BitRateInfo bitRateInfo,
                             AudioTrackInfo audioTrackInfo,
                             Subtitle subtitle,
                             MovieJsonEntity movieJson,
                             int videoCore, long currentPlayPosition, long duration,
                             int rSysCore, Pair<Integer, Integer> videoWidthAndHeight, QYPlayerStatisticsConfig config, IDeviceInfoAdapter deviceInfoAdapter) {
        if (mVVController != null) {
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, " on MovieStart Event.");
            // Forwards all twelve values in the same order the event handler unpacked them.
            mVVController.onMovieStart(playerInfo, bitRateInfo, audioTrackInfo, subtitle, movieJson,
                    videoCore, currentPlayPosition, duration, rSysCore, videoWidthAndHeight, config, deviceInfoAdapter);
        }
    }

    @Override
    public void onSeek(boolean seekStart) {
        if (mVVController != null) {
            // The "start"/"stop" text is built only when debug logging is on, while the controller
            // call below runs in either case.
            if (PlayerSdkLog.isDebug()) {
                String seekValue = "";
                if (seekStart) {
                    seekValue = "start Seek.";
                } else {
                    seekValue = "stop Seek.";
                }
                PlayerSdkLog
                        .v("PLAY_SDK_VV", TAG, " on SeekEvent, ",
                                seekValue);
            }
            mVVController.onSeek(seekStart);
        }
    }

    @Override
    public void onBuffer(boolean buffering) {
        if (mVVController != null) {
            // Same pattern as onSeek: the log text depends on the debug flag, but the controller
            // is always told whether buffering started or stopped.
            if (PlayerSdkLog.isDebug()) {
                String bufferValue = "";
                if (buffering) {
                    bufferValue = "start Buffering.";
                } else {
                    bufferValue = "stop Buffering.";
                }

                PlayerSdkLog.v("PLAY_SDK_VV",
                        TAG,
                        " on BufferEvent, ",
                        bufferValue);
            }
            mVVController.onBuffer(buffering);
        }
    }

    @Override
    public void updateQosData(String key, String value) {
        if (mVVController != null) {
            mVVController.updateQosData(key, value);
        }
    }

    @Override
    public void updateVVData(int key, String value) {
        if (mVVController != null) {
            mVVController.updateVVData(key, value);
        }
    }

    @Override
    public void updateVVData(SparseArray<String> vvDatas) {
        if (mVVController != null) {
            mVVController.updateVVData(vvDatas);
        }
    }

    @Override
    public void updateVV2Data(String key, String value) {
        if (mVVController != null) {
            mVVController.updateVV2Data(key, value);
        }
    }

    @Override
    public void updateVV2NewData(String key, String value) {
        if (mVVController != null) {
            mVVController.updateVV2NewData(key, value);
        }
    }

    @Override
    public void updateBizVV2Data(String key, String value) {
        if (mVVController != null) {
            mVVController.updateBizVV2Data(key, value);
        }
    }

    @Override
    public void updateBizVV2Data(HashMap<String, String> vvMap) {
        if (mVVController != null) {
            mVVController.updateBizVV2Data(vvMap);
        }
    }

    @Override
    public String retrieve2(String key) {
        String value = "";

        if (mVVController != null) {
            value = mVVController.retrieve2(key);
        }

        return value;
    }

    @Override
    public String retrieveBiz2(String key) {
        String value = "";

        if (mVVController != null) {
            value = mVVController.retrieveBiz2(key);
        }

        return value;
    }

    @Override
    public String retrieve(int key) {
        String value = "";

        if (mVVController != null) {
            value = mVVController.retrieve(key);
        }

        return value;
    }

    @Override
    public void uploadYunBaoChangVV(long seekDuration, long zhangqiDuration, long dobleDuration, long audioDuration, long fove4KVVDuration) {
        if (mVVController != null) {
            PlayerSdkLog.v("PLAY_SDK_VV", TAG, "upload Yunbaochang vv.");
            mVVController.uploadYunBaoChangVV(seekDuration, zhangqiDuration, dobleDuration, audioDuration, fove4KVVDuration);
        }
    }

    @Override
    public void updateAudioTrackPingback(int type) {
        if (mVVController != null) {
            mVVController.updateAudioTrackPingback(type);
        }
    }

    @Override
    public void onAudioTrackChange(AudioTrack audioTrack) {
        if (mVVController != null) {
            mVVController.onAudioTrackChange(audioTrack);
        }
    }

    @Override
    public void onSubtiteChange(Subtitle subtitle) {
        if (mVVController != null) {
            mVVController.onSubtiteChange(subtitle);
        }
    }

    @Override
    public void updateBizVV2NewData(HashMap<String, String> vvMap) {
        if (mVVController != null) {
            mVVController.updateBizVV2NewData(vvMap);
        }
    }

    @Override
    public String retrieve2BizNew(String key) {
        String value = "";

        if (mVVController != null) {
            value = mVVController.retrieve2BizNew(key);
        }

        return value;
    }

    @Override
    public String retrieve2New(String key) {
        String value = "";

        if (mVVController != null) {
            value = mVVController.retrieve2New(key);
        }

        return value;
    }

    @Override
    public void updateVV2BizNewData(String key, String value) {
        if (mVVController != null) {
            mVVController.updateVV2BizNewData(key, value);
        }
    }
}
