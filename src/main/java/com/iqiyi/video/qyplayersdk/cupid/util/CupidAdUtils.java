/*
 * Bridges player playback data and the Cupid ad SDK. convert gathers PlayData, PlayerInfo, the
 * play record and the download state into a CupidEpisodeInitParam. generateCupidVvId turns that
 * param into a CupidEpisodeParam, registers the episode with Cupid and returns the vv id.
 * requestPauseAd, requestSpeedAd and onResumePlayer later pass that vv id back to Cupid. Other
 * static helpers map numeric codes, store the ad fv value in shared preferences, push the member
 * status to Cupid, and cache the screen size in static fields that initScreenSize fills.
 */
package com.iqiyi.video.qyplayersdk.cupid.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.iqiyi.video.qyplayersdk.adapter.IPlayerRecordAdapter;
import com.iqiyi.video.qyplayersdk.adapter.PlayerDownloadHelper;
import com.iqiyi.video.qyplayersdk.cupid.data.CupidPlayData;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidEpisodeInitParam;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.AdCardEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.norvabex.cupid.constant.CupidPageType;
import com.velreren.cupid.constant.CupidPlayAction;
import com.velreren.cupid.constant.CupidPlaySource;
import com.norvabex.cupid.constant.CupidPlaybackScene;
import com.norvabex.cupid.constant.VVEvent;
import com.norvabex.cupid.model.CupidEpisodeParam;
import com.norvabex.cupid.model.CupidMemberParam;
import com.velreren.video.child.utils.StringUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.settings4.AppConfig;

import playerhelper.TraceHelper;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerGlobals;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.strategy.IQIYIClientType;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;
import org.velreren.video.module.playrecord.exbean.RC;

import app.utils.SharedPrefs;
import passport.util.ExceptionLogger;

import app.player.capability.PassportHelper2;

import config.PlayerConfigProvider;

import app.lorlelio.LorleLio;

public final class CupidAdUtils
{
    /**
     * Tag passed to the debug logs written by setMemberStatus.
     */
    private static final String TAG = "CupidAdUtils";
    /**
     * Shared-preference key under which setLocalAdFv stores the fv value.
     */
    private static final String AD_CUPID_FV = "AD_CUPID_FV";
    /**
     * Shared-preference key for the time, in epoch milliseconds, at which the fv value was last
     * stored, so the value and its age are written together.
     */
    private static final String AD_CUPID_TIMESTAMP = "AD_CUPID_TIMESTAMP";
    /**
     * The screen size cache stays at zero until initScreenSize runs. Landscape width and portrait
     * height both hold the longer side of the display.
     */
    private static int mLandWidth;
    private static int mLandHeight;
    private static int mPortWidth;
    private static int mPortHeight;

    /**
     * The private constructor keeps this static-only helper from being instantiated.
     */
    private CupidAdUtils()
    {

    }

    /**
     * Maps a numeric click-through code to Cupid's enum by exact match. Codes not listed here,
     * such as 8, 12 or any negative value, fall back to CLICK_THROUGH_TYPE_DEFAULT instead of
     * failing.
     */
    public static CupidClickThroughType MapUrlClickType(int clickThroughType)
    {
        CupidClickThroughType result;

        switch (clickThroughType) {
            case 1:
                result = CupidClickThroughType.CLICK_THROUGH_TYPE_WEBVIEW;
                break;
            case 2:
                result = CupidClickThroughType.CLICK_THROUGH_TYPE_BROWSER;
                break;
            case 3:
                result = CupidClickThroughType.CLICK_THROUGH_TYPE_VIP;
                break;
            case 4:
                result = CupidClickThroughType.CLICK_THROUGH_TYPE_DOWNLOAD;
                break;
            case 5:
                result = CupidClickThroughType.CLICK_THROUGH_TYPE_VIDEO;
                break;
            case 6:
                result = CupidClickThroughType.CLICK_THROUGH_TYPE_PREDOWNLOAD;
                break;
            case 7:
                result = CupidClickThroughType.CLICK_THROUGH_TYPE_APP_CENTER;
                break;
            case 9:
                result = CupidClickThroughType.CLICK_THROUGH_TYPE_QIXIU;
                break;
            case 11:
                result = CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD;
                break;
            case 10:
                result = CupidClickThroughType.CLICK_THROUGH_TYPE_INNER_START;
                break;
            case 67:
                result = CupidClickThroughType.CLICK_THROUGH_TYPE_REGISTRATION;
                break;
            case 14:
                result = CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK;
                break;
            default:
                result = CupidClickThroughType.CLICK_THROUGH_TYPE_DEFAULT;
                break;
        }


        return result;
    }


    /**
     * Builds the episode init param that generateCupidVvId consumes. playData must not be null.
     * playerInfo, recordAdapter and adConfig may be null, and each step that needs them is skipped
     * when they are.
     */
    public static CupidEpisodeInitParam convert(PlayData playData, PlayerInfo playerInfo, boolean preLoadSuccess,
            IPlayerRecordAdapter recordAdapter, int lastVvId, QYPlayerADConfig adConfig)
    {
        CupidEpisodeInitParam.Builder builder = new CupidEpisodeInitParam.Builder();
        int ctype = playData.getCtype();
        boolean isDownLoading = false;
        int btype = 0;
        if (playerInfo != null && playerInfo.getAlbumInfo() != null) {
            btype = playerInfo.getAlbumInfo().getCtype();
        }
        // Play mode 2 gives content_dir "2"; every other mode gives "1".
        String contentDir = playData.getPlayMode() == 2 ? "2" : "1";
        builder.episodeId(getEpisodeId(playData)).fromSource(parseFromSource(playData,
                playerInfo)).userType((short) PlayerGlobals.newUserType).videoDefinition(
                getDownloadVideoDefinition(playData.getBitRate())).hasPlayTime(
                playData.getPlayTime()).isPreLoadSuccess(preLoadSuccess).lastVvId(lastVvId).commonParam(
                generateCupidCommonParam(playData, contentDir, adConfig));

        // The from-type and sub-type are set only when statistics exist, so a missing
        // PlayerStatistics leaves the builder's defaults in place.
        PlayerStatistics playerStatistics = PlayerInfoUtils.getPlayerStatistics(playerInfo);
        if (playerStatistics != null) {
            builder.vVFromType(playerStatistics.getFromType());
            builder.vVFromSubType(playerStatistics.getFromSubType());
        }

        // An explicit timestamp of zero or more wins. Only a negative value falls back to the
        // stored play record, whose addtime is in seconds and is scaled to milliseconds; for
        // example, addtime 1200 becomes 1,200,000.
        if (playData.getLastVideoTimeStamp() >= 0) {
            builder.lastVideoTimeStamp(playData.getLastVideoTimeStamp());
        } else if (null != recordAdapter) {
            final RC item = recordAdapter.retrievePlayerRecord(playData);
            if (null != item) {
                builder.lastVideoTimeStamp(item.addtime * 1000L);
            }
        }
        // The download record, when there is one, overrides the definition computed from
        // playData's bit rate a few lines up, because the res_type is mapped through the same
        // getDownloadVideoDefinition table.
        DownloadObject downloadInfo = PlayerDownloadHelper.retrieveDownloadData(
                playData.getAlbumId(), playData.getTvId());
        if (downloadInfo != null) {
            // Counts as downloading only when the record is a download play, is not yet finished,
            // and playData has a non-empty play address. A finished download is instead flagged as
            // an offline video.
            isDownLoading = downloadInfo.isDownloadPlay && downloadInfo.getStatus()
                    != DownloadStatus.FINISHED.ordinal() && !TextUtils.isEmpty(
                    playData.getPlayAddr());
            if (downloadInfo.getStatus() == DownloadStatus.FINISHED.ordinal()) {
                builder.isOfflineVideo(true);
            }
            builder.videoDefinition(getDownloadVideoDefinition(downloadInfo.res_type));
        }
        builder.isDownloading(isDownLoading);

        CupidPlayData cupidPlayData = playData.getCupidPlayData();
        if (cupidPlayData != null) {
            builder.hasRelativeFeature(cupidPlayData.getHasRelativeFeature()).videoAroundInfo(
                    cupidPlayData.getVideoAroundInfo());
            PlayerSdkLog.i("PLAY_SDK_AD_MAIN",
                    "CupidAdUtilsconvert():  hasRelativeFeature = "
                            + cupidPlayData.getHasRelativeFeature(), " videoAroundInfo = ",
                    cupidPlayData.getVideoAroundInfo());
        }

        return builder.build();
    }

    /**
     * Serialises the ad context into a JSON string for CupidEpisodeParam.setCommonParam. A
     * JSONException ends the filling early but still returns whatever was added before it.
     */
    private static String generateCupidCommonParam(PlayData playData, String contentDir,
            QYPlayerADConfig adConfig)
    {
        JSONObject commonParamJson =
                new JSONObject();

        try {
            if (playData != null) {
                String sessionId = playData.getSessionId();
                if (!TextUtils.isEmpty(sessionId)) {
                    commonParamJson.put("sessionId", sessionId);
                }

                String initSubType = playData.getCupidInitSubType();
                if (!TextUtils.isEmpty(initSubType)) {
                    commonParamJson.put("init_sub_type", initSubType);
                }

                String initType = playData.getCupidInitType();
                if (!TextUtils.isEmpty(initType)) {
                    commonParamJson.put("init_type", initType);
                }

                CupidPlayData cupidPlayData = playData.getCupidPlayData();
                if (cupidPlayData != null) {
                    commonParamJson.put("short_with_large_overlay",
                            cupidPlayData.getHasRelativeFeature());
                    commonParamJson.put("video_type_info", cupidPlayData.getVideoAroundInfo());
                    commonParamJson.put("rps", cupidPlayData.getRps());
                    PlayerSdkLog.i("PLAY_SDK_AD_MAIN",
                            "CupidAdUtils; short_with_large_overlay = ",
                            cupidPlayData.getHasRelativeFeature(), ", video_type_info = ",
                            cupidPlayData.getVideoAroundInfo(), ", rps = ", cupidPlayData.getRps());

                    // The server-supplied adCommonParams are copied after the fields above, so a
                    // same-named key here overwrites sessionId, init_type, rps and the like. The
                    // fixed keys written below overwrite these entries in turn.
                    JSONObject adCommonParams = cupidPlayData.getAdCommonParams();
                    if (adCommonParams != null) {
                        Iterator keyIterator = adCommonParams.keys();
                        while (keyIterator.hasNext()) {
                            String key = (String) keyIterator.next();
                            Object value = adCommonParams.get(key);
                            commonParamJson.put(key, value);
                            PlayerSdkLog.i("PLAY_SDK_AD_MAIN",
                                    "CupidAdUtils; adCommonParams = ", ", key = ", key, ", value = ",
                                    value);
                        }
                    }
                }

                // A ctype of 3 marks the episode as live. parseFromSource uses the same ctype
                // check to keep a UGC live source from being applied to it.
                if (playData.getCtype() == 3) {
                    commonParamJson.put("isLiveVideo", "1");
                }

                commonParamJson.put("player_type", playData.getCupidPlayerType());
                commonParamJson.put("episode_scene", playData.getCupidEpisodeScene());
                // The flag is inverted on the way out: isRefreshAll() true sends refreshall 0, and
                // false sends 1.
                commonParamJson.put("refreshall", playData.isRefreshAll() ? 0 : 1);
                commonParamJson.put("ad_content_cookie", playData.getAdContentCookie());

                commonParamJson.put("vv_from_s2", playData.getS2());
                commonParamJson.put("vv_from_s3", playData.getS3());
                commonParamJson.put("vv_from_s4", playData.getS4());
                commonParamJson.put("vv_from_ps2", playData.getPS2());
                commonParamJson.put("vv_from_ps3", playData.getPS3());
                commonParamJson.put("vv_from_ps4", playData.getPS4());
            }

            commonParamJson.put("content_dir", contentDir);

            if (adConfig != null) {

                int verPreLoad = adConfig.getVerPreLoad();
                PlayerSdkLog.i("PLAY_SDK_AD_MAIN", "CupidAdUtils; verPreLoad = ", verPreLoad);
                commonParamJson.put("verPreLoad", verPreLoad);

            }

            // vv_mode is sent only when the fast mode is exactly 1. Any other value omits the key.
            if (playData.getFastMode() == 1) {
                commonParamJson.put("vv_mode", "1");
            }
        } catch (JSONException e) {
            ExceptionLogger.printStackTrace(e);
        }

        if (commonParamJson.length() == 0) {
            return "";
        } else {
            return commonParamJson.toString();
        }
    }

    /**
     * Returns the vv id from Cupid.initCupidEpisode, or 0 when the debug gate below skips
     * initialisation. Callers keep this id for the later pause, resume and speed events. An action
     * of 1 marks the play as a player reboot.
     */
    public static int generateCupidVvId(CupidEpisodeInitParam cupidEpisodeInitParam, int action)
    {
        // The gate applies only in debug builds. It compares the current time with the stored
        // first-launch time within 3 days, which is 259,200,000 ms. With no stored value the
        // default of 0 makes the difference large, so initialisation goes ahead.
        if (AppConfig.isDebug()) {
            long firstlaunchTimeStamp = SharedPrefs.getDefaultLong(QyContext.getAppContext(), "first_launch_app_ts", 0L);
            long currentTimeStamp = System.currentTimeMillis();
            // 首次启动后3天内不初始化广告
            if (Math.abs(currentTimeStamp - firstlaunchTimeStamp) <= 3 * 24 * 3600 * 1000L) {
                return 0;
            }
        }
        // The trace section opens only after the early return, so every beginSection here is
        // matched by the endSection before the method returns.
        TraceHelper.beginSection("CupidAdUtils.generateCupidVvId");
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", "generateCupidVvId. CupidEpisodeInitParam is: ",
                cupidEpisodeInitParam, ", action: ", action, "");

        int pageType = CupidPageType.PAGE_TYPE_PLAY.value();
        int palybackScene = CupidPlaybackScene.PLAYBACK_SCENE_NORMAL.value();
        long playTime = 0;
        // A successful preload takes priority. Otherwise a positive play time that is not ignored
        // selects the continued scene and passes that play time on. In every other case the scene
        // stays normal with a play time of 0.
        if (cupidEpisodeInitParam.isPreLoadSuccess()) {
            palybackScene = CupidPlaybackScene.PLAYBACK_SCENE_PRELOAD.value();
        } else if ((cupidEpisodeInitParam.getplayTime() > 0)
                && !cupidEpisodeInitParam.isIgnoreFetchLastTimeSave()) {
            palybackScene = CupidPlaybackScene.PLAYBACK_SCENE_CONTINUED.value();
            playTime = cupidEpisodeInitParam.getplayTime();
        }

        // When fetching the last saved time is ignored, the last video timestamp is sent as 0,
        // matching the play time reset above.
        final CupidEpisodeParam episodeParam = new CupidEpisodeParam(pageType, palybackScene,
                cupidEpisodeInitParam.getUserType(), cupidEpisodeInitParam.isOfflineVideo(),
                cupidEpisodeInitParam.isDownloading(), cupidEpisodeInitParam.getEpisodeId(),
                playTime, cupidEpisodeInitParam.getVideoDefinition(),
                cupidEpisodeInitParam.getFromSource(),
                cupidEpisodeInitParam.isIgnoreFetchLastTimeSave() ? 0L
                        : cupidEpisodeInitParam.getLastVideoTimeStamp());

        if (!StringUtils.isEmpty(cupidEpisodeInitParam.getCommonParam())) {
            episodeParam.setCommonParam(cupidEpisodeInitParam.getCommonParam());
        }

        // A last vv id of zero or below is treated as absent and is not forwarded.
        if (cupidEpisodeInitParam.getLastVvId() > 0) {
            PlayerSdkLog.i("PLAY_SDK_AD_MAIN", "lastvvid:" + cupidEpisodeInitParam.getLastVvId());
            episodeParam.setLastVideoVVId(cupidEpisodeInitParam.getLastVvId());
        }
        episodeParam.setVVFromType(cupidEpisodeInitParam.getVVFromType());
        episodeParam.setVVFromSubType(cupidEpisodeInitParam.getVVFromSubType());

        if (action == 1) {
            episodeParam.setPlayAction(CupidPlayAction.PLAY_ACTION_REBOOT_PLAYER.value());
        }

        final int vvId = Cupid.initCupidEpisode(QyContext.getAppContext(), episodeParam);
        TraceHelper.endSection();
        return vvId;
    }

    /**
     * Reads the fv query parameter from a URL string and persists it with the current time. An
     * empty input returns at once, and parse or query failures are printed and swallowed.
     */
    public static void getAndSaveFV(String gsm)
    {
        if (TextUtils.isEmpty(gsm)) {
            return;
        }
        try {
            Uri uri = Uri.parse(gsm);
            // Uri.getQueryParameter throws UnsupportedOperationException for non-hierarchical URIs
            // such as mailto-style strings, hence the dedicated catch.
            String fv = uri.getQueryParameter("fv");
            setLocalAdFv(fv);
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return;
    }

    private static void setLocalAdFv(String fv)
    {
        // An empty or missing fv leaves the previously stored value and timestamp untouched.
        if (TextUtils.isEmpty(fv)) {
            return;
        }
        long currTimeStamp = System.currentTimeMillis();
        SharedPrefs.putDefaultString(QyContext.getAppContext(), AD_CUPID_FV, fv);
        SharedPrefs.putDefaultLong(QyContext.getAppContext(), AD_CUPID_TIMESTAMP, currTimeStamp);
    }

    /**
     * Shared by convert for both playData's bit rate and a download record's res_type. The exact
     * matches are 128→1, 4→2, 8→3, 512→5 and 2048→7, and any other input, including 0, yields 4.
     */
    public static int getDownloadVideoDefinition(int bitRate)
    {
        int defType;
        switch (bitRate) {
            case 128:
                defType = 1;
                break;
            case 4:
                defType = 2;
                break;
            case 8:
                defType = 3;
                break;
            case 512: {
                defType = 5;
                break;
            }
            case 2048: {
                defType = 7;
                break;
            }
            default:
                defType = 4;
        }

        return defType;

    }

    /**
     * Prefers the tv id. When it is empty, the play address is used as the episode id instead.
     */
    private static String getEpisodeId(PlayData playData)
    {
        final String tvId = playData.getTvId();
        if (TextUtils.isEmpty(tvId)) {
            return playData.getPlayAddress();
        }
        return tvId;
    }

    /**
     * Starts from playData's Cupid source and applies overrides in order, so later rules win.
     * Client-type rules go last; for example, fromType 22 on the QIXIU client ends as the QISHOW
     * individual-app source, not the hot-channel source.
     */
    private static int parseFromSource(PlayData playData, PlayerInfo playerInfo)
    {
        int fromSource = playData.getCupidSource();
        //如果是推广渠道泡泡转长
        if (playData.getPlayerStatistics() != null) {
            int fromType = playData.getPlayerStatistics().getFromType();
            // For fromType 66 with the paopao marker set in the album extra info, the Cupid source
            // from playData is kept unchanged.
            if (fromType == 66 &&
                    isFromPaoPaoToBase(playData.getPlayerStatistics())) {

            } else {
                if (fromType == 22) {
                    fromSource = CupidPlaySource.PLAY_SOURCE_HOT_CHANNEL.value();
                } else if (fromType == 27
                        && playData.getPlayerStatistics().getFromSubType() == 25) {
                    fromSource = CupidPlaySource.PLAY_SOURCE_NATIVE_VIDEO.value();
                }
            }
        }
        // A null PlayerInfo or VideoInfo yields an empty live type, which never matches
        // "UGC_TYPE".
        final String liveType = playerInfo == null || playerInfo.getVideoInfo() == null ? ""
                : playerInfo.getVideoInfo().getLiveType();
        if (playData.getCtype() != 3 && "UGC_TYPE".equals(liveType)) {
            fromSource = CupidPlaySource.PLAY_SOURCE_UGC_LIVE.value();
        }

        // 奇秀独立客户端和电影票插件使用各自的播放来源
        if (PlayerConfigProvider.getInstance().getClientType() == IQIYIClientType.CLIENT_QIXIU.getValue()) {
            fromSource = CupidPlaySource.PLAY_SOURCE_QISHOW_INDIVIDUAL_APP.value();
        } else
        if (PlayerConfigProvider.getInstance().getClientType() == IQIYIClientType.PLUGIN_DIANYINGPIAO.getValue()) {
            fromSource = CupidPlaySource.PLAY_SOURCE_MOVIE_TICKET.value();
        }
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.i("PLAY_SDK_AD_MAIN",
                    "CupidAdUtils; parse fromSource, fromSource = " + fromSource);
        }
        return fromSource;
    }

    /**
     * Parses the album extra info as JSON and reports true only when ppvdtp is exactly "1".
     * optString returns an empty string for a missing key, so equals cannot hit null. Malformed
     * JSON yields false.
     */
    private static boolean isFromPaoPaoToBase(PlayerStatistics playerStatistics)
    {
        if (playerStatistics != null && !TextUtils.isEmpty(
                playerStatistics.getAlbumExtInfo())) {
            try {
                JSONObject json = new JSONObject(playerStatistics.getAlbumExtInfo());
                String ppvdtp = json.optString("ppvdtp");
                if (ppvdtp.equals("1")) {
                    return true;
                }
            } catch (JSONException ex)
            {
                ex.printStackTrace();
                return false;
            }
        }
        return false;
    }

    //封装Cupid.onAdCardEvent
    public static void requestSpeedAd(int vvId)
    {
        // On the main looper the Cupid call is posted through JobManagerUtils instead of being run
        // inline. On any other thread it runs directly and synchronously.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    Cupid.onAdCardEvent(vvId, AdCardEvent.AD_CARD_EVENT_X_SPEED_SHOW);
                }
            };
            JobManagerUtils.postRunnable(runnable, "CupidAdUtils");
        } else {
            Cupid.onAdCardEvent(vvId, AdCardEvent.AD_CARD_EVENT_X_SPEED_SHOW);
        }
    }

    //封装Cupid.onVVEvent
    public static void requestPauseAd(int vvId)
    {
        // The pause event is dispatched the same way as the speed event: posted from the main
        // looper, and called directly elsewhere.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    Cupid.onVVEvent(vvId, VVEvent.VV_EVENT_PAUSE.value());
                }
            };
            JobManagerUtils.postRunnable(runnable, "CupidAdUtils");
        } else {
            Cupid.onVVEvent(vvId, VVEvent.VV_EVENT_PAUSE.value());
        }
    }

    /**
     * 低端设备上是否阻止指定类型的广告动画播放
     * @param type 广告动画类型
     * @return 是否阻止播放
     */
    public static boolean shouldPreventAnimationFromPlaying(int type) {
        // Blocking applies only when the low-device flag is on. The stored preference is a
        // comma-separated list matched by exact string. With "3,7" stored, type 7 is blocked,
        // while a stored " 7" with a leading space would not match. An empty preference splits
        // into [""], which never equals a number string.
        if (!LorleLio.getInstance().valueBool("low-device")) {
            return false;
        } else {
            List<String> preventListString = Arrays.asList(SharedPrefs.getDefaultString(QyContext.getAppContext(),
                    "preventLottieAdByType",
                    "").split(","));
            if (preventListString.contains(String.valueOf(type))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reports login and VIP state to Cupid. The uid is sent only when the user is logged in and an
     * auth cookie exists, so Cupid never receives a uid without a cookie.
     */
    public static void setMemberStatus()
    {
        boolean isLogin = PassportHelper2.isLogin();
        String uid = null;
        String cookie = null;
        if (isLogin) {
            uid = PassportHelper2.getUserId();
            cookie = PassportHelper2.getAuthCookie();
        }
        if (cookie == null) {
            uid = null;
        }
        String vipTypes = PassportHelper2.getAllVipTypes();
        JSONObject useProperty = new JSONObject();
        try {
            useProperty.put("vipTypes", vipTypes);
        } catch (JSONException e) {
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "setUserProperty error");
        }
        // Any non-empty VIP type list sends vip 2, and an empty or null list sends 0. The raw list
        // also travels in the userProperty JSON under vipTypes.
        short vip = StringUtils.isEmpty(vipTypes) ? (short) 0 : (short) 2;
        PlayerSdkLog.d(
                "PLAY_SDK_AD_MAIN", TAG, "; setMemberStatus() ###  vip =", vip, " passport id = ",
                uid, " passport cookie =", cookie, " userProperty =", useProperty.toString());
        Cupid.setMemberStatus(
                new CupidMemberParam(vip, uid, cookie, useProperty.toString()));
    }

    /**
     * getRealMetrics needs API 17 and reports the full display, including system bars. A 1080×2340
     * panel gives landscape 2340×1080 and portrait 1080×2340 whatever the current orientation.
     */
    @TargetApi(17)
    public static void initScreenSize()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) PlayerGlobals.appContext.getSystemService(
                Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(metrics);
        mLandWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        mLandHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
        mPortWidth = mLandHeight;
        mPortHeight = mLandWidth;
    }

    /**
     * Sends the resume event for the vv id returned by generateCupidVvId, taking the same
     * main-looper detour as the pause event.
     */
    public static void onResumePlayer(final int vvId)
    {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    Cupid.onVVEvent(vvId, VVEvent.VV_EVENT_RESUME.value());
                }
            };
            JobManagerUtils.postRunnable(runnable, "CupidAdUtils");
        } else {
            Cupid.onVVEvent(vvId, VVEvent.VV_EVENT_RESUME.value());
        }
    }

}
