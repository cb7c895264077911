/*
 * Stand-in for the app's wrapper over a third-party location SDK, which is not had here. It keeps
 * the listeners and the any-time callback that callers set, and the last location string, but no
 * SDK ever delivers a fix: the location string stays "" (callers read that as "no fix yet"), and
 * requestMyLoc asks for nothing, so no listener is ever called.
 */
package org.velreren.android.gps;

import android.content.Context;

import com.baidu.location.BDLocationListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.android.corejar.thread.IDataTask;

public class GpsLocByBaiduSDK {

    private static volatile GpsLocByBaiduSDK instance;

    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private IDataTask.AbsOnAnyTimeCallBack anyTimeCallBack;
    private String locationStr = "";

    private GpsLocByBaiduSDK(Context context) {
        this.context = context;
    }

    public static GpsLocByBaiduSDK getInstance(Context context) {
        if (instance == null) {
            synchronized (GpsLocByBaiduSDK.class) {
                if (instance == null) {
                    instance = new GpsLocByBaiduSDK(context != null ? context.getApplicationContext() : null);
                }
            }
        }
        return instance;
    }

    /** The last location as "longitude,latitude"; "" while there is no fix. */
    public String getGPSLocationStr() {
        return locationStr;
    }

    /** The same, for a caller that names itself (for the SDK's logs). */
    public String getGPSLocationStr(String from) {
        return locationStr;
    }

    /** The location string handed to plugins. */
    public String getGPSLocationStrForPlugin() {
        return locationStr;
    }

    public void setmAbsOnAnyTimeCallBack(IDataTask.AbsOnAnyTimeCallBack callBack) {
        this.anyTimeCallBack = callBack;
    }

    /** Replaces every listener with this one. */
    public void setBDLocationListener(BDLocationListener listener) {
        listeners.clear();
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** Adds a listener next to those already set. */
    public void addBDLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Would start one location request on the SDK; there is none here. */
    public void requestMyLoc(String from) {
    }
}
