/*
 * Coordinates the download of a batch of library zips and reports the results to registered
 * callbacks. downloadLib hands each item to the replaceable IDLDownloader, along with the shared
 * verifier, a retry config and one DownloadStateTracker for the whole batch. The downloader
 * reports success, failure and byte counts for each url back to that tracker. The tracker turns
 * these into part results, throttled overall progress and a final verdict, which the manager posts
 * to a Handler on the main looper, so every IPlayCoreDownloadCallback is invoked on the main
 * thread. The final verdict reaches every callback, empties the callback list and clears the
 * downloading flag.
 */
package org.velreren.android.coreplayer.bigcore.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.DebugLog;

/**
 * 统一大内核下载管理
 */
public class DLDownloadManager {

    private DLDownloadManager() {
    }

    /**
     * The holder class is initialised on the first getInstance call, so the singleton is created
     * lazily, and JVM class initialisation creates it only once.
     */
    private static class InstanceHolder {
        private static final DLDownloadManager INSTANCE = new DLDownloadManager();
    }

    public static DLDownloadManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Starts as DefaultDLDownloadImpl and can be replaced by setDownloadWrapper; downloads already
     * handed over keep the downloader they were given.
     */
    private IDLDownloader downloader = new DefaultDLDownloadImpl();

    /**
     * 是否正在下载
     */
    private volatile boolean downloading = false;

    private final IDLFileVerifier verifier = new DefaultLibsVerifier();

    /**
     * Package-private so MainHandler can remove a caller's callback. Iteration works on a
     * snapshot, so callbacks added or removed while a notification loop runs do not disturb that
     * loop.
     */
    final CopyOnWriteArrayList<IPlayCoreDownloadCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Filled with a batch's items after all of them are handed to the downloader, and emptied one
     * item at a time as each part result reaches onPartSuccess.
     */
    private final Vector<LibraryItem> pendingItems = new Vector<>(8);

    /**
     * Time and fraction of the last progress update sent, which updateDownloadProgress uses to
     * throttle messages; downloadLib resets both to 0.
     */
    private volatile long lastProgressTime = 0;
    private volatile float lastProgress = 0;

    /**
     * A null argument is ignored, so downloader never becomes null.
     */
    public void setDownloadWrapper(IDLDownloader dlDownloadWrapper) {
        if (dlDownloadWrapper != null) {
            this.downloader = dlDownloadWrapper;
        }
    }

    public void downloadLib(@NonNull Context context,
                            List<LibraryItem> libs,
                            boolean isOnlyWifiAllow,
                            IPlayCoreDownloadCallback callback) {
        // When StringUtils.isEmpty reports the list empty, the call returns before the callback is
        // registered, so that caller hears no result.
        if (StringUtils.isEmpty(libs)) {
            return;
        }

        // 添加下载回调
        if (null != callback) {
            // Unlike addPlayerCoreDownloadCallback, this adds the callback even when it is already
            // in the list.
            this.callbacks.add(callback);
        }
        // Set before any download starts, and stays true until notifyAllFinished handles a batch
        // result.
        downloading = true;

        lastProgressTime = 0;
        lastProgress = 0;

        // One tracker serves the whole batch. The final result is decided only when every item
        // with a url has succeeded or failed, and progress is measured against the summed fileSize
        // of those items.
        DownloadStateTracker  tracker = new DownloadStateTracker(this, libs, callback);

        for (LibraryItem item : libs) {
            // Each item is saved to its own zip path and gets a new DownloadConfig.
            String saveTargetPath = LibraryPersistenceOperator.getZipFileSavePath(context, item);
            DebugLog.i(TAG, "UniversalDownloadImpl download: ", item.generateUniqueKey());
            downloader.downloadLibFile(context, saveTargetPath, item, isOnlyWifiAllow, verifier, new DownloadConfig(this), tracker);
        }
        pendingItems.addAll(libs);
    }

    public boolean isDownloading() {
        return downloading;
    }

    /** Lets one more callback hear the result of the download that is running. */
    public void addPlayerCoreDownloadCallback(IPlayCoreDownloadCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removePlayerCoreDownloadCallback(IPlayCoreDownloadCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Turns the batch's summed downloaded bytes into a fraction of the total. For items of 4 MB
     * and 6 MB with 3 MB received, origin is 3/10 = 0.3. This is float division, so a total of 0
     * gives Infinity or NaN instead of throwing.
     */
    private void updateDownloadProgress(long downloadSizeChange, long fileSize) {
        float origin = (float) downloadSizeChange / fileSize;
        DebugLog.i(TAG, "updateDownloadProgressChange origin: ", origin);
        // Sends an update only when the fraction grew by more than 0.005 since the last one sent,
        // when more than 300 ms have passed, or at completion. After 0.300 is sent, 0.303 within
        // 100 ms is dropped, while 0.306 is sent.
        if (origin - lastProgress > 0.005f
                || System.currentTimeMillis() - lastProgressTime > 300 || origin >= 1f) {
            DebugLog.i(TAG, "updateDownloadProgressChange: ", origin);
            // Drops a progress message still waiting in the queue, so the main thread handles only
            // the newest value.
            handler.removeMessages(UPDATE_DOWNLOAD_PROGRESS);
            Message msg = handler.obtainMessage(UPDATE_DOWNLOAD_PROGRESS);

            msg.obj = origin;
            lastProgress = origin;
            lastProgressTime = System.currentTimeMillis();

            handler.sendMessage(msg);
        }
    }

    /**
     * Message codes that MainHandler dispatches on; each must stay distinct.
     */
    private final static int PART_PARCHASE_SUCCESS = 10002;
    private final static int PART_PARCHASE_FAILED = 10003;
    private final static int DOWNLOAD_RESULT = 10001;
    private final static int UPDATE_DOWNLOAD_PROGRESS = 10005;
    private final static int NOTIFY_CORE_SUCCESS = 10004;

    /**
     * Bound to the main looper, so each notification posted from a download thread runs on the
     * main thread in the order it was sent.
     */
    private final Handler handler = new MainHandler(this, Looper.getMainLooper());

    private void notifyPartResult(boolean success, @NonNull LibraryItem item) {
        Message message;
        if (success) {
            message = handler.obtainMessage(PART_PARCHASE_SUCCESS);
        } else {
            message = handler.obtainMessage(PART_PARCHASE_FAILED);
        }
        message.obj = item;
        handler.sendMessage(message);
    }

    /**
     * DOWNLOAD_RESULT is queued before NOTIFY_CORE_SUCCESS, so the caller's callback is removed
     * only after notifyAllFinished has told every callback the result.
     */
    private void notifyFinish(boolean success, IPlayCoreDownloadCallback callback) {
        Message message = handler.obtainMessage(DOWNLOAD_RESULT);
        message.obj = success;
        handler.sendMessage(message);
        if (null != callback) {
            message = handler.obtainMessage(NOTIFY_CORE_SUCCESS);
            message.obj = callback;
            handler.sendMessage(message);
        }
    }

    /**
     * Every registered callback hears the same outcome. The list is then emptied, so a later batch
     * starts with only its own caller's callback plus any added afterwards.
     */
    private void notifyAllFinished(boolean success) {
        DebugLog.i(TAG, "finish downloadlibs: ", success);
        for (IPlayCoreDownloadCallback callback : callbacks) {
            if (success) {
                callback.downloadCoreSuccess();
            } else {
                callback.downloadCoreFailure();
            }
        }
        callbacks.clear();
        downloading = false;
    }

    /**
     * Failed parts leave the pending list but are not reported to callbacks as downloaded.
     */
    @SuppressWarnings("UnusedParameters")
    final void onPartSuccess(boolean success, @NonNull LibraryItem item) {
        // Vector.remove drops the first element equal to item and does nothing when none matches.
        pendingItems.remove(item);

        for (IPlayCoreDownloadCallback callback : callbacks) {
            if (success && item != null) {
                callback.onPartCoreDownloadSuccess(item);
            }

        }
    }

    private void notifyProgress(float progress) {
        for (IPlayCoreDownloadCallback callback : callbacks) {
            callback.onDownloadProgressChange(progress);
        }
    }

    @SuppressWarnings("of_disable_tag_check")
    private static final String TAG = "DLDownloadManager";

    /**
     * 全部下载回调
     */
    public interface IPlayCoreDownloadCallback {
        void downloadCoreSuccess();

        void downloadCoreFailure();

        void onPartCoreDownloadSuccess(LibraryItem item);

        void onDownloadProgressChange(float progress);
    }

    /**
     * 下载监听器
     */
    public interface IDLDownloadCallback {
        void onDownloadSuccess(String url, String savePath);

        /**
         * The error code arrives as text; DefaultDLDownloadImpl sends -1, -2, -8002 or its last
         * stored code.
         */
        void onDownloadFail(String url, String savePath, String errorCode);

        /**
         * downloadSize is a running byte count for that url; the tracker keeps the latest value
         * for each url and sums them.
         */
        void onDownloadSizeChange(String url, long downloadSize);
    }

    /**
     * 下载配置类
     */
    public interface IDownloadConfig {
        /**
         * DefaultDLDownloadImpl makes this many attempts plus one, and also sets it as the
         * request's max retries.
         */
        int getRetryCount();
    }

    /**
     * The settings of each library download: a failed download is tried again twice.
     */
    private static class DownloadConfig implements IDownloadConfig {
        /**
         * Because the loop in DefaultDLDownloadImpl runs i from 0 through 2, this gives three
         * download attempts.
         */
        private static final int RETRY_COUNT = 2;

        private final DLDownloadManager manager;

        DownloadConfig(DLDownloadManager manager) {
            this.manager = manager;
        }

        @Override
        public int getRetryCount() {
            return RETRY_COUNT;
        }
    }

    /**
     * Runs the manager's notifications on the main thread: part results, the overall result,
     * progress, and the end of one downloadLib call.
     */
    private static class MainHandler extends Handler {
        private final DLDownloadManager manager;

        MainHandler(DLDownloadManager manager, Looper looper) {
            super(looper);
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PART_PARCHASE_SUCCESS:
                    manager.onPartSuccess(true, (LibraryItem) msg.obj);
                    break;
                case PART_PARCHASE_FAILED:
                    manager.onPartSuccess(false, (LibraryItem) msg.obj);
                    break;
                case DOWNLOAD_RESULT:
                    // Boolean.TRUE.equals counts anything other than a Boolean true, null
                    // included, as failure.
                    manager.notifyAllFinished(Boolean.TRUE.equals(msg.obj));
                    break;
                case UPDATE_DOWNLOAD_PROGRESS:
                    manager.notifyProgress((Float) msg.obj);
                    break;
                case NOTIFY_CORE_SUCCESS:
                    // The caller's callback has heard the result with the others; it leaves the list.
                    manager.callbacks.remove((IPlayCoreDownloadCallback) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Follows one batch. It keeps a status per url (0 pending, 1 succeeded, -1 failed), the latest
     * byte count per url and the item per url. Items with a null or empty url are never tracked,
     * so reports for them are ignored.
     */
    private static class DownloadStateTracker implements IDLDownloadCallback {
        private long totalSize;

        private DLDownloadManager manager;
        private IPlayCoreDownloadCallback callback;

        private final Map<String, Integer> statusByUrl = new HashMap<>();
        private final Map<String, Long> sizeByUrl = new HashMap<>();
        private final Map<String, LibraryItem> itemByUrl = new HashMap<>();

        DownloadStateTracker(@NonNull DLDownloadManager manager,
                             @NonNull List<LibraryItem> items,
                             IPlayCoreDownloadCallback callback) {
            // With an empty list, manager and callback stay null; downloadLib applies the same
            // check first, so it never builds such a tracker.
            if (StringUtils.isEmpty(items)) {
                return;
            }
            this.manager = manager;
            this.callback = callback;

            for (LibraryItem item : items) {
                if (item != null && !TextUtils.isEmpty(item.downloadUrl)) {
                    // Two items with the same url share one map entry holding the later item,
                    // while both sizes are added to totalSize.
                    itemByUrl.put(item.downloadUrl, item);
                    totalSize += item.fileSize;
                    statusByUrl.put(item.downloadUrl, 0);
                    sizeByUrl.put(item.downloadUrl, 0l);
                }
            }
        }

        @Override
        public void onDownloadSuccess(String url, String savePath) {
            DebugLog.i(TAG, "onDownloadSuccess url = " + url);
            if (statusByUrl.containsKey(url)) {
                LibraryItem foundedItem = itemByUrl.get(url);
                DebugLog.i(TAG, "onDownloadSuccess item = " + foundedItem);
                if (null != foundedItem) {
                    manager.notifyPartResult(true, foundedItem);
                }
                // Marked after the part result is posted, so the part message is queued ahead of
                // any final result.
                statusByUrl.put(url, 1);
                // A success can still end the batch as failed when it is the last item to finish
                // and an earlier item failed.
                int overallStatus = computeOverallStatus();
                if (overallStatus == 1) {
                    manager.notifyFinish(true, callback);
                } else if (overallStatus == -1) {
                    manager.notifyFinish(false, callback);
                }
            }
        }

        @Override
        public void onDownloadFail(String url, String savePath, String errorCode) {
            DebugLog.i(TAG, "onDownloadFail url = " + url);
            if (statusByUrl.containsKey(url)) {
                LibraryItem foundedItem = itemByUrl.get(url);
                if (null != foundedItem) {
                    manager.notifyPartResult(false, foundedItem);
                }
                // A failure ends the batch only once no item is pending. With statuses {1, -1, 0},
                // the result waits until the third item finishes.
                statusByUrl.put(url, -1);
                if (computeOverallStatus() == -1) {
                    manager.notifyFinish(false, callback);
                }
            }
        }

        @Override
        public void onDownloadSizeChange(String url, long downloadSize) {
            if (sizeByUrl.containsKey(url)) {
                // Replaced rather than added to, because each report is already a running total
                // for that url.
                sizeByUrl.put(url, downloadSize);
                long currentTotalSize = 0;
                for (long size : sizeByUrl.values()) {
                    currentTotalSize += size;
                }
                manager.updateDownloadProgress(currentTotalSize, totalSize);
            }
        }

        /**
         * Gives 0 while any url is pending, 1 when all succeeded, and -1 when all are done and one
         * or more failed. For example, {1, 1} gives 1, {1, -1} gives -1 and {1, 0} gives 0. An
         * empty map gives 1.
         */
        private int computeOverallStatus() {
            int ret = 0;
            boolean allComplete = true;
            boolean atLeastFailed = false;
            for (Integer status : statusByUrl.values()) {
                if (status == 0) {
                    allComplete = false;
                } else if (status == -1) {
                    atLeastFailed = true;
                }
            }
            if (allComplete) {
                ret = atLeastFailed ? -1 : 1;
            }
            return ret;
        }
    }
}
