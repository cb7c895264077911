/*
 * Carries one play-duration record plus the details of the change that triggered it, as a
 * statistics event of fixed type 3000. Each constructor stores the record type and the record,
 * then fills only its own group of fields: an open flag, a stream JSON string, a pause, a stop, a
 * rate change, an audio track, an ad state, or a full playing snapshot. Fields outside that group
 * keep their defaults of null, false or zero. A consumer must therefore pick the getters that
 * match the record type it reads.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import com.iqiyi.video.qyplayersdk.core.data.model.RenderAndPanoramaInfo;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.module.statistics.PlayDurationRecord;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.state.Pause;
import com.iqiyi.video.qyplayersdk.player.state.Playing;
import com.iqiyi.video.qyplayersdk.player.state.Stopped;

import org.teldetix.video.mode.FenleNex;

public class OnPlayRecordDurationEvent implements IStatisticsEvent {
    private int mRecordType;                                        // 触发那个事件
    private PlayDurationRecord mPlayDurationRecord;

    /**
     * Set only by the boolean constructor; false otherwise.
     */
    private boolean isOpen;
    /**
     * Set only by the String constructor; null otherwise.
     */
    private String mStreamJson;
    private Pause pause;                                            // 记录暂停事件
    private Stopped stopped;                                        // 记录停止事件
    private FenleNex currentRate;                                 // 记录速率变化事件
    private boolean isSupportAutoRate;                              // 记录速率变化事件
    private AudioTrack audioTrack;                                  // 记录音轨变化事件
    /**
     * Filled only by the CupidAdState constructor.
     */
    private CupidAdState adState;
    private Playing playing;                                        // 记录playing事件
    private RenderAndPanoramaInfo info;                             // 记录playing事件
    private boolean isPlayBackground;                               // 记录playing事件
    private QYPlayerStatisticsConfig statisticsConfig;              // 记录playing事件
    private QYPlayerControlConfig controlConfig;                    // 记录playing事件

    /**
     * Leaves every detail field at its default, so only getRecordType and getPlayDurationRecord
     * return values that were set.
     */
    public OnPlayRecordDurationEvent(int recordType, PlayDurationRecord playDurationRecord) {
        this.mRecordType = recordType;
        this.mPlayDurationRecord = playDurationRecord;
    }

    public OnPlayRecordDurationEvent(int recordType, PlayDurationRecord playDurationRecord, boolean isOpen) {
        this.mRecordType = recordType;
        this.mPlayDurationRecord = playDurationRecord;
        this.isOpen = isOpen;
    }

    public OnPlayRecordDurationEvent(int recordType, PlayDurationRecord playDurationRecord, String streamJson) {
        this.mRecordType = recordType;
        this.mPlayDurationRecord = playDurationRecord;
        mStreamJson = streamJson;
    }

    public OnPlayRecordDurationEvent(int recordType, PlayDurationRecord playDurationRecord, Pause pause) {
        this.mRecordType = recordType;
        this.mPlayDurationRecord = playDurationRecord;
        this.pause = pause;
    }

    public OnPlayRecordDurationEvent(int recordType, PlayDurationRecord playDurationRecord, Stopped stopped) {
        this.mRecordType = recordType;
        this.mPlayDurationRecord = playDurationRecord;
        this.stopped = stopped;
    }

    /**
     * Sets the rate and the auto-rate flag; the playing constructor sets these same two fields as
     * well.
     */
    public OnPlayRecordDurationEvent(int recordType, PlayDurationRecord playDurationRecord,
                                     FenleNex currentRate, boolean isSupportAutoRate) {
        this.mRecordType = recordType;
        this.mPlayDurationRecord = playDurationRecord;
        this.currentRate = currentRate;
        this.isSupportAutoRate = isSupportAutoRate;
    }

    /**
     * Sets the same audioTrack field that the playing constructor fills.
     */
    public OnPlayRecordDurationEvent(int recordType, PlayDurationRecord playDurationRecord, AudioTrack newAudioTrack) {
        this.mRecordType = recordType;
        this.mPlayDurationRecord = playDurationRecord;
        this.audioTrack = newAudioTrack;
    }

    /**
     * Carries an ad state change together with the record type and the record.
     */
    public OnPlayRecordDurationEvent(int recordType, PlayDurationRecord playDurationRecord, CupidAdState adState) {
        this.mRecordType = recordType;
        this.mPlayDurationRecord = playDurationRecord;
        this.adState = adState;
    }

    /**
     * Fills the playing snapshot and also the rate, auto-rate flag and audio track fields it
     * shares with the rate and audio constructors. An event built here therefore also answers
     * getCurrentRate and getAudioTrack. The pause, stop, ad state, stream JSON and open flag stay
     * unset.
     */
    public OnPlayRecordDurationEvent(int recordType, PlayDurationRecord playDurationRecord,
                                     Playing playing, FenleNex currentRate, boolean isSupportAutoRate,
                                     RenderAndPanoramaInfo info, AudioTrack newAudioTrack,
                                     boolean isPlayBackground, QYPlayerStatisticsConfig statisticsConfig,
                                     QYPlayerControlConfig controlConfig) {
        this.mRecordType = recordType;
        this.mPlayDurationRecord = playDurationRecord;
        this.playing = playing;
        this.currentRate = currentRate;
        this.isSupportAutoRate = isSupportAutoRate;
        this.info = info;
        this.audioTrack = newAudioTrack;
        this.isPlayBackground = isPlayBackground;
        this.statisticsConfig = statisticsConfig;
        this.controlConfig = controlConfig;
    }

    public CupidAdState getAdState() {
        return adState;
    }

    public AudioTrack getAudioTrack() {
        return audioTrack;
    }

    public QYPlayerControlConfig getControlConfig() {
        return controlConfig;
    }

    public FenleNex getCurrentRate() {
        return currentRate;
    }

    public Pause getPause() {
        return pause;
    }

    public PlayDurationRecord getPlayDurationRecord() {
        return mPlayDurationRecord;
    }

    public Playing getPlaying() {
        return playing;
    }

    public int getRecordType() {
        return mRecordType;
    }

    public RenderAndPanoramaInfo getRenderAndPanoramaInfo() {
        return info;
    }

    public QYPlayerStatisticsConfig getStatisticsConfig() {
        return statisticsConfig;
    }

    @Override
    public int getStatisticsEventType() {
        // Every instance reports 3000 whatever record type it carries; only the record type tells
        // the cases apart.
        return 3000;
    }

    public Stopped getStopped() {
        return stopped;
    }

    public String getStreamJson() {
        return mStreamJson;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public boolean isPlayBackground() {
        return isPlayBackground;
    }

    /**
     * False unless the rate constructor or the playing constructor set it to true.
     */
    public boolean isSupportAutoRate() {
        return isSupportAutoRate;
    }

    @Override
    public String toString() {
        // Prints only the class name and empty braces, so neither the record type nor any detail
        // reaches the log text.
        return "OnPlayRecordDurationEvent{" +
                '}';
    }
}
