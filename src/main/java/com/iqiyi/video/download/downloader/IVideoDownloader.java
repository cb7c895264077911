package com.iqiyi.video.download.downloader;

import com.iqiyi.video.download.video.engine.downloader.IVideoDownloaderListener;

import java.util.List;

/**
 * A downloader of one kind of task (videos, files): it keeps the list of tasks, loads it from
 * storage, runs the tasks and tells its registered listeners what happens to them.
 */
public interface IVideoDownloader<B> {

    void registerListener(IVideoDownloaderListener<B> listener);

    void unregisterListener(IVideoDownloaderListener<B> listener);

    int getListenerCount();

    /** Loads the task list from storage; the listeners get onLoad when it is there. */
    void load(boolean reload);

    List<B> getAllDownloadTask();

    /** false when nothing was added. */
    boolean addDownloadTasks(List<B> tasks);

    boolean deleteDownloadTask(String id);

    boolean deleteDownloadTasks(List<String> ids);

    /** Updates the given tasks; type says which of their fields changed. */
    boolean updateDownloadTasks(List<B> tasks, int type);

    /** Updates the tasks with the given ids; type says what changes, value holds the new data. */
    boolean updateDownloadTasks(List<String> ids, int type, Object value);

    /** Starts the next waiting task. */
    boolean startDownload();

    boolean startDownload(String id);

    /** Pauses the running tasks. */
    boolean pauseDownload();

    boolean pauseDownload(String id);

    /** Whether the downloader starts the next waiting task by itself. */
    void setAutoRunning(boolean autoRunning);

    boolean isAutoRunning();

    /** Stops every running task. */
    boolean stopAllDownload();

    /** Puts the task with this id back to its first state. */
    void resetTaskByID(String id);

    void setTaskStatus(B task, int status);

    void setMaxParalleNum(int num);

    B getRunningObject();

    List<B> getRunningObjectList();
}
