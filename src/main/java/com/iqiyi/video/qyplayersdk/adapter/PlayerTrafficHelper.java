package com.iqiyi.video.qyplayersdk.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;

import app.util6.MiniProgramLauncher;

import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.traffic.exbean.TrafficExBean;

/**
 * The player's questions to the traffic (operator free-data) module. Each asks the module with the
 * action code it answers; a missing module or a reply of another type gives false or "".
 */
public class PlayerTrafficHelper {

    private static final int ACTION_IS_MOBILE_FLOW_AVAILABLE = 113;
    private static final int ACTION_IS_FLOW_AVAILABLE_PLAYER = 115;
    private static final int ACTION_GET_INIT_LOGIN_PINGBACK_VALUE = 157;
    private static final int ACTION_GET_ORDER_URL_FOR_PLAYER = 172;
    private static final int ACTION_IS_DIRECT_FLOW_VALID_ACTUALLY_FOR_PLAYER = 1003;
    private static final int ACTION_GET_DELIVER_TRAFFIC_TYPE = 1007;
    private static final int ACTION_IS_CMCC_TRAFFIC_ZERO = 1013;
    private static final int ACTION_GET_PLAYER_VV_STAT = 2020;
    private static final int ACTION_GET_TRAFFIC_PARAMS_FOR_PLAYER = 2022;
    private static final int ACTION_GET_OPERATOR = 2024;
    private static final int ACTION_GET_LITTLE_PROGRAM_ID = 2026;
    private static final int ACTION_GET_FAKE_ID = 2025;
    private static final int ACTION_GET_TF_STATUS = 2029;
    private static final int ACTION_REQUEST_TRAFFIC_LEFT = 2032;

    private static final String FROM_PLAYER = "player";

    private PlayerTrafficHelper() {
    }

    /** Whether the mobile free-data service is available on this device and operator. */
    public static boolean isMobileFlowAvailable() {
        return askBoolean(new TrafficExBean(ACTION_IS_MOBILE_FLOW_AVAILABLE));
    }

    /** Whether the player shows the free-data order entry. */
    public static boolean isFlowAvailable() {
        return askBoolean(new TrafficExBean(ACTION_IS_FLOW_AVAILABLE_PLAYER));
    }

    /** Whether the user plays on free data right now, so that traffic spent matters. */
    public static boolean isTrafficSensitive() {
        return askBoolean(new TrafficExBean(ACTION_IS_DIRECT_FLOW_VALID_ACTUALLY_FOR_PLAYER));
    }

    /** The core reports the free data changed (callback 39): the traffic module asks the operator what is left again. */
    public static void notifyTrafficLeftOver() {
        ask(new TrafficExBean(ACTION_REQUEST_TRAFFIC_LEFT));
    }

    /** Whether the operator's free data is used up. */
    public static boolean isTrafficDataLeftOver() {
        return askBoolean(new TrafficExBean(ACTION_IS_CMCC_TRAFFIC_ZERO));
    }

    public static String getTfStatus() {
        TrafficExBean bean = new TrafficExBean(ACTION_GET_TF_STATUS);
        bean.sValue1 = FROM_PLAYER;
        return askString(bean);
    }

    /** The free-data parameters the player core adds to its requests. */
    public static String getTrafficParamsForPlayer(boolean isDirectTestApp) {
        TrafficExBean bean = new TrafficExBean(ACTION_GET_TRAFFIC_PARAMS_FOR_PLAYER);
        bean.iValue1 = isDirectTestApp ? 1 : 0;
        return askString(bean);
    }

    public static String getOperatorPingbackValue() {
        return askString(new TrafficExBean(ACTION_GET_OPERATOR));
    }

    /** The traffic module's login value for the vv pingback; 0 when the module gives none. */
    public static int getInitLoginPingbackValue() {
        Object result = ask(new TrafficExBean(ACTION_GET_INIT_LOGIN_PINGBACK_VALUE));
        return result instanceof Integer ? (Integer) result : 0;
    }

    /** The traffic module's player vv state for the vv pingback; 0 when the module gives none. */
    public static int getPlayerVVStat() {
        Object result = ask(new TrafficExBean(ACTION_GET_PLAYER_VV_STAT));
        return result instanceof Integer ? (Integer) result : 0;
    }

    /** The free-data fake id for the vv pingback; "" when the module gives none. */
    public static String getFakeIdPingbackValue() {
        return askString(new TrafficExBean(ACTION_GET_FAKE_ID));
    }

    public static String getDeliverTrafficType() {
        return askString(new TrafficExBean(ACTION_GET_DELIVER_TRAFFIC_TYPE));
    }

    /** The player's free-data order page URL (built by the traffic module for the player entry). */
    public static String getPelraVoUrl() {
        TrafficExBean bean = new TrafficExBean(ACTION_GET_ORDER_URL_FOR_PLAYER);
        bean.sValue1 = FROM_PLAYER;
        return askString(bean);
    }

    /**
     * Opens a traffic page for the entry "from": a web URL in the web page; otherwise the URL is a
     * page path of the operator's mini program, which the traffic module names for that entry.
     */
    public static void jumpToTrafficLittleProgram(Context context, String url, String from) {
        if (context == null) {
            return;
        }
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            WebviewTool.openH5(context, url);
            return;
        }
        TrafficExBean bean = new TrafficExBean(ACTION_GET_LITTLE_PROGRAM_ID);
        bean.sValue1 = from;
        String programId = askString(bean);
        if (!TextUtils.isEmpty(programId)) {
            MiniProgramLauncher.launchMiniProgram(context, programId, url);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object ask(TrafficExBean bean) {
        ICommunication module = ModuleManager.getInstance().getTrafficModule();
        if (module == null) {
            return null;
        }
        return module.getDataFromModule(bean);
    }

    private static boolean askBoolean(TrafficExBean bean) {
        Object result = ask(bean);
        return result instanceof Boolean && (Boolean) result;
    }

    private static String askString(TrafficExBean bean) {
        Object result = ask(bean);
        return result instanceof String ? (String) result : "";
    }
}
