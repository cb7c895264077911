/*
 * Handles the broadcast for a file received from a PC. It takes the file path from the intent's
 * "path" extra and shows a toast that names the file when the path yields a .qsv name, or a
 * general one otherwise. It then passes the path to DownloadHelper to add a download task.
 */
package com.iqiyi.video.download.qsv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.video.download.utils.DownloadHelper;

import logging.DebugLog;
import org.velreren.android.corejar.deliver.check.DeliverCheck;
import org.velreren.video.router.utils.IntentUtils;

public class PCTransferCompleteReceiver extends BroadcastReceiver {
    public static final String PC_TRANSFER_COMPLETE_ACTION = "com.iqiyi.client.usb.transfer";
    public static final String TAG = "PCTransferCompleteReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        
        String path = IntentUtils.getStringExtra(intent, "path");
        String fileName = QSVRunnable.getQsvFileName(path);
        DebugLog.log(TAG, "action = " + intent.getAction());
        DebugLog.log(TAG, "path = " + path);
        
        if (fileName == null) {
            DeliverCheck.showToast(context, "已成功接收来自PC端的视频文件");
        } else {
            DeliverCheck.showToast(context, "已成功接收" + fileName + "文件");
        }
        
        // The toast is shown first, and any exception from adding the task is caught and dropped
        // here.
        try {
            DownloadHelper.addQsvDownloadTask(context, path);
        } catch (Exception e) {}
    }
}
