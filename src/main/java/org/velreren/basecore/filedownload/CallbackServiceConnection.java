package org.velreren.basecore.filedownload;

import android.content.ComponentName;
import android.os.RemoteException;

import org.velreren.basecore.utils.ExceptionUtils;

/**
 * The connection FileDownloadInterface binds with: once the service is there, the app's main
 * callback is registered with it, keyed by the app's package name.
 */
class CallbackServiceConnection extends ServiceConnectionBase {

    private final FileDownloadCallback mainCallback;

    CallbackServiceConnection(FileDownloadCallback mainCallback) {
        this.mainCallback = mainCallback;
    }

    @Override
    protected void onConnected(ComponentName name, FileDownloadRemoteServiceInterface remote) {
        if (remote == null || mainCallback == null) {
            return;
        }
        try {
            remote.registerCallback(mainCallback, name.getPackageName());
        } catch (RemoteException e) {
            ExceptionUtils.printStackTrace(e);
        }
    }
}
