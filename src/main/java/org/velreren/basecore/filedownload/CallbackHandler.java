package org.velreren.basecore.filedownload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import java.util.List;

/**
 * Brings the file-download service's callbacks onto the thread of a {@link FileDownloadCallbackImp}
 * (the thread that made it, or the main thread when that one has no looper): each message names the
 * callback ({@code what}) and carries its argument ({@code obj}).
 */
class CallbackHandler extends Handler {

    static final int MSG_STATUS_LIST_CHANGED = 1;
    static final int MSG_STATUS_CHANGED = 2;
    static final int MSG_DOWNLOAD_STARTED = 3;
    static final int MSG_DOWNLOAD_PAUSED = 4;
    static final int MSG_DOWNLOAD_COMPLETED = 5;

    private final FileDownloadCallbackImp callback;

    CallbackHandler(FileDownloadCallbackImp callback) {
        super();
        this.callback = callback;
    }

    CallbackHandler(FileDownloadCallbackImp callback, Looper looper) {
        super(looper);
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case MSG_STATUS_LIST_CHANGED:
                    callback.onStatusListChanged((List<FileDownloadStatus>) msg.obj);
                    break;
                case MSG_STATUS_CHANGED:
                    callback.onStatusChanged((FileDownloadStatus) msg.obj);
                    break;
                case MSG_DOWNLOAD_STARTED:
                    callback.onDownloadStarted((FileDownloadStatus) msg.obj);
                    break;
                case MSG_DOWNLOAD_PAUSED:
                    callback.onDownloadPaused((FileDownloadStatus) msg.obj);
                    break;
                case MSG_DOWNLOAD_COMPLETED:
                    callback.onDownloadCompleted((FileDownloadStatus) msg.obj);
                    break;
                default:
                    super.handleMessage(msg);
            }
        } catch (RemoteException e) {
            // A local callback does not cross processes; nothing to report back.
        }
    }
}
