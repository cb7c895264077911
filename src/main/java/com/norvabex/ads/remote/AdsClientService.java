/*
 * Bound Android service that gives another process a binder for passing download events, each made
 * of an integer type and a string, and routes each type to a different component in this process;
 * unknown types are ignored.
 */
package com.norvabex.ads.remote;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norvabex.ads.internal.common.Logger;
import com.norvabex.ads.internal.monitor.AppStateReceiver;
import com.norvabex.ads.widget.AppointmentUtil;

import ads.core.AdRequestManager;

import ad.remind.RemindPopupManager;

public class AdsClientService extends Service {
    /**
     * One binder instance is created per service and returned by every onBind, so all clients
     * share it.
     */
    private final ClientBinder binder = new ClientBinder();

    @Override
    public IBinder onBind(Intent intent) {
        Logger.logDebugChunked("AdsClientService(): onBind");
        return binder;
    }

    @Override
    public void onDestroy() {
        Logger.logDebugChunked("AdsClientService onDestroy()");
        super.onDestroy();
    }

    /**
     * 远程客户端调用
     */
    static class ClientBinder extends IAdsClientAidlInterface.Stub {
        @Override
        public void setDownloadInfo(int type, String adsDownloadStr) {
            Logger.logDebugChunked("setDownloadInfoByFw():" + type + ";" + adsDownloadStr);

            if (type == 1) {
                AppStateReceiver.getInstance(AdRequestManager.appContext).start();
            } else if (type == 2) {
                RemindPopupManager.getInstance().addAppInfo2(adsDownloadStr);
            } else if (type == 3 || type == 4) {
                AppointmentUtil.delete(adsDownloadStr);
            }
        }
    }
}
