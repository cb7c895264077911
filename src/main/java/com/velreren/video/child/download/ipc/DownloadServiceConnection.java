package com.velreren.video.child.download.ipc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.velreren.video.module.api.download.BindCallback;

/**
 * The connection to the download service process: hands the service's binder, with the caller's
 * bind callback, to the download center, and tells it when the service goes away.
 */
class DownloadServiceConnection implements ServiceConnection {

    private final DrameNiaCenter center;
    private final BindCallback callBack;

    DownloadServiceConnection(DrameNiaCenter center, BindCallback callBack) {
        this.center = center;
        this.callBack = callBack;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        center.onDownloadServiceConnected(service, callBack);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        center.onDownloadServiceDisconnected();
    }
}
