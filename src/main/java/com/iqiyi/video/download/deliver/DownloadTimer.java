/*
 * Accumulates active download time on a DownloadObject. start stamps the current time; end adds
 * the elapsed span to downloadTime and queues a database update through the controller. Both
 * methods synchronize on the timer, and end does nothing unless start has run since the last end.
 */
package com.iqiyi.video.download.deliver;

import com.iqiyi.video.download.database.DBRequestController;
import com.iqiyi.video.download.database.DBTaskUpdateDownload;

import java.util.ArrayList;

import logging.Logger2;
import org.velreren.video.module.download.exbean.DownloadObject;

public class DownloadTimer {
    public static final String TAG = "DownloadTimer";
    public long mStartTime;  //开始时间

    public synchronized void start(){
        mStartTime = System.currentTimeMillis();
    }
//更新到数据库
    public synchronized void end(DownloadObject download, DBRequestController controller){
        // A value of 0 means the timer is not started. end resets it to 0, so a second end without
        // a new start adds nothing.
        if (mStartTime > 0){
            long endTime = System.currentTimeMillis();
            long time = endTime - mStartTime;
            // Spans of 1000 ms or less are discarded, not carried over. For example, an 800 ms
            // span adds nothing, and the start time is still cleared.
            if (time > 1000){
                download.downloadTime += time;
                Logger2.log(TAG, download.getFullName() + ">>>cost time = " + download.downloadTime);
                // With a null controller, the time is still added in memory but no database update
                // is queued.
                if (controller != null){
                    ArrayList<DownloadObject> list = new ArrayList<>();
                    list.add(download);
                    controller.addDBTask(new DBTaskUpdateDownload(list, null));
                }
            }
            mStartTime = 0;
        }
    }
}
