package com.iqiyi.video.download.qsv;

import android.text.TextUtils;

import com.iqiyi.video.download.controller.VideoDownloadController;
import com.iqiyi.video.download.module.DownloadServiceModule;

import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;
import org.json.JSONObject;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.AlbumRequestTask;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * Hears the album request of an added qsv file: the album's name and picture go onto the qsv
 * download entry (key album id + "_" + tv id) through the video download controller; a failed
 * request is logged.
 */
public class AlbumInfoCallback extends IDataTask.AbsOnAnyTimeCallBack {

    private static final String TAG = "AlbumInfoCallback";

    private final QSVRunnable runnable;
    private final AlbumRequestTask task;
    private final String key;

    public AlbumInfoCallback(QSVRunnable runnable, AlbumRequestTask task, String key) {
        this.runnable = runnable;
        this.task = task;
        this.key = key;
    }

    @Override
    public void onPostExecuteCallBack(Object... params) {
        Object result = params == null || params.length == 0 ? null : params[0];
        Object album = task.paras(runnable.context, result);
        if (!(album instanceof JSONObject)) {
            DebugLog.log(TAG, "no album in the answer for " + key);
            return;
        }
        String name = ((JSONObject) album).optString("_t", "");
        String picture = ((JSONObject) album).optString("_img", "");
        VideoDownloadController controller = DownloadServiceModule.getInstance().getVideoDownloadController();
        DownloadObject entry = controller == null ? null : controller.findDownloadObject(key);
        if (entry == null) {
            DebugLog.log(TAG, "no qsv download entry for " + key + ", album " + name);
            return;
        }
        if (!TextUtils.isEmpty(name)) {
            entry.text = name;
        }
        if (!TextUtils.isEmpty(picture)) {
            entry.imgUrl = picture;
        }
        List<DownloadObject> list = new ArrayList<DownloadObject>();
        list.add(entry);
        controller.updateDownloadBatch(list);
    }

    @Override
    public void onNetWorkException(Object... params) {
        DebugLog.log(TAG, "album request failed for " + key);
    }
}
