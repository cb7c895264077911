/*
 * Tracks how long each playback feature is in use. For each int key it keeps the start time of an
 * open span and a running total of closed spans, in milliseconds. Player events such as playing,
 * pause, stop, ad state changes, surface changes, rate commands and feature toggles begin or end
 * groups of keys. A begin on an open key or an end on a closed key has no effect, so overlapping
 * event paths do not count twice. The retrieve methods add any open span to the stored total.
 * While main content plays, a RecordProgress runnable reschedules itself every 60000 ms to report
 * one minute to a listener, until a pause or stop cancels it.
 */
package com.iqiyi.video.qyplayersdk.module.statistics;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.core.data.model.RenderAndPanoramaInfo;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.FenleNexUtils;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayRecordTimeListener;
import com.iqiyi.video.qyplayersdk.player.state.Pause;
import com.iqiyi.video.qyplayersdk.player.state.Playing;
import com.iqiyi.video.qyplayersdk.player.state.Stopped;
import com.iqiyi.video.qyplayersdk.util.AudioTrackUtils;
import com.iqiyi.video.qyplayersdk.util.TeenModeAdapterUtils;

import java.lang.ref.WeakReference;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.json.JSONException;
import org.json.JSONObject;

import passport.util.ExceptionLogger;

import logging.Logger2;

public class PlayDurationRecord {

    /**
     * Initial capacity for both maps and for the lock array; the keys in use run from 1 to 33, so
     * every key is below this value.
     */
    private static final int CAPACITY = 34;
    private static final String TAG = "{PlayDurationRecord}";

    /**
     * Keys 1 to 3 hold ad time and are summed by retrieveAdPlayDuration and the WithAd methods.
     * Key 4 is main content time, which mid-roll and post-roll ad starts end so that ad time is
     * not counted in it.
     */
    public static final int KEY_PRE_ROLL_AD = 1;
    public static final int KEY_MID_ROLL_AD = 2;
    public static final int KEY_POST_ROLL_AD = 3;
    public static final int KEY_VIDEO_DURATION = 4;
    public static final int KEY_VR_DURATION = 5;
    public static final int KEY_DOLBY_AUDIO_DURATION = 6;
    public static final int KEY_DOLBY_VISION_DURATION = 7;
    /**
     * 杜比全景声
     */
    public static final int KEY_DOLBY_ATMOS_DURATION = 8;
    public static final int KEY_IQ_HIMERO_AUDIO_DURATION = 9;
    public static final int KEY_IQ_HIMERO_SURROUND_DURATION = 10;
    public static final int KEY_HDR_MAX_BASIC_DURATION = 11;
    /**
     * 跳过卡顿看片
     */
    public static final int KEY_BEAT_BUFFER_DURATION = 12;
    /**
     * 后台播放
     */
    public static final int KEY_BACKSTAGE_PLAY_DURATION = 13;
    /**
     * The rate keys from here to KEY_PLAY_ZOOM_AI_RATE are chosen by recordRateBegin from the
     * current rate, frame rate and the two rate flags, and recordRateEnd closes all eight
     * together.
     */
    public static final int KEY_PLAY_1080P_120_RATE = 15;
    public static final int KEY_PLAY_1080P_90_RATE = 16;
    public static final int KEY_PLAY_1080P_60_RATE = 17;
    public static final int KEY_PLAY_1080P_RATE = 18;
    public static final int KEY_PLAY_480P_RATE = 20;
    public static final int KEY_PLAY_720P_RATE = 19;
    public static final int KEY_PLAY_AUTO_RATE = 21;
    public static final int KEY_PLAY_ZOOM_AI_RATE = 22;
    public static final int KEY_ZQYH_NORAML_DURATION = 23;

    public static final int KEY_PLAY_BACKGROUND_DURATION = 25;

    public static final int KEY_PLAY_HIRES_DURATION = 26;

    public static final int KEY_PLAY_AUDIO_MODE = 27;
    /**
     * 本地智勤影画
     */
    public static final int KEY_LOCAL_OPEN_ZQYH_DURATION = 28;
    public static final int KEY_ZQYH_HIGH_FPS_DURATION = 29;
    public static final int KEY_4K_SDR_DURATION = 30;
    public static final int KEY_4K_50FPS_DURATION = 31;
    /**
     * 声音增强
     */
    private static final int KEY_VOLUME_UP = 32;

    public static final int KEY_AUDIO_VIVID_DURATION = 33;

    /**
     * Start time in epoch milliseconds of each open span. A missing entry means the key is not
     * running, and recordBegin relies on that null to ignore a second begin.
     */
    private SparseArray<Long> mBeginRecordTimes = new SparseArray<>(CAPACITY);
    /**
     * Closed-span totals in milliseconds per key. SparseIntArray returns 0 for a key never stored,
     * so the first end and a retrieve on an unused key need no special case.
     */
    private SparseIntArray mDurations = new SparseIntArray(CAPACITY);
    /**
     * Number of ad starts reported through recordNewRollAdStart. It is zeroed by resetDuration and
     * is read and written outside the lock.
     */
    private int mAdPlayCount;
    /**
     * The array object itself is the monitor that recordBegin, recordEnd, resetDuration, retrieve
     * and retrieveBeatBufferTime synchronize on, so both maps change together.
     */
    private Object[] locks = new Object[CAPACITY];
    /**
     * Fetched lazily from the invoker by isNeedRecordTime and kept after the first non-null fetch.
     */
    private QYPlayerStatisticsConfig mStatisticsConfig;

    private IStatisticsInvoker mStatisticsInvoker;
    /**
     * Fetched lazily by updateRecordProgress. Until the first minute report it stays null, and
     * stopRecordProgressTask then has no listener to notify.
     */
    private IPlayRecordTimeListener mPlayRecordTimeListener;

    /**
     * When set, recordRateBegin counts the zoom AI key instead of the frame-rate or 720 keys,
     * unless the auto-rate branch is taken first.
     */
    private boolean mIsPlayZoomAiRate = false;
    /**
     * Set and cleared by command 18. While set it also keeps the 1080P and 480P keys from
     * beginning in the second block of recordRateBegin.
     */
    private volatile boolean mIsPlayAutoRate = false;
    /**
     * Written on the caller's thread and read by RecordProgress on the worker thread. When true, a
     * run already in flight stops without reporting or rescheduling.
     */
    private volatile boolean mHasStopOrPauseRecord = false;

    /**
     * Fetched lazily from the invoker the first time startRecordProgressTask needs it, then reused
     * for every cancel and execute.
     */
    private IScheduledAsyncTask mScheduledAsyncTask;
    /**
     * One runnable instance for the life of this object, so cancelInWorkThread can find and remove
     * the run that startRecordProgressTask queued.
     */
    private RecordProgress mRecordProgress;

    /**
     * Creates the single RecordProgress and fills the lock array. No span begins until an event
     * method is called.
     */
    public PlayDurationRecord(IStatisticsInvoker statisticsInvoker) {
        mStatisticsInvoker = statisticsInvoker;
        mRecordProgress = new RecordProgress(this);
        for (int i = 0; i<locks.length; i++) {
            locks[i] = new Object();
        }
    }

    /**
     * 杜比音频
     */
    private void recordDolbyAudioTimeBegin(String scope)
    {
        // Reads the current track from the invoker. Track type 1 begins the Dolby audio key, and
        // sound channel 4 on that same track also begins the Atmos key, so on this path Atmos time
        // runs alongside Dolby audio time.
        AudioTrack audioTrack = mStatisticsInvoker.getCurrentAudioTrack();
        if (audioTrack != null && audioTrack.getType() == 1)
        {
            recordBegin(KEY_DOLBY_AUDIO_DURATION, scope);
            /**
             * 杜比全景声;
             */
            if (audioTrack.getSoundChannel() == 4) {
                recordBegin(KEY_DOLBY_ATMOS_DURATION, scope);
            }
        }
    }

    /**
     * Ends both keys that recordDolbyAudioTimeBegin may open. Ending a key that was never begun
     * leaves its total unchanged.
     */
    private void recordDolbyAudioEnd(String scope)
    {
        recordEnd(KEY_DOLBY_AUDIO_DURATION, scope);
        recordEnd(KEY_DOLBY_ATMOS_DURATION, scope);
    }

    /**
     * The if/else chain picks at most one audio family per track: type 1 gives Dolby (plus Atmos
     * on channel 4), type 6 the vivid key, a himero or isYueyin51AudioTrack track the himero key
     * (plus surround for the latter), and type 4 the Hi-Res key.
     */
    private void recordAudioTrackTimeBeginV3(String scope, AudioTrack currentAudioTrack, boolean isBackgroundPlay) {
        // A null track returns here, before the background check, so background time does not
        // begin on this call either.
        if (currentAudioTrack == null) {
            return;
        }
        if (currentAudioTrack.getType() == 1) {
            recordBegin(KEY_DOLBY_AUDIO_DURATION, scope);
            /**
             * 杜比全景声;
             */
            if (currentAudioTrack.getSoundChannel() == 4) {
                recordBegin(KEY_DOLBY_ATMOS_DURATION, scope);
            }
        } else if (currentAudioTrack.getType() == 6) {
            recordBegin(KEY_AUDIO_VIVID_DURATION, scope);
        } else if (AudioTrackUtils.isPlayIQHimeroAudio(currentAudioTrack) || AudioTrackUtils.isYueyin51AudioTrack(currentAudioTrack)) {
            recordBegin(KEY_IQ_HIMERO_AUDIO_DURATION, scope);
            if (AudioTrackUtils.isYueyin51AudioTrack(currentAudioTrack)) {
                recordBegin(KEY_IQ_HIMERO_SURROUND_DURATION, scope);
            }
        } else if (currentAudioTrack.getType() == 4) {
            recordBegin(KEY_PLAY_HIRES_DURATION, scope);
        }

        // Background time is begun whichever audio family matched, including when none did.
        if (isBackgroundPlay) {
            //统计后台播放
            recordBegin(KEY_PLAY_BACKGROUND_DURATION, scope);
        }
    }

    /**
     * Unlike the audio chain, these are separate ifs, so one rate can begin several of these keys
     * at once when more than one FenleNexUtils check accepts it. record4KBitStreamEnd closes all
     * seven.
     */
    private void recordHDRRateTimeBeginV3(String scope, FenleNex fenleNex) {
        if (fenleNex == null) {
            return;
        }

        if (FenleNexUtils.isDolbyVisionRate(fenleNex)) {
            recordBegin(KEY_DOLBY_VISION_DURATION, scope);
        }
        if (FenleNexUtils.isHDRMaxBasicRate(fenleNex)) {
            recordBegin(KEY_HDR_MAX_BASIC_DURATION, scope);
        }
        if (FenleNexUtils.isZqyhBasicRate(fenleNex)) {
            recordBegin(KEY_ZQYH_NORAML_DURATION, scope);
        }
        if (FenleNexUtils.isLocalZqyhBasicRate(fenleNex)) {
            recordBegin(KEY_LOCAL_OPEN_ZQYH_DURATION, scope);
        }
        if (FenleNexUtils.isZqyhHighFpsRate(fenleNex)) {
            recordBegin(KEY_ZQYH_HIGH_FPS_DURATION, scope);
        }
        if (FenleNexUtils.is4K50fpsRate(fenleNex)) {
            recordBegin(KEY_4K_50FPS_DURATION, scope);
        }
        if (FenleNexUtils.isNormal4KRate(fenleNex)) {
            recordBegin(KEY_4K_SDR_DURATION, scope);
        }

    }

    /**
     * IQ 音频
     */
    private void recordIQHimeroAudioTimeBegin(String scope) {
        // Type 6 begins the vivid key and returns, so such a track never reaches the himero
        // checks. Otherwise the himero key begins for a himero or isYueyin51AudioTrack track, and
        // the surround key begins for the latter.
        AudioTrack audioTrack = mStatisticsInvoker.getCurrentAudioTrack();
        if (audioTrack != null && audioTrack.getType() == 6) {
            recordBegin(KEY_AUDIO_VIVID_DURATION, scope);
            return;
        }
        if (AudioTrackUtils.isPlayIQHimeroAudio(audioTrack) || AudioTrackUtils.isYueyin51AudioTrack(audioTrack)) {

            recordBegin(KEY_IQ_HIMERO_AUDIO_DURATION, scope);
            if (AudioTrackUtils.isYueyin51AudioTrack(audioTrack)) {
                recordBegin(KEY_IQ_HIMERO_SURROUND_DURATION, scope);
            }
        }
    }

    /**
     * Also ends the vivid key, because recordIQHimeroAudioTimeBegin is a non-V3 path that can
     * begin it.
     */
    private void recordIQHimeroAudioTimeEnd(String scope)
    {
        recordEnd(KEY_IQ_HIMERO_AUDIO_DURATION, scope);
        recordEnd(KEY_IQ_HIMERO_SURROUND_DURATION, scope);

        recordEnd(KEY_AUDIO_VIVID_DURATION, scope);
    }

    private void recordHiResTimeBegin(String scope) {
        // Begins Hi-Res time only for track type 4; a null track begins nothing.
        AudioTrack audioTrack = mStatisticsInvoker.getCurrentAudioTrack();
        if (audioTrack != null && audioTrack.getType() == 4) {
            recordBegin(KEY_PLAY_HIRES_DURATION, scope);
        }
    }

    private void recordHiResEnd(String scope)
    {
        recordEnd(KEY_PLAY_HIRES_DURATION, scope);
    }

    private void recordAudioModeBegin(String scope)
    {
        // Uses the invoker's current audio-mode state. The V3 variant below derives the same
        // decision from the track through AudioTrackUtils.parseAudioMode.
        if(mStatisticsInvoker.isAudioMode())
        {
            recordBegin(KEY_PLAY_AUDIO_MODE, scope);
        }
    }

    private void recordAudioModeBeginV3(String scope, AudioTrack audioTrack)
    {
        if(AudioTrackUtils.parseAudioMode(audioTrack) == 1)
        {
            recordBegin(KEY_PLAY_AUDIO_MODE, scope);
        }
    }

    private void recordAudioModeEnd(String scope)
    {
        // Ends only while the invoker still reports audio mode. Once audio mode has been turned
        // off, recordOnAudioModeChange is the path that ends this span.
        if(mStatisticsInvoker.isAudioMode())
        {
            recordEnd(KEY_PLAY_AUDIO_MODE, scope);
        }
    }

    private void recordBackstagePlayStart(String scope)
    {
        // Backstage time begins when the control config allows backstage play, allows backstage
        // play for non-live content, or the player is in audio mode. With no player config nothing
        // begins.
        if(mStatisticsInvoker.getQYPlayerConfig() != null
                && (mStatisticsInvoker.getQYPlayerConfig().getControlConfig().isBackstagePlay()
                || mStatisticsInvoker.getQYPlayerConfig().getControlConfig().isBackstagePlay4Unlive()
                || mStatisticsInvoker.isAudioMode()))
        {
            recordBegin(KEY_BACKSTAGE_PLAY_DURATION, scope);
        }
    }

    private void recordBackstagePlayStartV3(String scope, QYPlayerControlConfig controlConfig, AudioTrack audioTrack)
    {

        // Same rule as recordBackstagePlayStart, but it uses passed-in values and treats
        // parseAudioMode(audioTrack) == 1 as audio mode.
        if(controlConfig != null
                && (controlConfig.isBackstagePlay()
                || controlConfig.isBackstagePlay4Unlive()
                || AudioTrackUtils.parseAudioMode(audioTrack) == 1))
        {
            recordBegin(KEY_BACKSTAGE_PLAY_DURATION, scope);
        }
    }

    private void recordBackstagePlayEnd(String scope)
    {
        recordEnd(KEY_BACKSTAGE_PLAY_DURATION, scope);
    }

    private void recordRateBegin(String scope, FenleNex fenleNex, boolean isSupportAutoRate) {
        // The first chain begins at most one key, in the order auto, zoom AI, 512 at 120, 90 or 60
        // fps, then 16. For example, rate 512 at 60 fps with both flags clear begins
        // KEY_PLAY_1080P_60_RATE here and KEY_PLAY_1080P_RATE below.
        if(fenleNex == null){
            return;
        }
        int curRate = fenleNex.getRate();
        int curFrameRate = fenleNex.getFrameRate();
        if (mIsPlayAutoRate && isSupportAutoRate) {
            recordBegin(KEY_PLAY_AUTO_RATE, scope);
        }else if (mIsPlayZoomAiRate) {
            recordBegin(KEY_PLAY_ZOOM_AI_RATE, scope);
        } else if (curRate == 512 && curFrameRate == 120) {
            recordBegin(KEY_PLAY_1080P_120_RATE, scope);
        } else if (curRate == 512 && curFrameRate == 90) {
            recordBegin(KEY_PLAY_1080P_90_RATE, scope);
        }  else if (curRate == 512 && curFrameRate == 60) {
            recordBegin(KEY_PLAY_1080P_60_RATE, scope);
        }else if (curRate == 16){
            recordBegin(KEY_PLAY_720P_RATE, scope);
        }

        // This block is independent of the chain above. For example, mIsPlayAutoRate set without
        // auto-rate support at rate 512 and 120 fps begins the 120 key above but skips
        // KEY_PLAY_1080P_RATE here.
        if (!mIsPlayAutoRate) {
            if(curRate == 512) {
                recordBegin(KEY_PLAY_1080P_RATE, scope);
            } else if(curRate == 8) {
                recordBegin(KEY_PLAY_480P_RATE, scope);
            }
        }
    }

    /**
     * 按当前码率开始统计
     */
    private void recordRateBegin(String scope) {
        // Reads the current bitrate and auto-rate support from the invoker. With no bitrate info,
        // no rate key begins.
        BitRateInfo bitRateInfo = mStatisticsInvoker.getBitRateInfo();
        boolean isSupportAutoRate = mStatisticsInvoker.isSupportAutoRate();
        if (bitRateInfo != null) {
            recordRateBegin(scope, bitRateInfo.getCurrentBitRate(), isSupportAutoRate);
        }
    }

    public void recordRateBeginV3(String scope, FenleNex fenleNex, boolean isSupportAutoRate)
    {
        // Same selection as the private recordRateBegin overload. Any key already open keeps its
        // earlier start, so a repeat call does not reset rate time.
        if(fenleNex == null){
            return;
        }
        int curRate = fenleNex.getRate();
        int curFrameRate = fenleNex.getFrameRate();
        if (mIsPlayAutoRate && isSupportAutoRate) {
            recordBegin(KEY_PLAY_AUTO_RATE, scope);
        } else if (mIsPlayZoomAiRate) {
            recordBegin(KEY_PLAY_ZOOM_AI_RATE, scope);
        } else if (curRate == 512 && curFrameRate == 120) {
            recordBegin(KEY_PLAY_1080P_120_RATE, scope);
        } else if (curRate == 512 && curFrameRate == 90) {
            recordBegin(KEY_PLAY_1080P_90_RATE, scope);
        } else if (curRate == 512 && curFrameRate == 60) {
            recordBegin(KEY_PLAY_1080P_60_RATE, scope);
        } else if (curRate == 16) {
            recordBegin(KEY_PLAY_720P_RATE, scope);
        }

        if (!mIsPlayAutoRate) {
            if (curRate == 512) {
                recordBegin(KEY_PLAY_1080P_RATE, scope);
            } else if (curRate == 8) {
                recordBegin(KEY_PLAY_480P_RATE, scope);
            }
        }
    }

    public void recordRateEnd(String scope)
    {
        // Ends all eight rate keys whatever was begun, so calling it before recordRateBegin moves
        // time cleanly from one rate category to another.
        recordEnd(KEY_PLAY_ZOOM_AI_RATE, scope);
        recordEnd(KEY_PLAY_AUTO_RATE, scope);
        recordEnd(KEY_PLAY_1080P_120_RATE, scope);
        recordEnd(KEY_PLAY_1080P_90_RATE, scope);
        recordEnd(KEY_PLAY_1080P_60_RATE, scope);
        recordEnd(KEY_PLAY_1080P_RATE, scope);
        recordEnd(KEY_PLAY_720P_RATE, scope);
        recordEnd(KEY_PLAY_480P_RATE, scope);
    }

    private void recordBitStreamBegin(String scope)
    {
        // Non-V3 bundle of rate and picture-quality begins driven by the invoker. Here Dolby
        // Vision is chosen by hdr type 1, while the V3 path asks FenleNexUtils.isDolbyVisionRate.
        BitRateInfo bitRateInfo = mStatisticsInvoker.getBitRateInfo();
        boolean isSupportAutoRate = mStatisticsInvoker.isSupportAutoRate();
        if(bitRateInfo != null) {
            FenleNex fenleNex = bitRateInfo.getCurrentBitRate();
            if (fenleNex != null) {
                recordRateBegin(scope, fenleNex, isSupportAutoRate);
            }
            if (fenleNex != null && fenleNex.getHdrType() == 1)
            {
                recordBegin(KEY_DOLBY_VISION_DURATION, scope);
            }

            if (fenleNex != null && FenleNexUtils.isHDRMaxBasicRate(fenleNex)) {
                recordBegin(KEY_HDR_MAX_BASIC_DURATION, scope);
            }

            if (fenleNex != null && FenleNexUtils.isZqyhBasicRate(fenleNex))
            {
                recordBegin(KEY_ZQYH_NORAML_DURATION, scope);
            }

            if (fenleNex != null && FenleNexUtils.isLocalZqyhBasicRate(fenleNex))
            {
                recordBegin(KEY_LOCAL_OPEN_ZQYH_DURATION, scope);
            }
            if (fenleNex != null && FenleNexUtils.isZqyhHighFpsRate(fenleNex))
            {
                recordBegin(KEY_ZQYH_HIGH_FPS_DURATION, scope);
            }
            if (fenleNex != null && FenleNexUtils.is4K50fpsRate(fenleNex))
            {
                recordBegin(KEY_4K_50FPS_DURATION, scope);
            }
            if (fenleNex != null && FenleNexUtils.isNormal4KRate(fenleNex))
            {
                recordBegin(KEY_4K_SDR_DURATION, scope);
            }
        }
    }

    private void record4KBitStreamEnd(String scope) {
        // Ends the seven picture-quality keys that recordBitStreamBegin and
        // recordHDRRateTimeBeginV3 can begin besides the rate keys.
        recordEnd(KEY_DOLBY_VISION_DURATION, scope);
        recordEnd(KEY_HDR_MAX_BASIC_DURATION, scope);
        recordEnd(KEY_ZQYH_NORAML_DURATION, scope);
        recordEnd(KEY_LOCAL_OPEN_ZQYH_DURATION, scope);
        recordEnd(KEY_ZQYH_HIGH_FPS_DURATION, scope);
        recordEnd(KEY_4K_50FPS_DURATION, scope);
        recordEnd(KEY_4K_SDR_DURATION, scope);
    }

    private void recordVRTimeBegin(String scope)
    {
        // Render effect 2 or 4 begins VR time; any other effect returns without recording.
        int renderEffect = mStatisticsInvoker.getRenderAndPanoramaInfo().getRenderEffect();
        if(renderEffect != 2
                && renderEffect != 4)
        {
            return;
        }
        recordBegin(KEY_VR_DURATION, scope);
    }

    private void recordVRTimeBeginV3(String scope, RenderAndPanoramaInfo renderAndPanoramaInfo) {
        // A null info returns without recording; otherwise the same render-effect rule as
        // recordVRTimeBegin applies.
        if (renderAndPanoramaInfo == null) {
            return;
        }
        int renderEffect = renderAndPanoramaInfo.getRenderEffect();
        if(renderEffect != 2
                && renderEffect != 4)
        {
            return;
        }
        recordBegin(KEY_VR_DURATION, scope);
    }
    private void recordVRTimeEnd(String scope) {
        recordEnd(KEY_VR_DURATION, scope);
    }

    private void recordVolumeUpBegin(String scope) {
        // Reads the global volume-increase switch from PlayerCommonParameterHelper, not from the
        // invoker.
        if (PlayerCommonParameterHelper.isVolumeIncreaseOpen()) {
            recordBegin(KEY_VOLUME_UP, scope);
        }
    }

    private void recordVolumeUpEnd(String scope) {
        recordEnd(KEY_VOLUME_UP, scope);
    }

    public void recordOnAudioModeChange(boolean isAudioMode) {
        // Turning audio mode on while its span is already open keeps the original start time.
        if (isAudioMode) {
            recordBegin(KEY_PLAY_AUDIO_MODE, "audioModeChange");
        } else {
            recordEnd(KEY_PLAY_AUDIO_MODE, "audioModeChange");
        }
    }

    public void recordOnAudioModeChange(int isAudioMode) {
        // Only the value 1 begins the span. Every other value, including 0 and any unknown value,
        // ends it.
        if(isAudioMode == 1)
        {
            recordBegin(KEY_PLAY_AUDIO_MODE, "audioModeChange");
        }
        else
        {
            recordEnd(KEY_PLAY_AUDIO_MODE, "audioModeChange");
        }
    }

    private void recordBegin(int key, String scope) {
        // All keys share one lock, because the maps are shared by every key.
        synchronized (locks) {
            // Only the first begin of a span stores a time; a repeated begin is ignored, so the
            // span keeps its earliest start. An ArrayIndexOutOfBoundsException from the put is
            // logged and swallowed, which leaves the key not running.
            Long timestamp = mBeginRecordTimes.get(key);
            if(timestamp == null) {
                try {
                    mBeginRecordTimes.put(key, System.currentTimeMillis());
                }catch (ArrayIndexOutOfBoundsException ex)
                {
                    ExceptionLogger.log(ex);
                }
                if (PlayerSdkLog.isDebug()) {
                    PlayerSdkLog.v("PLAY_SDK", PlayDurationRecord.TAG, String.format("record begin; key=%s, source=%s",
                            keyToString(key), scope));
                }
            }
        }
    }

    private void recordEnd(int key, String scope) {
        long current;
        synchronized (locks) {
            // A missing begin time means the key is not running, so an unmatched end returns
            // without touching the total.
            Long beginTime = mBeginRecordTimes.get(key);
            if (beginTime == null) {
                return;
            }
            current = System.currentTimeMillis();
            // For example, a span begun at 1000 and ended at 4500 gives 3500, which is added to a
            // stored 2000 for a new total of 5500. Elapsed time is cast to int milliseconds.
            int duration = (int) (current - beginTime);
            // Removing the begin time marks the key as not running. A later end without a new
            // begin then changes nothing, and retrieve reads only the stored total.
            mBeginRecordTimes.delete(key);
            duration += mDurations.get(key);
            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.d("PLAY_SDK", PlayDurationRecord.TAG, String.format("record end; key=%s, current=%dms, total=%dms, source=%s",
                        keyToString(key), (current - beginTime), duration, scope));
            }
            try {
                mDurations.put(key, duration);
            }catch(ArrayIndexOutOfBoundsException ex)
            {
                ExceptionLogger.log(ex);
            }
        }
    }

    /**
     * Dispatches on ad type: 0 to pre-roll, 2 to mid-roll and 4 to post-roll. A null state or any
     * other type is ignored.
     */
    public void recordOnAdStateChange(CupidAdState adState) {
        if(adState == null)
        {
            return;
        }
        int adType = adState.getAdType();
        if(adType == 0)
        {
            recordOnPreRollAdState(adState);
        }
        else if(adType == 2)
        {
            recordOnMidRollAdState(adState);
        }
        else if(adType == 4)
        {
            recordOnPostRollAdState(adState);
        }
    }

    public void resetDuration() {
        // The maps are cleared under the same lock that begin and end take.
        synchronized (locks) {
            // Open spans are dropped without adding their elapsed time, and all totals go to zero.
            // The progress timer is left as it is.
            mBeginRecordTimes.clear();
            mDurations.clear();
        }
        mAdPlayCount = 0;
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.i("PLAY_SDK", String.format(
                    "%s reset duration record; " +
                            "mBeginRecords=%d, " +
                            "durations=%d",
                    TAG,
                    mBeginRecordTimes.size(),
                    mDurations.size()));
        }
    }

    private void recordFenleNexAndAudioTrack(FenleNex fenleNex, boolean isSupportAutoRate, RenderAndPanoramaInfo control,
                                               AudioTrack currentAudioTrack, boolean isBackgroundPlay, QYPlayerStatisticsConfig statistiscConfig) {
        // Begins main content time and the rate, VR, HDR and audio keys from the given values
        // under one scope, then may start the minute timer. statistiscConfig must not be null,
        // because isNeedRecordTimeV3 dereferences it.
        String scope = "moviePlaying";
        recordBegin(KEY_VIDEO_DURATION, scope);
        recordRateBeginV3(scope, fenleNex, isSupportAutoRate);
        recordVRTimeBeginV3(scope, control);
        recordHDRRateTimeBeginV3(scope, fenleNex);
        recordAudioTrackTimeBeginV3(scope, currentAudioTrack, isBackgroundPlay);
        if (isNeedRecordTimeV3(statistiscConfig)) {
            //启动一分钟回调的定时器 一分钟后回调给上层
            //1.播放开始时
            //2.播放从暂停到继续时
            startRecordProgressTask(60000L);
        }
    }

    public void recordOnMovieStartV3(FenleNex currentRate, boolean isSupportAutoRate, RenderAndPanoramaInfo control,
                                     AudioTrack currentAudioTrack, boolean isBackgroundPlay, QYPlayerStatisticsConfig statistiscConfig,
                                     QYPlayerControlConfig mControlConfig) {
        // Adds the backstage and audio-mode keys after the main bundle. These two log with the
        // "movieStart" scope, while the bundle logs as "moviePlaying".
        recordFenleNexAndAudioTrack(currentRate, isSupportAutoRate, control, currentAudioTrack, isBackgroundPlay, statistiscConfig);
        recordBackstagePlayStartV3("movieStart", mControlConfig, currentAudioTrack);
        recordAudioModeBeginV3("movieStart", currentAudioTrack);
    }

    private void recordPlayBackgroundBegin(String scope)
    {
        // Begins only while the invoker reports background playback.
        if(mStatisticsInvoker.isPlayBackground()) {
            recordBegin(KEY_PLAY_BACKGROUND_DURATION, scope);
        }
    }

    private void recordPlayBackgroundEnd(String scope)
    {
        recordEnd(KEY_PLAY_BACKGROUND_DURATION, scope);
    }

    private void recordOnPreRollAdState(CupidAdState adState) {
        // Ad state 1 begins pre-roll time and state 0 ends it; other states change nothing. Unlike
        // the mid-roll and post-roll handlers, main content time is not touched here.
        int adState1 = adState.getAdState();
        if(adState1 ==  1)
        {
            String scope = "preRollAdBegin";
            recordBegin(KEY_PRE_ROLL_AD, scope);
        }
        else if(adState1 == 0)
        {
            String scope = "preRollAdEnd";
            recordEnd(KEY_PRE_ROLL_AD, scope);
        }
    }

    public void recordNewRollAdStart() {
        // Counts ad starts separately from ad durations; only resetDuration sets it back to zero.
        mAdPlayCount++;
    }


    private void recordOnMidRollAdState(CupidAdState adState) {
        int adState1 = adState.getAdState();
        if(adState1 ==  1)
        {
            String scope = "midRollAdBegin";

            // Main content keys end before the ad key begins, so the ad interval is counted only
            // under KEY_MID_ROLL_AD and not in video or rate time.
            recordEnd(KEY_VIDEO_DURATION, scope);
            recordVRTimeEnd(scope);
            recordDolbyAudioEnd(scope);
            recordVolumeUpEnd(scope);
            recordHiResEnd(scope);
            recordRateEnd(scope);
            record4KBitStreamEnd(scope);

            recordBegin(KEY_MID_ROLL_AD, scope);

        }
        else if(adState1 == 0)
        {
            String scope = "midRollAdEnd";
            recordEnd(KEY_MID_ROLL_AD, scope);

            // After the ad, main content keys restart from the invoker's current track and
            // bitrate, which may differ from those in use before the ad.
            recordBegin(KEY_VIDEO_DURATION, scope);
            recordVRTimeBegin(scope);
            recordDolbyAudioTimeBegin(scope);
            recordVolumeUpBegin(scope);
            recordHiResTimeBegin(scope);
            recordBitStreamBegin(scope);
        }
    }

    private void recordOnPostRollAdState(CupidAdState adState) {
        int adState1 = adState.getAdState();
        if(adState1 ==  1)
        {
            String scope = "postRollAdBegin";

            // Same shutdown as the mid-roll start, and background time also ends. The end branch
            // below only closes the ad key and does not restart main content keys.
            recordEnd(KEY_VIDEO_DURATION, scope);
            recordVRTimeEnd(scope);
            recordDolbyAudioEnd(scope);
            recordVolumeUpEnd(scope);
            recordHiResEnd(scope);
            recordPlayBackgroundEnd(scope);
            recordRateEnd(scope);
            record4KBitStreamEnd(scope);

            recordBegin(KEY_POST_ROLL_AD, scope);
        }
        else if(adState1 == 0)
        {
            String scope = "postRollAdBegin";
            recordEnd(KEY_POST_ROLL_AD, scope);
        }
    }

    public void recordOnSurfaceDestroy()
    {
        // Losing the surface begins backstage time if backstage play or audio mode applies.
        // recordOnSurfaceCreate ends that span when a surface returns.
        recordBackstagePlayStart("surfaceDestroy");
    }

    public void recordOnSurfaceCreate()
    {
        recordBackstagePlayEnd("surfaceCreate");
    }

    /**
     * 已结束的时长加上正在统计中的时长
     */
    public int retrieve(int key) {
        int duration;
        int current;
        // The begin time and the stored total are read under the same lock that
        // recordBegin and recordEnd use, so a span that is ending at the same moment is counted
        // once, not twice or left out.
        synchronized (locks) {
            // For example, a stored total of 5500 with a span open since 10000, read at 12000,
            // gives 5500 + 2000 = 7500. A key never used yields 0.
            Long beginTime = mBeginRecordTimes.get(key);
            duration = mDurations.get(key);
            if (beginTime == null) {
                current = 0;
            } else {
                current = (int) (System.currentTimeMillis() - beginTime);
            }
        }
        int total = duration + current;
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.v("PLAY_SDK", PlayDurationRecord.TAG, String.format("retrieve key=%s, duration=%dms{%d+%d}",
                    keyToString(key), total, duration, current));
        }
        return total;
    }

    public int retrievePlayDuration() {
        // Main content time only; ad keys are excluded.
        return retrieve(KEY_VIDEO_DURATION);
    }

    public int retrievePlayDurationWithAd() {
        // Each retrieve takes the lock on its own, so the four parts are read at slightly
        // different instants. The log recovers the video part by subtraction.
        int duration = retrieve(KEY_VIDEO_DURATION);
        int preAd = retrieve(KEY_PRE_ROLL_AD);
        int midAd = retrieve(KEY_MID_ROLL_AD);
        int postAd = retrieve(KEY_POST_ROLL_AD);
        duration += preAd + midAd + postAd;
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.v("PLAY_SDK", PlayDurationRecord.TAG, String.format("play duration with ad, duration=%dms{preAd=%d,midAd=%d,postAd=%d,video=%d}",
                    duration, preAd, midAd, postAd, (duration - (preAd + midAd + postAd))));
        }
        return duration;
    }

    public int retrieveAdPlayDuration() {
        // Sum of the three ad keys, each including any open span.
        return retrieve(KEY_PRE_ROLL_AD)
                + retrieve(KEY_MID_ROLL_AD)
                + retrieve(KEY_POST_ROLL_AD);
    }
    
    public int retrieveAdPlayCount()
    {
        // Ad starts since the last reset, independent of how long those ads played.
        return mAdPlayCount;
    }

    public int retrieveVRPlayDuration() {
        return retrieve(KEY_VR_DURATION);
    }

    public int retrieveVRPlayDurationWithAd() {
        // VR time plus all ad time, the VR counterpart of retrievePlayDurationWithAd.
        int duration = retrieveVRPlayDuration();
        int preAd = retrieve(KEY_PRE_ROLL_AD);
        int midAd = retrieve(KEY_MID_ROLL_AD);
        int postAd = retrieve(KEY_POST_ROLL_AD);
        duration += preAd + midAd + postAd;
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.i("PLAY_SDK", PlayDurationRecord.TAG, String.format("play duration with ad, duration=%dms{preAd=%d,midAd=%d,postAd=%d,video=%d}",
                    duration, preAd, midAd, postAd, (duration - (preAd + midAd + postAd))));
        }
        return duration;
    }

    /**
     * 杜比音频播放时长
     */
    public int retrieveDolbyAudioPlayDuration()
    {
        return retrieve(KEY_DOLBY_AUDIO_DURATION);
    }

    /**
     * 杜比视界播放时长
     */
    public int retrieveDolbyVisionPlayDuration()
    {
        return retrieve(KEY_DOLBY_VISION_DURATION);
    }

    /**
     * 杜比全景声播放时长
     */
    public int retrieveDolbyAtmosPlayDuration()
    {
        return retrieve(KEY_DOLBY_ATMOS_DURATION);
    }

    /**
     * IQ 音乐播放时长
     */
    public int retrieveIQHimeroAudioDuration() {
        return retrieve(KEY_IQ_HIMERO_AUDIO_DURATION);
    }

    /**
     * 5.1 声道播放时长
     */
    public int retrieveIQHimeroSurroundDuration() {
        return retrieve(KEY_IQ_HIMERO_SURROUND_DURATION);
    }

    /**
     * HDR超清播放时长
     */
    public int retrieveHdrRatePlayDuration()
    {
        return retrieve(KEY_HDR_MAX_BASIC_DURATION);
    }

    /**
     * 跳过卡顿看片时长，取出后清零
     */
    public long retrieveBeatBufferTime()
    {
        long duration;
        // The stored total is zeroed after the read, and an open span restarts from now, so the
        // time returned here is not counted again when the span ends.
        synchronized (locks) {
            // The nested retrieve takes the same monitor again, which Java allows because monitors
            // are reentrant. For example, with a total of 3000 and a span open since 8000, a read
            // at 9000 returns 4000, the total becomes 0 and the start moves to 9000.
            duration = retrieve(KEY_BEAT_BUFFER_DURATION);
            if (mBeginRecordTimes.get(KEY_BEAT_BUFFER_DURATION) != null) {
                mBeginRecordTimes.put(KEY_BEAT_BUFFER_DURATION, System.currentTimeMillis());
            }
            mDurations.put(KEY_BEAT_BUFFER_DURATION, 0);
        }
        return duration;
    }

    /**
     * 后台播放时长
     */
    public int retrieveBackStagePlayDuration()
    {
        return retrieve(KEY_BACKSTAGE_PLAY_DURATION);
    }

    /**
     * 智勤影画播放时长
     */
    public int retrieveZqyhNormalDuration()
    {
        return  retrieve(KEY_ZQYH_NORAML_DURATION);
    }

    public int retrieveZqyhBasicManualDuration() {
        return retrieve(KEY_LOCAL_OPEN_ZQYH_DURATION);
    }

    public int retrieveZqyhHighFpsDuration() {
        return retrieve(KEY_ZQYH_HIGH_FPS_DURATION);
    }

    public int retrieve4K50fpsSdrDuration() {
        return retrieve(KEY_4K_50FPS_DURATION);
    }

    public int retrieve4KSdrDuration() {
        return retrieve(KEY_4K_SDR_DURATION);
    }

    public int retrievePlayBackgroundDuration()
    {
        return retrieve(KEY_PLAY_BACKGROUND_DURATION);
    }

    public int retrieveHiResPlayDuration()
    {
        return retrieve(KEY_PLAY_HIRES_DURATION);
    }

    public int retrieveAudioModePlayDuration()
    {
        return retrieve(KEY_PLAY_AUDIO_MODE);
    }

    public int retrieveVolumeUpDuration() {
        return retrieve(KEY_VOLUME_UP);
    }

    public int retrieveAudioVividDuration() {
        return retrieve(KEY_AUDIO_VIVID_DURATION);
    }

    public void recordOnRateChanged(FenleNex currentRate) {
        String scope = "rateChanged";
        // Ends all rate keys, then begins them again from the invoker's current bitrate info.
        recordRateEnd(scope);
        recordRateBegin(scope);
    }

    public void recordOnPlaying(Playing playing) {
        // Video type 3 begins main content and feature keys from the invoker and may start the
        // minute timer. Types 1, 2 and 4 begin the pre-roll, mid-roll and post-roll ad keys, and
        // backstage time begins for every type.
        int videoType = playing.getVideoType();
        if (videoType == 3) {
            recordBegin(KEY_VIDEO_DURATION, "moviePlaying");
            recordVRTimeBegin("moviePlaying");
            recordDolbyAudioTimeBegin("moviePlaying");
            recordVolumeUpBegin("moviePlaying");
            recordIQHimeroAudioTimeBegin("moviePlaying");
            recordHiResTimeBegin("moviePlaying");
            recordPlayBackgroundBegin("moviePlaying");
            recordBitStreamBegin("moviePlaying");

            if (isNeedRecordTime()) {
                //启动一分钟回调的定时器 一分钟后回调给上层
                //1.播放开始时
                //2.播放从暂停到继续时
                startRecordProgressTask(60000L);
            }
        } else if (videoType == 1) {
            recordBegin(KEY_PRE_ROLL_AD, "preRollAdPlaying");
        } else if (videoType == 2) {
            recordBegin(KEY_MID_ROLL_AD, "midRollAdPlaying");
        } else if (videoType == 4) {
            recordBegin(KEY_POST_ROLL_AD, "postRollAdPlaying");
        }
        recordBackstagePlayStart("onPlaying");
    }

    public void recordOnPlayingV3(Playing playing, FenleNex currentRate, boolean isSupportAutoRate, RenderAndPanoramaInfo control,
                                  AudioTrack currentAudioTrack, boolean isBackgroundPlay, QYPlayerStatisticsConfig statisticsConfig,
                                  QYPlayerControlConfig mControlConfig) {
        // V3 counterpart of recordOnPlaying. Type 3 goes through recordFenleNexAndAudioTrack with
        // the passed values, which also handles the minute timer.
        int videoType = playing.getVideoType();
        if (videoType == 1) {
            recordBegin(KEY_PRE_ROLL_AD, "preRollAdPlaying");
        } else if (videoType == 3) {
            recordFenleNexAndAudioTrack(currentRate, isSupportAutoRate, control, currentAudioTrack, isBackgroundPlay, statisticsConfig);
        } else if (videoType == 2) {
            recordBegin(KEY_MID_ROLL_AD, "midRollAdPlaying");
        } else if (videoType == 4) {
            recordBegin(KEY_POST_ROLL_AD, "postRollAdPlaying");
        }
        recordBackstagePlayStartV3("onPlaying", mControlConfig, currentAudioTrack);
    }

    public void recordOnPaused(Pause pause) {
        if (Logger2.isDebug()) {
            PlayerSdkLog.d(TAG, "recordOnPaused, " + pause);
        }

        // Mirrors recordOnPlaying: type 3 ends every main content key, including audio mode, and
        // may stop the timer. Ad types end their own key, and backstage time ends for every type.
        int videoType = pause.getVideoType();
        if (videoType == 3) {
            recordEnd(KEY_VIDEO_DURATION, "moviePause");
            recordVRTimeEnd("moviePause");
            recordDolbyAudioEnd("moviePause");
            recordVolumeUpEnd("moviePause");
            recordIQHimeroAudioTimeEnd("moviePause");
            recordHiResEnd("moviePause");
            recordPlayBackgroundEnd("moviePause");
            recordAudioModeEnd("moviePause");
            recordRateEnd("moviePause");
            record4KBitStreamEnd("moviePause");

            // stopRecordProgressTask repeats this check itself, so the outer check only skips the
            // call.
            if (isNeedRecordTime()) {
                //暂停时停止定时器
                stopRecordProgressTask();
            }
        } else if (videoType == 1) {
            recordEnd(KEY_PRE_ROLL_AD, "preRollAdPause");
        } else if (videoType == 2) {
            recordEnd(KEY_MID_ROLL_AD, "midRollAdPause");
        } else if (videoType == 4) {
            recordEnd(KEY_POST_ROLL_AD, "postRollAdPause");
        }
        recordBackstagePlayEnd("onPause");
    }

    public void recordOnStopped(Stopped stopped) {
        // Like recordOnPaused, but it calls stopRecordProgressTask without an outer check. That
        // method still returns early unless isNeedRecordTime holds.
        int videoType = stopped.getVideoType();
        if (videoType == 3) {
            recordEnd(KEY_VIDEO_DURATION, "movieStop");
            recordVRTimeEnd("movieStop");
            recordDolbyAudioEnd("movieStop");
            recordVolumeUpEnd("movieStop");
            recordIQHimeroAudioTimeEnd("movieStop");
            recordHiResEnd("movieStop");
            recordPlayBackgroundEnd("movieStop");
            recordAudioModeEnd("movieStop");
            recordRateEnd("movieStop");
            record4KBitStreamEnd("movieStop");

            if (Logger2.isDebug()) {
                PlayerSdkLog.d(TAG, "recordOnStopped, " + stopped);
            }

            stopRecordProgressTask();
        } else if (videoType == 1) {
            recordEnd(KEY_PRE_ROLL_AD, "preRollAdStop");
        } else if (videoType == 2) {
            recordEnd(KEY_MID_ROLL_AD, "midRollAdStop");
        } else if (videoType == 4) {
            recordEnd(KEY_POST_ROLL_AD, "postRollAdStop");
        }
        recordBackstagePlayEnd("onStop");
    }

    public void recordOnMovieStart() {
        // Begins every main content key from the invoker. Of the non-V3 paths, it is the only one
        // that also begins audio-mode time from the invoker's state.
        recordBegin(KEY_VIDEO_DURATION, "movieStart");
        recordVRTimeBegin("movieStart");
        recordDolbyAudioTimeBegin("movieStart");
        recordVolumeUpBegin("movieStart");
        recordIQHimeroAudioTimeBegin("movieStart");
        recordHiResTimeBegin("movieStart");
        recordPlayBackgroundBegin("movieStart");
        recordAudioModeBegin("movieStart");
        recordBitStreamBegin("movieStart");
        recordBackstagePlayStart("movieStart");

        if (isNeedRecordTime()) {
            //启动一分钟回调的定时器 一分钟后回调给上层
            //1.第一次开始播零
            //2.播放从暂停到继续播放
            startRecordProgressTask(60000L);
        }
    }

    public void invokeQYPlayerCommand(int key, String value) {
        // Handles two command keys, each carrying a JSON string. Any other key is ignored, and a
        // string that fails to parse is printed and otherwise ignored.
        switch (key) {
            case 2022:
                //拉大图
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    if (jsonObject.has("enabled")) {
                        int enable = jsonObject.optInt("enabled");
                        //打开拉大图 统计
                        if (enable == 1) {
                            // The flag is set before the restart because recordRateBegin reads it.
                            // For example, enabled 1 at rate 512 and 60 fps ends
                            // KEY_PLAY_1080P_60_RATE and begins KEY_PLAY_ZOOM_AI_RATE, while
                            // KEY_PLAY_1080P_RATE ends and begins again.
                            mIsPlayZoomAiRate = true;
                            //结束四档码率统计，开始拉大图统计
                            recordRateEnd("zoomAiStart");
                            recordRateBegin("zoomAiStart");
                        } else if (enable == 0) {
                            mIsPlayZoomAiRate = false;
                            recordRateEnd("zoomAiEnd");
                            recordRateBegin("zoomAiEnd");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 18:
                //自动码率
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    if (jsonObject.has("set_abs_open")) {
                        int enable = jsonObject.optInt("set_abs_open");
                        //打开自动码率
                        if (enable == 1) {
                            //代表用户自己打开过自动码率
                            mIsPlayAutoRate = true;
                            //画质调节开启，禁止拉大图统计
                            mIsPlayZoomAiRate = false;
                            // With the auto flag set, the second block of recordRateBegin skips
                            // the 1080P and 480P keys. The auto key itself begins only if the
                            // invoker reports auto-rate support.
                            recordRateEnd("autoRateStart");
                            recordRateBegin("autoRateStart");
                        } else if (enable == 0) {
                            //代表用户自己关闭过自动码率
                            mIsPlayAutoRate = false;
                            recordRateEnd("autoRateEnd");
                            recordRateBegin("autoRateEnd");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each toggle below begins its key when opened and ends it when closed. Opening twice keeps
     * the first start, and closing a key that is not open does nothing.
     */
    public void onToggleHDRRateFunction(boolean isOpen) {
        String scope = "openHdrRate";

        if (isOpen) {
            recordBegin(KEY_HDR_MAX_BASIC_DURATION, scope);
        } else {
            recordEnd(KEY_HDR_MAX_BASIC_DURATION, "closeHdrRate");
        }
    }

    public void onToggleDolbyVisionFunction(boolean isOpen) {
        String scope = "opeDolbyVision";

        if (isOpen) {
            recordBegin(KEY_DOLBY_VISION_DURATION, scope);
        } else {
            recordEnd(KEY_DOLBY_VISION_DURATION, "closeDolbyVision");
        }
    }

    public void onToggleDolbyAudioFunction(boolean isOpen)
    {
        String scope = "openDolbyAudio";

        if (isOpen) {
            recordBegin(KEY_DOLBY_AUDIO_DURATION, scope);
        } else {
            recordEnd(KEY_DOLBY_AUDIO_DURATION, "closeDolbyAudio");
        }
    }


    public void onToggleAudioVividFunction(boolean isOpen) {
        String scope = "openAudioVivid";
        if (isOpen) {
            recordBegin(KEY_AUDIO_VIVID_DURATION, scope);
        } else {
            recordEnd(KEY_AUDIO_VIVID_DURATION, scope);
        }
    }


    public void onToggleDolbyAtmosFunction(boolean isOpen)
    {
        String scope = "openDolbyAtmos";

        if (isOpen) {
            recordBegin(KEY_DOLBY_ATMOS_DURATION, scope);
        } else {
            recordEnd(KEY_DOLBY_ATMOS_DURATION, "closeDolbyAtmos");
        }
    }

    public void onToggleIQHimeroAudioFunction(boolean isOpen) {
        // Opening also begins the surround key when the invoker's current track passes
        // isYueyin51AudioTrack. Closing ends both keys regardless.
        String scope = "openIQHimeroAudio";
        if (isOpen) {
            recordBegin(KEY_IQ_HIMERO_AUDIO_DURATION, scope);
            AudioTrack audioTrack = mStatisticsInvoker.getCurrentAudioTrack();
            if(AudioTrackUtils.isYueyin51AudioTrack(audioTrack)){
                recordBegin(KEY_IQ_HIMERO_SURROUND_DURATION, "openIQHimeroSurround");
            }
        } else {
            recordEnd(KEY_IQ_HIMERO_AUDIO_DURATION, "closeIQHimeroAudio");
            recordEnd(KEY_IQ_HIMERO_SURROUND_DURATION, "closeIQHimeroSurround");
        }
    }

    public void onToggleVRFunction(boolean isOpen)
    {
        String scope = "openVR";

        if (isOpen) {
            recordBegin(KEY_VR_DURATION, scope);
        } else {
            recordEnd(KEY_VR_DURATION, "closeVR");
        }
    }

    public void onToggleBeatBuffer(boolean isOpen)
    {
        // Spans begun here are read and restarted by retrieveBeatBufferTime, which also zeroes
        // their stored total.
        String scope = "onBuffer";

        if (isOpen) {
            recordBegin(KEY_BEAT_BUFFER_DURATION, scope);
        } else {
            recordEnd(KEY_BEAT_BUFFER_DURATION, "offBuffer");
        }
    }

    public void onToggleOpenLocalZqyhFunction(boolean isOpen) {
        String scope = "openLocalZqyh";

        if (isOpen) {
            recordBegin(KEY_LOCAL_OPEN_ZQYH_DURATION, scope);
        } else {
            recordEnd(KEY_LOCAL_OPEN_ZQYH_DURATION, "closeLocalZqyh");
        }
    }

    public void onToggleZqyhNormalFunction(boolean isOpen) {
        String scope = "openZqyhNormal";

        if (isOpen) {
            recordBegin(KEY_ZQYH_NORAML_DURATION, scope);
        } else {
            recordEnd(KEY_ZQYH_NORAML_DURATION, "closeZqyhNormal");
        }
    }

    public void onToggleZqyhHighFpsFunction(boolean isOpen) {
        String scope = "openZqyhHighFps";

        if (isOpen) {
            recordBegin(KEY_ZQYH_HIGH_FPS_DURATION, scope);
        } else {
            recordEnd(KEY_ZQYH_HIGH_FPS_DURATION, "closeZqyhHighFps");
        }
    }

    public void onToggle4K50FpsFunction(boolean isOpen) {
        String scope = "open4K50fpsRate";

        if (isOpen) {
            recordBegin(KEY_4K_50FPS_DURATION, scope);
        } else {
            recordEnd(KEY_4K_50FPS_DURATION, scope);
        }
    }

    public void onToggle4KSDRFunction(boolean isOpen) {
        String scope = "open4KSdrRate";

        if (isOpen) {
            recordBegin(KEY_4K_SDR_DURATION, scope);
        } else {
            recordEnd(KEY_4K_SDR_DURATION, "close4KSdrRate");
        }
    }

    public void onTogglePlayBackgroundFunction(boolean isOpen)
    {
        String scope = "openPlayBackground";

        if (isOpen) {
            recordBegin(KEY_PLAY_BACKGROUND_DURATION, scope);
        } else {
            recordEnd(KEY_PLAY_BACKGROUND_DURATION, "closePlayBackground");
        }
    }

    public void onToggleHiResAudioFunction(boolean isOpen)
    {
        String scope = "openHiresAudio";

        if (isOpen) {
            recordBegin(KEY_PLAY_HIRES_DURATION, scope);
        } else {
            recordEnd(KEY_PLAY_HIRES_DURATION, "closeHiresAudio");
        }
    }

    public void onToggleVolumeUpFunction(boolean isOpen) {
        String scope = "openVolumeUp";
        if (isOpen) {
            recordBegin(KEY_VOLUME_UP, scope);
        } else {
            recordEnd(KEY_VOLUME_UP, "closeVolumeUp");
        }
    }

    /**
     * Depends only on the passed config. startRecordProgressTask applies isNeedRecordTime
     * afterwards, so both checks must pass for a timer to be scheduled.
     */
    private boolean isNeedRecordTimeV3(QYPlayerStatisticsConfig statisticsConfig) {
        //用户提供的配置中，如果设置成 false，那么就不记录播放进度
        if (!statisticsConfig.isNeedRecordPlayTime()) {
            return false;
        }

        return true;
    }

    private boolean isNeedRecordTime() {
        // Returns false outside teen mode or without an invoker, and true when no statistics
        // config exists. A VRS parameter containing "apdl=1" returns false; otherwise the config
        // flag decides.
        if (!TeenModeAdapterUtils.isTeenMode()) {
            return false;
        }

        if (mStatisticsInvoker == null) {
            return false;
        }

        if (mStatisticsConfig == null) {
            mStatisticsConfig = mStatisticsInvoker.getStatisticsConfig();
        }

        if (mStatisticsConfig == null) {
            return true;
        }

        PlayData playData = mStatisticsInvoker.getPlayData();
        if (null != playData && !TextUtils.isEmpty(playData.getVrsParam()) && playData.getVrsParam().contains("apdl=1")) {
            return false;
        }
        return mStatisticsConfig.isNeedRecordPlayTime();
    }

    private void startRecordProgressTask(long delay) {

        //如果不需要记录，直接返回
        if (!isNeedRecordTime()) {
            return;
        }

        if (mStatisticsInvoker == null) {
            return;
        }

        if (mScheduledAsyncTask == null) {
            mScheduledAsyncTask = mStatisticsInvoker.getScheduledAsyncTask();
        }

        if (mScheduledAsyncTask == null) {
            return;
        }

        if (Logger2.isDebug()) {
            PlayerSdkLog.d(TAG, "startRecordProgressTask mRecordProgress, " + mRecordProgress);
        }

        //先取消已排队的任务，再重新放入，保证只有一个在等待执行
        mScheduledAsyncTask.cancelInWorkThread(mRecordProgress);

        mScheduledAsyncTask.executeInWorkThread(mRecordProgress, delay);

        // Cleared after scheduling so the queued run passes its flag check and reports.
        mHasStopOrPauseRecord = false;
    }

    public void stopRecordProgressTask() {
        // Cancels the pending run and sets the flag, so a run already underway stops before
        // reporting. With no scheduled task yet, the flag is left unchanged. The listener is then
        // told about the pause or stop, if updateRecordProgress has fetched it.
        if (!isNeedRecordTime()) {
            return;
        }

        //停止定时器
        if (mScheduledAsyncTask != null) {
            if (Logger2.isDebug()) {
                PlayerSdkLog.d(TAG, "stopRecordProgressTask mRecordProgress, " + mRecordProgress);
            }
            mScheduledAsyncTask.cancelInWorkThread(mRecordProgress);

            mHasStopOrPauseRecord = true;
        }

        //回调上层
        if (mPlayRecordTimeListener != null) {
            mPlayRecordTimeListener.updatePlayTimeOnPauseOrStop();
        }
    }

    private String keyToString(int key){
        // Gives names only to keys 1 to 5 for the debug logs; any other key logs as an empty
        // string.
        switch (key)
        {
            case KEY_PRE_ROLL_AD: return "KEY_PRE_ROLL_AD";
            case KEY_MID_ROLL_AD: return "KEY_MID_ROLL_AD";
            case KEY_POST_ROLL_AD: return "KEY_POST_ROLL_AD";
            case KEY_VIDEO_DURATION: return "KEY_VIDEO_DURATION";
            case KEY_VR_DURATION: return "KEY_VR_DURATION";
        }
        return "";
    }

    private void updateRecordProgress() {
        if (mStatisticsInvoker == null) {
            return;
        }

        if (mPlayRecordTimeListener == null) {
            mPlayRecordTimeListener = mStatisticsInvoker.getPlayRecordTimeListener();
        }

        if (mPlayRecordTimeListener == null) {
            return;
        }
        // Reports one minute per call, which matches the 60000 ms interval that RecordProgress
        // reschedules with.
        mPlayRecordTimeListener.updatePlayTimePerMinute(1);

        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.d("PLAY_SDK", TAG,
                    "; play record time : ", 60, " seconds");
        }
    }

    /**
     * Holds only a weak reference, so a queued run does not keep PlayDurationRecord reachable. If
     * that object has been collected, run does nothing and the chain of reschedules ends.
     */
    public static class RecordProgress implements Runnable {

        private WeakReference<PlayDurationRecord> mTask;

        public RecordProgress(PlayDurationRecord task) {
            mTask = new WeakReference<>(task);
        }

        @Override
        public void run() {
            // Each run checks the flag, reports through updateRecordProgress, and queues the next
            // run, so the chain continues only while the flag stays false.
            PlayDurationRecord task = mTask.get();
            if (task == null) {
                return;
            }

            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.d("PLAY_SDK", TAG,
                        "; updateRecordProgress task status ", task.mHasStopOrPauseRecord, " ", this);
            }

            //已暂停或停止，不再继续
            if (task.mHasStopOrPauseRecord) {
                return;
            }

            //回调出去
            task.updateRecordProgress();

            //又开启60秒
            task.startRecordProgressTask(60000L);
        }
    }

}
