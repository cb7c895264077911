/*
 * Static state for connecting to FileDownloadRemoteService. startAndBindService starts the
 * service, then binds to it with a new CallbackServiceConnection that carries the stub from
 * CallbackFactory, and keeps that connection in a static field. If starting or binding throws,
 * callbacks is set to null, and the error is rethrown only in debug builds. setInited logs the
 * flag and records it.
 */
package org.velreren.basecore.filedownload;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.List;

import logging.AppLogger;
import org.velreren.basecore.utils.ExceptionUtils;

public class FileDownloadInterface {
    static ServiceConnectionBase serviceConnection;
    static List<FileDownloadCallback> callbacks;
    private static int initCode = 1987;
    private static boolean inited = false;

    static void startAndBindService(Context context) {
        Intent remoteService = new Intent(context, FileDownloadRemoteService.class);
        try {
            // Starting before binding keeps the service running after the binding goes away, and
            // BIND_AUTO_CREATE also creates it if needed.
            context.startService(remoteService);
            context.bindService(remoteService,
                    createServiceConnection(new CallbackFactory().getStub()), Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            callbacks = null;
            ExceptionUtils.printStackTrace(e);
            if (AppLogger.isDebug()) {
                // Debug builds fail loudly here, while other builds only print the stack trace.
                throw new RuntimeException(e);
            }
        }
    }

    private static ServiceConnection createServiceConnection(FileDownloadCallback mainCallback) {
        // Each call replaces the stored connection, so only the latest one stays reachable.
        serviceConnection = new CallbackServiceConnection(mainCallback);
        return serviceConnection;
    }

    public static void setInited(boolean isInited) {
        AppLogger.debug(FileDownloadInterface.class.getSimpleName(), "setInited: ", isInited);
        inited = isInited;
    }
}
