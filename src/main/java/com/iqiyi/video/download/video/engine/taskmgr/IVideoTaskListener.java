/*
 * Callback contract for download task events typed to a DownloadInfo subtype: per-item add, start,
 * progress with done length, pause, completion, error code, removal and storage-full, plus batch
 * and all-task notifications.
 */
package com.iqiyi.video.download.video.engine.taskmgr;

import java.util.List;

import org.velreren.video.module.download.exbean.DownloadInfo;

public interface IVideoTaskListener<T extends DownloadInfo> {
    void onAdd(T info);

    void onAddAll(List<T> list);

    void onComplete(T info);

    void onDoing(T info, long doneLength);

    void onError(T info, String failedCode);

    void onFinishAll();

    void onNoDowningTask();

    void onPause(T info);

    void onPauseAll();

    void onPrepare();

    void onRemove(T info);

    void onRemoveAll(List<T> list);

    void onSDFull(T info);

    void onStart(T info);
}
