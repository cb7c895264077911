/*
 * Builds the ad engine's inputs from player data. convert collects episode id, play source, user
 * type, definition, played time, last record time and download state into a CupidEpisodeInitParam
 * through its builder, using the private helpers for the id and the source. The other static
 * methods turn a banner or overlay CupidAD into PlayerCupidAdParams, classify overlay ads, decide
 * whether to show a landscape web view, and append a query parameter to a URL. Every method is
 * static and works only from its arguments and global player settings.
 */
package com.iqiyi.video.qyplayersdk.cupid.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iqiyi.video.qyplayersdk.adapter.IPlayerRecordAdapter;
import com.iqiyi.video.qyplayersdk.adapter.PlayerDownloadHelper;
import com.iqiyi.video.qyplayersdk.cupid.data.model.BannerCommonAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidEpisodeInitParam;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.cupid.constant.CupidPlaySource;
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerGlobals;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.corejar.strategy.IQIYIClientType;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;
import org.velreren.video.module.playrecord.exbean.RC;

public final class AdDataUtils {
    private static final String TAG = "AdDataUtils";

    public static final String KEY_IQIYI_SHOW_CLOSE = "iqiyi_showclose";

    /**
     * The private constructor blocks instantiation, since all members are static.
     */
    private AdDataUtils() {

    }

    /**
     * Later builder calls override earlier ones: videoDefinition is first taken from the play
     * data's bit rate and is replaced by the download's res_type when a download record exists. A
     * null recordAdapter or missing statistics just leaves those builder fields unset, but
     * playData must be non-null.
     */
    public static CupidEpisodeInitParam convert(PlayData playData, PlayerInfo playerInfo, boolean isPreloadSuccess, IPlayerRecordAdapter recordAdapter, int lastVvId) {
        CupidEpisodeInitParam.Builder builder = new CupidEpisodeInitParam.Builder();

        builder.episodeId(getEpisodeId(playData))
                .fromSource(parseFromSource(playData, playerInfo))
                .userType((short) PlayerGlobals.newUserType)
                .videoDefinition(getDownloadVideoDefinition(playData.getBitRate()))
                .hasPlayTime(playData.getPlayTime())
                .isPreLoadSuccess(isPreloadSuccess)
                .lastVvId(lastVvId);
        
        PlayerStatistics statistics = PlayerInfoUtils.getPlayerStatistics(playerInfo);
        if (statistics != null) {
            builder.vVFromType(statistics.getFromType());
            builder.vVFromSubType(statistics.getFromSubType());
        }
        if (recordAdapter != null) {
            RC rc = recordAdapter.retrievePlayerRecord(playData);
            if (rc != null) {
                // Multiplying by the long literal makes the product a long, so an addtime of
                // 1,700,000,000 gives 1,700,000,000,000 instead of overflowing int.
                builder.lastVideoTimeStamp(rc.addtime * 1000L);
            }
        }
        boolean isDownloading = false;
        DownloadObject downloadObject = PlayerDownloadHelper.retrieveDownloadData(playData.getAlbumId(),
                playData.getTvId());
        if (downloadObject != null) {
            // This counts as downloading only while the download is marked for playback, has not
            // finished, and the play data has a play address. A finished download instead marks
            // the video as offline.
            isDownloading = downloadObject.isDownloadPlay
                    && downloadObject.getStatus() != DownloadStatus.FINISHED.ordinal()
                    && !TextUtils.isEmpty(playData.getPlayAddr());
            if (downloadObject.getStatus() == DownloadStatus.FINISHED.ordinal()) {
                builder.isOfflineVideo(true);
            }
            builder.videoDefinition(getDownloadVideoDefinition(downloadObject.res_type));
        }
        builder.isDownloading(isDownloading);
        
        return builder.build();
    }
    
    /**
     * Maps a bit-rate code to a definition level by exact match: 128 gives 1, 4 gives 2, 8 gives
     * 3, and 16 or 512 give 4. Any other value, including 0, gives -1.
     */
    public static int getDownloadVideoDefinition(int bitterType) {
        int videoDefinition = -1;
        if (bitterType == 128) {
            videoDefinition = 1;
        } else if (bitterType == 4) {
            videoDefinition = 2;
        } else if (bitterType == 8) {
            videoDefinition = 3;
        } else if (bitterType == 16 || bitterType == 512) {
            videoDefinition = 4;
        }
        return videoDefinition;
    }

    /**
     * Uses the tv id, or the play address when the tv id is null or empty, so the result can still
     * be empty if both are.
     */
    private static String getEpisodeId(@NonNull PlayData playData) {
        String episodeId = playData.getTvId();
        if (TextUtils.isEmpty(episodeId)) {
            episodeId = playData.getPlayAddress();
        }
        return episodeId;
    }

    /**
     * Starts from the play data's cupid source, and each later rule can override the earlier ones.
     * So the client-type check wins over UGC live, which wins over the statistics-based choice.
     */
    private static int parseFromSource(PlayData playData, PlayerInfo playerInfo) {
        int fromSource = playData.getCupidSource();

        if (playData.getPlayerStatistics() != null) {
            int fromType = playData.getPlayerStatistics().getFromType();
            if (fromType != 66 || !isFromPaoPaoToBase(playData.getPlayerStatistics())) {
                // For example, fromType 22 selects the hot channel source, and fromType 27 with
                // sub type 25 selects the native video source. Other values keep the cupid source.
                if (fromType == 22) {
                    fromSource = CupidPlaySource.PLAY_SOURCE_HOT_CHANNEL.value();
                } else if (fromType == 27 && (playData.getPlayerStatistics().getFromSubType() == 25)) {
                    fromSource = CupidPlaySource.PLAY_SOURCE_NATIVE_VIDEO.value();
                }
            }
        }

        // A missing player info or video info gives an empty live type, which never equals
        // UGC_TYPE, so the UGC live override is skipped.
        String liveType = (playerInfo == null || playerInfo.getVideoInfo() == null) ? "" : playerInfo.getVideoInfo().getLiveType();
        if (playData.getCtype() != 3 && "UGC_TYPE".equals(liveType)) {
            fromSource = CupidPlaySource.PLAY_SOURCE_UGC_LIVE.value();
        }

        if (PlayerStrategy.getInstance().getIQIYIClientType() == IQIYIClientType.CLIENT_QIXIU) {
            fromSource = CupidPlaySource.PLAY_SOURCE_QISHOW_INDIVIDUAL_APP.value();
        } else if (PlayerStrategy.getInstance().getIQIYIClientType() == IQIYIClientType.PLUGIN_DIANYINGPIAO) {
            fromSource = CupidPlaySource.PLAY_SOURCE_MOVIE_TICKET.value();
        }
        if (DebugLog.isDebug())
            DebugLog.debug("PLAY_SDK_AD", "AdDataUtils; parse fromSource, fromSource = " + fromSource);
        return fromSource;
    }

    /**
     * Reads ppvdtp from the album extension JSON and returns true only when it is the string 1.
     * Null statistics, empty ext info, a missing key or malformed JSON all return false; malformed
     * JSON also prints the stack trace.
     */
    private static boolean isFromPaoPaoToBase(PlayerStatistics playerStatistics) {
        boolean isFromPaoPaoToBase = false;
        if (playerStatistics != null && !TextUtils.isEmpty(playerStatistics.getAlbumExtInfo())) {
            try {
                JSONObject extJson = new JSONObject(playerStatistics.getAlbumExtInfo());
                String ppvdtp = extJson.optString("ppvdtp");
                isFromPaoPaoToBase = ppvdtp.equals("1");
            } catch (JSONException e) {
            	ThrowableExtension.printStackTrace(e);
            }
        }
        return isFromPaoPaoToBase;
    }
    
    /**
     * Returns null when the ad or its creative is null. Otherwise it copies id, click-through URL,
     * type, tunnel and app qipu id, storing a null click type as 0.
     */
    public static PlayerCupidAdParams convertBannerAd2CupidAdParams(CupidAD<BannerCommonAD> cupidAD) {
        PlayerCupidAdParams cupidAdParams = null;
        if (cupidAD != null && cupidAD.getCreativeObject() != null) {
            cupidAdParams = new PlayerCupidAdParams();
            cupidAdParams.mAdId = cupidAD.getAdId();
            cupidAdParams.mCupidClickThroughType = cupidAD.getAdClickType() == null
                    ? 0
                    : cupidAD.getAdClickType().value();
            cupidAdParams.mCupidClickThroughUrl = cupidAD.getClickThroughUrl();
            cupidAdParams.mCupidType = cupidAD.getType();
            cupidAdParams.mCupidTunnel = cupidAD.getTunnel();
            cupidAdParams.mQipuId = cupidAD.getAppQipuId();
        }
        return cupidAdParams;
    }
    
    /**
     * Uses the same null rule as the banner conversion, but the type is fixed at 4107 and fixed
     * ad-type tags are set. Album and tv id come from playerInfo; app icon, name, half-screen flag
     * and deeplink come from the creative.
     */
    public static PlayerCupidAdParams converOverlayAdToCupidAdParams(CupidAD<CommonOverlay> cupidAd, PlayerInfo playerInfo) {
        PlayerCupidAdParams playerAdParams = null;
        if (cupidAd != null && cupidAd.getCreativeObject() != null) {
            playerAdParams = new PlayerCupidAdParams();
            playerAdParams.mAdId = cupidAd.getAdId();
            playerAdParams.mCupidClickThroughType = cupidAd.getAdClickType() == null ? 0 : cupidAd.getAdClickType().value();
            playerAdParams.mCupidClickThroughUrl = cupidAd.getClickThroughUrl();
            playerAdParams.mCupidType = 4107;
            playerAdParams.mCupidTunnel = cupidAd.getTunnel();
            playerAdParams.mGamaCenterAdType = "ad_common_overlay";
            playerAdParams.mQiXiuAdType = "xiu_ad_subscript";
            playerAdParams.mVideoAlbumId = PlayerInfoUtils.getAlbumId(playerInfo);
            playerAdParams.mVideoTvId = PlayerInfoUtils.getTvId(playerInfo);
            
            playerAdParams.mAppIcon = cupidAd.getCreativeObject().getAppIcon();
            playerAdParams.mAppName = cupidAd.getCreativeObject().getAppName();
            playerAdParams.mIsShowHalf = cupidAd.getCreativeObject().isShowHalf();
            playerAdParams.mQipuId = cupidAd.getClickThroughUrl();
            playerAdParams.mDeeplink = cupidAd.getCreativeObject().getDeeplink();
            playerAdParams.mOrderItemType = cupidAd.getOrderItemType();
        }
        return playerAdParams;
    }
    
    /**
     * Returns true only for a non-null creative whose render type is 1; a null ad or creative
     * returns false.
     */
    public static boolean isVideoCommonOverlayAd(CupidAD<CommonOverlay> cupidAd) {
        boolean isVideoPasterAd = false;
        if (cupidAd != null && cupidAd.getCreativeObject() != null) {
            isVideoPasterAd = cupidAd.getCreativeObject().getRenderType() == 1;
        }
        return isVideoPasterAd;
    }

    /**
     * Needs both a click-through type of default or webview and a landing-page show area of 1, 2
     * or 3. For example, webview with area 4 returns false.
     */
    public static boolean needShowAdWebviewInLand(CupidAD<CommonOverlay> cupidAd) {
        boolean needShowWebview = false;
        if (cupidAd != null && cupidAd.getCreativeObject() != null) {
            int valueExtra = cupidAd.getCreativeObject().getLpShowArea();
            int clickType = cupidAd.getClickThroughType();
            if ((clickType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEFAULT.value() || clickType == CupidClickThroughType.CLICK_THROUGH_TYPE_WEBVIEW.value())
                    && (valueExtra == 1 || valueExtra == 2 || valueExtra == 3)) {
                needShowWebview = true;
            }
        }
        return needShowWebview;
    }

    public static String attachParamInUrl(String requestUrl, String attachParamKey, String attachParamValue) {
        if (!StringUtils.isEmpty(requestUrl) && !StringUtils.isEmpty(attachParamKey)) {

            if (requestUrl.contains("?")) {
                requestUrl += "&" + attachParamKey + "=" + attachParamValue;
            } else {
                requestUrl += "?" + attachParamKey + "=" + attachParamValue;
            }
        }
        return requestUrl;
    }

}
