/*
 * Delivers download-job results on a Looper thread. postResult packs a result code, payload and
 * job id into a Message and sends it to this handler, and handleMessage passes code 1 on to
 * postSuccess.
 */
package com.iqiyi.video.download.filedownload.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class DownloadJobHandler extends Handler implements IDownloadJobHandler {
    private static final String TAG = "DownloadJobHandler";

    public DownloadJobHandler(boolean isMain) {
        // When isMain is false, the handler uses the calling thread's Looper, or the main Looper
        // if that thread has none.
        super(isMain ? Looper.getMainLooper() : (Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper()));
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) return;

        if (msg.what == 1) {
            postSuccess(msg.obj, msg.arg1);
        }
    }

    @Override
    public void postResult(int what, Object object, int jobId) {
        Message msg = new Message();
        msg.obj = object;
        msg.what = what;
        msg.arg1 = jobId;
        sendMessage(msg);
    }

    @Override
    public void postSuccess(Object object, int jobId) {

    }
}
