/*
 * Callback implementation whose five notification methods have empty bodies, so incoming calls are
 * accepted and dropped. It also builds a CallbackHandler for the creating thread's Looper, or for
 * the main Looper when that thread has none. It builds a separate CallbackStub around this object
 * as well, which getStub returns.
 */
package org.velreren.basecore.filedownload;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.List;
import java.util.Objects;

public class FileDownloadCallbackImp extends FileDownloadCallback$Stub {

    public FileDownloadCallback$Stub getStub() {
        return stub;
    }

    Handler handler = createHandler(this);

    private FileDownloadCallback$Stub stub = new CallbackStub(this);

    private static Handler createHandler(FileDownloadCallbackImp callbackImp) {
        // A Handler needs a Looper, and threads without one give null here, so the main Looper is
        // used instead.
        if (Looper.myLooper() == null) {
            return new CallbackHandler(Objects.requireNonNull(callbackImp), Looper.getMainLooper());
        } else {
            return new CallbackHandler(Objects.requireNonNull(callbackImp));
        }
    }

    @Override
    public void onStatusListChanged(List<FileDownloadStatus> statuses) throws RemoteException {

    }

    @Override
    public void onStatusChanged(FileDownloadStatus status) throws RemoteException {

    }

    @Override
    public void onDownloadStarted(FileDownloadStatus status) throws RemoteException {

    }

    @Override
    public void onDownloadPaused(FileDownloadStatus status) throws RemoteException {

    }

    @Override
    public void onDownloadCompleted(FileDownloadStatus status) throws RemoteException {

    }
}
