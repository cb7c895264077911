/*
 * Builds and sends a "play_qos" pingback for each play, from lifecycle events pushed into
 * notifyStatisticsEvent and from what the player reports through IStatisticsInvoker and IVV.
 * Events are kept in fields and flags until a report is due. The report goes out on the first
 * movie-start event (type 800), or on the end-play event (type 2300) if no start report was sent,
 * and reset then clears the per-play state. onError sends an extra report marked as an error.
 * Values taken from the movie-start event replace those from the begin-play event where both
 * exist, and playCnt is shared by every instance.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.qos;

import com.velreren.baselib.utils.device.Prop2;
import android.util.Log;

import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.behavior.PushBehaviorPingbackUtil;
import com.iqiyi.video.qyplayersdk.debug.eventrecorder.PlayerEventRecorder;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.model.contants.PlayerCoreType;
import com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsEventObserver;
import com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsInvoker;
import com.iqiyi.video.qyplayersdk.module.statistics.event.BeginPlayVideoStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.EndPlayVideoStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.IStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnAdCallbackEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnMovieStartStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.vv.IVV;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.norvabex.player.nativemediaplayer.CpuInfos;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import app.player.setup.DownloadController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.player.capability.PassportHelper2;

import org.teldetix.video.mode.PlayData;
import org.velreren.android.pingback.Pingback;
import org.velreren.context.QyContext;

import passport.util.ExceptionLogger;

import logging.Logger2;

import app.pingback5.PingbackFactory;

public class PlayQosController implements IStatisticsEventObserver {
    public static final int UVT_EPISODE_VALUE = 55555;
    public static final int UVT_SCENE_EPISODE = 1;
    /**
     * Replaced in the constructor by a tag that starts with the tv id, so log lines from several
     * players can be told apart.
     */
    private String TAG = "{PlayQosController}";

    private boolean isPreloadSuccess;
    private boolean isAdStart;
    private boolean isMovieStart;
    private boolean isRenderStart;
    private boolean isSubtitlePictures;
    /**
     * Guards the start report so it goes out once per play; set after each start or end-triggered
     * send, cleared only by reset.
     */
    private volatile boolean sendStartQosDone;
    private String mErrorCode;

    private IStatisticsInvoker mInvokerMediaPlayer;
    private IVV mVVDecorator;
    private BeginPlayVideoStatisticsEvent mBeginPlayVideosEvent;
    private OnMovieStartStatisticsEvent mOnMovieStartEvent;
    private EndPlayVideoStatisticsEvent mEndPlayEvent;

    /**
     * Static, so it counts begin-play events across all controllers; the shown code only
     * increments it and never resets it.
     */
    public static volatile int playCnt;

    public PlayQosController(IStatisticsInvoker statisticsInvokerImpl, IVV renderStatisticsImpl, String mTvId) {
        mInvokerMediaPlayer = statisticsInvokerImpl;
        mVVDecorator = renderStatisticsImpl;
        TAG = "{Id:" + mTvId + "} {PlayQosController}";
    }

    @Override
    public void notifyStatisticsEvent(IStatisticsEvent event) {
        if (event == null) {
            return;
        }
        // Each case casts the event to the class that goes with its type code; any other type is
        // ignored.
        switch (event.getStatisticsEventType()) {
            case 200:
                mBeginPlayVideosEvent = (BeginPlayVideoStatisticsEvent) event;
                isPreloadSuccess = mBeginPlayVideosEvent.isPreloadSuccess();
                ++playCnt;
                break;


            case 800:
                isMovieStart = true;
                mOnMovieStartEvent = (OnMovieStartStatisticsEvent) event;

                // A repeated movie-start event within the same play only logs, so one play yields
                // at most one start report.
                if (!sendStartQosDone) {
                    sendQosData(false);
                    sendStartQosDone = true;
                } else {
                    PlayerSdkLog.i(TAG, "duplicated movie start event");
                }
                break;
            case 2300:
                mEndPlayEvent = (EndPlayVideoStatisticsEvent) event;
                // An end event with no earlier start report still sends one, with isMovieStart
                // false, so plays that never started are reported too.
                if (!sendStartQosDone) {
                    sendQosData(false);
                    sendStartQosDone = true;
                }
                // Must follow the send, because sendQosData reads the events and flags that reset
                // clears.
                reset();
                break;
            case 2700:
                isRenderStart = true;
                break;
            case 2900:
                OnAdCallbackEvent mOnAdCallbackEvent = (OnAdCallbackEvent) event;
                // Overwritten on every ad callback, so a later callback of another type sets it
                // back to false.
                isAdStart = mOnAdCallbackEvent.getAdCallbackType() == 1;
                break;
            case 3100:
                isSubtitlePictures = true;
                break;
        }
    }

    /**
     * 播放异常时触发该接口，发送异常的qos信息！
     */
    public void onError(PlayerErrorV2 error){
        if(error == null){//没有实际的异常！所以这里就直接返回了！
            return;
        }
        // The code stays in mErrorCode until reset, and sendStartQosDone is not touched here, so a
        // later start or end report still carries this ec value.
        mErrorCode = error.getCodeString();
        sendQosData(true);
    }

    /**
     * Clears every per-play field; the static playCnt and the invoker and IVV given to the
     * constructor are kept.
     */
    private void reset() {
        mBeginPlayVideosEvent = null;
        mOnMovieStartEvent = null;
        mEndPlayEvent = null;
        isAdStart = false;
        isMovieStart = false;
        isRenderStart = false;
        isSubtitlePictures = false;
        sendStartQosDone = false;
        mErrorCode = null;
        isPreloadSuccess = false;
    }

    /**
     * Builds the whole parameter map on each call, because the state may have changed since the
     * last report.
     */
    private void sendQosData(boolean isError) {
        Map<String, String> params = new HashMap<>();
        int core_hit_status = -1;
        String core_ve = "";

        if(mInvokerMediaPlayer!=null) {
            core_hit_status = mInvokerMediaPlayer.getCoreHitStatus();
            core_ve = mInvokerMediaPlayer.getCoreVe();
            PlayerEventRecorder recorder = mInvokerMediaPlayer.getPlayerEventRecorder();
            // Runs before the startup and data maps are read, so they reflect what it computes.
            recorder.triggerAllCalculate();
            Map<String, Long> startupMap = recorder.getStartupMap();
            if (startupMap != null) {
                // Startup timings are stringified first, and dataMap entries can overwrite them on
                // the same key; the fixed keys put after this block override both.
                for (Map.Entry<String, Long> entry : startupMap.entrySet()) {
                    params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            ConcurrentHashMap<String, String> dataMap = recorder.getDataMap();
            if (dataMap != null) {
                params.putAll(dataMap);
            }
        }
        params.put(PlayQosKey.KEY_WAIT_FOR_SURFACE, waitForSurfaceExist() ? "1" : "0");
        params.put(PlayQosKey.KEY_WHEN_ERROR, isError ? "1" : "0");
        params.put(PlayQosKey.KEY_PRELOAD, isPreloadSuccess ? "1" : "0");
        params.put(PlayQosKey.KEY_COLD_LAUCH, PushBehaviorPingbackUtil.isColdLauncher ? "1" : "0");
        // Example: the first begin event raises playCnt to 1, giving "1"; the next play raises it
        // to 2, giving "0".
        params.put(PlayQosKey.KEY_FIRST_PLAY, playCnt <= 1? "1" : "0");

        String s2 = "";
        String tvId = "";
        String albumId = "";
        int cid = 0;
        int cupidSource = -1;
        int ctype = -1;
        int uvt = 0;
        // With no begin event the defaults stay: tvId and albumId "", cid 0, uvt 0, ctype and
        // cupidSource -1.
        if(mBeginPlayVideosEvent != null) {
            params.put(PlayQosKey.KEY_VE, mBeginPlayVideosEvent.getVe());
            PlayData mPlayData = mBeginPlayVideosEvent.getPlayData();
            if(mPlayData != null) {
                s2 = mPlayData.getS2();
                params.put(PlayQosKey.KEY_S2, s2);
                params.put(PlayQosKey.KEY_S3, mPlayData.getS3());
                params.put(PlayQosKey.KEY_S4, mPlayData.getS4());
                params.put(PlayQosKey.KEY_PS2, mPlayData.getPS2());
                params.put(PlayQosKey.KEY_PS3, mPlayData.getPS3());
                params.put(PlayQosKey.KEY_PS4, mPlayData.getPS4());
                params.put(PlayQosKey.KEY_PLAY_ADDR, mPlayData.getPlayAddress());
                params.put(PlayQosKey.KEY_ORIGINAL_SCHEMA, mPlayData.getOriginalSchema());
                if (mInvokerMediaPlayer != null && mInvokerMediaPlayer.getQYPlayerStatisticsConfig() != null) {
                    params.put(PlayQosKey.KEY_PLAYER_TYPE, mInvokerMediaPlayer.getQYPlayerStatisticsConfig().getPlayerType() + "");
                }
                tvId = mPlayData.getTvId();
                albumId = mPlayData.getAlbumId();
                cid = mPlayData.getCid();
                uvt = mPlayData.getUvt();
                ctype = mPlayData.getCtype();
                cupidSource = mPlayData.getCupidSource();
            }
        }

        int content = -1;
        // Player info from the movie-start event replaces tvId, albumId, cid and ctype from
        // PlayData. uvt and cupidSource come only from PlayData, and content comes only from here,
        // so it stays -1 before a movie start.
        if(mOnMovieStartEvent != null) {
            PlayerInfo playerInfo = mOnMovieStartEvent.getPlayerInfo();
            if (playerInfo != null) {
                tvId = PlayerInfoUtils.getTvId(playerInfo);
                albumId = PlayerInfoUtils.getAlbumId(playerInfo);
                cid = PlayerInfoUtils.getCid(playerInfo);
                if (playerInfo.getVideoInfo() != null) {
                    content = playerInfo.getVideoInfo().getEpisodeTypeV2();
                }
                ctype = PlayerInfoUtils.getCtype(playerInfo);
            }
        }

        params.put(PlayQosKey.KEY_UPLOAD_VV, canUploadVV(s2) ? "1" : "0");
        params.put(PlayQosKey.KEY_HIT_CACHE, "" + core_hit_status);
        params.put(PlayQosKey.KEY_CORE_VE, core_ve);
        params.put(PlayQosKey.KEY_TVID, tvId);
        params.put(PlayQosKey.KEY_AID, albumId);
        params.put(PlayQosKey.KEY_CID, "" + cid);
        params.put(PlayQosKey.KEY_IS_AD, isAdStart ? "1" : "0");
        // Set to "1" when either the movie or an ad has started.
        params.put(PlayQosKey.KEY_IS_VIDEO2, isMovieStart || isAdStart ? "1" : "0");
        params.put(PlayQosKey.KEY_RENDER_START, isRenderStart ? "1" : "0");
        params.put(PlayQosKey.KEY_SUBTITLE_PICTURES, isSubtitlePictures ? "1" : "0");
        // Stays null unless onError has run since the last reset.
        params.put(PlayQosKey.KEY_EC, mErrorCode);

        params.put(PlayQosKey.KEY_RATE, "" + getBitRate());
        params.put(PlayQosKey.KEY_V_AUDIOTRACK_TYPE, "" + getAudioTrackType());
        params.put(PlayQosKey.KEY_V_AUDIOTRACK_CHANNEL, "" + getAudioTrackChannel());
        params.put(PlayQosKey.KEY_V_LOWDEVICE, getLowDevice());
        params.put(PlayQosKey.KEY_CPU, getCpuPlatform());
        params.put(PlayQosKey.KEY_PLAYER, getCoreTypeCodecInfo());
        params.put(PlayQosKey.KEY_HU, PassportHelper2.getAllVipTypes());

        params.put(PlayQosKey.KEY_CONTENT, content + "");
        params.put(PlayQosKey.KEY_UVT, uvt + "");
        params.put(PlayQosKey.KEY_CUP_SOURCE, cupidSource + "");
        params.put(PlayQosKey.KEY_CTYPE, ctype + "");
        // The full map goes to the Android log only in debug builds, besides the SDK log below.
        if (Logger2.isDebug()) {
            Log.d("PLAY_SDK", TAG + " send debug play qos!; tvid:" + tvId + " map:" + params);
        }
        PlayerSdkLog.d("PLAY_SDK", TAG, " send play qos!; tvid:" + tvId, " map:", params);

        // The pingback is built with default params, a fixed t of 9 and guaranteed delivery. When
        // the switch is on, it is stored before it is sent.
        Pingback pingback = PingbackFactory.createQos11("play_qos", params, 0L).setAddDefaultParams(true)
                .addParam("t", "9")
                .setGuaranteed(true);
        if (PlayerSwitchHelper.preferStorageThenSend()) {
            pingback.preferStorageThenSend(true);
        }
        pingback.send();
        // Only this local map is cleared; the recorder's own maps are left as they are.
        params.clear();
    }

    /**
     * Reports "1" only when the recorder's record map holds the key coreWaitForSurface.
     */
    private boolean waitForSurfaceExist() {
        if (mInvokerMediaPlayer != null) {
            PlayerEventRecorder recorder = mInvokerMediaPlayer.getPlayerEventRecorder();
            Map<String, ?> map = recorder.getRecordMap();
            if (map != null) {
                return map.containsKey("coreWaitForSurface");
            }
        }
        return false;
    }

    /**
     * Starts from the PlayData audio type and uses the current track's type when the movie-start
     * event has one. With no begin event it returns 0, even if a movie-start track exists.
     */
    private int getAudioTrackType() {
        if (mBeginPlayVideosEvent != null && mBeginPlayVideosEvent.getPlayData() != null) {
            int type = mBeginPlayVideosEvent.getPlayData().getAudioType();
            if (mOnMovieStartEvent != null && mOnMovieStartEvent.getAudioTrackInfo() != null) {
                AudioTrack currentTrack = mOnMovieStartEvent.getAudioTrackInfo().getCurrentAudioTrack();
                if (currentTrack != null) {
                    type = currentTrack.getType();
                }
            }
            return type;
        }
        return 0;
    }

    /**
     * Same order as getAudioTrackType, using the channel type and the track's sound channel, with
     * 0 as the fallback.
     */
    private int getAudioTrackChannel() {
        if (mBeginPlayVideosEvent != null && mBeginPlayVideosEvent.getPlayData() != null) {
            int channel = mBeginPlayVideosEvent.getPlayData().getAudioChannelType();
            if (mOnMovieStartEvent != null && mOnMovieStartEvent.getAudioTrackInfo() != null) {
                AudioTrack currentTrack = mOnMovieStartEvent.getAudioTrackInfo().getCurrentAudioTrack();
                if (currentTrack != null) {
                    channel = currentTrack.getSoundChannel();
                }
            }
            return channel;
        }
        return 0;
    }

    /**
     * BAD is checked before LOW, so a device matching both reports "2".
     */
    private String getLowDevice() {
        if (DeviceUtil.isLowEndDevice(QyContext.getAppContext(), DeviceUtil.LEVEL.BAD)) {
            return "2";
        }
        if (DeviceUtil.isLowEndDevice(QyContext.getAppContext(), DeviceUtil.LEVEL.LOW)) {
            return "1";
        }
        return "0";
    }

    /**
     * Same order as the audio getters: the PlayData bit rate, replaced by the movie-start current
     * bit rate when present, and -1 with no play data.
     */
    private int getBitRate() {
        if (mBeginPlayVideosEvent != null) {
            PlayData mPlayData = mBeginPlayVideosEvent.getPlayData();
            if (mPlayData != null) {
                int rate = mPlayData.getBitRate();
                if (mOnMovieStartEvent != null && mOnMovieStartEvent.getPlayerInfo() != null) {
                    BitRateInfo bitRateInfo = mOnMovieStartEvent.getPlayerInfo().getBitRateInfo();
                    if (bitRateInfo != null && bitRateInfo.getCurrentBitRate() != null) {
                        rate = bitRateInfo.getCurrentBitRate().getRate();
                    }
                }
                return rate;
            }
        }
        return -1;
    }

    /**
     * A non-empty value from mVVDecorator is returned as it is. Otherwise core type and codec come
     * from the movie-start event, or from the end event when there was no start, and stay 0 and 0
     * with neither. They are then combined with the configured player type.
     */
    private String getCoreTypeCodecInfo() {
        if (mVVDecorator != null) {
            String codecInfo = mVVDecorator.retrieve(35);
            if (StringUtils.isNotEmpty(codecInfo)) {
                return codecInfo;
            }
        }
        // 配置的值
        int configPlayerType = DownloadController.getInstance().getPlayerConfig().playerType;
        int corePlayerType = 0;
        int codecType = 0;

        if (mOnMovieStartEvent == null) {
            if (mEndPlayEvent != null) {
                corePlayerType = mEndPlayEvent.getCoreType();
                PlayerInfo playerInfo = mEndPlayEvent.getPlayerInfo();
                if (playerInfo != null) {
                    codecType = playerInfo.getCodecType();
                }
            }
        } else {
            corePlayerType = mOnMovieStartEvent.getCoreType();
            PlayerInfo playerInfo = mOnMovieStartEvent.getPlayerInfo();
            if (playerInfo != null) {
                codecType = playerInfo.getCodecType();
            }
        }

        return "" + PlayerCoreType.getCoreCodecPlayerValue(corePlayerType, codecType, configPlayerType);
    }

    /**
     * The native platform query runs only on armv7 or arm64. If the library is not linked, the
     * error is logged and "" is returned.
     */
    private String getCpuPlatform() {
        String cpuPlatform = "";
        boolean isArmV7 = Prop2.isArmV7() || Prop2.isArm64();
        if (isArmV7) {
            try {
                cpuPlatform = CpuInfos.GetPlatform();
            } catch (UnsatisfiedLinkError e) {
                ExceptionLogger.printStackTrace(e);
            }
        }
        return cpuPlatform;
    }

    /**
     * The end event's config, when that event exists, decides alone. Otherwise the switch, an s2
     * of "ppc_play" or an s2 containing "504091_findnew" makes the movie-start config take
     * precedence; any other case tries the begin-play config first. Example: s2 "ppc_play" with
     * both events present uses the movie-start config. A missing config counts as allowed.
     */
    private boolean canUploadVV(String s2) {
        if (mEndPlayEvent != null) {
            QYPlayerStatisticsConfig config = mEndPlayEvent.getQYPlayerStatisticsConfig();
            return config == null || config.isNeedUploadVV();
        }
        QYPlayerStatisticsConfig config = null;
        if (PlayerSwitchHelper.firstUseMovieStartConfig()
                || "ppc_play".equals(s2)
                || (s2 != null && s2.contains("504091_findnew"))) {
            if (mOnMovieStartEvent != null) {
                config = mOnMovieStartEvent.getConfig();
            }
            if (config == null && mBeginPlayVideosEvent != null) {
                config = mBeginPlayVideosEvent.getPlayerStatisticsConfig();
            }
        } else {
            if (mBeginPlayVideosEvent != null) {
                config = mBeginPlayVideosEvent.getPlayerStatisticsConfig();
            }
            if (config == null && mOnMovieStartEvent != null) {
                config = mOnMovieStartEvent.getConfig();
            }
        }
        return config == null || config.isNeedUploadVV();
    }
}
