/*
 * Receives lifecycle events for download items of type T: per-item callbacks take the affected
 * item, while the -All callbacks report on a whole list or on every task at once.
 */
package com.iqiyi.video.download.engine.taskmgr;

import java.util.List;

import org.velreren.video.module.download.exbean.AudioAuthDialog;

public interface IDownloadTaskListener<T extends AudioAuthDialog> {
    void onAdd(T t);

    void onAddAll(List<T> list);

    void onComplete(T t);

    void onDoing(T t, long progress);

    void onError(T t, String str);

    void onFinishAll();

    void onNoDowningTask();

    void onPause(T t);

    void onPauseAll();

    void onPrepare();

    void onRemove(T t);

    void onRemoveAll(List<T> list);

    void onSDFull(T t);

    void onStart(T t);
}
