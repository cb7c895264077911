/*
 * Records and reads, for operator code 1, 2 or 3, the wall-clock time in milliseconds of the last
 * saveLastTimeSim call for that code. The times live in a dedicated preference file. Codes outside
 * 1 to 3 are ignored on save and read back as -1.
 */
package app.traffic3;

import android.content.Context;

import appcontext.AppContextHolder;
import util3.SpUtils;

public class SimIntervalHelper {
    public static long getLastTimeSim(int oper) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return -1;
        }
        // -1 covers three cases alike: no app context, an unknown code, or a code never saved.
        long result = -1;
        switch (oper) {
            case 1:
                result = SpUtils.getLongInFile(
                        context, "KEY_LAST_TIME_SIM_CMCC",
                        -1, "qy_traffic_plugin_sp");
                break;
            case 2:
                result = SpUtils.getLongInFile(
                        context, "KEY_LAST_TIME_SIM_CUCC",
                        -1, "qy_traffic_plugin_sp");
                break;
            case 3:
                result = SpUtils.getLongInFile(
                        context, "KEY_LAST_TIME_SIM_CTCC",
                        -1, "qy_traffic_plugin_sp");
                break;
            default:
                break;
        }

        Logger2.logMessage("ObreRix_SimIntervalHelper",
                "getLastTimeSim, oper: " + oper + ";" + result);
        return result;
    }

    public static void saveLastTimeSim(int oper) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }

        // Stores the current wall-clock time, so a device clock change alters any interval
        // computed from it.
        long time = System.currentTimeMillis();
        Logger2.logMessage("ObreRix_SimIntervalHelper",
                "saveLastTimeSim, oper: " + oper + ";" + time);

        // Each code has its own key, so saving one code's time leaves the others unchanged.
        if (oper == 1) {
            SpUtils.putLongInFile(
                    context, "KEY_LAST_TIME_SIM_CMCC",
                    time, "qy_traffic_plugin_sp");
        } else if (oper == 2) {
            SpUtils.putLongInFile(
                    context, "KEY_LAST_TIME_SIM_CUCC",
                    time, "qy_traffic_plugin_sp");
        } else if (oper == 3) {
            SpUtils.putLongInFile(
                    context, "KEY_LAST_TIME_SIM_CTCC",
                    time, "qy_traffic_plugin_sp");
        }
    }
}
