/*
 * Builds download-related traffic statistics records and hands them to MessageDelivery together
 * with the application context. The shorter deliverTrafficStatistics overloads fill the missing
 * flow type, tvid and vid with empty strings and delegate to the eight-argument version. That
 * version sets every field plus a fixed request source, logs the record and delivers it.
 * deliverTrafficeStatistics skips construction and sends a record the caller has already filled.
 */
package org.velreren.android.corejar.deliver;

import org.velreren.context.QyContext;

import logging.Logger2;

import deliver.TrafficStatistics;

public class TrafficDeliverHelper {
    //流量日志tag
	public static final String ACTION_DL_ADD = "dl_add";
	public static final String ACTION_DL_CLICK = "dl_click";
	public static final String ACTION_DL_CLICK_ALL = "dl_click_all";
	public static final String ACTION_DL_CMCC_CLICK = "dl_cmcc_click";
	public static final String ACTION_DL_CMCC_CLICK_ALL = "dl_cmcc_click_all";
	public static final String ACTION_DL_FLOW_ADD = "dl_flow_add";
	public static final String ACTION_DL_FLOW_CLICK = "dl_flow_click";
	public static final String ACTION_DL_FLOW_CLICK_ALL = "dl_flow_click_all";
	public static final String ACTION_DL_FLOW_NETCHANGE = "dl_flow_netchange";
	public static final String ACTION_DL_NETCHANGE = "dl_netchange";
	public static final String ACTION_DL_SETTING = "dl_setting";
	public static final String ACTION_DL_SETTING_CLOSE = "dl_setting_close";
	//弹层提示功能值
	public static final String DW_ALLOW_OFF = "0";
	public static final String DW_ALLOW_ON = "1";
	public static final String DW_NOTICE_OFF = "0";
	public static final String DW_NOTICE_ON = "1";
	public static final String DW_TIP_OFF = "0";
	public static final String DW_TIP_ON = "1";
	//流量订购类型
	public static final String FLOW_TYPE_CMCC = "1";
	public static final String FLOW_TYPE_NO = "0";
	public static final String FLOW_TYPE_TELECOM = "2";
	public static final String FLOW_TYPE_UNICOM_PACK = "3";
	public static final String FLOW_TYPE_UNICOM_SHENG_CARD = "4";
	//动作字段值
	public static final String JNI_ACT_NO = "";
	public static final String JNI_ACT_START = "Call start";
	public static final String JNI_ACT_STOP = "Call stop";
	private static final String TAG = "TrafficDeliverHelper";
	
	public static void deliverTrafficStatistics(String dwNotice, String dwTip, String dwAllow, String action, String jniAct) {
		deliverTrafficStatistics(dwNotice, dwTip, dwAllow, action, jniAct, "", "", "");
	}
	
	public static void deliverTrafficeStatistics(TrafficStatistics statistics) {
		// statistics must be non-null, because toString is called on it before delivery.
		Logger2.info(TAG, "statistics:", statistics.toString());
		MessageDelivery.getInstance().deliver(QyContext.getAppContext(), statistics);
	}

	public static void deliverTrafficStatistics(String dwNotice, String dwTip, String dwAllow, String action, String jniAct, String flowType) {
		deliverTrafficStatistics(dwNotice, dwTip, dwAllow, action, jniAct, flowType, "", "");
	}
	
	public static void deliverTrafficStatistics(String dwNotice, String dwTip, String dwAllow, String action, String jniAct, String flowType, String tvid, String vid) {
		TrafficStatistics statistics = new TrafficStatistics();
		// Set to the same value for every record built here; callers have no parameter to change
		// it.
		statistics.reqSrc = "AndroidQYDownload";
		statistics.dwNotice = dwNotice;
		statistics.dwTip = dwTip;
		statistics.dwAllow = dwAllow;
		statistics.action = action;
		statistics.jniAct = jniAct;
		statistics.flowType = flowType;
		statistics.tvid = tvid;
		statistics.vid = vid;
		Logger2.info(TAG, "statistics:", statistics.toString());
		MessageDelivery.getInstance().deliver(QyContext.getAppContext(), statistics);
	}
}
