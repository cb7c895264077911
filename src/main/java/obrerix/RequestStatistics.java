/*
 * Reads and writes per-carrier last-request timestamps in the "qy_traffic_plugin_sp" preferences
 * file through SpUtils. The application Context comes from AppContextHolder. Codes 1, 2 and 3 each
 * map to their own key. Any other code reads as -1 and writes nothing.
 */
package obrerix;

import android.content.Context;

import app.traffic3.Logger2;

import util3.SpUtils;

import appcontext.AppContextHolder;

public class RequestStatistics {


    /**
     * 上次运营商请求时间
     */
    public static long getOperRequestTime(int oper) {
        // -1 is returned when no Context is available, when the code is unknown, or when nothing
        // was saved yet.
        long time = -1;
        Context context = AppContextHolder.getContext();
        if (context == null) return time;

        switch (oper) {
            case 1://移动
                time = SpUtils.getLongInFile(context, "KEY_LAST_OPER_REQUEST_TIME_CMCC", -1, "qy_traffic_plugin_sp");
                break;
            case 2://联通
                time = SpUtils.getLongInFile(context, "KEY_LAST_OPER_REQUEST_TIME_CUCC", -1, "qy_traffic_plugin_sp");
                break;
            case 3://电信
                time = SpUtils.getLongInFile(context, "KEY_LAST_OPER_REQUEST_TIME_CTCC", -1, "qy_traffic_plugin_sp");
                break;
            default:
                break;
        }
        Logger2.logMessage("ObreRix_RequestStatisticHelper", "getOperRequestTime, oper: " + oper + ";" + time);
        return time;
    }

    /**
     * Converts milliseconds to whole hours by integer division, truncating toward zero. Example:
     * 5400000 ms gives 1, and -1 gives 0.
     */
    public static int getRequestHours(long time) {
        int hour = (int) (time / 3600000);
        Logger2.logMessage("ObreRix_RequestStatisticHelper", "getReqDuration, hour:" + hour);
        return hour;
    }


    /**
     * 保存运营商请求时间
     */
    public static void saveOperRequestTime(int oper) {
        Context context = AppContextHolder.getContext();
        if (context == null) return;
        // Stores wall-clock time, so a later difference with currentTimeMillis follows system
        // clock changes.
        long currentTimeMillis = System.currentTimeMillis();
        Logger2.logMessage("ObreRix_RequestStatisticHelper", "saveOperRequestTime, oper: " + oper + ";" + currentTimeMillis);
        // Codes outside 1 to 3 are logged but not saved.
        if (oper == 1) {
            SpUtils.putLongInFile(context, "KEY_LAST_OPER_REQUEST_TIME_CMCC", currentTimeMillis, "qy_traffic_plugin_sp");
        } else if (oper == 2) {
            SpUtils.putLongInFile(context, "KEY_LAST_OPER_REQUEST_TIME_CUCC", currentTimeMillis, "qy_traffic_plugin_sp");
        } else if (oper == 3) {
            SpUtils.putLongInFile(context, "KEY_LAST_OPER_REQUEST_TIME_CTCC", currentTimeMillis, "qy_traffic_plugin_sp");
        }
    }
}
