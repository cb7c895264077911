/*
 * Lazily created singleton that gates requests by string key. The first isCanRequest for a key
 * marks it PROCESSING and returns true, and later calls return false. Reporting any other status
 * through notifyRequestStatusChanged removes the key, which opens it again. The public methods
 * synchronize on the single instance.
 */
package org.velreren.android.corejar.syncRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.Logger2;

/**
 * 用于同步请求的管理类<br>
 * 同步请求确保同一时刻只有一个异步请求在执行<br>
 */
public class SyncRequestManager {

    private static SyncRequestManager instance;
    /**
     * Static, so every caller shares one map; initStatusMap creates it only when it is still null.
     */
    private static Map<String, SyncRequestManager$R_STATUS> statusMap;
    private void initStatusMap() {

        if (statusMap == null) {
            statusMap = new ConcurrentHashMap<String, SyncRequestManager$R_STATUS>();
        }
    }

    private SyncRequestManager() {
        initStatusMap();

    }

    public synchronized static SyncRequestManager getInstance() {

        if (null == instance) {
            instance = new SyncRequestManager();
        }

        return instance;
    }

    /**
     * Example: isCanRequest("a") gives true, a second call gives false, notify("a",
     * non-PROCESSING) clears it, and the next isCanRequest("a") gives true.
     */
    public  synchronized boolean isCanRequest(String key) {
        boolean result = true;
        try {
            SyncRequestManager$R_STATUS status = statusMap.get(key);
            if (status == null) {
                putStatus(key, SyncRequestManager$R_STATUS.PROCESSING);
                return result;
            }

            result = status != SyncRequestManager$R_STATUS.PROCESSING;
            return result;

        } finally {
            // Logging in finally records the result on every return path.
            Logger2.log("SyncRequestManager", "isCanRequest key:" + key + ",r:" + result);
        }
    }

    public synchronized boolean notifyRequestStatusChanged(String key, SyncRequestManager$R_STATUS status) {
        boolean result = true;
        try {

            SyncRequestManager$R_STATUS status_temp = statusMap.get(key);

            // Keys that were never gated, or were already cleared, report false and change
            // nothing.
            if (status_temp == null) {
                result = false;
                return result;
            }

            // Reporting PROCESSING leaves the key blocked.
            if(status != SyncRequestManager$R_STATUS.PROCESSING)
                statusMap.remove(key);

            return result;

        } finally {
            Logger2.log("SyncRequestManager", "notifyRequestStatusChanged key:" + key + ",status:" + status + ",r:" + result);
        }


    }

    private synchronized void putStatus(String key, SyncRequestManager$R_STATUS status) {
        statusMap.put(key, status);
    }

}
