/*
 * Android Handler that receives download update messages and sends each one to an abstract
 * callback by its what code: 5 single refresh, 6 data set change, 7 storage refresh, 8 delete
 * complete.
 */
package com.iqiyi.video.download.sdk;

import android.os.Handler;
import android.os.Message;

/**
 * SDK业务的更新事件
 */

public abstract class DownloadHandler extends Handler {

    private static final String TAG = "DownloadHandler";

    /**
     * what = 5
     * 单个下载任务刷新时回调
     */
    public abstract void singleRefresh(Message msg);

    /**
     * what = 6
     * datasetchange，代表在队列值有变化时回调的接口
     */
    public abstract void dataSetChange(Message msg);

    /**
     * what = 8
     * 删除一条下载记录后回调
     */
    public abstract void deleteComplete(Message msg);

    /**
     * 本地存储位置切换后回调
     * what = 7
     */
    public abstract void storageRefresh(Message msg);

    @Override
    public void handleMessage(Message msg) {
        // Any what code other than 5, 6, 7 or 8 is ignored silently, so subclasses never see
        // unknown messages.
        switch (msg.what) {
            case 5:
                singleRefresh(msg);
                break;
            case 6:
                dataSetChange(msg);
                break;
            case 8:
                deleteComplete(msg);
                break;
            case 7:
                storageRefresh(msg);
                break;
            default:
                break;
        }
    }
}
