/*
 * Names the user actions and JNI load states used for traffic statistics, and forwards reports to
 * CorePlayerVideoTrafficUtil. getTrafficeDeliverFlowTyep asks that utility for a traffic type only
 * on a mobile network, and returns FLOW_TYPE_NO otherwise. Both deliver methods wrap their call in
 * a Runnable posted through JobManagerUtils under the tag "PlayerTrafficeTool", so the report runs
 * when that job runs rather than inside the caller.
 */
package org.velreren.android.coreplayer.utils;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.NetWorkTypeUtils;

public class PlayerTrafficeTool {
	/** 所登录的平台 **/
	public static final String SRC_MODULE = "AndroidQYPlayer";
	

    /**
     * 家长控制无流量页面，继续播放按钮行为动作，表示用户在此有网络的情况下
     */
    public static final String ACTION_PLAY = "pl_continue_play";

    /**
     * 家长控制无流量页面，设置按钮行为动作
     */
    public static final String ACTION_SETTING_NOTICE = "pl_setting";

    /**
     * 播放无流量页面，点击home键按钮，表示用户进入界面
     */
    public static final String ACTION_HOME_IN = "pl_home_in";

    /**
     * 播放无流量页面，从home键返回到继续播放界面，表示用户再次回到播放页面
     */
    public static final String ACTION_HOME_OUT = "pl_home_out";

    /**
     * 播放无流量页面，返回到播放页面中，网络变为非无线wifi的移动网络情况
     */
    public static final String ACTION_NETWORK_CHANGE = "pl_network_change";

    /**
     * 播放无流量页面，在3G、4G情况下且允许播放的情况下，显示“使用流量观看”播放按钮
     */
    public static final String ACTION_NETWORK_LAYER_SHOW_MOBILE = "pl_network_layer_mobile";

    /**
     * 播放无流量页面，在无网络的情况下且允许播放的情况下，显示“使用流量观看”播放按钮
     */
    public static final String ACTION_NETWORK_LAYER_SHOW_NO = "pl_network_layer_no";

    /**
     * 播放无流量页面，在wifi情况下且允许播放的情况下，显示“使用流量观看”播放按钮
     */
    public static final String ACTION_NETWORK_LAYER_SHOW_WIFI = "pl_network_layer_wifi";
    
    /**
     * 默认状态
     */
    public static final String FLOW_TYPE_NO = "0";
    
    public static String getTrafficeDeliverFlowTyep()
    {
    	// Network status is read from PlayerGlobalStatus.playerGlobalContext, so that context must
    	// be set before this is called.
    	return NetWorkTypeUtils.isMobileNetwork(NetWorkTypeUtils.getNetworkStatus(PlayerGlobalStatus.playerGlobalContext))?
    			CorePlayerVideoTrafficUtil.getInstance().getDeliverTrafficType():FLOW_TYPE_NO;
    }

    /**
     * The parameters arrive as (flowType, action) but are passed on as (action, flowType). Keep
     * that order in mind when changing either signature.
     */
    public static void deliverUserActionTrafficeStatistics(final String flowType, final String action) {
    	JobManagerUtils.postRunnable(new Runnable() {		
    		@Override
    		public void run() {
    			CorePlayerVideoTrafficUtil.getInstance().deliverUserActionTrafficeStatistics(action, flowType);		
    		}
    	},"PlayerTrafficeTool");
    }
    
    
    public static final String JNI_ACTION_WAKE_UP = "wakeup";
    
    public static final String JNI_ACTION_SLEEP = "sleep";
    
    public static final String JNI_ACTION_STARTLOAD = "startLoad";
    
    public static final String JNI_ACTION_STOPLOAD = "stopLoad";
    
    public static final String JNI_ACTION_PAUSE = "pause";
    
    public static final String JNI_ACTION_RESUME = "resume";
    
    /**
     * Unlike the other JNI action names, this one ends with a colon.
     */
    public static final String JNI_ACTION_SET_FLOW_STATE = "set_flow_state:";
    
    /**
     * state and flowType are passed on in the same order they are received.
     */
    public static void deliverJniActionTrafficeStatistics(final String state,final String flowType)
    {
    	JobManagerUtils.postRunnable(new Runnable() {		
    		@Override
    		public void run() {
    			CorePlayerVideoTrafficUtil.getInstance().deliverJniActionTrafficeStatistics(state, flowType);		
    		}
    	},"PlayerTrafficeTool");
    }
}
