package org.velreren.basecore.filedownload;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.utils.ExceptionUtils;

/**
 * The app's main callback with the file-download service (its stub is what gets registered):
 * each event is passed on to every callback in FileDownloadInterface.callbacks, on the thread
 * this object was made on (see FileDownloadCallbackImp).
 */
class CallbackFactory extends FileDownloadCallbackImp {

    private interface Event {
        void send(FileDownloadCallback callback) throws RemoteException;
    }

    private static void dispatch(Event event) {
        List<FileDownloadCallback> callbacks = FileDownloadInterface.callbacks;
        if (callbacks == null) {
            return;
        }
        // a copy, so a callback may add or remove callbacks while it is called
        for (FileDownloadCallback callback : new ArrayList<>(callbacks)) {
            if (callback == null) {
                continue;
            }
            try {
                event.send(callback);
            } catch (RemoteException e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
    }

    @Override
    public void onStatusListChanged(final List<FileDownloadStatus> statuses) {
        dispatch(callback -> callback.onStatusListChanged(statuses));
    }

    @Override
    public void onStatusChanged(final FileDownloadStatus status) {
        dispatch(callback -> callback.onStatusChanged(status));
    }

    @Override
    public void onDownloadStarted(final FileDownloadStatus status) {
        dispatch(callback -> callback.onDownloadStarted(status));
    }

    @Override
    public void onDownloadPaused(final FileDownloadStatus status) {
        dispatch(callback -> callback.onDownloadPaused(status));
    }

    @Override
    public void onDownloadCompleted(final FileDownloadStatus status) {
        dispatch(callback -> callback.onDownloadCompleted(status));
    }
}
