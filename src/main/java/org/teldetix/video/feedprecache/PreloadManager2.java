/*
 * Keeps a bounded, least-recently-used record of feed videos to preload, pushes them to a native
 * programs manager, and sends pingbacks when that manager reports back. A call to addPreloadList
 * runs as a background job. The job creates the native manager on first use and syncs pre-decode
 * and network state. It then filters each item, records accepted ones in preloadCache (and in
 * preDecodeCache when pre-decode is on), and builds movie params to push to the front or back of
 * the native queue. When an entry leaves preloadCache, the cache listener calls onDataRemove,
 * which deletes the program natively and drops it from the other registries. Native callbacks go
 * to ProgramsManagerHandler, which forwards them to the registered handlers, reads their JSON, and
 * may prune preloadCache.
 */
package org.teldetix.video.feedprecache;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerDownloadHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.core.data.QYPlayerInfoTools;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayDataUtils;
import com.iqiyi.video.qyplayersdk.reducerate.ReduceRateWrapper;
import org.velreren.basecard.common.utils.CollectionUtils;
import com.iqiyi.video.qyplayersdk.util.HDCPParaUtil;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.iqiyi.video.qyplayersdk.util.QYFenleNexUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerMovieSetting;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;
import com.norvabex.player.mctoplayer.PumaPlayer;
import com.norvabex.player.programsmanager.IMctoProgramsManager;
import com.norvabex.player.programsmanager.IMctoProgramsManagerHandler;
import com.norvabex.player.programsmanager.ProgramsManager;
import com.norvabex.player.programsmanager.ProgramsManagerInvalidException;
import com.velreren.baselib.net.NetworkChangeReceiver;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.StringUtils;

import app.player.setup.DownloadController;
import app.player.setup.PumaPlayerInitializer;
import app.player.capability.PassportHelper2;
import app.network5.NetworkUtils2;
import network.BizWhitelist;
import app.util9.SuffixChecker;
import passport.util.ExceptionLogger;
import logging.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.teldetix.video.mode.CodeMapping;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.statistics.PingbackReporter;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

public class PreloadManager2 {

    private static final String LOG_TAG = "{PlayerPreloadManager}";
    /**
     * Static processor applied to every item at the start of each batch's filtering, before
     * validation. When it is null, items pass through unchanged.
     */
    private static PreloadVideoDataProcessor dataFilter;
    /**
     * Keyed by tvid, starting with a capacity of 20 that the constructor may resize. Any removal
     * reported to the attached listener deletes the native program, so removing from this map has
     * effects outside it.
     */
    private final PreLoadLRUCacheMap<String, PreloadVideoData> preloadCache = new PreLoadLRUCacheMap<>(20);
    /**
     * Each native callback that forwards is first passed to every entry here, before this class
     * does its own handling. The copy-on-write list lets that iteration run while the list
     * changes.
     */
    private final static List<IMctoProgramsManagerHandler> handlers = new CopyOnWriteArrayList<>();
    /**
     * Stays null until addPreloadList first creates it under double-checked locking, which is why
     * it is volatile. If native creation fails it remains null and the next batch tries again.
     */
    private volatile IMctoProgramsManager programsManager;
    /**
     * Null when pre-decode is unsupported or the player reports it closed. When present, it holds
     * the accepted items that support pre-decode, so it is a subset of preloadCache's keys.
     */
    private PreLoadLRUCacheMap<String, PreloadVideoData> preDecodeCache;
    private CacheEvictionListener evictionListener;
    /**
     * Caps three things: preloadCache, the number of items taken from each incoming list, and a
     * positive pre-decode status.
     */
    private int maxSize = 20;
    /**
     * -1 means the player has not been queried yet or the query failed, 0 means pre-decode is
     * closed, and a positive value is the pre-decode cache capacity after clamping to maxSize.
     */
    private int predecodeStatus = -1;
    /**
     * Starts as true so that the first batch pushes the current network type to the player.
     */
    private boolean networkChanged = true;
    /**
     * Registered in the constructor. Both overloads only set the flag; the player itself is
     * updated on the next addPreloadList run, on the background job.
     */
    private BizWhitelist networkListener = new BizWhitelist() {
        @Override
        public void onNetworkChange(boolean netWorkIsAvailable) {
            super.onNetworkChange(netWorkIsAvailable);
            networkChanged = true;
        }

        @Override
        public void onNetworkChange(NetworkStatus networkStatus) {
            super.onNetworkChange(networkStatus);
            networkChanged = true;
        }
    };
    /**
     * Starts from a switch, and is turned off for good once the player reports pre-decode status
     * 0. It also decides whether buildMovieParams may force support_predecode to 1.
     */
    private boolean supportPreDecode = PlayerSwitchHelper.isSupportPreDecode();

    /**
     * Builds the key "s2&s3" and compares it exactly, with no trimming, against each
     * comma-separated item of the cloud value. For example, with a value of "feed&rec,home&top",
     * s2 "home" and s3 "top" give "home&top", which matches, so the result is true. An empty s2 or
     * s3 returns false before the switch is read.
     */
    private static boolean shouldKeepAfterPlay(String s2, String s3) {
        if (TextUtils.isEmpty(s2) || TextUtils.isEmpty(s3)) {
            return false;
        }
        String s2_s3 = PlayerSwitchHelper.getPreloadNotDelCouldControl();
        Logger2.i(LOG_TAG, " preload_not_del_after_play_s2_s3 = ", s2_s3);
        if (!TextUtils.isEmpty(s2_s3)) {
            String[] iterms = s2_s3.split(",");
            String key = (s2 + "&" + s3);
            for (String item : iterms) {
                if (TextUtils.equals(key, item)) {
                    Logger2.i(LOG_TAG, " preload_not_del_after_play_s2_s3 hitCloudControl s2 = ",s2," s3 = ",s3);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only when shouldKeepAfterPlay matches does this add del_cache_after_playback=0 to the JSON.
     * An empty ei starts a new object. An ei that is not valid JSON leaves j null, so the original
     * string comes back unchanged. When the rule does not match, ei is returned as given.
     */
    private static String updateExtendInfo(String ei, String s2, String s3) {
        String ret = ei;
        if (shouldKeepAfterPlay(s2, s3)) {
            JSONObject j = null;
            if (StringUtils.isEmpty(ei)) {
                j = new JSONObject();
            } else {
                try {
                    j = new JSONObject(ei);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (j != null) {
                try {
                    // put overwrites any del_cache_after_playback value already present in ei.
                    j.put("del_cache_after_playback", 0);
                    ret = j.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * 数据清理完成后，会被回调
     * @param preloadVideoData 被清理的item
     */
    public void onDataRemove(PreloadVideoData preloadVideoData) {
        // Nothing happens until the native manager exists. In that case preDecodeCache is not
        // pruned either, because the whole body is inside this check.
        if (programsManager != null && preloadVideoData != null) {
            PlayerSdkLog.v(LOG_TAG, " removed onDataRemove videoData = ",preloadVideoData);
            String tvId = preloadVideoData.getTvid();
            if (preDecodeCache != null) {
                // 这里PreDecode，要去除无用的数据，释放内存
                preDecodeCache.remove(tvId);
            }
            // The native Delete takes full movie params, so they are rebuilt from the stored data
            // in the same way they were built for the push.
            MctoPlayerMovieParams movieParams = buildMovieParams(preloadVideoData);
            try {
                programsManager.Delete(movieParams);
                PlayerSdkLog.v(LOG_TAG, "PreLoad delete:", tvId);
                // The second registry is cleared only after the native delete succeeds. When
                // Delete throws, that registry keeps its entry for this tvid.
                PreloadManager.getInstance().removeMovie(movieParams.tvid);
            } catch (ProgramsManagerInvalidException e) {
                if (PlayerSdkLog.isDebug()) {
                    ExceptionLogger.log(e);
                }
                PlayerSdkLog.v(LOG_TAG, "PreLoad delete failed");
            }
        }
    }

    /**
     * Attached to preloadCache in the constructor. The evicted flag is not consulted, so every
     * removal the map reports leads to the same native delete through onDataRemove.
     */
    private static class CacheEvictionListener implements PreLoadLRUCacheMap.IVideoDataRemovedListener {

        private PreloadManager2 manager;

        public CacheEvictionListener(PreloadManager2 manager) {
            this.manager = manager;
        }

        @Override
        public void removed(boolean evicted, String key, PreloadVideoData value) {
            if (manager != null) {
                manager.onDataRemove(value);
            }
        }
    }

    /**
     * Looks up the download record by album id and tvid. An item counts as downloaded only when
     * its status equals the ordinal of FINISHED.
     */
    private boolean isDownloaded(PreloadVideoData preloadVideoData) {
        String aid = preloadVideoData.getAid();
        String tvid = preloadVideoData.getTvid();
        DownloadObject download = PlayerDownloadHelper.retrieveDownloadData(aid, tvid);
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.v(LOG_TAG, " add preload isDownloadVideo ", " aid = " , aid , " tvId = ", tvid," download = ",download);
        }
        return download != null && download.getStatus() == DownloadStatus.FINISHED.ordinal();
    }

    private boolean isPushBack(PreloadVideoData preloadVideoData) {
        return preloadVideoData != null && preloadVideoData.isPushBack();
    }

    /**
     * Rejects ctype 3, an empty tvid, and the literal tvids "0", "-1" and "1". For ctype -1, and
     * only when the switch is on, it also rejects tvids with a special suffix. For example, "1"
     * with ctype 0 is rejected, while "12345" with ctype 0 passes.
     */
    private boolean isValidTvid(String tvid, int ctype) {
        if (ctype == 3) {
            return false;
        }
        if (TextUtils.isEmpty(tvid)) {
            return false;
        }
        if (TextUtils.equals("0", tvid)) {
            return false;
        }
        if (TextUtils.equals("-1", tvid)) {
            return false;
        }
        if (TextUtils.equals("1", tvid)) {
            return false;
        }
        if (ctype == -1 && PlayerSwitchHelper.isCtypeTvIdImpr()) {
            if(SuffixChecker.isSpecialSuffix(tvid)){
                return false;
            }
        }
        return true;
    }

    /**
     * Used only for logging. A null or empty list gives "".
     */
    private String listToString(List<PreloadVideoData> videoDataList) {
        if (!CollectionUtils.isNullOrEmpty(videoDataList)) {
            StringBuilder dataBuilder = new StringBuilder();
            for (PreloadVideoData videoData : videoDataList) {
                dataBuilder.append(videoData.toString() + "; ");
            }
            return dataBuilder.toString();
        }
        return "";
    }

    /**
     * Resolves adType through computeAdType, so an item without an explicit ad type is still
     * classified from its tvid before the add pingback is sent.
     */
    private void sendAddPingback(PreloadVideoData preloadVideoData) {
        int fromType = preloadVideoData.getFromType();
        int fromSubType = preloadVideoData.getFromSubType();
        String tvid = preloadVideoData.getTvid();
        int adType = computeAdType(tvid, preloadVideoData.getAdType());
        String s2 = preloadVideoData.getS2();
        String s3 = preloadVideoData.getS3();
        int uvt = preloadVideoData.getUvt();
        PingbackReporter.reportPreloadAdd(fromType, fromSubType, tvid, preloadVideoData.getSrc(), s2, s3,
                adType, uvt);
        PlayerSdkLog.v(LOG_TAG, " sendPreloadPingback", " add s2 = ", s2, " s3 = ", s3, " tvid = ", tvid,
                " uvt = ", uvt);
    }

    /**
     * Static, so the processor replaces any earlier one for all later batches.
     */
    public static void setDataFilter(PreloadVideoDataProcessor processor) {
        dataFilter = processor;
    }

    /**
     *  首次调用时查询预解码状态，并据此调整或释放预解码缓存。
     */
    private void syncPreDecodeStatus() {
        // Queries the player only while the status is still -1. After a successful answer this
        // block is skipped on later batches, but a failed query (-1) is retried on every batch.
        // For example, a status of 30 with maxSize 20 is clamped to 20, and the cache is resized
        // to 20 if its capacity differs.
        if (supportPreDecode && predecodeStatus == -1) {
            predecodeStatus  = getPreDecodeStatus();
            if (predecodeStatus == 0) {
                // Status 0 turns pre-decode off and drops the cache. From then on, the
                // preDecodeCache null checks skip all pre-decode work.
                supportPreDecode = false;
                if (preDecodeCache != null) {
                    preDecodeCache.evictAll();
                    preDecodeCache = null;
                }
            } else if (predecodeStatus > 0) {
                if (maxSize > 0 && predecodeStatus > maxSize) {
                    predecodeStatus = maxSize;
                }

                if (preDecodeCache != null) {
                    if (preDecodeCache.maxSize() != predecodeStatus) {
                        preDecodeCache.resize(predecodeStatus);
                    }
                }
            }
        }
    }

    /**
     * Non-static so it can read the outer preloadCache. createProgramsManager creates a new
     * instance for each native manager.
     */
    private class ProgramsManagerHandler implements IMctoProgramsManagerHandler {

        /**
         * Forwards to every handler first. Then, only when the sync switch is on and result is 1
         * with a non-empty tvid, it reports the delete reason and removes the tvid from
         * preloadCache. That removal fires the cache listener, so onDataRemove also runs for this
         * tvid.
         */
        @Override
        public void OnProgramDeleted(String s) {
            PlayerSdkLog.v(LOG_TAG, "OnProgramDeleted  s = ", s);
            for (IMctoProgramsManagerHandler hander : handlers) {
                hander.OnProgramDeleted(s);
            }

            if (!TextUtils.isEmpty(s)) {
                if (PlayerSwitchHelper.syncPreloadMapWithPuma()) {
                    try {
                        JSONObject j = new JSONObject(s);
                        int result = j.optInt("result");
                        if (result == 1) {
                            String tvid = j.optString("tvid");
                            if (!TextUtils.isEmpty(tvid)) {
                                PreloadVideoData preloadVideoData = preloadCache.get(tvid);
                                String s2 = "";
                                String s3 = "";
                                if (preloadVideoData != null) {
                                    s2 = preloadVideoData.getS2();
                                    s3 = preloadVideoData.getS3();
                                }
                                // optInt returns 0 when the key is missing, so a payload without
                                // delete_reason is removed silently, with no report.
                                int deleteReason = j.optInt("delete_reason");
                                if(deleteReason != 0){
                                    PingbackReporter.reportProgramDelete(tvid,s2,s3, deleteReason +"");
                                }
                                preloadCache.remove(tvid);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void OnProgramPlaying(String s) {
            PlayerSdkLog.v(LOG_TAG, " OnProgramPlaying s = ", s);
            for (IMctoProgramsManagerHandler hander : handlers) {
                hander.OnProgramPlaying(s);
            }
            if (!TextUtils.isEmpty(s)) {
                try {
                    JSONObject j = new JSONObject(s);
                    int hitCache = j.optInt("hit_cache");
                    int status = j.optInt("status");
                    String tvid = j.optString("tvid");
                    if (!TextUtils.isEmpty(tvid)) {
                        PreloadVideoData preloadVideoData = preloadCache.get(tvid);
                        String src = "";
                        String s2 = "";
                        String s3 = "";
                        int fromType = -1;
                        int ft = -1;
                        long addTime = 0;
                        long playingTime = System.currentTimeMillis();
                        int adType = -1;
                        int uvt = 0;
                        if (preloadVideoData != null) {
                            addTime = preloadVideoData.getAddTime();
                            // Stores the play time on the cached item, and the same value goes
                            // into both reports, so the two line up.
                            preloadVideoData.setPlayingTime(playingTime);
                            fromType = preloadVideoData.getFromType();
                            ft = preloadVideoData.getFromSubType();
                            src = preloadVideoData.getSrc();
                            s2 = preloadVideoData.getS2();
                            s3 = preloadVideoData.getS3();
                            adType = computeAdType(tvid, preloadVideoData.getAdType());
                            uvt = preloadVideoData.getUvt();
                        }
                        if (hitCache == 1) {
                            PingbackReporter.reportPreloadHit(fromType, ft, tvid, src, s2, s3,
                                    status, adType, addTime, playingTime, uvt);
                        } else {
                            PingbackReporter.reportNoHitReasonList(tvid, s2, s3, status, uvt);
                        }
                        PlayerSdkLog.v(LOG_TAG, " sendPreloadPingback", " hitcache = " + hitCache + " s2 = ",
                                s2, " s3 = ", s3, " tvid = ", tvid, " status = ", status);
                        PingbackReporter.reportPreloadPlay(fromType, ft, tvid, src, s2, s3, status, adType,
                                addTime, playingTime, uvt);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void OnProgramPreloadStatusNotify(String s) {
            PlayerSdkLog.v(LOG_TAG, " OnProgramPreloadStatusNotify  s = ", s);
            for (IMctoProgramsManagerHandler hander : handlers) {
                hander.OnProgramPreloadStatusNotify(s);
            }
            if (!TextUtils.isEmpty(s)) {
                try {
                    JSONObject j = new JSONObject(s);
                    int status = j.optInt("status");
                    if (status == 4) {
                        String tvid = j.optString("tvid");
                        PreloadVideoData preloadVideoData = preloadCache.get(tvid);
                        String src = "";
                        String s2 = "";
                        String s3 = "";
                        int fromType = -1;
                        int ft = -1;
                        int adType = -1;
                        int uvt = 0;
                        if (preloadVideoData != null) {
                            fromType = preloadVideoData.getFromType();
                            ft = preloadVideoData.getFromSubType();
                            src = preloadVideoData.getSrc();
                            s2 = preloadVideoData.getS2();
                            s3 = preloadVideoData.getS3();
                            uvt = preloadVideoData.getUvt();
                            adType = computeAdType(tvid, preloadVideoData.getAdType());
                        }
                        PlayerSdkLog.v(LOG_TAG, " sendPreloadStartPingback ", " s2 = ", s2," s3 = ", s3, " tvid = ",tvid);
                        PingbackReporter.reportPreloadStart(fromType, ft, tvid, src, s2, s3,
                                status, adType, uvt);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void OnProgramPreloaded(String s) {
            PlayerSdkLog.v(LOG_TAG, " OnProgramPreloaded  s = ", s);
        }

        @Override
        public void OnProgramPushed(String s) {
            PlayerSdkLog.v(LOG_TAG, "OnProgramPushed s = ", s);

            for (IMctoProgramsManagerHandler hander : handlers) {
                hander.OnProgramPushed(s);
            }
            if (!TextUtils.isEmpty(s)) {
                try {
                    JSONObject j = new JSONObject(s);
                    int result = j.optInt("result");
                    if (result == 0) {
                        String tvid = j.optString("tvid");
                        if (!TextUtils.isEmpty(tvid)) {
                            PreloadVideoData preloadVideoData = preloadCache.get(tvid);
                            String src = "unknow";
                            String s2 = "";
                            String s3 = "";
                            int ft = -1;
                            int fromType = -1;
                            int adType = -1;
                            int uvt = 0;
                            if (preloadVideoData != null) {
                                fromType = preloadVideoData.getFromType();
                                ft = preloadVideoData.getFromSubType();
                                src = preloadVideoData.getSrc();
                                s2 = preloadVideoData.getS2();
                                s3 = preloadVideoData.getS3();
                                adType = computeAdType(tvid, preloadVideoData.getAdType());
                                uvt = preloadVideoData.getUvt();
                            }
                            int reason = j.optInt("failed_reason");
                            PlayerSdkLog.v(LOG_TAG, " sendPreloadPingback", " OnProgramPushFailed failedReason = ",
                                    reason, " s2 = ", s2," s3 = ", s3, " tvid = ", tvid);
                            PingbackReporter.reportPreloadPushFailed(fromType, ft, tvid, src, reason, s2,
                                    s3, adType, uvt);
                            if (PlayerSwitchHelper.syncPreloadMapWithPuma()) {
                                preloadCache.remove(tvid);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holder idiom: the JVM creates the instance once, lazily and thread-safely, on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static final PreloadManager2 INSTANCE = new PreloadManager2();
    }

    public static PreloadManager2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Attaches the cache listener before resizing, so any later removal reaches onDataRemove. The
     * network callback is registered on the application context and is never removed here, so it
     * lives as long as the singleton.
     */
    private PreloadManager2() {
        int max = PlayerSwitchHelper.getFeedPreloadMaxSize();
        evictionListener = new CacheEvictionListener(this);
        preloadCache.setVideoDataRemovedListener(evictionListener);
        // A configured size of 0 or less, or one equal to the default, keeps the capacity at 20.
        // For example, a configured 30 sets maxSize to 30 and resizes the cache.
        if (max > 0 && max != maxSize) {
            maxSize = max;
            preloadCache.resize(maxSize);
        }
        // maxSize is already final at this point, so createPreDecodeMap clamps against the
        // configured value. This may query the player for its pre-decode status during
        // construction.
        if (supportPreDecode) {
            preDecodeCache = createPreDecodeMap();
        } else {
            preDecodeCache = null;
        }

        NetworkChangeReceiver.getInstance(QyContext.getAppContext()).addCallback(networkListener);
    }

    /**
     * Returns null when the native library is missing (UnsatisfiedLinkError) or creation fails.
     * The caller then leaves the field null and retries on the next batch.
     */
    private IMctoProgramsManager createProgramsManager(int max) {
        IMctoProgramsManager programsManager = null;
        try {
            programsManager = ProgramsManager.CreateMctoProgramsManager(new ProgramsManagerHandler());
            // The native maximum is one more than the Java cap. With the default maxSize of 20,
            // SetMax receives 21.
            int newMax = max + 1;
            PlayerSdkLog.v(LOG_TAG, " createProgramsManager SetMax ", String.valueOf(newMax));
            programsManager.SetMax(newMax);
            MctoPlayerUserInfo mctoPlayerUserInfo = QYPlayerInfoTools.builderUserInfo();
            // Log-in happens only when the built user info carries a non-empty passport id.
            if (!StringUtils.isEmpty(mctoPlayerUserInfo.passport_id)) {
                programsManager.Login(mctoPlayerUserInfo);
            }
        } catch (ProgramsManagerInvalidException | UnsatisfiedLinkError e) {
            PlayerSdkLog.v(LOG_TAG, " createProgramsManager error ", e.getMessage());
        }
        return programsManager;
    }

    /**
     * 向播放内核查询预解码状态
     * @return 预解码状态，查询失败时为 -1
     */
    private int getPreDecodeStatus() {
        // Sends the GET_PREDECODE_STATUS command as JSON. An empty reply, a reply without
        // predecode_status, or malformed JSON each give -1, so the status counts as not yet known.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "GET_PREDECODE_STATUS");
            String result = PumaPlayer.GetMctoPlayerInfo(json.toString());
            if (StringUtils.isNotEmpty(result)) {
                JSONObject j = new JSONObject(result);
                int code = j.optInt("predecode_status", -1);
                PlayerSdkLog.v(LOG_TAG, " getPreDecodeStatus result = ", String.valueOf(code));
                return code;
            }
        } catch (JSONException e) {
            ExceptionLogger.log(e);
        }
        return -1;
    }

    /**
     * A status of 0 disables pre-decode and returns null. A status of -1 (unknown) gives a default
     * capacity of 5. A positive status is clamped to maxSize: for example, status 8 with maxSize
     * 20 gives 8, and status 40 gives 20.
     */
    private PreLoadLRUCacheMap<String, PreloadVideoData> createPreDecodeMap() {
        if (predecodeStatus == -1) {
            predecodeStatus = getPreDecodeStatus();
        }
        if (predecodeStatus == 0) {
            PlayerSdkLog.v(LOG_TAG," initPreDecodeMap PRE_DECODE_STATUS_CLOSED ");
            supportPreDecode = false;
            return null;
        } else {
            if (predecodeStatus > 0 && maxSize > 0 && predecodeStatus > maxSize) {
                predecodeStatus = maxSize;
            }
            int max = predecodeStatus <= 0 ? 5 : predecodeStatus;
            return new PreLoadLRUCacheMap<>(max);
        }
    }


    /**
     * Returns null when there is no native manager or the status call throws. addPreloadList
     * treats null the same as an empty list.
     */
    public List<PreloadQueryResult> getProgramsStatus() {
        if (programsManager == null) {
            return null;
        }
        try {
            return PreloadQueryResult.parseList(programsManager.GetStatus());
        } catch (ProgramsManagerInvalidException e) {
            if (PlayerSdkLog.isDebug()) {
                ExceptionLogger.log(e);
            }
            return null;
        }
    }

    /**
     * 在后台任务中过滤列表并推送给预加载管理器。
     * @param videoDataList PreloadVideoData列表
     */
    public void addPreloadList(List<PreloadVideoData> videoDataList) {
        PlayerSdkLog.v(LOG_TAG, " addPreloadList ", listToString(videoDataList));
        // All filtering, cache changes and native pushes run on this scheduled job, not on the
        // caller's thread. The caller's list is read later, so changing it after the call affects
        // what gets processed.
        JobScheduler2.execute(new Runnable() {
            @Override
            public void run() {
                // The whole batch is dropped, with no retry, when the player library is not
                // initialized or the system core is in use.
                if(!DownloadController.getInstance().isInitialized() || DownloadController.getInstance().isSystemCore()){
                    PlayerSdkLog.v(LOG_TAG, " addPreloadList not load lib return ", listToString(videoDataList));
                    return;
                }
                // Double-checked locking on the interface's class object, paired with the volatile
                // field, creates at most one native manager even when jobs run concurrently.
                if (programsManager == null) {
                    synchronized (IMctoProgramsManager.class) {
                        if (programsManager == null) {
                            programsManager = createProgramsManager(maxSize);
                        }
                    }
                }
                if (programsManager != null) {
                    // Runs before filtering so that, for this batch, preDecodeCache is already
                    // resized, or dropped, when items are added to it.
                    syncPreDecodeStatus();

                    // Applies the change flagged by the network listener, then clears the flag so
                    // the player is updated only once per change.
                    if (networkChanged) {
                        PumaPlayerInitializer.getInstance().setNetworkType(NetworkUtils2.getNetworkStatus(QyContext.getAppContext()));
                        PumaPlayerInitializer.getInstance().setFlowState(false);
                        networkChanged = false;
                    }

                    // Taken before anything is pushed. It lists what the native side already
                    // holds, so that add pingbacks are not sent twice.
                    List<PreloadQueryResult> results = getProgramsStatus();

                    if (videoDataList != null && !videoDataList.isEmpty()) {
                        List<PreloadVideoData> parserList = new ArrayList<>();
                        // Keeps only the newest maxSize items from the end of the list. For
                        // example, 25 items with maxSize 20 keep indices 5 through 24.
                        if (videoDataList.size() > maxSize) {
                            parserList.addAll(videoDataList.subList(videoDataList.size() - maxSize, videoDataList.size()));
                        } else {
                            parserList.addAll(videoDataList);
                        }

                        boolean needFilterVip = PlayerSwitchHelper.checkSwitchForOnlyVipPreload();;
                        boolean isVip = PassportHelper2.isVip();

                        ListIterator<PreloadVideoData> iterator = parserList.listIterator();
                        while (iterator.hasNext()) {
                            PreloadVideoData video = iterator.next();

                            if (dataFilter != null) {
                                // The processed item replaces the original in the list. The
                                // processor must not return null, because the next step reads its
                                // tvid.
                                video = dataFilter.process(video);
                                iterator.set(video);
                            }

                            String tvid = video.getTvid();
                            int ctype = video.getCtype();
                            int playerType = video.getPlayerType();

                            boolean isValid = isValidTvid(tvid, ctype);
                            // The downloaded check applies only to playerType 1 items that are
                            // otherwise valid. A finished download is not preloaded.
                            if (playerType == 1) {
                                if (isValid) {
                                    isValid = !isDownloaded(video);
                                }
                            }

                            boolean meetVipReq = true;

                            // When VIP-only filtering is on, items whose resolved adType is 1
                            // always pass. Other items pass when the user is VIP or their s2/s3
                            // entrance is not flagged. For example, a tvid ending in "17" with
                            // adType -1 resolves to 1 and passes.
                            if (needFilterVip) {
                                int preloadAdType = computeAdType(tvid, video.getAdType());
                                if (preloadAdType != 1) {
                                    if (isVip) {
                                        meetVipReq = true;
                                    } else {
                                        if (PlayerSwitchHelper.checkEntranceForOnlyVipPreload(video.getS2(),video.getS3())) {
                                            meetVipReq = false;
                                        }
                                    }
                                }
                            }

                            boolean meetPushReq = true;

                            // Push-back items, and items asking for duplicate removal, are
                            // rejected when their tvid is already cached. Other items are put
                            // again, which replaces the stored data.
                            if (isPushBack(video)) {
                                if (tvid != null && preloadCache.get(tvid) != null) {
                                    meetPushReq = false;
                                }
                            }
                            if (video.isRemoveDuplicates()) {
                                if (tvid != null && preloadCache.get(tvid) != null) {
                                    meetPushReq = false;
                                }
                            }

                            if (isValid && meetVipReq && meetPushReq) {
                                // Adding to the full cache can evict its oldest entry. That runs
                                // onDataRemove, which deletes the older program natively while
                                // this loop is still running.
                                video.setAddTime(System.currentTimeMillis());
                                // success
                                preloadCache.put(tvid, video);

                                if (preDecodeCache != null && video.isSupportPreDecode()) {
                                    preDecodeCache.put(tvid, video);
                                }
                            } else {
                                // Rejected items leave the list, so the push loop below sees only
                                // accepted ones.
                                iterator.remove();
                                PlayerSdkLog.v(LOG_TAG, "filter a error tvid = ", tvid, " ctype = ", ctype,
                                        "; isValid:", isValid, "; meetVipReq:", meetVipReq, "; meetPushReq:", meetPushReq);
                            }

                        }

                        // One try covers the whole loop, so the first native failure stops the
                        // remaining pushes. Items accepted above still stay in preloadCache.
                        try {
                            for (PreloadVideoData videoData : parserList) {
                                MctoPlayerMovieParams movieParams = buildMovieParams(videoData);
                                PlayerSdkLog.v(LOG_TAG, "pushFront ", movieParams.tvid,
                                        " start_time = ", movieParams.start_time);
                                // A probe carrying only the tvid is checked against the native
                                // status list. The add pingback is sent only for tvids not already
                                // there, or for every item when the status is unavailable.
                                if (results != null && !results.isEmpty()) {
                                    PreloadQueryResult result = new PreloadQueryResult();
                                    result.tvid = videoData.getTvid();
                                    if (!results.contains(result)) {
                                        sendAddPingback(videoData);
                                    }
                                } else {
                                    sendAddPingback(videoData);
                                }
                                if (isPushBack(videoData)) {
                                    programsManager.PushBack(movieParams);
                                } else {
                                    programsManager.PushFront(movieParams);
                                }
                                // Mirrors the pushed params in the second registry. onDataRemove
                                // clears that entry after a successful native delete.
                                PreloadManager.getInstance().addPreloadMovie(movieParams.tvid, movieParams);
                            }
                        } catch (ProgramsManagerInvalidException e) {
                            PlayerSdkLog.v(LOG_TAG, "PreLoad pushBack failed");
                        }
                    }
                }
            }
        }, "{PlayerPreloadManager}");
    }

    /**
     * Combines the movie setting, type, tvid, subtitle setting and start time with a k_ft5 bit
     * mask and a vrs_param query string. The extend_info JSON depends on orientation. onDataRemove
     * also uses this method, so deletes are built the same way as pushes.
     */
    public MctoPlayerMovieParams buildMovieParams(PreloadVideoData preloadVideoData) {
        MctoPlayerMovieParams movieParams = new MctoPlayerMovieParams();
        movieParams.player_movie_setting = buildMovieSetting(preloadVideoData);
        movieParams.type = preloadVideoData.getType();
        movieParams.tvid = preloadVideoData.getTvid();
        movieParams.subtitle_lang_setting = QYPlayerInfoTools.getSubtitleLangSetting();
        // A start time of 0 becomes -1. Any other value passes through, so 3000 stays 3000.
        movieParams.start_time = preloadVideoData.getStart_time() == 0 ? -1 : preloadVideoData.getStart_time();

        // Starts from the constant 9, clears bit 6 for sensitive reduce-rate mode and sets it
        // otherwise, then clears bit 5. The mini-mode bit and bits 16, 27 and 28 are added below.
        long ft5 = QYPlayerInfoTools.setBit0(ReduceRateWrapper.isSensitive()
                ? QYPlayerInfoTools.setBit0(9L,6)
                : QYPlayerInfoTools.setBit1(9L, 6), 5);
        if (PlayerCommonParameterHelper.isMiniMode()) {
            PlayerSdkLog.d("PLAY_SDK_CORE", " isMiniMode.");
            ft5 = QYPlayerInfoTools.setBit1(ft5, 24);
        }
        ft5 = QYPlayerInfoTools.setBit1(ft5, 16);
        ft5 = QYPlayerInfoTools.setBit1(ft5, 27);
        PlayerSdkLog.d("PLAY_SDK_CORE", " open ft5_rate_trail");

        if (PlayerSwitchHelper.isOpenCloudCinemaNoTrail()) {
            ft5 = QYPlayerInfoTools.setBit1(ft5, 28);
            PlayerSdkLog.d("PLAY_SDK_CORE", " open ft5_cloud_cinema_no_trail ");
        }

        // Type 5 replaces the whole mask with bit 7 set on 1. Every bit set earlier, including the
        // mini-mode and cloud-cinema bits, is discarded for that type.
        if (preloadVideoData.getType() == 5) {
            ft5 = QYPlayerInfoTools.setBit1(1L, 7);
        }
        // Bit 32 is set for every type, including type 5. The mask is a long, so bit 32 fits.
        ft5 = QYPlayerInfoTools.setBit1(ft5, 32);

        StringBuilder builder = new StringBuilder();

        // Fields are joined in a fixed order, starting with "from_type=", then "&from_sub_type=",
        // and so on. A non-empty vrs param from the item is appended last after an extra "&".
        builder.append("from_type=");
        builder.append(preloadVideoData.getFromType());
        builder.append("&from_sub_type=");
        builder.append(preloadVideoData.getFromSubType());
        builder.append("&hdcp=");
        builder.append(HDCPParaUtil.generateHDCPVersion());
        builder.append("&su=");
        builder.append(preloadVideoData.getSu());
        builder.append("&applang=");
        builder.append(preloadVideoData.getApplang());
        builder.append("&dr=");
        // Reads hdr_type from the bitstream that buildMovieSetting produced, so the movie setting
        // must be assigned before this builder runs.
        builder.append(movieParams.player_movie_setting.bitstream.hdr_type);
        builder.append("&np=");
        builder.append(PlayerSwitchHelper.getVrsNpParams());
        builder.append("&k_ft5=");
        builder.append(ft5);
        if (!TextUtils.isEmpty(preloadVideoData.getVrsParam())) {
            builder.append("&");
            builder.append(preloadVideoData.getVrsParam());
        }

        movieParams.vrs_param = builder.toString();

        // Starts from the item's extend info, which may already carry del_cache_after_playback=0
        // from the keep rule. Keys that the caller already set are kept below.
        String extendInfo = updateExtendInfo(preloadVideoData.getExtend_info(), preloadVideoData.getS2(), preloadVideoData.getS3());
        // Vertical items additionally get cache_video and support_predecode. Both branches add
        // support_high_fr, abs_st and play_page only when the caller did not set them.
        if (preloadVideoData.isVertical()) {
            try {
                JSONObject exdendInfoJson;
                if (TextUtils.isEmpty(extendInfo)) {
                    exdendInfoJson = new JSONObject();
                } else {
                    exdendInfoJson = new JSONObject(extendInfo);
                }
                if (!exdendInfoJson.has("cache_video")) {
                    exdendInfoJson.put("cache_video", 1);
                }
                if (!exdendInfoJson.has("support_high_fr")) {
                    int highFramePolicy = PlayerSwitchHelper.getSupportHighFramePolicy();
                    exdendInfoJson.put("support_high_fr", highFramePolicy);
                }
                if (!exdendInfoJson.has("abs_st")) {
                    // abs_st is omitted entirely when the skip switch is on. Otherwise it is 1 if
                    // auto rate is on, or on by default for this player type, and -1 if not.
                    if (!PlayerSwitchHelper.skipAbsParamWhenPreload()) {
                        boolean supportAutoRate = PlayerSPUtility.getAutoRateMode(preloadVideoData.getPlayerType()) ||
                                PlayerSPUtility.isSupportOpenAutoRateByDefault(preloadVideoData.getPlayerType());
                        exdendInfoJson.put("abs_st", supportAutoRate ? 1 : -1);
                    }
                }
                if (!exdendInfoJson.has("play_page")) {
                    exdendInfoJson.put("play_page", preloadVideoData.getPlayerType());
                }
                // When both pre-decode flags hold, support_predecode is forced to 1, overriding
                // the caller's value. Otherwise 0 is written only if the key is absent.
                if (supportPreDecode && preloadVideoData.isSupportPreDecode()) {
                    exdendInfoJson.put("support_predecode", 1);
                } else if (!exdendInfoJson.has("support_predecode")) {
                    exdendInfoJson.put("support_predecode", 0);
                }
                movieParams.extend_info = exdendInfoJson.toString();
            } catch (JSONException e) {
                if (PlayerSdkLog.isDebug()) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                JSONObject exdendInfoJson;
                if (TextUtils.isEmpty(extendInfo)) {
                    exdendInfoJson = new JSONObject();
                } else {
                    exdendInfoJson = new JSONObject(extendInfo);
                }
                if (!exdendInfoJson.has("support_high_fr")) {
                    int highFramePolicy = PlayerSwitchHelper.getSupportHighFramePolicy();
                    exdendInfoJson.put("support_high_fr", highFramePolicy);
                }
                if (!exdendInfoJson.has("abs_st")) {
                    if (!PlayerSwitchHelper.skipAbsParamWhenPreload()) {
                        boolean supportAutoRate = PlayerSPUtility.getAutoRateMode(preloadVideoData.getPlayerType()) ||
                                PlayerSPUtility.isSupportOpenAutoRateByDefault(preloadVideoData.getPlayerType());
                        exdendInfoJson.put("abs_st", supportAutoRate ? 1 : -1);
                    }
                }
                if (!exdendInfoJson.has("play_page")) {
                    exdendInfoJson.put("play_page", preloadVideoData.getPlayerType());
                }
                movieParams.extend_info = exdendInfoJson.toString();
            } catch (JSONException e) {
                if (PlayerSdkLog.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
        return movieParams;
    }

    /**
     * A bitstream of 0 or less falls back to the saved code rate for the player type. The rate is
     * then adjusted per player type. Its level goes into the stream's extend info as
     * bitrate_level, and its bit rate is mapped through CodeMapping to the native stream code.
     */
    private MctoPlayerMovieSetting buildMovieSetting(PreloadVideoData preloadVideoData) {
        int br = preloadVideoData.getBitstream();
        if (br <= 0) {
            br = QYFenleNexUtils.getSavedCodeRate(QyContext.getAppContext(), preloadVideoData.getPlayerType());
        }
        MctoPlayerMovieSetting movieSetting = new MctoPlayerMovieSetting();
        PlayData playData = new PlayData.PlayDataBuilder()
                .setAlbumId(preloadVideoData.getAid())
                .setTvId(preloadVideoData.getTvid())
                .setBitRate(br)
                .setFrameRate(preloadVideoData.getFrameRate())
                .build();
        playData = PlayDataUtils.updatePlayDataRate(playData, preloadVideoData.getPlayerType());
        String extendInfo = "";
        try {
            JSONObject j = new JSONObject();
            j.put("bitrate_level", playData.getBr());
            extendInfo = j.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MctoPlayerVideostream videostream = new MctoPlayerVideostream(CodeMapping.forwardCodes.get(playData.getBitRate()), playData.getHdrType(), extendInfo);
        videostream.frame_rate = playData.getFrameRate();
        // The audio track is copied straight from the item's language, audio type and channel
        // type, with no defaults applied.
        MctoPlayerAudioTrackLanguage language = new MctoPlayerAudioTrackLanguage();
        language.lang = preloadVideoData.getLanguage();
        language.type = preloadVideoData.getAudioType();
        language.channel_type = preloadVideoData.getSoundChannelType();
        movieSetting.bitstream = videostream;
        movieSetting.audiotrack_lang = language;
        return movieSetting;
    }

    /**
     * Only -1 with a non-empty tvid is inferred: a tvid ending in "17" gives 1, and anything else
     * gives 0. For example, "12345617" gives 1 and "1234560" gives 0. Other adType values, or -1
     * with an empty tvid, come back unchanged.
     */
    private int computeAdType(String tvid,int adType) {
        int newAdType = adType;
        if (adType== -1 && !TextUtils.isEmpty(tvid)) {
            // 如果没有明确adType, 尝试从tvid结尾判断。
            if (tvid.endsWith("17")) {
                newAdType = 1;
            } else {
                newAdType = 0;
            }
        }
        return newAdType;
    }

    /**
     * Returns the cap after the constructor applied the configured size, which is 20 unless the
     * configuration set a different positive value.
     */
    public int getMaxSize() {
        return maxSize;
    }
}
