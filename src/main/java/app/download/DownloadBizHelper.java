/*
 * Static entry points that route download-related calls to the components that own them.
 * DrameNiaCenter owns service binding and service flags, DownloadDatabaseHolder owns the stored
 * download records, and CallBackProcesser owns the UI handlers. QiyiDownloadConfigMgr reads config
 * files, and DownloadCache holds the in-memory record map. Binding and config reading are
 * asynchronous and report through a generic Callback. The database getters query directly and
 * return whatever the database returns.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.iqiyi.video.download.config.QiyiDownloadConfigMgr;
import com.iqiyi.video.download.database.DownloadDatabaseHolder;

import java.util.List;

import org.velreren.video.module.api.download.BindCallback;
import org.velreren.video.module.api.download.ISearchCfgFileListener;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.Callback;

import com.velreren.video.child.download.ipc.CallBackProcesser;
import com.velreren.video.child.download.ipc.DrameNiaCenter;
import logging.Logger2;

public class DownloadBizHelper
{

    public DownloadBizHelper()
    {
    }

    /**
     * Turns BindCallback into a Callback: success calls onSuccess(null), failure calls onFail with
     * the error string. forceBind is passed straight to DrameNiaCenter.
     */
    public static <V> void bindServiceAndCallback(Activity activity, boolean forceBind, final Callback<V> callback)
    {
        DrameNiaCenter.getInstance().bindRemoteDownloadService(activity, forceBind, new BindCallback() {
			@Override
			public void bindFail(String error) {
                if(null != callback) {
                    callback.onFail(error);
                }
			}

			@Override
			public void bindSuccess() {
                if(null != callback) {
                    callback.onSuccess(null);
                }
			}
        });
    }

    public static List<DownloadObject> getAllDownloadRecords()
    {
        // Reads every download record from the database on the calling thread rather than from
        // DownloadCache.
        return DownloadDatabaseHolder.getInstance().getDownloadDatabase().getDownloadRecordByAll();
    }

    public static DownloadObject getFinishedVideoByAidEpisode2(final String aid, final String episode)
    {
        return DownloadDatabaseHolder.getInstance().getDownloadDatabase().getFinishedVideoByAidEpisode(aid, episode);
    }

    /**
     * Result codes come from DownloadCache: 1 when a cached entry ending in "~episode" is
     * finished, 2 when such an entry exists but is not finished, 0 otherwise. For example, a
     * cached "12~5" with FINISHED status gives 1 for episode "5".
     */
    @Deprecated
    public static int hasDownloadRecord(String aid, String episode)
    {
        DownloadCache dataCache = DownloadCache.getInstance();
        if(null == dataCache)
            return 0;
        else {
            // Checked before hasEpisodeRecord so that a finished record reports 1 rather than 2.
            if(dataCache.isFinishedByEpisode(aid, episode))
                return 1;
            if(dataCache.hasEpisodeRecord(aid, episode))
                return 2;
            else
                return 0;
        }
    }

    public static DownloadObject getFinishedVideoByTvid2(final String tvid)
    {
        return DownloadDatabaseHolder.getInstance().getDownloadDatabase().getFinishedVideoByTvid(tvid);
    }

    /**
     * Both handler getters return whatever was last given to the matching setter, which may be
     * null.
     */
    public static Handler getMainUIHandler()
    {
        return CallBackProcesser.getInstance().getMainUIHandler();
    }

    public static Handler getVideoUIHandler()
    {
        return CallBackProcesser.getInstance().getVideoHandler();
    }

    public static boolean isServiceBinded()
    {
        return DrameNiaCenter.getInstance().isDownloaderInit();
    }

    public static DownloadObject getFinishedVideoByAidTvid2(final String aid, final String tvid)
    {
        return DownloadDatabaseHolder.getInstance().getDownloadDatabase().getFinishedVideoByAidTvid(aid, tvid);
    }

    public static <V> void readConfigAsync(String path, final Callback<V> callback)
    {
        // onSuccess can be reached from both listener methods: with null from onFindCfgFile and
        // with the list from onSearchCfgFileFinish. A caller receiving both must tell them apart
        // by the argument.
        QiyiDownloadConfigMgr.getInstance().readFromConfigAsync(path, new ISearchCfgFileListener()
        {

            public void onFindCfgFile()
            {
                if (callback != null)
                    callback.onSuccess(null);
            }

            public void onSearchCfgFileFinish(List<DownloadObject> abulks)
            {
                if (callback != null)
                    ((Callback) callback).onSuccess(abulks);
            }
        });
    }

    public static void onContextRestore(Context ctx, Bundle state)
    {
        
    }

    public static void removeCache(String aid, String tvid)
    {
        DownloadCache.getInstance().removeCachedObject(aid, tvid);
    }

    public static void resetDownloadService()
    {
        // A reboot time of zero is written directly; what that means to the service is decided
        // inside DrameNiaCenter.
        DrameNiaCenter.getInstance().setRebootServiceTime(0);
    }

    /**
     * The null check only changes the log line; a null handler is still stored, which clears it.
     */
    public static void setMainUIHandler(Handler handler)
    {
        if(handler == null)
            Logger2.info("DownloadBizHelper", "setMainUIHandler>>null");
        else
            Logger2.info("DownloadBizHelper", "setMainUIHandler>>mHandler");
        CallBackProcesser.getInstance().setMainUIHandler(handler);
    }

    public static void setDownloadEnabled(boolean enable)
    {
        // The flag is stored as the service's normal-exit setting.
        DrameNiaCenter.getInstance().setNormalExitService(enable);
    }

    public static void setVideoUIHandler(Handler handler)
    {
        if(handler == null)
            Logger2.info("DownloadBizHelper", "setVideoUIHandler>>null");
        else
            Logger2.info("DownloadBizHelper", "setVideoUIHandler>>mHandler");
        CallBackProcesser.getInstance().setVideoUIHandler(handler);
    }

    public static void onActivityPause(Activity activity)
    {
    
    }

    public static void onActivityResume(Activity activity)
    {
    
    }

    public static void bindService(Activity activity)
    {
        DrameNiaCenter.getInstance().unRegisterRemoteDownloadService(activity);
    }

    /**
     * The first key selects the category map and the second the entry, for example
     * putCache("DOWNLOAD", "12~345", obj) stores under album 12, video 345.
     */
    public static void putCache(String key, String key2, Object value){
        DownloadCache.getInstance().putCachedObject(key, key2, value);
    }
}
