/*
 * Receives player statistics events and maps four event codes onto HVT reporting through
 * IRHvtCollector. Code 100 replays saved end data, 200 starts a video report, 1400 (page pause)
 * caches end data, and 2300 (play end) sends end data. The upload decision is made only on 200 and
 * kept in mIsNeedUpload, which then gates 1400 and 2300. The collector used by 200, 1400 and 2300
 * is created lazily on the first allowed 200 and reused afterwards, so pause and end events do
 * nothing until then. The replay on 100 uses a separate, newly built collector.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.irsearch;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsEventObserver;
import com.iqiyi.video.qyplayersdk.module.statistics.event.ActivityPauseStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.BeginPlayVideoStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.EndPlayVideoStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.IStatisticsEvent;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;

import org.json.JSONObject;
import logging.Logger;
import org.velreren.android.statistics.IResearchSwitchHelper;

/**
 * 智搜有关的统计, 如 HVT
 */
public class IRStatisticsContoller implements IStatisticsEventObserver {

    private static final String TAG = "{IRStatisticsContoller}";
    /**
     * Stays at the default until updateConfig; a new config only takes effect at the next
     * begin-play event, because confirmNeedUpload runs only there.
     */
    private QYPlayerStatisticsConfig mConfig = QYPlayerStatisticsConfig.getDefault();
    private Context mContext;

    private IRHvtCollector mIRHvtCollector;
    /**
     * Starts true, so pause or end events before any begin pass this gate but still do nothing
     * while mIRHvtCollector is null.
     */
    private boolean mIsNeedUpload = true;

    public IRStatisticsContoller(Context context) {
        // Keeps the application context instead of the context passed in, and every collector is
        // built with it.
        mContext = context.getApplicationContext();
    }

    /**
     * 配置 IRStatistics
     */
    public void updateConfig(QYPlayerStatisticsConfig config) {
        mConfig = config;
    }

    @Override
    public void notifyStatisticsEvent(IStatisticsEvent statisticsEvent) {
        // Each case casts to a specific event class, so the event object must match its code;
        // codes other than these four are ignored.
        switch (statisticsEvent.getStatisticsEventType()) {
            case 100: {
                uploadLastStatisticsIfNecessary();
                break;
            }

            //开始播放的时候
            case 200: {
                BeginPlayVideoStatisticsEvent event = (BeginPlayVideoStatisticsEvent) statisticsEvent;
                onBeginPlayVideo(event.getPlayerInfo(), event.getDuration());
                break;
            }

            //当退出页面的时候
            case 1400: {
                ActivityPauseStatisticsEvent event = (ActivityPauseStatisticsEvent) statisticsEvent;
                onActivityPause(event.getPlayerInfo(), event.getCurrentPosition(), event.getDuration(), event.getRealPlayDuration());
                break;
            }

            //播放结束的时候
            case 2300: {
                EndPlayVideoStatisticsEvent event = (EndPlayVideoStatisticsEvent) statisticsEvent;
                onEndPlayVideo(event.getPlayerInfo(), event.getCurrentPlayPosition(), event.getDuration(), event.getRealPlayDuration());
                break;
            }
        }
    }

    /**
     * 发送之前未完成的上报数据
     */
    private void uploadLastStatisticsIfNecessary() {
        Logger.log("PLAY_SDK_ST", TAG, "send not yet upload IR statistics.");
        // Builds a throwaway collector instead of using mIRHvtCollector, so the replay works even
        // before any begin-play event.
        new IRHvtCollector(mContext).processSavedHvtEndData();
    }


    /**
     * 开始播放的时候
     */

    private void onBeginPlayVideo(PlayerInfo info, long duration) {

        // Re-evaluated at every begin-play; the result holds for the following pause and end
        // events until the next begin.
        mIsNeedUpload = confirmNeedUpload();
        if (!mIsNeedUpload) {
            Logger.log("PLAY_SDK_ST", TAG, "doesn't need upload IRStatistics onBeginPlayVideo.");
            return;
        }

        String tvId = PlayerInfoUtils.getTvId(info);
        if (null == mIRHvtCollector) {
            mIRHvtCollector = new IRHvtCollector(mContext);
        }

        Logger.log("PLAY_SDK_ST", TAG, "IRStatistics handle beginPlayVideo event.");

        mIRHvtCollector.initVideo(tvId, duration);
        mIRHvtCollector.sendHvtStartData(tvId, duration);
    }

    /**
     * 是否需要上报
     */
    private boolean confirmNeedUpload() {
        // Both the config flag and the HVT switch must be on; either one off turns off upload for
        // this play.
        return mConfig.isNeedUploadIR() && IResearchSwitchHelper.isOpenForHVT(mContext);
    }

    private void onActivityPause(PlayerInfo info, long currentPosition, long duration, long realPlayDuration) {

        if (!mIsNeedUpload) {
            Logger.log("PLAY_SDK_ST", TAG, "doesn't need save IRStatistics onActivityPause.");
            return;
        }

        String tvId = PlayerInfoUtils.getTvId(info);
        if (null != mIRHvtCollector) {
            Logger.log("PLAY_SDK_ST", TAG, "save IRStatistics on ActivityPause event. realPlayDuration=", realPlayDuration);
            // On pause the end data is cached through saveHvtEndData rather than sent; the
            // end-play event is what sends it.
            mIRHvtCollector.saveHvtEndData(tvId, currentPosition, realPlayDuration, duration);
        }
    }

    private void onEndPlayVideo(PlayerInfo info, long currentPosition, long duration, long realPlayDuration) {
        if (!mIsNeedUpload) {
            Logger.log("PLAY_SDK_ST", TAG, "doesn't need upload IRStatistics onEndPlayVideo.");
            return;
        }

        String tvId = PlayerInfoUtils.getTvId(info);
        if (null != mIRHvtCollector) {
            Logger.log("PLAY_SDK_ST", TAG, "send IRStatistics on endPlayVideo Event. realPlayDuration=", realPlayDuration);
            // options can be null when the collector has no agent, and it is passed on unchecked.
            JSONObject options = mIRHvtCollector.generateEndOptionsObject(tvId, currentPosition, realPlayDuration, duration);
            mIRHvtCollector.sendHvtEndData(options);
        }
    }
}
