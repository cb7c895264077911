package org.velreren.basecore.filedownload;

import android.os.RemoteException;

import java.util.List;

/**
 * The binder a {@link FileDownloadCallbackImp} hands to the file-download service
 * ({@code getStub}): calls from the service arrive on a binder thread, and this stub passes each one
 * to the callback's handler, so the callback runs on its own thread.
 */
class CallbackStub extends FileDownloadCallback$Stub {

    private final FileDownloadCallbackImp callback;

    CallbackStub(FileDownloadCallbackImp callback) {
        this.callback = callback;
    }

    private void post(int what, Object arg) {
        callback.handler.obtainMessage(what, arg).sendToTarget();
    }

    @Override
    public void onStatusListChanged(List<FileDownloadStatus> statuses) throws RemoteException {
        post(CallbackHandler.MSG_STATUS_LIST_CHANGED, statuses);
    }

    @Override
    public void onStatusChanged(FileDownloadStatus status) throws RemoteException {
        post(CallbackHandler.MSG_STATUS_CHANGED, status);
    }

    @Override
    public void onDownloadStarted(FileDownloadStatus status) throws RemoteException {
        post(CallbackHandler.MSG_DOWNLOAD_STARTED, status);
    }

    @Override
    public void onDownloadPaused(FileDownloadStatus status) throws RemoteException {
        post(CallbackHandler.MSG_DOWNLOAD_PAUSED, status);
    }

    @Override
    public void onDownloadCompleted(FileDownloadStatus status) throws RemoteException {
        post(CallbackHandler.MSG_DOWNLOAD_COMPLETED, status);
    }
}
