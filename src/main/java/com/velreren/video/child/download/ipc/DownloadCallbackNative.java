/*
 * Receives download callbacks from the remote download service through the AIDL stub and passes
 * every message to the shared CallBackProcesser. The single instance is created lazily, on first
 * access to the nested holder class.
 */
package com.velreren.video.child.download.ipc;

import com.iqiyi.video.download.ipc.aidl.IDownloadCallback;


import org.velreren.video.module.download.exbean.DownloadExBean;

/**
 * Description: 生成远程代理 Stub
 */

public class DownloadCallbackNative extends IDownloadCallback.Stub {

    private DownloadCallbackNative() {
    }

    private static class SingletonHolder {
        private static DownloadCallbackNative instance = new DownloadCallbackNative();

        static DownloadCallbackNative getHeldInstance() {
            return instance;
        }
    }

    public static DownloadCallbackNative getInstance() {
        return SingletonHolder.getHeldInstance();
    }

    @Override
    public void callback(DownloadExBean msg) {
        CallBackProcesser.getInstance().processCallback(msg);
    }

    @Override
    public DownloadExBean getMessage(DownloadExBean msg) {
        // Does the same processing as callback, but returns the processor's result to the remote
        // caller as the reply.
        return CallBackProcesser.getInstance().processCallback(msg);
    }
}
