/*
 * Contract for a player's statistics module. It combines keyed stores of report values with
 * callbacks for each playback step. The values are set and read by int type or by string key, in
 * plain, New and Biz groups, and can be rendered as a VV string. The callbacks run from the vplay
 * request and the address fetch, through start, surface, track, speed and progress changes, to end
 * of play and release. Extending the two config observer interfaces lets config changes reach the
 * module through the same object.
 */
package com.iqiyi.video.qyplayersdk.module.statistics;

import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.module.statistics.vv.IVVCollector;
import com.iqiyi.video.qyplayersdk.module.statistics.vv.PlayVVSource;
import com.iqiyi.video.qyplayersdk.player.config.IQYPlayerCtrlConfigObserver;
import com.iqiyi.video.qyplayersdk.player.config.IQYPlayerStatisticsConfigObserver;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.velreren.plugin.qimo.NetworkStatus;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;

public interface IStatistics extends IQYPlayerStatisticsConfigObserver, IQYPlayerCtrlConfigObserver {

    /**
     * 增加或者修改type值所表示的统计数据
     */
    void updateStatistics(int type, String value);

    /**
     * Read side of updateStatistics, looked up by the same int type.
     */
    String retrieveStatistics(int type);

    /**
     * String-keyed stores that sit apart from the int-typed ones above, each with a retrieve
     * method below.
     */
    void updateStatistics2(String key, String value);

    void updateStatistics2New(String key, String value);

    /**
     * Bulk form taking a whole map of Biz values at once.
     */
    void updateStatistics2BizData(HashMap<String, String> bizDataMap);

    String retrieveStatistics2(String s2);

    String retrieveStatistics2BizNew(String s2);

    String retrieveStatistics2New(String s2);

    String retrieveStatisticsBiz2(String s2);

    /**
     * 获取统计数据，转换为ve字符串
     */
    String retrieveVV2VeString();

    /**
     * Setters for the VV2 data; the map overload of updateVV2BizNewData below is the bulk form of
     * the single-pair one.
     */
    void updateVV2Data(String key, String value);

    void updateVV2NewData(String key, String value);

    void updateBizVV2Data(String key, String value);

    void updateVV2BizNewData(String key, String value);

    void updateVV2BizNewData(HashMap<String, String> bizNewDataMap);

    /**
     * Injection points for a biz data provider, a VV collector and the VV source;
     * retrievePlayVVSource reads back the last one set.
     */
    void setStatisticsBizInjector(IStatisticsBizInjector statisticsBizInjector);

    void setVVCollector(IVVCollector vvCollector);

    void setPlayVVSource(PlayVVSource playVvSource);

    PlayVVSource retrievePlayVVSource();

    /**
     * Cumulative played duration, the same kind of running total BeatTimeController subtracts its
     * baseline from.
     */
    int retrievePlayDuration();


    /**
     * 开始请求vplay播放
     */
    void onBeginRequestVPlayDetail();

    /**
     * 获取vplay播放信息成功
     */
    void onFetchVPlayDetailSuccess(PlayerInfo currentPlayerInfo);

    /**
     * The int type says which vplay condition failed.
     */
    void onFetchVPlayConditionFail(int type);

    /**
     * 开始播放
     */
    void onBeginPlayVideo(PlayData playData, boolean needDownload, String playVVSource);

    /**
     * 开始请求播放地址
     */
    void onBeginRequestPlayAddress();

    /**
     * 获取到真实播放地址
     */
    void onFetchRealAddressSuccess(String realAddress);

    /**
     * 设置当前播放的分辨率
     */
    void onBitRateChanged(FenleNex currentFenleNex);

    /**
     * Surface创建时调用
     */
    void onSurfaceCreate();

    /**
     * Surface销毁时调用
     */
    void onSurfaceDestroy();

    void onAudioTrackChange(AudioTrack currentAudioTrack);

    void onSubtiteChange(Subtitle currentSubtitle);

    void onSubtitlePictures();

    /**
     * 播放倍率变化
     *
     * @param speed 播放倍率枚举值
     */
    void changVideoSpeed(int speed);

    /**
     * Audio mode as an int enum value, like the speed above.
     */
    void onAudioModeChange(int audioMode);

    /**
     * 视频尺寸变化
     */
    void onVideoSizeChanged(int videoWidth, int videoHeight, int rotation);

    /**
     * VR 开关状态
     *
     * @param vrMode true 开启，false 关闭
     */
    void onToggleVR(boolean vrMode);

    /**
     * 音量加功能开关
     *
     * @param isOpen true 开启，false 关闭
     */
    void onToggleVolumeUpFunction(boolean isOpen);

    void onAdCallback(int type, String vvValue);

    /**
     * 记录业务的某个事件
     */
    void onBusinessLogicEvent(int level, String businessLogicEvent);

    /**
     * Flushes statistics that have not been uploaded yet, under the implementation's own
     * condition.
     */
    void sendNotYetUploadStatisticsIfNecessary();

    void sendPlayTimeCostQos(Map<String, String> qosPlayMap);

    /**
     * 暂停视频播放
     */
    void pauseVideo();

    void onPlayBackgroundChanged(boolean isBackground);

    void onNetWorkStatusChange(NetworkStatus networkStatus);

    /**
     * Progress ticks carrying the current playback position.
     */
    void onVideoProgressChanged(long position);

    void onEndPlayVideo();

    void release();

    /**
     * Pairs with release, so callers can check before touching a released instance.
     */
    boolean isReleased();

    void updateQosData(String ctScence,String errorCode);
    void onIQHimeroModeChanged(boolean isReplace);

    /**
     * Error path reported with the player's error object, separate from onFetchVPlayConditionFail.
     */
    void onError(PlayerErrorV2 error);

    void onVPlayResponseTvidEmpty();

    void updateAudioTrackPingback(int pingback);

    void invokeQYPlayerCommand(int action,String value);
}
