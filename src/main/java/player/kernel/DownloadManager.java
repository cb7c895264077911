/*
 * Singleton that downloads a batch of library zip items and reports the results to registered
 * listeners. downloadItems registers the listener, posts start events, and hands each item to a
 * UniversalDownloader with one shared ItemTracker as its callback. The tracker turns per-item
 * bytes and results into overall progress and batch completion, and DownloadManager forwards these
 * as messages to a Handler on the main looper. All listener calls therefore happen on the main
 * thread. After a batch finishes, every listener is notified and then cleared, and downloading
 * returns to false.
 */
package player.kernel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.context.QyContext;

import app.network5.NetworkUtils2;
import com.velreren.video.child.utils.StringUtils;

import download.events.DownloadAddEvent;
import download.events.DownloadFailEvent;
import download.events.DownloadNoKernelInfoEvent;
import download.events.DownloadRealSuccessEvent;

public class DownloadManager {

    /**
     * Created once in the constructor as LibDownloaderImpl; receives one download call per item.
     */
    private UniversalDownloader downloader;

    /**
     * Copy-on-write, so each dispatch loop iterates a snapshot and is not disturbed by listeners
     * added or removed meanwhile.
     */
    private final CopyOnWriteArrayList<DownloadListener2> listeners;
    /**
     * Items of the running batch; filled after all downloads start and shrunk by each part result
     * through LibraryItem equality.
     */
    private final Vector<LibraryItem> pendingItems;

    private static final int MSG_DOWNLOAD_PROGRESS_CHANGE = 10005;

    private final ItemFilter itemFilter;

    /**
     * Throttling baseline: reset to zero by downloadItems and updated each time a progress message
     * is sent.
     */
    private volatile long lastProgressTime = 0;
    private volatile float lastProgressValue = 0;
    /**
     * True from downloadItems until onDownloadFinished has run on the main thread.
     */
    private volatile boolean downloading = false;
    private volatile float lastProgress;

    /**
     * The single instance is built when getInstance first touches this class, and class
     * initialisation guarantees that happens once.
     */
    private static final class Holder {
        private static final DownloadManager INSTANCE = new DownloadManager();
    }

    public void addListener(DownloadListener2 downloadListener) {
        listeners.add(downloadListener);
    }

    private final Handler handler;

    private void onDownloadFinished(boolean success) {

        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLDownloadManager", " finish downloadlibs: ", Boolean.valueOf(success));
        Iterator it = listeners.iterator();

        while(it.hasNext()) {
            DownloadManager.DownloadListener2 listener = (DownloadManager.DownloadListener2)it.next();
            if (success) {
                listener.downloadCoreSuccess();
            } else {
                listener.downloadCoreFailure();
            }
        }

        if (QyContext.isMainProcess(PlayerGlobals.appContext)) {
            if (success) {
                (new DownloadRealSuccessEvent()).post();
            } else {
                (new DownloadFailEvent()).post();
            }
        }

        listeners.clear();
        downloading = false;
    }

    private void onPartDownloadResult(boolean success, LibraryItem item) {
        // A failed item is removed from the pending list like a successful one, but listeners are
        // told only about successes with a non-null item.
        pendingItems.remove(item);

        DownloadManager.DownloadListener2 listener;
        Iterator it = listeners.iterator();

        while (it.hasNext()) {
            listener = (DownloadManager.DownloadListener2)it.next();
            if (item != null && success) {
                listener.onPartCoreDownloadSuccess(item);
            }
        }
    }

    private void onProgressChanged(float progress) {

        DownloadManager.DownloadListener2 listener;

        // The update clause runs after each assignment, so every listener receives the progress
        // exactly once.
        for (Iterator it = listeners.iterator(); it.hasNext(); listener.onDownloadProgressChange(progress)) {
            listener = (DownloadManager.DownloadListener2)it.next();
        }
    }

    public static DownloadManager getInstance() {
        return DownloadManager.Holder.INSTANCE;
    }

    private DownloadManager() {

        this.downloader = new LibDownloaderImpl();
        this.downloading = false;
        this.itemFilter = new IdlFileVerifier();
        this.listeners = new CopyOnWriteArrayList();
        this.pendingItems = new Vector(8);
        this.lastProgressTime = 0L;
        this.lastProgressValue = 0.0F;
        // Bound to the main looper. Codes: 10001 batch done with a Boolean, 10002 and 10003 part
        // success and failure with the item, 10004 listener removal, 10005 progress with a Float.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                switch(msg.what) {
                    case 10001:
                        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLDownloadManager", " MSG_DOWNLOAD_DONE");
                        boolean success = (Boolean)msg.obj;
                        DownloadManager.this.onDownloadFinished(success);
                        break;
                    case 10002:
                        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLDownloadManager", " MSG_PART_DOWNLOAD_DONE");
                        LibraryItem item = (LibraryItem)msg.obj;
                        DownloadManager.this.onPartDownloadResult(true, item);
                        break;
                    case 10003:
                        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLDownloadManager", " MSG_PART_DOWNLOAD_FAIL");
                        LibraryItem failedItem = (LibraryItem)msg.obj;
                        DownloadManager.this.onPartDownloadResult(false, failedItem);
                        break;
                    case 10004:
                        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLDownloadManager", " MSG_DOWNLOAD_REMOVE_CALLBACK");
                        // Removes the listener placed in msg.obj by postDownloadFinished.
                        DownloadManager.this.listeners.remove(msg.obj);
                        break;
                    case 10005:
                        float proggress = (float)((Float)msg.obj);
                        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLDownloadManager", " MSG_DOWNLOAD_PROGRESS_CHANGE " + proggress);
                        DownloadManager.this.onProgressChanged(proggress);
                }

            }
        };

    }

    // Reports progress when it grew by more than 0.5%, 300 ms have passed, or the download is complete.
    private void updateProgress(long current, long total) {
        // total is the sum of tracked file sizes. Example: 0.400 was last sent at 1000 ms; a call
        // at 1200 ms with 0.403 grew by 0.003 after 200 ms and is dropped, while the same value at
        // 1400 ms is 400 ms later and is sent. Since downloadItems resets lastProgressTime to 0,
        // the first call of a batch passes the time test.
        float origin = (float)current / (float)total;
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLDownloadManager", " updateDownloadProgressChange origin: ", Float.valueOf(origin));
        boolean needUpdate = false;

        double secondDiff;
        if (origin - this.lastProgressValue > 0.005F) {

            needUpdate = true;
        } else {
            secondDiff = (double)(System.currentTimeMillis() - this.lastProgressTime);
            if (secondDiff > 300.0D) {
                needUpdate = true;
            }
        }

        if (!needUpdate && !(origin >= 1.0F)) {
            return;
        } else {

            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLDownloadManager", " updateDownloadProgressChange: ", Float.valueOf(origin));
            // Discards a progress message the main thread has not handled yet, so only the newest
            // value is delivered.
            this.handler.removeMessages(MSG_DOWNLOAD_PROGRESS_CHANGE);
            Message msg = this.handler.obtainMessage(MSG_DOWNLOAD_PROGRESS_CHANGE);
            msg.obj = origin;
            this.lastProgressValue = this.lastProgress = origin;
            this.lastProgressTime = System.currentTimeMillis();
            this.handler.sendMessage(msg);
        }
    }

    private void postDownloadFinished(boolean success, DownloadListener2 listener) {
        // Both messages go through the same handler in order, so the finish is dispatched before
        // the listener is removed.
        Message msg = this.handler.obtainMessage(10001);
        msg.obj = success;
        this.handler.sendMessage(msg);
        if (listener != null) {
            Message msg2 = this.handler.obtainMessage(10004);
            msg2.obj = listener;
            this.handler.sendMessage(msg2);
        }

    }

    private void notifyPartResult(boolean success, LibraryItem item) {
        // Success and failure use different message codes; the item travels in msg.obj.
        Message msg = success ? this.handler.obtainMessage(10002) : this.handler.obtainMessage(10003);
        msg.obj = item;
        this.handler.sendMessage(msg);
    }

    public boolean isDownloading() {
        return this.downloading;
    }

    private static boolean isMobileNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network counts as not mobile.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public void downloadItems(Context context, List<LibraryItem> items, boolean isCore, DownloadListener2 listener) {

        // An empty list returns before the listener is registered or downloading is set.
        if (StringUtils.isEmpty((List)items)) {
            return;
        }

        if (listener != null) {
            this.addListener(listener);
        }

        this.downloading = true;
        (new DownloadAddEvent()).post();
        // The mobile-network event is posted only for core downloads while connected over a mobile
        // network.
        if (isCore && NetworkUtils2.isNetworkConnected(context) && isMobileNetwork(context)) {
            (new DownloadNoKernelInfoEvent("FROM_SOURCE_MOBILE_NETWORK")).post();
        }

        this.lastProgressTime = 0L;
        this.lastProgressValue = 0.0F;
        // One tracker serves every item of the batch, so completion is judged over all of them
        // together.
        DownloadManager.ItemTracker tracker = new DownloadManager.ItemTracker(this, items, listener);
        Iterator I = items.iterator();

        while(I.hasNext()) {
            LibraryItem item = (LibraryItem)I.next();
            String zipPath = LibraryPaths.getZipPath(context, item);
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLDownloadManager", " UniversalDownloadImpl download: ", item.getFileBaseName());
            // Each item gets its own retry policy object reporting three retries, plus the shared
            // item filter and tracker.
            this.downloader.download(context, zipPath, item, isCore, this.itemFilter, new DownloadManager.RetryPolicy() {
                @Override
                public int getRetryCount() {
                    return 3;
                }
            }, tracker);
        }

        // Items are added as pending only after every download call has been made.
        this.pendingItems.addAll(items);
    }

    public boolean removeListener(DownloadListener2 downloadListener) {
        return this.listeners.remove(downloadListener);
    }



    public interface DownloadCallback2 {
        void onItemSuccess(String url, String localPath);

        void onItemFail(String url, String localPath, String error);

        void onProgress(String url, long bytes);
    }

    public interface DownloadListener2 {
        void downloadCoreFailure();

        void onDownloadProgressChange(float progress);

        void downloadCoreSuccess();

        void onPartCoreDownloadSuccess(LibraryItem item);
    }

    public interface RetryPolicy {
        int getRetryCount();
    }

    // Tracks each item by download url; status 0 = pending, 1 = done, -1 = failed.
    private static class ItemTracker implements DownloadManager.DownloadCallback2 {
        private final Map<String, Integer> itemStatus;
        private final Map<String, Long> downloadedBytes;
        private final Map<String, LibraryItem> itemsByUrl;
        private DownloadManager downloadManager;
        private DownloadManager.DownloadListener2 downloadListener;
        /**
         * Sum of fileSize over tracked items; used as the divisor for overall progress.
         */
        private long totalBytes;

        ItemTracker(DownloadManager downloadManager, List<LibraryItem> items, DownloadManager.DownloadListener2 downloadListener) {
            this.itemStatus = new HashMap();
            this.downloadedBytes = new HashMap();
            this.itemsByUrl = new HashMap();
            if (!StringUtils.isEmpty(items)) {
                this.downloadManager = downloadManager;
                this.downloadListener = downloadListener;
                Iterator it = items.iterator();

                while(true) {
                    LibraryItem item;
                    do {
                        if (!it.hasNext()) {
                            return;
                        }

                        item = (LibraryItem)it.next();
                    } while(item == null);

                    // Null items and items with an empty url are skipped: they get no status, add
                    // nothing to totalBytes, and their callbacks are ignored.
                    if (!TextUtils.isEmpty(item.downloadUrl)) {
                        this.itemsByUrl.put(item.downloadUrl, item);
                        this.totalBytes += item.fileSize;
                        this.itemStatus.put(item.downloadUrl, 0);
                        this.downloadedBytes.put(item.downloadUrl, 0L);
                    }
                }
            }
        }

        private int computeStatus() {
            // Any pending item wins and stops the scan, then any failure, else success. Example:
            // statuses 1, -1, 1 give -1, while 1, 0, -1 give 0 in any order.
            boolean hasPending = false;
            boolean hasFail = false;
            Iterator it = this.itemStatus.values().iterator();

            while(it.hasNext()) {
                Integer status = (Integer)it.next();
                if (status == 0) {
                    hasPending = true;
                    break;
                }

                if (status == -1) {
                    hasFail = true;
                }
            }

            if (hasPending) {
                return 0;
            } else if (hasFail) {
                return -1;
            } else {
                return 1;
            }
        }

        @Override
        public void onProgress(String url, long bytes) {
            // Replaces this url's byte count instead of adding to it, then sums all items.
            // Example: files of 100 and 300 bytes reporting 50 and 150 give 200 of 400, so 0.5.
            if (this.downloadedBytes.containsKey(url)) {
                this.downloadedBytes.put(url, bytes);
                long current = 0L;

                Long value;
                for(Iterator it = this.downloadedBytes.values().iterator(); it.hasNext(); current += value) {
                    value = (Long)it.next();
                }

                this.downloadManager.updateProgress(current, this.totalBytes);
            }
        }

        @Override
        public void onItemSuccess(String url, String localPath) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLDownloadManager", " onDownloadSuccess url = " + url);
            if (this.itemStatus.containsKey(url)) {
                LibraryItem item = this.itemsByUrl.get(url);
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLDownloadManager", " onDownloadSuccess item = " + item);
                if (item != null) {
                    this.downloadManager.notifyPartResult(true, item);
                }

                this.itemStatus.put(url, 1);
                // A finish is posted only once no item is pending. Example: success, failure,
                // success posts failure on the third call.
                int status = this.computeStatus();
                if (status == 1) {
                    this.downloadManager.postDownloadFinished(true, this.downloadListener);
                } else if (status == -1) {
                    this.downloadManager.postDownloadFinished(false, this.downloadListener);
                }

            }
        }

        @Override
        public void onItemFail(String url, String localPath, String error) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLDownloadManager", " onDownloadFail url = " + url);
            if (this.itemStatus.containsKey(url)) {
                LibraryItem item = this.itemsByUrl.get(url);
                if (item != null) {
                    this.downloadManager.notifyPartResult(false, item);
                }

                this.itemStatus.put(url, -1);
                int status = this.computeStatus();
                // A failure alone does not end the batch while other items are still pending.
                if (status == -1) {
                    this.downloadManager.postDownloadFinished(false, this.downloadListener);
                }

            }
        }
    }


}
