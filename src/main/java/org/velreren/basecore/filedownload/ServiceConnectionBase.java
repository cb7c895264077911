package org.velreren.basecore.filedownload;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection to the file-download service (FileDownloadRemoteService): keeps the service's
 * interface while bound, marks the download side ready (FileDownloadInterface.setInited) and lets
 * a subclass act once the service is there.
 */
abstract class ServiceConnectionBase implements ServiceConnection {

    /** The bound service, null while not connected. */
    FileDownloadRemoteServiceInterface remoteService;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        remoteService = FileDownloadRemoteServiceInterface$Stub.asInterface(service);
        onConnected(name, remoteService);
        FileDownloadInterface.setInited(remoteService != null);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        remoteService = null;
        FileDownloadInterface.setInited(false);
    }

    /** Called once the service is bound; {@code remote} is null when the binder was not the service's. */
    protected abstract void onConnected(ComponentName name, FileDownloadRemoteServiceInterface remote);
}
