/*
 * Reports a playback session to a ComScoreReporter by reacting to numbered statistics events. Ads
 * are started with an ad-type code, the main video is started with metadata and a short, long or
 * live content type, and pauses and ends stop the reporter. Handlers share three pieces of state:
 * the reporter, which is replaced at each begin-to-play event; the latest PlayerInfo, taken from
 * the detail fetch or the movie start; and a flag that records whether the movie has started. The
 * begin event must come first, because the start calls use the reporter without a null check,
 * while stop calls tolerate its absence.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.comscore;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsEventObserver;
import com.iqiyi.video.qyplayersdk.module.statistics.event.FetchVPlayDetailSuccessStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.IStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnAdStateChangeStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnMovieStartStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnPlayingStatisticsEvent;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.comscore.ComScoreReporter;
import logging.AppLogger;
import com.velreren.video.child.utils.StringUtils;

public class PlayerComScoreStatistics implements IStatisticsEventObserver
{
    private static final String TAG = "{PlayerComScoreStatistic}";

    /**
     * Null until the first onBeginToPlay; each later begin replaces it with a fresh reporter.
     */
    private ComScoreReporter mComScoreStatistics;

    /**
     * Kept so the video can be started again after a mid-roll ad, or on an onPlaying call, without
     * a new PlayerInfo.
     */
    private PlayerInfo mCurrentVideoInfo;
    
    /**
     * False from each begin until onMovieStart; while it is false, onPlaying ignores video-state
     * updates.
     */
    private boolean isVideoPlayed;

    @Override
    public void notifyStatisticsEvent(IStatisticsEvent statisticsEvent) {
        // Each listed code's event must be the class it is cast to below, or the cast throws.
        // Codes that are not listed are ignored.
        switch (statisticsEvent.getStatisticsEventType()) {
            case 200:
                onBeginToPlay();
                break;

            case 400:
                FetchVPlayDetailSuccessStatisticsEvent fetchVPlayDetailSuccessStatisticsEvent = (FetchVPlayDetailSuccessStatisticsEvent) statisticsEvent;
                onFetchVPlayDetailSuccess(fetchVPlayDetailSuccessStatisticsEvent.getPlayerInfo());
                break;

            case 1300:
                OnAdStateChangeStatisticsEvent adStateChangeStatisticsEvent = (OnAdStateChangeStatisticsEvent) statisticsEvent;
                onAdStateChange(adStateChangeStatisticsEvent.getAdState(), adStateChangeStatisticsEvent.getAdDuration());
                break;
                
            case 800:
                OnMovieStartStatisticsEvent onMovieStartStatisticsEvent = (OnMovieStartStatisticsEvent) statisticsEvent;
                onMovieStart(onMovieStartStatisticsEvent.getPlayerInfo());
                break;

            case 900:
                OnPlayingStatisticsEvent onPlayingStatisticsEvent = (OnPlayingStatisticsEvent) statisticsEvent;
                onPlaying(onPlayingStatisticsEvent.getVideoType(), onPlayingStatisticsEvent.getAdDuration());
                break;

            case 1000:
                onPaused();
                break;

            case 2300:
                onEndPlayVideo();
                break;

            default:
                break;
        }
    }

    /**
     * <p>
     * 开始播放
     * </p>
     */
    public void onBeginToPlay() {
        AppLogger.info("PLAY_SDK", TAG, "handle begin to play video statisticsEvent.");
        // A new reporter for each session, so later starts and stops go to this reporter and not
        // the previous one.
        mComScoreStatistics = new ComScoreReporter();
        isVideoPlayed = false;
    }
    
    /**
     * <p>
     * 获取到视频详情信息
     * </p>
     * 
     * @param currentVideoInfo 当前视频信息
     */
    public void onFetchVPlayDetailSuccess(PlayerInfo currentVideoInfo) {
        AppLogger.info("PLAY_SDK", TAG, "handle fetch VPlay detail statisticsEvent.");
        // Only stores the info; nothing is reported until a movie start or the end of a mid-roll
        // ad uses it.
        mCurrentVideoInfo = currentVideoInfo;
    }

    /**
     * <p>
     * 广告状态变化
     * </p>
     * 
     * @param adState 广告状态
     * @param adDuration 当前播放的广告的时长
     */
    public void onAdStateChange(CupidAdState adState, int adDuration) {
        AppLogger.info("PLAY_SDK", TAG, "handle ad state change statisticsEvent.");
        // A null state is logged and dropped without touching the reporter.
        if (adState == null) {
            AppLogger.error("PLAY_SDK", TAG," comScore ignore current statistics, because adState=null.");
            return;
        }
        int adType = adState.getAdType();
        // Ad types 0, 2 and 4 go to the pre-roll, mid-roll and post-roll handlers; any other type
        // is ignored.
        if (adType ==0) {
            onPreRollAdState(adState, adDuration);
        } else if (adType == 2) {
            onMidRollAdState(adState, adDuration);
        } else if (adType ==4) {
            onPostRollAdState(adState, adDuration);
        }
    }
    
    /**
     * <p>
     * 处理前贴片广告状态变化
     * </p>
     * 
     * @param adState 广告状态
     * @param adDuration 当前播放的广告的时长
     */
    private void onPreRollAdState(CupidAdState adState, int adDuration) {
        int adPlayState = adState.getAdState();
        // State 1 starts an ad with code 211, and state 0 stops the reporter. The video itself is
        // started later by onMovieStart, not here.
        if (adPlayState == 1) {
            notifyComScoreAdStart(adDuration, 211);
        } else if (adPlayState == 0) {
            notifyComScoreStop("preRollAdEnd");
        }
    }
    
    /**
     * <p>
     * 处理中插广告状态变化
     * </p>
     * 
     * @param adState 广告状态
     * @param adDuration 当前播放的广告的时长
     */
    private void onMidRollAdState(CupidAdState adState, int adDuration) {
        int adPlayState = adState.getAdState();
        if (adPlayState == 1) {
            // The running report is stopped before the mid-roll ad (212) starts. When the ad ends,
            // the video is started again from mCurrentVideoInfo.
            notifyComScoreStop("midRollAdBegin");
            notifyComScoreAdStart(adDuration, 212);
        } else if (adPlayState == 0) {
            notifyComScoreStop("midRollAdEnd");
            notifyComScoreVideoStart(mCurrentVideoInfo);
        }
    }
    
    /**
     * 通知ComScore开始播放广告
     */
    private void notifyComScoreAdStart(int adDuration, int adType) {
        // Ad metadata carries only the length.
        Map<String, String> metaData = constructAdMetaData(adDuration);
        if (AppLogger.isDebug()) {
            AppLogger.debug("PLAY_SDK",
                TAG,
                String.format(
                    "comScore begin to play ad, adType=%s, meta=%s",
                    ComScoreStatisticsUtil.adTypeToString(adType),
                    metaData));
        }
        // Requires onBeginToPlay to have created the reporter.
        mComScoreStatistics.startAd(metaData, adType);
    }
    
    /**
     * 通知ComScore开始播放视频
     */
    private void notifyComScoreVideoStart(PlayerInfo playerInfo) {
        Map<String, String> metaData = constructVideoMetaData(playerInfo);
        // The content type is worked out from the same PlayerInfo as the metadata.
        int contentType = confirmContentType(playerInfo);
        if (AppLogger.isDebug()) {
            AppLogger.debug(
                "PLAY_SDK",
                TAG,
                String.format(
                    "comScore begin to play video, contentType=%s, meta=%s",
                    ComScoreStatisticsUtil.contentTypeToString(contentType),
                    metaData));
        }
        mComScoreStatistics.startVideo(metaData, contentType);
    }
    

    /**
     * <p>
     * 处理后贴片广告状态变化
     * </p>
     * 
     * @param adState 广告状态
     * @param adDuration 当前播放的广告的时长
     */
    private void onPostRollAdState(CupidAdState adState, int adDuration) {
        int adPlayState = adState.getAdState();
        if (adPlayState == 1) {
            // Same order as the mid-roll case, with code 213, but nothing is restarted after the
            // ad ends.
            notifyComScoreStop("postRollAdBegin");
            notifyComScoreAdStart(adDuration, 213);
        } else if (adPlayState == 0) {
            notifyComScoreStop("postRollAdEnd");
        }
    }
    
    /**
     * <p>
     * 电影开始播放
     * </p>
     * 
     * @param currentVideoInfo 当前视频信息
     */
    public void onMovieStart(PlayerInfo currentVideoInfo) {
        AppLogger.info("PLAY_SDK", TAG, "handle movie start statisticsEvent.");
        // Stores the info for later restarts and opens the gate that onPlaying checks before it
        // reports the start.
        mCurrentVideoInfo = currentVideoInfo;
        isVideoPlayed = true;
        notifyComScoreVideoStart(currentVideoInfo);
    }

    /**
     * 构建视频的元信息
     */
    private Map<String, String> constructVideoMetaData(PlayerInfo currentVideoInfo) {
        Map<String, String> metaData = new HashMap<String, String>();
        // These fields are put before the null check on currentVideoInfo, so PlayerInfoUtils
        // receives whatever was passed, including null.
        String tvId = PlayerInfoUtils.getTvId(currentVideoInfo);
        metaData.put(ComScoreStatisticsMetaDataConstants.NS_ST_CI, tvId);
        metaData.put(ComScoreStatisticsMetaDataConstants.NS_ST_PU, "");
        String subChannelName = "";
        metaData.put(ComScoreStatisticsMetaDataConstants.NS_ST_TEP, subChannelName);
        String channelName = "";
        metaData.put(ComScoreStatisticsMetaDataConstants.NS_ST_SN, channelName);
        metaData.put(ComScoreStatisticsMetaDataConstants.NS_ST_IA, "0");
        metaData.put(ComScoreStatisticsMetaDataConstants.NS_ST_ST, "sampleplayer");

        int cid = PlayerInfoUtils.getCid(currentVideoInfo);
        // The cid is turned into text by concatenation; for example, 2 becomes "2".
        metaData.put(ComScoreStatisticsMetaDataConstants.C4, "" + cid);

        if (currentVideoInfo != null) {
            PlayerAlbumInfo playerAlbumInfo = currentVideoInfo.getAlbumInfo();
            if (playerAlbumInfo != null) {
                // The album duration string is parsed with 0 as the fallback and then multiplied
                // by 1000. "45" becomes "45000" and unparseable text becomes "0". Using a long
                // keeps the product from overflowing an int.
                long albumDuration = StringUtils.toLong(playerAlbumInfo.getDuration(), 0L);
                albumDuration *= 1000;
                metaData.put(ComScoreStatisticsMetaDataConstants.NS_ST_CL, "" + albumDuration);
                String albumName = playerAlbumInfo.getTitle();
                if (albumName == null) {
                    albumName = "";
                }
                metaData.put(ComScoreStatisticsMetaDataConstants.NS_ST_PR, albumName);
                String albumId = PlayerInfoUtils.getAlbumId(currentVideoInfo);
                metaData.put(ComScoreStatisticsMetaDataConstants.NS_ST_TPR, albumId);
                String genreType = playerAlbumInfo.getTag();
                if (genreType == null) {
                    genreType = "";
                }
                // Spaces in the tag become commas, so "Comedy Drama" becomes "Comedy,Drama"; a
                // missing tag is sent empty.
                metaData.put(ComScoreStatisticsMetaDataConstants.NS_ST_GE, genreType.replace(" ", ","));
                String isFullEpisode = isFulllEpisode(playerAlbumInfo) ? "1" : "0";
                metaData.put(ComScoreStatisticsMetaDataConstants.NS_ST_CE, isFullEpisode);
            }

            PlayerVideoInfo playerVideoInfo = currentVideoInfo.getVideoInfo();
            if (playerVideoInfo != null) {
                String videoName = playerVideoInfo.getSubtitle();
                if (videoName == null) {
                    videoName = "";
                }
                metaData.put(ComScoreStatisticsMetaDataConstants.NS_ST_EP, videoName);
                // The episode order is zero-padded to two digits: 3 gives "03", and 12 stays "12".
                String currentVideoNumber = String.format("%02d", playerVideoInfo.getOrder());
                metaData.put(ComScoreStatisticsMetaDataConstants.NS_ST_EN, currentVideoNumber);
            }
        }
        return metaData;
    }
    
    private boolean isFulllEpisode(PlayerAlbumInfo playerAlbumInfo) {
        int videoCount = playerAlbumInfo.getTotalTvs();
        // An album with at most one video counts as complete without any further check.
        if (videoCount <=1) {
            return true;
        }
        int latestIssue =  playerAlbumInfo.getPs();
        // Otherwise the album is complete only when getPs equals the total: 20 of 20 gives "1",
        // while 15 of 20 gives "0".
        if (latestIssue == videoCount) {
            return true;
        }
        return false;
    }
    
    /**
     * <p>
     * 获取当前内容的综合内容类型
     * </p>
     * 
     * @param currentVideoInfo  当前视频信息
     *            
     * @return 内容类型
     */
    private int confirmContentType(PlayerInfo currentVideoInfo) {
        int contentType;
        // Live content is 113 whatever its duration.
        if (PlayerInfoUtils.isLive(currentVideoInfo)) {
            // 直播
            contentType = CONTENT_TYPE_LIVE;
        } else {
            // A missing album or an unparseable duration leaves -1, which is below the limit and
            // so counts as short form.
            long duration = -1L;
            if (currentVideoInfo != null && currentVideoInfo.getAlbumInfo() != null) {
                duration = StringUtils.toLong(currentVideoInfo.getAlbumInfo().getDuration(), -1L);
            }
            // The parsed duration is compared without the ×1000 scaling used in the metadata, so
            // "599" gives 111 and "600" gives 112.
            if (duration < SHORT_FORM_MAX_DURATION) {
                contentType = CONTENT_TYPE_SHORT_FORM;
            } else {
                contentType = CONTENT_TYPE_LONG_FORM;
            }
        }
        return contentType;
    }
    
    private Map<String, String> constructAdMetaData(int adDuration) {
        Map<String, String> metaData = new HashMap<String, String>();
        // The ad length is multiplied by 1000 in int arithmetic; for example, 15 becomes "15000".
        metaData.put(ComScoreStatisticsMetaDataConstants.NS_ST_CL, "" + adDuration*1000);
        return metaData;
    }

    /**
     * <p>
     * 更新播放信息
     * </p>
     * 
     * @param videoState 播放视频、广告的状态
     * @param adDuration 当前播放的广告的时长
     */
    public void onPlaying(int videoState, int adDuration) {
        AppLogger.info("PLAY_SDK", TAG, "handle onPlaying statisticsEvent.");
        // State 3 starts the video again only after onMovieStart has run. States 1 and 2 start an
        // ad with code 211 or 212 and the given duration. Other states are ignored.
        if (videoState == 3) {
            if (isVideoPlayed) {
                notifyComScoreVideoStart(mCurrentVideoInfo);
            } else {
                AppLogger.warn("PLAY_SDK", TAG, "recieve video onPlaying, but the video doesn't start, ignore it.");
            }
        } else if (videoState == 1) {
            notifyComScoreAdStart(adDuration, 211);
        } else if (videoState == 2) {
            notifyComScoreAdStart(adDuration, 212);
        }
    }
    
    /**
     * <p>
     * 播放暂停
     * </p>
     */
    public void onPaused() {
        // Stops the reporter; resuming is reported again through onPlaying.
        notifyComScoreStop("onPaused");
    }

    /**
     * <p>
     * 播放结束
     * </p>
     */
    public void onEndPlayVideo() {
        notifyComScoreStop("endPlayVideo");
    }
    
    private void notifyComScoreStop(String logSource) {
        // Stopping is skipped quietly when no begin event has created a reporter yet; logSource
        // only labels the debug line.
        if (mComScoreStatistics != null) {
            AppLogger.debug("PLAY_SDK", TAG, "comScore stop. source=", logSource);
            mComScoreStatistics.stop();
        } 
    }
    
    /**
     * Content-type codes that confirmContentType passes to startVideo; contentTypeToString gives
     * their names.
     */
    private static final int CONTENT_TYPE_LIVE = 113;
    
    private static final int CONTENT_TYPE_SHORT_FORM = 111;
    
    private static final int CONTENT_TYPE_LONG_FORM = 112;
    
    /**
     * Exclusive upper bound for short form, compared against the album duration as parsed, in the
     * same units as its duration string.
     */
    private static final int SHORT_FORM_MAX_DURATION = 600;
}
