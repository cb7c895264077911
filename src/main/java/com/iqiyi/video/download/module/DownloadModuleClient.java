/*
 * Sends traffic-alarm start and cancel requests to the client module. Each static method logs a
 * marker, wraps the caller's Context in a ClientExBean and hands it to the client module obtained
 * from ModuleManager.
 */
package com.iqiyi.video.download.module;

import android.content.Context;

import org.velreren.android.corejar.debug.RestartCallback;
import org.velreren.video.module.client.exbean.ClientExBean;
import org.velreren.video.module.icommunication.ModuleManager;

public class DownloadModuleClient {

    private static final String TAG = "DownloadModuleClient";

    public static void startTrafficAlarm(Context context) {
        RestartCallback.log(TAG, (Object) "downloader>>startTrafficAlarm");
        // The int passed to ClientExBean (105 here, 106 in cancelTrafficAlarm) is the only
        // difference between the two methods; the rest of their steps are identical.
        ClientExBean exBean = new ClientExBean(105);
        exBean.mContext = context;
        ModuleManager.getInstance().getClientModule().sendDataToModule(exBean);
    }

    public static void cancelTrafficAlarm(Context context) {
        RestartCallback.log(TAG, (Object) "downloader>>cancelTrafficAlarm");
        ClientExBean exBean = new ClientExBean(106);
        exBean.mContext = context;
        ModuleManager.getInstance().getClientModule().sendDataToModule(exBean);
    }
}
