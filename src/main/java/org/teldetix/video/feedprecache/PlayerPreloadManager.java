/*
 * Pushes feed videos to the big-core player for preloading and removes them again, through one
 * static programs manager shared by the singleton. addPreloadList runs on a serial job queue and
 * creates that manager lazily once the core library load has run; release destroys it and clears
 * the registered callbacks. Events from the manager reach every handler in the static callback
 * list through ProgramsCallbackDispatcher. Entries leaving the static LRU video cache are deleted
 * from the manager through DataRemovedListener, and status queries parse the manager's JSON
 * through PreLoadresultData.
 */
package org.teldetix.video.feedprecache;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.util.HDCPParaUtil;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerMovieSetting;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;
import com.norvabex.player.programsmanager.IMctoProgramsManager;
import com.norvabex.player.programsmanager.IMctoProgramsManagerHandler;
import com.norvabex.player.programsmanager.ProgramsManager;
import com.norvabex.player.programsmanager.ProgramsManagerInvalidException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.teldetix.video.mode.BitRateConstants;
import logging.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

/**
 * 大核预加载管理类
 *
 */
public class PlayerPreloadManager {
    public static final String TAG = "PlayerPreloadManager";
    public static final int MAX_FILE_SIZE = 20;
    /**
     * Written on the serial job thread in addPreloadList and read from caller threads elsewhere;
     * volatile makes the latest value visible across those threads. It is null before the library
     * load has run and after release.
     */
    static volatile IMctoProgramsManager  programsManager;
    // 缓存视频信息
    static  PreLoadLRUCacheMap<String, PreloadVideoData> videoDataCache = new PreLoadLRUCacheMap<>(MAX_FILE_SIZE);
    /**
     * Static and copy-on-write, so the dispatcher can iterate while handlers are added or removed
     * on other threads. Handlers stay registered across manager re-creation until release clears
     * them.
     */
    private static final List<IMctoProgramsManagerHandler> callbacks = new CopyOnWriteArrayList<>();

    private DataRemovedListener removedListener;
    private PlayerPreloadManager() {
        // maxSize already holds MAX_FILE_SIZE here, because instance field initialisers run before
        // the constructor body. That value is the default when the preference is absent.
        int maxItemSize = SharedPreferencesFactory
                .get(QyContext.sAppContext, "feed_preload_maxsize", maxSize);
        removedListener = new DataRemovedListener(this);
        // The listener is installed before resize, so entries evicted by a shrink are already
        // reported to onDataRemove.
        videoDataCache.setVideoDataRemovedListener(removedListener);
        // A zero or negative stored value keeps the default of 20 entries. For example, a stored
        // 30 resizes the cache to 30.
        if (maxItemSize > 0 && maxItemSize != maxSize) {
            maxSize = maxItemSize;
            videoDataCache.resize(maxSize);
        }
    }

    public static PlayerPreloadManager getInstance() {
        return InstanceHolder.sManager;
    }

    private static class InstanceHolder {
        private static final PlayerPreloadManager sManager = new PlayerPreloadManager();
    }

    /**
     * 创建大核预加载管理器
     *
     * @param maxPushCount 设置同时处理的最大视频个数
     * @return
     */
    private IMctoProgramsManager createProgramsManager(int maxPushCount) {
        IMctoProgramsManager programsManager = ProgramsManager
                .CreateMctoProgramsManager(new ProgramsCallbackDispatcher());
        //设置当前管理器同时处理的最大视频个数
        int max = 1 + maxPushCount;
        // addPreloadList passes 2, so the limit becomes 1 + 2 = 3. If SetMax throws, the failure
        // is only logged and the manager is still returned.
        try {
            programsManager.SetMax(max);
        } catch (ProgramsManagerInvalidException e) {
            DebugLog.i(TAG, "SetMax Method Exception");
        }
        return programsManager;
    }
    /**
     * Current cache capacity. It starts at MAX_FILE_SIZE and may be replaced by the constructor
     * from the feed_preload_maxsize preference.
     */
    int maxSize = MAX_FILE_SIZE;
    /**
     * 添加需要预下载的视频
     *
     * @param models
     */
    public void addPreloadList(final List<PreloadVideoData> models) {
        // All work runs on a serial queue keyed by TAG, so pushes keep their call order and
        // creating the manager is never raced between calls. The method itself returns before
        // anything is pushed.
        JobManagerUtils.postSerial(new Runnable() {
            @Override
            public void run() {
                // Creation waits until DLController reports that the library load has run. Before
                // that, calls reach the skip check below and their models are dropped, not queued
                // for later.
                if(DLController.getInstance().hasloadLibExecuted() && programsManager == null) {
                    programsManager = createProgramsManager(2);
                    DebugLog.i(TAG, "初始化预加载程序");
                }
                if (DLController.getInstance().checkIsSystemCore() || models == null || models.isEmpty()
                        || programsManager == null || !SharePreferenceHelper.getInstance().isEnabledPreload()) {
                    DebugLog.i(TAG, "not SEND TO BIGCORE");
                    return;
                }
                DebugLog.i(TAG, "SEND TO BIGCORE");

                for (PreloadVideoData model : models) {
                    if (model == null) {
                        continue;
                    }
                    // For a detail model, a cached entry whose result data reports status 2 is not
                    // pushed again.
                    if(model.isDetail()) {
                        if(videoDataCache.get(model.getTvid()) != null &&  videoDataCache.get(model.getTvid()).getResultData() != null) {
                            if(videoDataCache.get(model.getTvid()).getResultData().getStatus() == 2) {
                                continue;
                            }
                        }
                    }
                    MctoPlayerMovieParams params = generateMoviewParams(model);
                    DebugLog.i(TAG,
                               "Pushing ",
                               "tvid=[", params.tvid, "],",
                               "albumId=[", model.getAid(), "],",
                               "start_time=[", params.start_time, "],",
                               "chn=[", model.getCid(), "],",
                               "autoSkip=[", model.isAutoSkip() ? 1 : 0, "]",
                               "]");

                    // A failed push is logged, and the loop carries on with the next model.
                    try {
                        //主动推送视频信息给大核
                        programsManager.Push(params);
                    } catch (ProgramsManagerInvalidException e) {
                        if (DebugLog.isDebug()) {
                            ExceptionUtils.printStackTrace(e);
                        }
                        DebugLog.i(TAG, "PreLoad push failed");
                    }
                }
            }
        }, TAG);
    }

    /**
     * 删除预加载列表
     *
     * @param deleteList 需要删除的列表
     */
    public void removePreLoadList(List<PreloadVideoData> deleteList) {
        // Unlike addPreloadList, this runs synchronously on the caller's thread. It does nothing
        // before the library load has run or while the system core is active.
        if(DLController.getInstance().hasloadLibExecuted() && !DLController.getInstance().checkIsSystemCore()) {
            if(programsManager == null) {
                return;
            }
            for (PreloadVideoData model : deleteList) {
                if (model == null) {
                    continue;
                }
                MctoPlayerMovieParams params = generateMoviewParams(model);
                //查询其开始时间
                PreLoadresultData.QueryRlData queryRlData = queryStatusByTvid(model.getTvid());
                // The start time the manager reports for this tvid replaces the one rebuilt from
                // the model, so Delete carries the manager's own value. Each model costs one full
                // GetStatus query and parse.
                if (queryRlData != null && params.start_time != queryRlData.getStart_time()) {
                    params.start_time = queryRlData.getStart_time();
                }
                try {
                    DebugLog.i(TAG, "Delete " + params.tvid);
                    programsManager.Delete(params);
                } catch (ProgramsManagerInvalidException e) {
                    if (DebugLog.isDebug()) {
                        ExceptionUtils.printStackTrace(e);
                    }
                    DebugLog.i(TAG, "PreLoad delete failed");
                }
            }
        }
    }

    /**
     * 查询所有预加载列表的信息
     *
     * @return
     */
    public List<PreLoadresultData.QueryRlData> qureyALLStatus() {
        // Returns null when there is no manager, when GetStatus throws, or when it returns an
        // empty string. JSON that is not an array yields an empty list instead.
        List<PreLoadresultData.QueryRlData> info = null;
        if (programsManager != null) {
            try {
                String status = programsManager.GetStatus();
                info = PreLoadresultData.QueryRlData.parse(status);
            } catch (ProgramsManagerInvalidException e) {
                if (DebugLog.isDebug()) {
                    ExceptionUtils.printStackTrace(e);
                }
            }
        }
        return info;
    }

    /**
     * 根据tvid 查询
     *
     * @param tvid
     * @return
     */
    public PreLoadresultData.QueryRlData queryStatusByTvid(String tvid) {
        PreLoadresultData.QueryRlData result = null;
        // Returns the first entry whose tvid equals the argument. It returns null for an empty
        // tvid, when no status is available, or when nothing matches.
        if (TextUtils.isEmpty(tvid)) {
            return null;
        }
        List<PreLoadresultData.QueryRlData> status = qureyALLStatus();
        if (status == null || status.isEmpty()) {
            return null;
        }
        for (PreLoadresultData.QueryRlData queryRlData : status) {
            if (queryRlData.getTvid().equals(tvid)) {
                result = queryRlData;
                break;
            }
        }

        return result;
    }

    /**
     * Called through DataRemovedListener when an entry leaves videoDataCache. Unlike
     * removePreLoadList, it takes the start time from the data itself and does not query the
     * manager.
     */
    public void onDataRemove(PreloadVideoData data) {
        if (programsManager == null || data == null) {
            return;
        }
        MctoPlayerMovieParams params = generateMoviewParams(data);
        try {
            programsManager.Delete(params);
            DebugLog.i(TAG, new Object[]{"PreLoad delete:", data.getTvid()});
        } catch (ProgramsManagerInvalidException e) {
            if (DebugLog.isDebug()) {
                ExceptionUtils.printStackTrace(e);
            }
            DebugLog.i(TAG, "PreLoad delete failed");
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Detaching turns the listener still held by the static cache into a no-op, so later cache
        // removals no longer call Delete.
        if (removedListener != null) {
            removedListener.detach();
            removedListener = null;
        }
        // The static field is cleared after destruction, so addPreloadList creates a new manager
        // on its next run.
        if (programsManager != null) {
            //销毁管理器
            ProgramsManager.DestoryMctoProgramsManager(programsManager);
            programsManager = null;
        }
        // Handlers must be registered again after release to receive events.
        callbacks.clear();
        DebugLog.i(TAG, "release");
    }


    /**
     * 构造即将播放的视频信息
     *
     * @param info 需要播放的视频信息
     */
    public MctoPlayerMovieParams generateMoviewParams(PreloadVideoData info) {
        // Builds the parameters used for both push and delete. A start time of 0 becomes -1, and
        // any other value passes through unchanged, so 15000 stays 15000. For a from type of 3 and
        // a sub type of 5, the request string is from_type=3&from_sub_type=5&hdcp= followed by
        // HDCPParaUtil's version.
        MctoPlayerMovieParams params = new MctoPlayerMovieParams();
        //设置播放信息
        params.player_movie_setting = buildMovieSetting(info);
        //设置类型
        params.type = info.getType();
        //视频id
        params.tvid = info.getTvid();
        //设置起播时间
        params.start_time = info.getStart_time() == 0 ? -1 : info.getStart_time();
        //设置视频请求参数
        params.vrs_param =
                "from_type=" + info.getFromType() + "&from_sub_type=" + info.getFromSubType() + "&hdcp="
                        + HDCPParaUtil.generateHDCPVersion();
        //额外信息
        params.extend_info = info.getExtend_info();
        return params;
    }

    private MctoPlayerMovieSetting buildMovieSetting(PreloadVideoData info) {
        MctoPlayerMovieSetting setting = new MctoPlayerMovieSetting();
        // The model's bitstream value is translated to the big-core rate through BitRateConstants.
        // The other video stream arguments are fixed at -1 and null.
        int bitrate =
                BitRateConstants.V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.get(info.getBitstream());
        //设置码率信息
        MctoPlayerVideostream mPreviousStream =
                new MctoPlayerVideostream(bitrate, -1, null);
        //设置音频
        MctoPlayerAudioTrackLanguage track = new MctoPlayerAudioTrackLanguage();
        track.lang = info.getLanguage();

        setting.bitstream = mPreviousStream;
        setting.audiotrack_lang = track;
        return setting;
    }

    /**
     * 添加大核预缓存回调
     *
     * @param callback
     */
    public void addPreloadCallback(IMctoProgramsManagerHandler callback) {
        // Duplicates are ignored, so a handler added twice still receives each event once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * 移除大核预缓存回调
     *
     * @param callback
     */
    public void removeCallback(IMctoProgramsManagerHandler callback) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }


    /**
     * 大核预加载回调
     */
    private static class ProgramsCallbackDispatcher implements IMctoProgramsManagerHandler {
        @Override
        public void OnProgramPushed(String s) {
            // Each event is logged, then passed to every registered handler in the order they were
            // added.
            DebugLog.i(TAG, "OnProgramPushed s = ", s);
            for (IMctoProgramsManagerHandler handler : callbacks) {
                handler.OnProgramPushed(s);
            }
        }

        @Override
        public void OnProgramPlaying(String s) {
            DebugLog.i(TAG, " OnProgramPlaying s = ", s);
            for (IMctoProgramsManagerHandler handler : callbacks) {
                handler.OnProgramPlaying(s);
            }
        }

        @Override
        public void OnProgramDeleted(String s) {
            DebugLog.i(TAG, "OnProgramDeleted  s = ", s);
            for (IMctoProgramsManagerHandler handler : callbacks) {
                handler.OnProgramDeleted(s);
            }
        }
    }

    /**
     * 数据被移除监听
     */
    private static class DataRemovedListener implements
            PreLoadLRUCacheMap.IVideoDataRemovedListener {
        /**
         * Cleared by detach, after which removed does nothing.
         */
        private PlayerPreloadManager manager;

        public DataRemovedListener(PlayerPreloadManager manager) {
            this.manager = manager;
        }

        @Override
        public void removed(boolean evicted, String key, PreloadVideoData oldValue) {
            // Evictions, explicit removals and replacements all reach onDataRemove alike; evicted
            // and key are not used.
            if (manager != null) {
                manager.onDataRemove(oldValue);
            }
        }

        public void detach() {
            manager = null;
        }
    }
}
