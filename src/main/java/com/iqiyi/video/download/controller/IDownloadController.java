package com.iqiyi.video.download.controller;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.iqiyi.video.download.downloader.IVideoDownloader;
import com.iqiyi.video.download.video.engine.downloader.IVideoDownloaderListener;

import java.util.ArrayList;
import java.util.List;

import org.velreren.video.module.download.exbean.DownloadInfo;
import org.velreren.video.module.download.exbean.DownloadStatus;

/**
 * The base of a download controller: it holds the downloader and the list of its tasks, and runs
 * the updates of the local download cache on a worker thread through mDownloadLogicHandler.
 * Messages: 1 start the given task (obj), or without one the next waiting task, 2 reset the cache
 * from the whole list, 3 update one task (obj), 18 restart the given task (obj), 19 go on to the
 * next waiting task, 21 remove the deleted tasks (obj: list), 24 take new video sizes (obj: map of
 * key to size), 25 update a batch of tasks (obj: list), 40 take a downloaded cover picture (obj:
 * its file download).
 */
public abstract class IDownloadController<B extends DownloadInfo> {

    protected static final int MSG_AUTO_START = 1;
    protected static final int MSG_RESET_LOCAL_CACHE = 2;
    protected static final int MSG_UPDATE_LOCAL_CACHE = 3;
    protected static final int MSG_RESTART_TASK = 18;
    protected static final int MSG_START_NEXT = 19;
    protected static final int MSG_REMOVE_LOCAL_CACHE = 21;
    protected static final int MSG_UPDATE_VIDEO_SIZE = 24;
    protected static final int MSG_UPDATE_BATCH_LOCAL_CACHE = 25;
    /** A task's cover picture is on disk (obj: its file download, arg1: the picture state). */
    protected static final int MSG_UPDATE_ALBUM_IMG = 40;

    protected Context mContext;
    protected IVideoDownloader<B> mDownloader;
    protected List<B> mDownloadList = new ArrayList<B>();
    protected Handler mDownloadLogicHandler;
    /** The controller's listener on the downloader, while registered. */
    protected IVideoDownloaderListener<B> mDownloaderListener;

    public IDownloadController(Context context, IVideoDownloader<B> downloader) {
        mContext = context;
        mDownloader = downloader;
        HandlerThread thread = new HandlerThread("download-logic");
        thread.start();
        mDownloadLogicHandler = new LogicHandler(thread.getLooper());
    }

    /** Checks whether task may download now (storage, network) and starts it. */
    public abstract void checkAndDownload(B task, boolean flag);

    /** Starts task as checkAndDownload does, with the flag set. */
    public void startDownloadTask(B task) {
        checkAndDownload(task, true);
    }

    /** Starts the next waiting task, as the downloader orders them. */
    public void startDownloadTask() {
        if (mDownloader != null) {
            mDownloader.startDownload();
        }
    }

    /** With a task, starts it; without one, starts the next waiting task when none runs. */
    public void autoStartDownloadTask(B task) {
        if (task != null) {
            startDownloadTask(task);
        } else if (mDownloader != null && !hasRunningTask()) {
            mDownloader.startDownload();
        }
    }

    /** Pauses task when it is downloading or starting, else starts it. */
    public void startOrPauseDownloadTask(B task) {
        int status = task.getStatus();
        if (status == DownloadStatus.DOWNLOADING.ordinal() || status == DownloadStatus.STARTING.ordinal()) {
            if (mDownloader != null) {
                mDownloader.pauseDownload(task.getId());
            }
        } else {
            startDownloadTask(task);
        }
    }

    /** Unregisters the controller's listener from the downloader and clears the cached list. */
    public void stopAndClear() {
        if (mDownloader != null) {
            mDownloader.unregisterListener(mDownloaderListener);
            mDownloadList.clear();
        }
    }

    /** Pauses the running tasks. */
    public void pauseDownloadTask() {
        if (mDownloader != null) {
            mDownloader.pauseDownload();
        }
    }

    public boolean hasRunningTask() {
        return mDownloader != null && mDownloader.getRunningObject() != null;
    }

    public void setAutoRunning(boolean autoRunning) {
        if (mDownloader != null) {
            mDownloader.setAutoRunning(autoRunning);
        }
    }

    public boolean isAutoRunning() {
        return mDownloader != null && mDownloader.isAutoRunning();
    }

    /** Updates the task with key through the downloader; type says what changes to value. */
    public void updateDownloadObject(String key, int type, Object value) {
        if (mDownloader != null) {
            List<String> keys = new ArrayList<String>();
            keys.add(key);
            mDownloader.updateDownloadTasks(keys, type, value);
        }
    }

    /** Starts every task that is not finished. */
    public void startAllTask() {
        if (mDownloader == null) {
            return;
        }
        for (B task : mDownloader.getAllDownloadTask()) {
            if (task.getStatus() != DownloadStatus.FINISHED.ordinal()) {
                mDownloader.startDownload(task.getId());
            }
        }
    }

    /** Every task of the downloader. */
    public List<B> getAllDownloadTask() {
        return mDownloader == null ? new ArrayList<B>() : mDownloader.getAllDownloadTask();
    }

    /** The task with the given key, or null. */
    public B findDownloadTaskById(String id) {
        if (mDownloader == null || id == null) {
            return null;
        }
        for (B task : mDownloader.getAllDownloadTask()) {
            if (id.equals(task.getId())) {
                return task;
            }
        }
        return null;
    }

    /** Stops the task with the given key and removes it with its files. */
    public void cancelDownloadTask(String id) {
        if (mDownloader != null && id != null) {
            mDownloader.deleteDownloadTask(id);
        }
    }

    /** Removes the given tasks with their files. */
    public void deleteDownloadTask(List<B> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        List<String> ids = new ArrayList<String>();
        for (B task : tasks) {
            ids.add(task.getId());
        }
        deleteDownloadTaskByKeySync(ids);
    }

    /** Removes every task. */
    public void deleteAllDownloadTask() {
        if (mDownloader != null) {
            deleteDownloadTask(new ArrayList<B>(mDownloader.getAllDownloadTask()));
        }
    }

    /** Removes the tasks with the given keys, on the controller's worker thread. */
    public void deleteDownloadTaskByKey(final List<String> keys) {
        if (keys == null || keys.isEmpty()) {
            return;
        }
        final List<String> copy = new ArrayList<String>(keys);
        mDownloadLogicHandler.post(new Runnable() {
            @Override
            public void run() {
                deleteDownloadTaskByKeySync(copy);
            }
        });
    }

    /** Removes the tasks with the given keys on the calling thread. */
    public void deleteDownloadTaskByKeySync(List<String> keys) {
        if (mDownloader != null && keys != null && !keys.isEmpty()) {
            mDownloader.deleteDownloadTasks(keys);
        }
    }

    /** Stops every running task. */
    public void stopAllTask() {
        if (mDownloader != null) {
            mDownloader.stopAllDownload();
        }
    }

    /**
     * Hooks of a controller that keeps a local download cache (the video controller); a controller
     * without one keeps these as they are.
     */
    protected void userStopDownload(B task) {
    }

    protected void updateVideoSize(Message msg) {
    }

    protected void updateAlbumImg(Message msg) {
    }

    public void resetLocalDownloadCache(Message msg) {
    }

    public void removeLocalDownloadCache(Message msg) {
    }

    protected void updateBatchLocalDownloadCache(Message msg) {
    }

    public void updateLocalDownloadCache(Message msg) {
    }

    private class LogicHandler extends Handler {

        LogicHandler(Looper looper) {
            super(looper);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTO_START:
                    autoStartDownloadTask((B) msg.obj);
                    break;
                case MSG_RESTART_TASK:
                    startDownloadTask((B) msg.obj);
                    break;
                case MSG_START_NEXT:
                    autoStartDownloadTask(null);
                    break;
                case MSG_RESET_LOCAL_CACHE:
                    resetLocalDownloadCache(msg);
                    break;
                case MSG_UPDATE_LOCAL_CACHE:
                    updateLocalDownloadCache(msg);
                    break;
                case MSG_REMOVE_LOCAL_CACHE:
                    removeLocalDownloadCache(msg);
                    break;
                case MSG_UPDATE_VIDEO_SIZE:
                    updateVideoSize(msg);
                    break;
                case MSG_UPDATE_BATCH_LOCAL_CACHE:
                    updateBatchLocalDownloadCache(msg);
                    break;
                case MSG_UPDATE_ALBUM_IMG:
                    updateAlbumImg(msg);
                    break;
                default:
                    break;
            }
        }
    }
}
