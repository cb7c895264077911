/*
 * Routes download-module messages by their what code to a DownloadCallback2, and drops every
 * message until setCallback has been called. Code 5 passes the whole message to onProgressMessage;
 * 6, 7 and 8 call onClear, onRefresh and onFinish; 28 forwards a single download object. Code 208
 * reports low storage, 209 and 210 switch loading off and on, and 33025 passes arg1 to
 * onErrorCode. Any other code is ignored.
 */
package app.download.panel2;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * The no-argument Handler constructor binds to the Looper of the thread that creates it, so
 * callbacks run on that thread.
 */
public class DownloadHandler extends Handler {
    private DownloadCallback2 callback;

    public void setCallback(DownloadCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message message) {
        if (callback == null) {
            return;
        }

        final int what = message.what;
        if (what == 5) {
            callback.onProgressMessage(message);
        } else if (what == 6) {
            callback.onClear();
        } else if (what == 7) {
            callback.onRefresh();
        } else if (what == 8) {
            callback.onFinish();
        } else if (what == 28) {
            if (message.obj instanceof List) {
                // Only the first element is passed on; it must be a DownloadObject, and an empty
                // list throws here.
                DownloadObject downloadObject = (DownloadObject) ((List) message.obj).get(0);
                callback.updateDownload(downloadObject);
            }
        } else if (what != 33025) {
            switch (what) {
                case 208:
                    callback.onLowStorage();
                    break;
                case 209:
                    callback.setLoading(false);
                    break;
                case 210:
                    callback.setLoading(true);
                    break;
                default:
                    break;
            }
        } else {
            callback.onErrorCode(message.arg1);
        }
    }
}
