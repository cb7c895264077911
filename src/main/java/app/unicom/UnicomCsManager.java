/*
 * Holds the CS order state. orderStatus mirrors UNICOM_CS_ORDER_STATUS in shared preferences and
 * reflects it only after loadOrderStatus or saveOrderStatus, while cachedStatus exists only in
 * memory. The clear methods reset both to -1 and can also blank the user id, both in
 * AppContextHolder and in its cache file.
 */
package app.unicom;

import android.content.Context;

import app.traffic4.TrafficLogger;
import util3.FileUtils2;
import util3.SpUtils;
import appcontext.AppContextHolder;

import java.io.File;

/**
 * 联通CS订购接口
 */

public class UnicomCsManager extends UnicomFlowManager {
    private static UnicomCsManager instance;

    /**
     * Memory-only status; -1 until setCachedStatus is called and again after each clear.
     */
    private int cachedStatus = -1;

    // 联通CS订购状态，保存在SP中
    private int orderStatus = -1;

    public static UnicomCsManager getInstance() {
        synchronized (UnicomCsManager.class) {
            if (instance == null) {
                instance = new UnicomCsManager();
            }
            return instance;
        }
    }

    private UnicomCsManager() {
    }

    /**
     * The context argument is not used; this returns the in-memory field, -1 before any load or
     * save.
     */
    public int getOrderStatus(Context context) {
        return orderStatus;
    }

    public int getCachedStatus() {
        return cachedStatus;
    }

    /**
     * Replaces the in-memory value with the stored one, or -1 if none was saved.
     */
    public void loadOrderStatus(Context context) {
        orderStatus = SpUtils.getIntInFile(context, "UNICOM_CS_ORDER_STATUS",
                -1, "qy_traffic_plugin_sp");
    }

    /**
     * Updates memory first and then the preference, so both hold the same value afterwards.
     */
    public void saveOrderStatus(Context context, int status) {
        if (context == null) {
            return;
        }
        orderStatus = status;
        SpUtils.putIntInFile(context, "UNICOM_CS_ORDER_STATUS", status, "qy_traffic_plugin_sp");
    }

    public void setCachedStatus(int status) {
        this.cachedStatus = status;
    }

    /**
     * With clearUserId, the held id and its cache file are blanked as well; the order status is
     * always reset and persisted as -1.
     */
    public void clearCsCache(Context context, boolean clearUserId, String from) {
        if (context == null) {
            return;
        }
        setCachedStatus(-1);
        if (clearUserId) {
            AppContextHolder.setCuccUserId("");
            File fu = FileUtils2.getCacheFile(context, "content_cache", "file_key_wo_flow_user_id");
            FileUtils2.writeFile("", fu.getPath());
        }
        saveOrderStatus(context, -1);
        TrafficLogger.appendToFile("%clear% clearUnicomCSCache, clearUserId: " + clearUserId + " from " + from);
    }

    /**
     * Always keeps the user id; it logs one line under a fixed label from clearCsCache and a
     * second carrying the caller's from.
     */
    public void clearCsCacheNotUserId(Context context, String from) {
        if (context == null) {
            return;
        }
        clearCsCache(context, false, "clearUnicomCSCacheNotUserId");
        TrafficLogger.appendToFile("%clear% clearUnicomCSCacheNotUserId from " + from);
    }
}
