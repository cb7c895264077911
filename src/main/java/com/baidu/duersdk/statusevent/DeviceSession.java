/*
 * Process-wide store for the client's declared device interfaces and per-interface status objects.
 * NullStatusEventImpl.setDeviceInterface stores the interface JSON here. saveStatus records a
 * status by interface name, and getDeviceStatus merges all saved statuses into one JSONObject
 * keyed by name. clearMap empties the statuses but keeps the interface JSON.
 */
package com.baidu.duersdk.statusevent;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 处理client多个
 */

public class DeviceSession {
    static DeviceSession instance = null;
    /**各接口的状态*/
    private HashMap<String, JSONObject> deviceStatusMap = new HashMap<>();
    /**保存端上的设备接口*/
    private JSONObject deviceInterfaceJson;

    /**
     * Created lazily on first use; the lock is only taken while instance is still null.
     */
    public static DeviceSession getInstance() {
        if (instance == null) {
            synchronized (DeviceSession.class) {
                if (instance == null) {
                    instance = new DeviceSession();
                }
            }
        }
        return instance;
    }
    /**得到端上设备接口*/
    public JSONObject getDeviceInterfaceJson() {
        return  this.deviceInterfaceJson;
    }
    /**保存端上设备*/
    public void setDeviceInterfaceJson(JSONObject json) {
        this.deviceInterfaceJson =json;
    }
    /**清空已经存放的客户端参数*/
    public void clearMap(){
        if (deviceStatusMap!=null){
            deviceStatusMap.clear();
        }
    }

    /**保存接口状态*/
    public void saveStatus(String name, JSONObject status) {
        // Null or empty names and null statuses are ignored; a repeated name replaces the earlier
        // status.
        if (!TextUtils.isEmpty(name) && status != null) {
            deviceStatusMap.put(name, status);
        }
    }
    /**得到各个设备的状态 Json*/
    public JSONObject getDeviceStatus() {
        Iterator iter = deviceStatusMap.entrySet().iterator();
        // A new object is built on every call; it is empty when nothing is saved, and key order
        // follows HashMap iteration rather than save order.
        JSONObject context = new JSONObject();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            JSONObject status = (JSONObject) entry.getValue();
            try {
                // Keys are non-empty because of saveStatus's check; if put fails anyway, the error
                // is printed and that entry is skipped.
                context.put(key, status);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        return context;
    }

}
