/*
 * Keeps the package order state: a WOFlowStatusBean lazily read from the wo_flow_status cache
 * file, an in-memory order status, and a package name. savePackageStatus writes raw text to the
 * file and sets the bean directly. The clear methods blank that file and null the bean, so the
 * next getPackageStatus re-reads it. clearPackageCache also wipes the user id file and the id in
 * AppContextHolder. When asked, and when the operator check matches, it calls shouldRequestUserId
 * with source 4 to either fetch a new id or report keeping the current one.
 */
package app.unicom;

import android.content.Context;

import com.velreren.qytraffic.basewrapper.OperatorUtil;

import app.traffic3.OperatorHelper;
import logging.Logger;
import app.traffic3.TrafficBizReporter;
import app.traffic4.TrafficLogger;
import util3.FileUtils2;
import appcontext.AppContextHolder;

import java.io.File;

/**
 * 正式联通包接口
 */

public class UnicomPackageManager extends UnicomFlowManager {
    private static UnicomPackageManager instance;


    /**
     * Defaults to "cuccPackage" until setPackageName replaces it.
     */
    private String packageName = "cuccPackage";

    // 联通包订购状态
    private WOFlowStatusBean status;

    // 联通免流包订购状态
    private int orderStatus = -1;

    public static UnicomPackageManager getInstance() {
        synchronized (UnicomPackageManager.class) {
            if (instance == null) {
                instance = new UnicomPackageManager();
            }
            return instance;
        }
    }

    private UnicomPackageManager() {
    }

    /**
     * Returns the held bean if any. With a null context, an empty bean is stored and returned, so
     * later calls get that empty bean without reading the file.
     */
    public WOFlowStatusBean getPackageStatus(Context context) {
        if (status != null) {
            return status;
        }
        status = new WOFlowStatusBean();
        if (context == null) {
            return status;
        }
        File f = FileUtils2.getCacheFile(context, "content_cache", "wo_flow_status");
        // parseOrderStatus comes from UnicomFlowManager; the file text is read with a null charset
        // argument.
        status = parseOrderStatus(FileUtils2.readFileWithCharset(f, null));
        return status;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * A null status makes the next getPackageStatus re-parse the file, so passing "" and null, as
     * NewCardManager does, leaves an empty parsed status.
     */
    public void savePackageStatus(Context context, String cache, WOFlowStatusBean status) {
        Logger.logMessage("ObreRix_base_unicom", "saveUnicomPackageStatus:", cache);
        this.status = status;
        File f = FileUtils2.getCacheFile(context, "content_cache", "wo_flow_status");
        FileUtils2.writeFile(cache, f.getPath());
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Blanks the status file and the user id file, resets the order status and held id, and nulls
     * the bean. When clearUserId is true and the operator check matches, it asks for a new id
     * under source 4.
     */
    public void clearPackageCache(Context context, boolean clearUserId, String from) {
        if (context == null) {
            return;
        }
        String message = "%clear% clearUnicomPackageCache from " + from;
        Logger.logMessage("ObreRix_base_unicom", message);

        File f = FileUtils2.getCacheFile(context, "content_cache", "wo_flow_status");
        FileUtils2.writeFile("", f.getPath());

        File fu = FileUtils2.getCacheFile(context, "content_cache", "file_key_wo_flow_user_id");
        FileUtils2.writeFile("", fu.getPath());

        setOrderStatus(-1);
        AppContextHolder.setCuccUserId("");

        status = null;
        if (clearUserId && OperatorHelper.getOperatorType(context) == OperatorUtil.OPERATOR.CHINA_UNICOM) {
            if (getInstance().shouldRequestUserId(context, 4)) {
                requestUserId(context, 4);
            } else {
                TrafficBizReporter.reportCuccKeep("4");
            }
        }
        TrafficLogger.appendToFile(message);
    }

    /**
     * Same reset as clearPackageCache, except that the user id file and the id in AppContextHolder
     * are kept and no new id is requested.
     */
    public void clearPackageCacheNotUserId(Context context, String from) {
        if (context == null) {
            return;
        }
        String message = "%clear% clearUnicomPackageCacheNotUserId from " + from;
        Logger.logMessage("ObreRix_base_unicom", message);

        File f = FileUtils2.getCacheFile(context, "content_cache", "wo_flow_status");
        FileUtils2.writeFile("", f.getPath());

        status = null;
        setOrderStatus(-1);

        TrafficLogger.appendToFile(message);
    }
}
