/*
 * Builds traffic-statistics records for the player and hands them to TrafficDeliverHelper. Both
 * deliver methods fill a TrafficDeliverInfo the same way: source module, a remind flag read from
 * shared preferences, the flow type and the Puma player version. They differ only in whether the
 * extra field is the user action or the JNI action. The flow type comes from
 * getTrafficeDeliverFlowTyep, which reports a real type only when the current network type is
 * allowed. The constants are the action and JNI-action values that callers pass in.
 */
package com.iqiyi.video.qyplayersdk.player.traffice;

import com.iqiyi.video.qyplayersdk.util.VideoTrafficUtil;
import com.norvabex.player.mctoplayer.PumaPlayer;

import org.teldetix.video.traffic.TrafficChecker;
import org.teldetix.video.mode.PlayerContextHolder;
import org.velreren.android.corejar.deliver.TrafficDeliverHelper;
import com.velreren.video.child.utils.NetworkUtils;
import org.velreren.basecore.utils.SharedPrefsUtils;
import org.velreren.video.module.deliver.exbean.TrafficDeliverInfo;

public class PlayerTrafficeTool {
    public static final String ACTION_SETTING_NOTICE = "pl_setting";

    public static final String ACTION_NETWORK_LAYER_SHOW_MOBILE = "pl_network_layer_mobile";
    public static final String ACTION_NETWORK_LAYER_SHOW_WIFI = "pl_network_layer_wifi";
    public static final String ACTION_NETWORK_LAYER_SHOW_NO = "pl_network_layer_no";

    public static final String ACTION_PLAY = "pl_continue_play";
    public static final String ACTION_HOME_IN = "pl_home_in";
    public static final String ACTION_HOME_OUT = "pl_home_out";
    public static final String ACTION_NETWORK_CHANGE = "pl_network_change";

    public static final String SRC_MODULE = "AndroidQYPlayer";

    /**
     * Values passed as the jniAction argument of deliverJniActionTrafficeStatistics.
     */
    public static final String JNI_ACTION_PAUSE = "pause";
    public static final String JNI_ACTION_STARTLOAD = "startLoad";
    public static final String JNI_ACTION_RESUME = "resume";
    public static final String JNI_ACTION_STOPLOAD = "stopLoad";
    public static final String JNI_ACTION_WAKE_UP = "wakeup";
    public static final String JNI_ACTION_SLEEP = "sleep";

    public static String getTrafficeDeliverFlowTyep() {
        boolean can_show = TrafficChecker
                .isAllowed(NetworkUtils.getType(PlayerContextHolder.context));
        // Returns "0" when TrafficChecker rejects the current network type; otherwise
        // VideoTrafficUtil supplies the type.
        String netFlow = "0";
        if (can_show) {
            netFlow = VideoTrafficUtil.getInstance().getDeliverTrafficType();
        }
        return netFlow;
    }

    /**
     * 流量运营点统计,用户动作
     *
     * @param action
     * @param userAction 用户具体的动作
     */
    public static void deliverUserActionTrafficeStatistics(String action, String userAction) {
        TrafficDeliverInfo info = new TrafficDeliverInfo();
        info.srcModule = SRC_MODULE;
        String remindSetting = SharedPrefsUtils.getString(PlayerContextHolder.context,
                "KEY_SETTING_REMIND", "2");
        // KEY_SETTING_REMIND defaults to "2" when unset, and "2" maps to remindFlag "0". Any other
        // stored value, for example "1", maps to "1".
        String isLongConnected = "2".equals(remindSetting) ? "0" : "1";
        info.remindFlag = isLongConnected;
        info.userAction = userAction;
        info.flowType = getTrafficeDeliverFlowTyep();
        // The player version is read on every call rather than cached.
        info.playerVersion = PumaPlayer.GetMctoPlayerVersion();
        info.action = action;
        TrafficDeliverHelper.deliverTrafficeStatistics(info);
    }

    /**
     * 流量运营点,puma内核的加载情况
     *
     * @param action
     * @param jniAction jni意图
     */
    public static void deliverJniActionTrafficeStatistics(String action, String jniAction) {
        TrafficDeliverInfo info = new TrafficDeliverInfo();
        info.srcModule = SRC_MODULE;
        String remindSetting = SharedPrefsUtils.getString(PlayerContextHolder.context,
                "KEY_SETTING_REMIND", "2");
        // Same mapping as the user-action path: "2" or unset gives "0", and anything else gives
        // "1".
        String isLongConnected = "2".equals(remindSetting) ? "0" : "1";
        info.remindFlag = isLongConnected;
        info.jniAction = jniAction;
        info.flowType = getTrafficeDeliverFlowTyep();
        info.playerVersion = PumaPlayer.GetMctoPlayerVersion();
        info.action = action;
        TrafficDeliverHelper.deliverTrafficeStatistics(info);
    }

}
