package com.iqiyi.hcim.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.iqiyi.hcim.core.im.HCConfig;
import com.iqiyi.hcim.core.im.HCReceiver;
import com.iqiyi.hcim.core.im.HCSDK;

/**
 * The IM SDK's service, started by HCSDK; its binder holds the listener that signals for this
 * device are handed to.
 */
public class IMService extends Service {

    private static final ImBinder IM_BINDER = new ImBinder();

    public static ImBinder getImBinder() {
        return IM_BINDER;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return IM_BINDER;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarted by the system after being killed only while the SDK is to keep its connection.
        HCConfig config = HCSDK.INSTANCE.getConfig();
        return config == null || config.isAlwaysKeepAlive() ? START_STICKY : START_NOT_STICKY;
    }

    public static class ImBinder extends Binder {

        private volatile HCReceiver.OnReceiveListener signalCallback;

        /** Null while no listener is registered; signals are then not handed on. */
        public HCReceiver.OnReceiveListener getSignalCallback() {
            return signalCallback;
        }

        public void setSignalCallback(HCReceiver.OnReceiveListener signalCallback) {
            this.signalCallback = signalCallback;
        }
    }
}
