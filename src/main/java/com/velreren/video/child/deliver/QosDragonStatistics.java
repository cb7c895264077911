/*
 * Sends one statistics ping per process. The ping is built from fixed codes, user and device
 * identifiers, client and app versions, OS and network details, and optional ad values.
 * sendQosDeliver fills a parameter map from app-wide helpers and hands it to the ping sender for
 * immediate delivery. It then sets a static flag, so later calls return at once. The caller's
 * timestamp is reported under the tm3 key.
 */
package com.velreren.video.child.deliver;

import android.os.Build;
import android.text.TextUtils;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.config.APPConfiguration;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.PingBackUtils;
import com.velreren.video.child.utils.QosUtils;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.deliver.DeliverHelper;
import org.velreren.android.corejar.deliver.miui.MIUIUtils;
import org.velreren.android.corejar.utils.PlayerVideoLib;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.pingback.Pingback;
import org.velreren.basecore.utils.ApkUtil;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.DeviceUtils;

public class QosDragonStatistics {
	public final static String QOS_URL = "http://stats.example/qos";
	/**
	 * Process-wide guard that is set after the first send and never cleared, so once it is set
	 * every later call sends nothing.
	 */
	private static boolean sSent = false;
	
	public static void sendQosDeliver(long tm2) {
		if (sSent) {
			return ;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("pf", "2");
		map.put("p", "22");
		map.put("p1", "229");
		map.put("u", QyContext.getQiyiId(CartoonGlobalContext.getAppContext()));
		map.put("pu", CartoonPassportUtils.getUserId());
		map.put("mkey", AppConstants.param_mkey_phone);
		// A non-empty version constant overrides the client version read from the app context.
		if(TextUtils.isEmpty(CartoonConstants.CLIENT_VERSION_FOR_HUIDU)) {
			map.put("v", QyContext.getClientVersion(CartoonGlobalContext.getAppContext()));
		} else {
			map.put("v", CartoonConstants.CLIENT_VERSION_FOR_HUIDU);
		}
		/**检查是否miui**/
		if(MIUIUtils.isMIUI()) {
			// On MIUI the os field gets the MIUI version appended after an underscore.
			map.put("os", DeviceUtil.getOSVersionInfo()+"_" + MIUIUtils.getKeyMiuiVersion());
		} else {
			map.put("os", DeviceUtil.getOSVersionInfo());
		}
		map.put("ua", StringUtils.encoding(DeviceUtil.getMobileModel()));
		map.put("net", NetWorkTypeUtils.getNetWorkType(CartoonGlobalContext.getAppContext()));
		map.put("qyidv2", DeviceUtils.getQyIdV2(CartoonGlobalContext.getAppContext()));
		map.put("brand", StringUtils.encoding(Build.BRAND));
		map.put("mod", DeliverHelper.getAreaMode(CartoonGlobalContext.getAppContext()));
		map.put("cupid_uid", PlayerVideoLib.getCupId());
		/**QosDragon**/
		map.put("secure_p", Utility.getPlatFormType());
		map.put("app_lm", ModeContext.isTaiwanMode() ? "tw" : "cn");
		map.put("app_t", "cartoon");
		map.put("app_k", APPConfiguration.getKEY());
		map.put("app_v", ApkUtil.getVersionName(CartoonGlobalContext.getAppContext()));
		map.put("othdt", QosUtils.getTerminalParam());
		map.put("t", "50318_1");
		map.put("inited", "1");
		// The argument is written as a decimal string under tm3, not under a tm2 key.
		map.put("tm3", "" + tm2);
		map.put("crpo", "0");
		map.put("rid", CartoonGlobalContext.getRid());
		// Ad fields are added only when non-empty, so the key is absent rather than blank
		// otherwise.
		if(!TextUtils.isEmpty(PingBackUtils.getAdcrid())) {
			map.put("adcrid", PingBackUtils.getAdcrid());
		}
		if(!TextUtils.isEmpty(PingBackUtils.getAdplt())) {
			map.put("adplt", PingBackUtils.getAdplt());
		}
		Pingback.instantPingback().initUrl(QOS_URL).addParams(map).send();
		// Set only after send returns, so an exception while building or sending leaves the flag
		// false and a later call tries again.
		sSent = true;
	}
}
