package com.iqiyi.video.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iqiyi.video.download.downloader.IVideoDownloader;
import com.iqiyi.video.download.engine.cache.BaseDownloadDataSource;
import com.iqiyi.video.download.engine.task.TaskBean;
import com.iqiyi.video.download.engine.taskmgr.IDownloadTaskListener;
import com.iqiyi.video.download.engine.taskmgr.XSerialMgrImpl;
import com.iqiyi.video.download.video.engine.downloader.IVideoDownloaderListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.network4.NetworkTypeUtils;
import logging.Logger2;

import org.velreren.video.module.download.exbean.DownloadInfo;

/**
 * The base of the downloaders (videos, apks, files): it keeps the tasks in memory
 * (mAllDownloadData), hands them to the task manager (mTaskMgr) that runs them, and tells the
 * registered listeners, on the main thread, what happens to them. The subclass stores the tasks
 * (loadFromPersistence, saveToPersistence), removes their files and creates their executors.
 *
 * Task status: 0 waiting, 1 doing, 2 finished, 3 failed, 4 starting, -1 stopped.
 */
public abstract class BaseQiyiDownloader<B extends DownloadInfo> implements IVideoDownloader<B> {

    private static final String TAG = "BaseQiyiDownloader";

    private static final int MSG_ON_LOAD = 1;
    private static final int MSG_ON_ADD = 2;
    private static final int MSG_ON_DELETE = 3;
    private static final int MSG_ON_UPDATE = 4;
    private static final int MSG_ON_START = 5;
    private static final int MSG_ON_PAUSE = 6;
    private static final int MSG_ON_NO_DOWNING = 7;
    private static final int MSG_ON_DOWNLOADING = 8;
    private static final int MSG_ON_COMPLETE = 9;
    private static final int MSG_ON_ERROR = 10;
    private static final int MSG_ON_FINISH_ALL = 11;
    private static final int MSG_ON_NO_NETWORK = 12;
    private static final int MSG_ON_NETWORK_NOT_WIFI = 13;
    private static final int MSG_ON_NETWORK_WIFI = 14;
    private static final int MSG_ON_SDCARD_INSERT = 15;
    private static final int MSG_ON_SDCARD_REMOVE = 16;
    private static final int MSG_ON_PREPARE = 17;
    private static final int MSG_ON_PAUSE_ALL = 18;
    private static final int MSG_ON_SD_FULL = 19;
    private static final int MSG_ON_NOT_WIFI_BEFORE_PAUSE = 20;
    private static final int MSG_ON_NO_NETWORK_BEFORE_PAUSE = 21;

    /** What saveToPersistence is to do with the tasks. */
    public enum PersistenceType {
        CREATE,
        UPDATE,
        DELETE
    }

    public interface ILoadFromPersistenceListener<B> {
        void loadSuccess(List<B> tasks);

        void loadFail();
    }

    public interface ISavePersistenceListener<B> {
        void addSuccess(List<B> tasks);
    }

    public interface IDeleteFileListener<B> {
        /** The files of these tasks are gone. */
        void deleteFinish(List<B> deleted);
    }

    protected Context mContext;
    protected final XSerialMgrImpl<B> mTaskMgr;
    protected BaseDownloadDataSource<B> mAllDownloadData;

    private final List<IVideoDownloaderListener<B>> mListeners =
            new CopyOnWriteArrayList<IVideoDownloaderListener<B>>();
    private final Handler mHandler = new InnerHandler(Looper.getMainLooper());
    private volatile boolean mHasLoaded;

    protected BaseQiyiDownloader(XSerialMgrImpl<B> taskMgr) {
        mTaskMgr = taskMgr;
        mTaskMgr.registerListener(new InnerTaskListener());
    }

    /** Called when the downloader is set up. */
    public abstract void init();

    /** Called when the downloader is shut down. */
    public abstract void exit();

    /** Reads the stored tasks; the listener gets them. */
    protected abstract void loadFromPersistence(ILoadFromPersistenceListener<B> listener);

    /** Stores, updates or deletes the tasks; false when nothing was done. */
    protected abstract boolean saveToPersistence(List<B> tasks, PersistenceType type,
            ISavePersistenceListener<B> listener);

    /** Removes the tasks' files (in the background); the listener hears when they are gone. */
    protected abstract boolean deleteLocalFile(List<B> tasks, IDeleteFileListener<B> listener);

    /** Removes the tasks' files at once, on the calling thread. */
    protected abstract boolean deleteLocalFileSync(List<B> tasks, IDeleteFileListener<B> listener);

    /** Removes the tasks' files, with nobody to tell. */
    public abstract void deleteLocalFile(List<B> tasks);

    /** Changes the tasks as type says; false when nothing changed. */
    protected abstract boolean onUpdateDownloadTask(List<B> tasks, int type);

    /** Changes the tasks as type says, with the new data in value; false when nothing changed. */
    protected abstract boolean onUpdateDownloadTask(List<B> tasks, int type, Object value);

    /** Marks the tasks as to be deleted, so that a restart before their files are gone drops them. */
    protected abstract void setDeleteFlag(List<B> tasks);

    // ---- listeners -------------------------------------------------------------------------------

    @Override
    public void registerListener(IVideoDownloaderListener<B> listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void unregisterListener(IVideoDownloaderListener<B> listener) {
        mListeners.remove(listener);
    }

    @Override
    public int getListenerCount() {
        return mListeners.size();
    }

    // ---- loading ---------------------------------------------------------------------------------

    @Override
    public void load(final boolean reload) {
        Logger2.log(TAG, "load, reload:", reload);
        if (mHasLoaded && !reload) {
            mHandler.sendEmptyMessage(MSG_ON_LOAD);
            return;
        }
        final boolean hadLoaded = mHasLoaded;
        mHasLoaded = true;
        loadFromPersistence(new ILoadFromPersistenceListener<B>() {
            @Override
            public void loadSuccess(List<B> tasks) {
                onLoadSuccess(tasks);
            }

            @Override
            public void loadFail() {
                Logger2.log(TAG, "load failed");
                if (!hadLoaded) {
                    mHasLoaded = false;
                }
            }
        });
    }

    private void onLoadSuccess(List<B> tasks) {
        mTaskMgr.stopAndReset();
        mAllDownloadData.clear();
        mAllDownloadData.addAll(tasks);
        List<TaskBean<B>> waiting = new ArrayList<TaskBean<B>>();
        List<B> flagged = new ArrayList<B>();
        List<String> flaggedIds = new ArrayList<String>();
        for (B task : tasks) {
            if (task.getNeeddel() == 1) {
                flagged.add(task);
                flaggedIds.add(task.getId());
                continue;
            }
            if (task.getStatus() == 2 || task.getNeeddel() == 1) {
                continue;
            }
            // A task that was starting when the process ended, or failed but may be retried,
            // waits again.
            if (task.getStatus() == 4 || (task.getStatus() == 3 && task.recoverToDoStatus())) {
                task.setStatus(0);
            }
            waiting.add(new TaskBean<B>(task.getId(), task.getStatus()));
        }
        if (!flagged.isEmpty()) {
            mAllDownloadData.deleteAllById(flaggedIds);
            deleteLocalFile(flagged, new IDeleteFileListener<B>() {
                @Override
                public void deleteFinish(List<B> deleted) {
                    saveToPersistence(deleted, PersistenceType.DELETE, null);
                }
            });
        }
        mTaskMgr.addTasks(waiting);
        mHandler.sendEmptyMessage(MSG_ON_LOAD);
    }

    @Override
    public List<B> getAllDownloadTask() {
        return mAllDownloadData.copyAll();
    }

    // ---- adding, deleting, updating --------------------------------------------------------------

    /**
     * The tasks of the list that are not held yet; null when the list is empty or every task is
     * held already.
     */
    public List<B> onPreAddDownloadTask(List<B> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return null;
        }
        List<B> added = new ArrayList<B>();
        for (B task : tasks) {
            if (task != null && !mAllDownloadData.contains(task)) {
                added.add(task);
            } else if (task != null) {
                Logger2.log(TAG, "task held already: ", task.getId());
            }
        }
        return added.isEmpty() ? null : added;
    }

    @Override
    public boolean addDownloadTasks(List<B> tasks) {
        final List<B> added = onPreAddDownloadTask(tasks);
        if (added == null) {
            return false;
        }
        List<TaskBean<B>> waiting = new ArrayList<TaskBean<B>>();
        for (B task : added) {
            if (task.getStatus() == 2) {
                continue;
            }
            if ((task.getStatus() == 3 || task.getStatus() == 4) && task.recoverToDoStatus()) {
                task.setStatus(0);
            }
            waiting.add(new TaskBean<B>(task.getId(), task.getStatus()));
        }
        mAllDownloadData.addAll(added);
        mTaskMgr.addTasks(waiting);
        saveToPersistence(added, PersistenceType.CREATE, new ISavePersistenceListener<B>() {
            @Override
            public void addSuccess(List<B> saved) {
                mHandler.obtainMessage(MSG_ON_ADD, added).sendToTarget();
            }
        });
        return true;
    }

    @Override
    public boolean deleteDownloadTask(String id) {
        if (id == null) {
            return false;
        }
        List<String> ids = new ArrayList<String>();
        ids.add(id);
        return deleteDownloadTasks(ids);
    }

    @Override
    public boolean deleteDownloadTasks(List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return false;
        }
        List<B> tasks = new ArrayList<B>();
        for (String id : ids) {
            B task = mAllDownloadData.getById(id);
            if (task != null) {
                tasks.add(task);
            }
        }
        if (tasks.isEmpty()) {
            return false;
        }
        mTaskMgr.removeTasksById(ids);
        mAllDownloadData.deleteAllById(ids);
        // Marked first: a restart before the files are gone drops the records on load.
        setDeleteFlag(tasks);
        saveToPersistence(tasks, PersistenceType.UPDATE, null);
        deleteLocalFile(tasks, new IDeleteFileListener<B>() {
            @Override
            public void deleteFinish(List<B> deleted) {
                saveToPersistence(deleted, PersistenceType.DELETE, null);
                mHandler.obtainMessage(MSG_ON_DELETE, 0, 0, deleted).sendToTarget();
            }
        });
        return true;
    }

    @Override
    public boolean updateDownloadTasks(List<B> tasks, int type) {
        if (tasks == null || tasks.isEmpty() || mAllDownloadData.size() == 0) {
            return false;
        }
        List<B> held = new ArrayList<B>();
        for (B task : tasks) {
            // The held instance is changed and stored, not the caller's copy.
            B heldTask = task == null ? null : mAllDownloadData.getById(task.getId());
            if (heldTask != null) {
                held.add(heldTask);
            }
        }
        if (held.isEmpty() || !onUpdateDownloadTask(held, type)) {
            return false;
        }
        saveToPersistence(held, PersistenceType.UPDATE, null);
        mHandler.obtainMessage(MSG_ON_UPDATE, type, 0, held).sendToTarget();
        return true;
    }

    @Override
    public boolean updateDownloadTasks(List<String> ids, int type, Object value) {
        if (ids == null || ids.isEmpty() || mAllDownloadData.size() == 0) {
            return false;
        }
        List<B> held = new ArrayList<B>();
        for (String id : ids) {
            B task = mAllDownloadData.getById(id);
            if (task != null) {
                held.add(task);
            }
        }
        if (held.isEmpty() || !onUpdateDownloadTask(held, type, value)) {
            return false;
        }
        saveToPersistence(held, PersistenceType.UPDATE, null);
        mHandler.obtainMessage(MSG_ON_UPDATE, type, 0, held).sendToTarget();
        return true;
    }

    // ---- running ---------------------------------------------------------------------------------

    @Override
    public boolean startDownload() {
        return mTaskMgr.start();
    }

    @Override
    public boolean startDownload(String id) {
        return mTaskMgr.start(id);
    }

    @Override
    public boolean pauseDownload() {
        return mTaskMgr.pause();
    }

    @Override
    public boolean pauseDownload(String id) {
        return mTaskMgr.pause(id);
    }

    @Override
    public void setAutoRunning(boolean autoRunning) {
        mTaskMgr.setAutoRunning(autoRunning);
    }

    @Override
    public boolean isAutoRunning() {
        return mTaskMgr.isAutoRunning();
    }

    @Override
    public boolean stopAllDownload() {
        return mTaskMgr.stopAll();
    }

    @Override
    public void resetTaskByID(String id) {
        B task = mAllDownloadData.getById(id);
        if (task == null) {
            return;
        }
        mTaskMgr.resetTask(id);
        task.setStatus(0);
        task.setCompleteSize(0L);
        List<B> tasks = new ArrayList<B>();
        tasks.add(task);
        saveToPersistence(tasks, PersistenceType.UPDATE, null);
    }

    @Override
    public void setTaskStatus(B task, int status) {
        if (task == null) {
            return;
        }
        B held = mAllDownloadData.getById(task.getId());
        if (held == null) {
            return;
        }
        held.setStatus(status);
        TaskBean<B> taskBean = mTaskMgr.getTaskById(held.getId());
        if (taskBean != null) {
            taskBean.setStatus(status);
        }
        List<B> tasks = new ArrayList<B>();
        tasks.add(held);
        saveToPersistence(tasks, PersistenceType.UPDATE, null);
    }

    @Override
    public void setMaxParalleNum(int num) {
        mTaskMgr.setMaxParalleNum(num);
    }

    @Override
    public B getRunningObject() {
        TaskBean<B> running = mTaskMgr.getRunningTask();
        return running == null ? null : mAllDownloadData.getById(running.getId());
    }

    @Override
    public List<B> getRunningObjectList() {
        List<B> result = new ArrayList<B>();
        for (TaskBean<B> running : mTaskMgr.getRunningTaskList()) {
            B task = mAllDownloadData.getById(running.getId());
            if (task != null) {
                result.add(task);
            }
        }
        return result;
    }

    /** Stops the tasks and forgets them; the next load reads them again. */
    public void stopAndClear() {
        mTaskMgr.stopAndReset();
        mAllDownloadData.clear();
        mHasLoaded = false;
    }

    // ---- network and storage ---------------------------------------------------------------------

    protected void netWorkOff() {
        Logger2.log(TAG, "netWorkOff");
        mHandler.sendEmptyMessage(MSG_ON_NO_NETWORK_BEFORE_PAUSE);
        mTaskMgr.pause();
        mTaskMgr.setAutoRunning(false);
        mHandler.sendEmptyMessage(MSG_ON_NO_NETWORK);
    }

    protected void netWorkToWifi() {
        Logger2.log(TAG, "netWorkToWifi");
        mTaskMgr.setAutoRunning(true);
        mTaskMgr.start();
        mHandler.sendEmptyMessage(MSG_ON_NETWORK_WIFI);
    }

    protected void netWorkToMobile() {
        Logger2.log(TAG, "netWorkToMobile");
        mHandler.sendEmptyMessage(MSG_ON_NOT_WIFI_BEFORE_PAUSE);
        mTaskMgr.pause();
        mTaskMgr.setAutoRunning(false);
        mHandler.sendEmptyMessage(MSG_ON_NETWORK_NOT_WIFI);
    }

    protected void sdCardInsert() {
        mHandler.sendEmptyMessage(MSG_ON_SDCARD_INSERT);
        if (mContext != null && NetworkTypeUtils.isWifiNetwork(mContext)) {
            mTaskMgr.start();
        }
    }

    protected void sdCardRemove() {
        TaskBean<B> running = mTaskMgr.getRunningTask();
        B task = running == null || running.mDownloadTask == null ? null : running.mDownloadTask.getBean();
        // Only a task that was saving to the removed storage is paused.
        boolean lost = task != null && task.getSaveDir() != null && !new File(task.getSaveDir()).exists();
        if (lost) {
            mTaskMgr.pause();
        }
        mHandler.obtainMessage(MSG_ON_SDCARD_REMOVE, lost ? 1 : 0, 0).sendToTarget();
    }

    // ---- events from the task manager ------------------------------------------------------------

    private void saveOne(B task) {
        List<B> tasks = new ArrayList<B>();
        tasks.add(task);
        saveToPersistence(tasks, PersistenceType.UPDATE, null);
    }

    private class InnerTaskListener implements IDownloadTaskListener<B> {
        @Override
        public void onAdd(B task) {
        }

        @Override
        public void onAddAll(List<B> tasks) {
        }

        @Override
        public void onRemove(B task) {
            Logger2.log(TAG, "onRemove ", task.getId());
        }

        @Override
        public void onRemoveAll(List<B> tasks) {
        }

        @Override
        public void onStart(B task) {
            mHandler.obtainMessage(MSG_ON_START, task).sendToTarget();
        }

        @Override
        public void onPause(B task) {
            mHandler.obtainMessage(MSG_ON_PAUSE, task).sendToTarget();
        }

        @Override
        public void onPauseAll() {
            mHandler.sendEmptyMessage(MSG_ON_PAUSE_ALL);
        }

        @Override
        public void onDoing(B task, long completeSize) {
            mHandler.obtainMessage(MSG_ON_DOWNLOADING, task).sendToTarget();
        }

        @Override
        public void onComplete(B task) {
            mHandler.obtainMessage(MSG_ON_COMPLETE, task).sendToTarget();
        }

        @Override
        public void onError(B task, String errorCode) {
            task.setErrorCode(errorCode);
            mHandler.obtainMessage(MSG_ON_ERROR, task).sendToTarget();
        }

        @Override
        public void onFinishAll() {
            mHandler.sendEmptyMessage(MSG_ON_FINISH_ALL);
        }

        @Override
        public void onNoDowningTask() {
            mHandler.sendEmptyMessage(MSG_ON_NO_DOWNING);
        }

        @Override
        public void onPrepare() {
            mHandler.sendEmptyMessage(MSG_ON_PREPARE);
        }

        @Override
        public void onSDFull(B task) {
            mHandler.obtainMessage(MSG_ON_SD_FULL, task).sendToTarget();
        }
    }

    /** Every event reaches the listeners on the main thread, one at a time. */
    private class InnerHandler extends Handler {
        InnerHandler(Looper looper) {
            super(looper);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            B task = msg.obj instanceof DownloadInfo ? (B) msg.obj : null;
            List<B> tasks = msg.obj instanceof List ? (List<B>) msg.obj : null;
            switch (msg.what) {
                case MSG_ON_START:
                case MSG_ON_PAUSE:
                case MSG_ON_DOWNLOADING:
                case MSG_ON_ERROR:
                    saveOne(task);
                    break;
                case MSG_ON_COMPLETE:
                    // A finished download is always stored as finished.
                    if (task.getStatus() != 2) {
                        task.setStatus(2);
                    }
                    saveOne(task);
                    break;
                case MSG_ON_PAUSE_ALL:
                    for (B each : mAllDownloadData.copyAll()) {
                        if (each.getStatus() != 2 && each.getStatus() != 3) {
                            each.setStatus(-1);
                        }
                    }
                    saveToPersistence(mAllDownloadData.copyAll(), PersistenceType.UPDATE, null);
                    break;
                case MSG_ON_PREPARE:
                    for (B each : mAllDownloadData.copyAll()) {
                        if (each.getStatus() != 2 && each.getStatus() != 1) {
                            each.setStatus(0);
                        }
                    }
                    saveToPersistence(mAllDownloadData.copyAll(), PersistenceType.UPDATE, null);
                    break;
                default:
                    break;
            }
            for (IVideoDownloaderListener<B> listener : mListeners) {
                switch (msg.what) {
                    case MSG_ON_LOAD: listener.onLoad(); break;
                    case MSG_ON_ADD: listener.onAdd(tasks); break;
                    case MSG_ON_DELETE: listener.onDelete(tasks, msg.arg1); break;
                    case MSG_ON_UPDATE: listener.onUpdate(tasks, msg.arg1); break;
                    case MSG_ON_START: listener.onStart(task); break;
                    case MSG_ON_PAUSE: listener.onPause(task); break;
                    case MSG_ON_NO_DOWNING: listener.onNoDowningTask(); break;
                    case MSG_ON_DOWNLOADING: listener.onDownloading(task); break;
                    case MSG_ON_COMPLETE: listener.onComplete(task); break;
                    case MSG_ON_ERROR: listener.onError(task); break;
                    case MSG_ON_FINISH_ALL: listener.onFinishAll(); break;
                    case MSG_ON_NO_NETWORK: listener.onNoNetwork(); break;
                    case MSG_ON_NETWORK_NOT_WIFI: listener.onNetworkNotWifi(); break;
                    case MSG_ON_NETWORK_WIFI: listener.onNetworkWifi(); break;
                    case MSG_ON_SDCARD_INSERT: listener.onMountedSdCard(); break;
                    case MSG_ON_SDCARD_REMOVE: listener.onUnmountedSdCard(msg.arg1 != 0); break;
                    case MSG_ON_PREPARE: listener.onPrepare(); break;
                    case MSG_ON_PAUSE_ALL: listener.onPauseAll(); break;
                    case MSG_ON_SD_FULL: listener.onSDFull(task); break;
                    case MSG_ON_NOT_WIFI_BEFORE_PAUSE: listener.onNetworkNotWifiBeforePause(); break;
                    case MSG_ON_NO_NETWORK_BEFORE_PAUSE: listener.onNoNetworkBeforePause(); break;
                    default: break;
                }
            }
        }
    }
}
