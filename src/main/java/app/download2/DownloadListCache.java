/*
 * Caches the download list on the main thread for the rest of the current message. Subclasses
 * supply loadDownloadList, and a task posted to the main looper clears the cache once the messages
 * queued ahead of it have run.
 */
package app.download2;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import app.log5.ListUtils;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * 在主线程中缓存下载列表，缓存在当前消息处理完后清除
 */
public abstract class DownloadListCache {
    private List<DownloadObject> downloadList;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable clearCacheTask = new Runnable() {
        @Override public void run() {
            clearCache();
        }
    };

    public final List<DownloadObject> getDownloadList() {
        // Other threads always load fresh and never read or fill the cache.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return loadDownloadList();
        }
        List<DownloadObject> this_ = downloadList;
        if (this_ != null) {
            return this_;
        }
        List<DownloadObject> newDownloadList = loadDownloadList();
        // Null or empty results aren't cached, so each main-thread call reloads until a non-empty
        // list comes back.
        if (!ListUtils.isEmpty(newDownloadList)) {
            downloadList = newDownloadList;
            mainHandler.post(clearCacheTask);
        }
        return newDownloadList;
    }

    protected abstract List<DownloadObject> loadDownloadList();

    public final void clearCache() {
        downloadList = null;
    }
}
