/*
 * Turns scanner status callbacks into messages on a Handler, so results from the scanner thread
 * reach the thread that owns the Handler's looper.
 */
package com.velreren.video.upload.local.scan;

import android.os.Handler;

import com.velreren.video.upload.local.bean.LocalVideoObject;

public class VideoScanListener implements FileScanListener<LocalVideoObject> {

    public static final int MSG_SCAN_START = 0;
    // obj == scanned video
    public static final int MSG_SCAN_ON_PROGRESS = 1;
    // arg1 == scan status
    public static final int MSG_SCAN_ON_FINISHED = 2;

    private Handler handler;

    public VideoScanListener(Handler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void update(int status, LocalVideoObject data) {
        switch (status) {
            case FileScan.STATUS_START:
                handler.sendEmptyMessage(MSG_SCAN_START);
                break;
            case FileScan.STATUS_SCANNING:
                // SCANNING updates without data are dropped; START sends no data at all.
                if (data != null) {
                    handler.obtainMessage(MSG_SCAN_ON_PROGRESS, data).sendToTarget();
                }
                break;
            case FileScan.STATUS_END:
            case FileScan.STATUS_BROKEN:
                    // arg1 carries END or BROKEN so the receiver can tell a finished scan from a
                    // cancelled one; arg2 is always 0.
                    handler.obtainMessage(MSG_SCAN_ON_FINISHED, status, 0, data).sendToTarget();
                break;
            default:
                break;
        }
    }
}
