/*
 * Measures wall-clock time between `start` and `end` and adds it to the info's accumulated
 * download time. Spans of 1 s or less are dropped. For a `DownloadObject` with a controller, `end`
 * also queues a database update of that object. `end` clears the start, so each `start` is matched
 * by at most one counted `end`, and an `end` without a prior `start` does nothing.
 */
package com.iqiyi.video.download.deliver;

import com.iqiyi.video.download.database.DBTaskUpdateDownload;
import com.iqiyi.video.download.database.DBRequestController;

import java.util.ArrayList;

import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadInfo;

import logging.Logger2;

/**
 * Timer for track download time.
 *
 * @param <T> 下载信息类型
 */
public class DownloadTimeHelper<T extends DownloadInfo> {
    public static final String TAG = "DownloadTimer";
    //计时起点, System.currentTimeMillis()
    public long mStartTime;

    public synchronized void start() {
        mStartTime = System.currentTimeMillis();
    }

    /**
     * For example, start at 10,000 and end at 12,500 adds 2,500 ms. A span of 800 ms adds nothing,
     * but still resets the start.
     */
    public synchronized void end(T info, DBRequestController controller) {
        if (mStartTime <= 0) {
            return;
        }
        long mEndTime = System.currentTimeMillis();
        long startToEndTime = mEndTime - mStartTime;
        if (startToEndTime > 1000) {
            info.setDownloadTime(info.getDownloadTime() + startToEndTime);
            String path = "";
            DownloadObject object = null;
            if (info instanceof DownloadObject) {
                object = (DownloadObject) info;
                path = object.getName();
            } else {
                path = info.getDownloadPath();
            }
            Logger2.log(TAG, path, " cost time:", info.getDownloadTime());
            // Only a `DownloadObject` can be queued for the database. Other infos just get the
            // time added in memory.
            if (controller != null && object != null) {
                ArrayList<DownloadObject> objList = new ArrayList<>();
                objList.add(object);
                controller.addDBTask(new DBTaskUpdateDownload(objList, null));
            }
        }
        mStartTime = 0;
    }

    public long getStartTime() {
        return mStartTime;
    }

    /**
     * Not synchronized, unlike `start` and `end`. Any value above 0 makes the next `end` count
     * from it without a `start` call.
     */
    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }
}
