/*
 * Entry points for traffic operator actions. Each reads the app context from AppContextHolder, so
 * until AppContextHolder.init has run they pass a null context. getTrafficParams differs from the
 * rest: it fetches first and logs the result.
 */
package lanmeno;

import app.traffic3.Logger2;
import app.traffic3.OperatorHelper;
import app.traffic4.TrafficLogger;
import app.traffic5.OperatorFlowManager;
import app.traffic5.ObreRix;
import app.traffic5.TrafficInit;

import appcontext.AppContextHolder;

/**
 * Each action logs its name to Logger2 and to the TrafficLogger buffer, then delegates using the
 * shared traffic context holder.
 */
public class OperatorManager {
    public static boolean isOperatorOnIp() {
        Logger2.logMessage("ObreRix_action", "ACTION_TRAFFIC_GET_OPERATOR_ON_IP");
        TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_OPERATOR_ON_IP");
        // The log lines are written before the call, so the action is recorded even if the
        // delegate throws.
        return OperatorFlowManager.requestOperatorOnIp(AppContextHolder.getContext());
    }

    public static String queryFlowLog(String str) {
        Logger2.logMessage("ObreRix_action", "ACTION_TRAFFIC_GET_FLOW_LOG");
        TrafficLogger.appendBuffer("ACTION_TRAFFIC_GET_FLOW_LOG");
        // str is passed through unchanged as the query for the flow log.
        return ObreRix.getTrafficInfo(AppContextHolder.getContext(), str);
    }

    public static void initTrafficData() {
        Logger2.logMessage("ObreRix_action", "ACTION_TRAFFIC_INIT_TRAFFIC_DATA");
        TrafficLogger.appendBuffer("ACTION_TRAFFIC_INIT_TRAFFIC_DATA");
        // Initialization always uses the fixed source name "host".
        TrafficInit.initTrafficData(AppContextHolder.getContext(), "host");
    }

    public static void updateFlowWifiToMobile() {
        Logger2.logMessage("ObreRix_action", "ACTION_TRAFFIC_UPDATE_FLOW_WIFI_TO_MOBILE_DATA");
        TrafficLogger.appendBuffer("ACTION_TRAFFIC_UPDATE_FLOW_WIFI_TO_MOBILE_DATA");
        // Despite the wifi-to-mobile action name, this delegates to the on-resume operator check.
        OperatorFlowManager.checkOperatorOnResume(AppContextHolder.getContext());
    }

    /**
     * The operators node of the baseline changed: the operator of the current network is asked
     * again at once, without the usual interval.
     */
    public static void onOperatorsChanged() {
        Logger2.logMessage("ObreRix_action", "ACTION_TRAFFIC_OPERATORS_CHANGED");
        TrafficLogger.appendBuffer("ACTION_TRAFFIC_OPERATORS_CHANGED");
        OperatorFlowManager.requestOperatorOnIpWithoutLimit(AppContextHolder.getContext());
    }

    public static String getTrafficParams() {
        // The params are fetched first so the log text can include them, and the operator code
        // goes into the log only. For example, params "a=1" and code "c" log
        // "ACTION_TRAFFIC_GET_TRAFFIC_PARAMS: a=1;c" while "a=1" is returned.
        String str = ObreRix.getDirectTrafficParams(AppContextHolder.getContext());
        StringBuilder sb = new StringBuilder();
        sb.append("ACTION_TRAFFIC_GET_TRAFFIC_PARAMS: ").append(str);
        sb.append(";").append(OperatorHelper.getOperatorCode(AppContextHolder.getContext()));
        String string = sb.toString();
        Logger2.logMessage("ObreRix_action", string);
        TrafficLogger.appendBuffer(string);
        return str;
    }
}
