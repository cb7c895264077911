/*
 * Requests an IP-to-area lookup and turns its answer into a Taiwan-mode decision for registered
 * listeners. initIP2Area builds the query URL with buildIP2AreaUrl and sends it with a converter
 * that accepts every parsed JSON object. handleIP2AreaResult caches the response in preferences,
 * reads the province and stores the Taiwan flag in ModeContext's area mode. It then calls
 * notifyModelChanged, which compares that flag with the last persisted one before calling
 * listeners. The singleton is created lazily in getInstance, and its constructor empties the
 * listener map.
 */
package com.velreren.video.child.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.config.CartoonGlobalContext;

import java.util.HashMap;

import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.corejar.utils.PlayerVideoLib;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.context.QyContext;
import app.globals.AppContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.constants.URLConstants;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.QyIdUtils;
import org.velreren.net.Request;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.toolbox.ConvertTool;

public class AreaModeController {

	private static AreaModeController instance;

	public static final String TAG = AreaModeController.class.getSimpleName();

	/**
	 * Listeners are keyed by string, so a second listener stored under the same key replaces the
	 * first.
	 */
	private HashMap<String, OnAreaModeChangeListener> listeners = new HashMap<String, OnAreaModeChangeListener>();

	private AreaModeController() {
		clearCallback();
	}

	public static AreaModeController getInstance() {

		if (instance == null) {
			instance = new AreaModeController();
		}
		return instance;
	}

	protected void handleIP2AreaResult(JSONObject jsonObj) {

		// Starts from the current mode, so a response without a usable province leaves the
		// decision unchanged.
		boolean isTaiwanFinal = ModeContext.isTaiwanMode();
		boolean isExist = false;
		boolean isTaiwanProvince = false;
		if (jsonObj != null) {
			isExist = true;
			String dataString = jsonObj.toString();
			if (!StringUtils.isEmpty(dataString)) {
				// Spaces are stripped before the encoded JSON is stored under PPS_IP_MESSAGE.
				if (dataString.contains(" ") || dataString.contains("  ")) {
					dataString = dataString.replaceAll(" ", "");
				}
				SharedPreferencesFactory.set(CartoonGlobalContext.getAppContext(),
						"PPS_IP_MESSAGE", StringUtils.encoding(dataString));
			}

			if (jsonObj.has("province")) {
				// A getString failure is swallowed, which keeps isTaiwanFinal at the current mode
				// and isTaiwanProvince false.
				try {
					String province = jsonObj.getString("province");
					isTaiwanFinal = containsTaiwanProvince(province);
					isTaiwanProvince = isTaiwanFinal;
				} catch (Exception e) {
				}
			}
		}
		DebugLog.log(TAG, "initIp2Area isTaiwan # " + isTaiwanFinal + " " + jsonObj);

		// The flag must be written before notifyModelChanged, which reads it back through
		// isTaiwanIP as the new value.
		getInstance().setTaiwanIP(isTaiwanProvince);
		getInstance().notifyModelChanged(isTaiwanFinal, isExist);
	}

	private boolean containsTaiwanProvince(String province) {
		boolean res = !TextUtils.isEmpty(province) && province.contains("台湾");
		return res;
	}

	/**
	 * Returns nothing; the response is handled by the ClubRequestCallback built with this
	 * controller.
	 */
	public void initIP2Area(Context context) {
		String url = buildIP2AreaUrl(context);
		IResponseConvert<JSONObject> cv = new JsonResponseConverter();
		Request<JSONObject> request = new Request.Builder<JSONObject>().url(url).parser(cv).build(JSONObject.class);
		request.setModule("home");
		request.sendRequest(new ClubRequestCallback(this));
	}

	/**
	 * Only device_id and ua are URL-encoded; udid and openudid carry the same value, and idfa
	 * carries the IMEI.
	 */
	public static String buildIP2AreaUrl(Context context) {
		StringBuilder stringBuilder = new StringBuilder(URLConstants.getIFACE2_PpsCc());
		stringBuilder.append("?").append("key").append("=").append(AppConstants.param_mkey_phone);
		stringBuilder.append("&").append("device_id").append("=")
				.append(StringUtils.encoding(QyContext.getIMEI(context)));
		stringBuilder.append("&").append("network").append("=")
				.append(NetWorkTypeUtils.getNetWorkType(context));
		stringBuilder.append("&").append("ua").append("=")
				.append(StringUtils.encoding(DeviceUtil.getMobileModel()));
		stringBuilder.append("&").append("os").append("=")
				.append(DeviceUtil.getOSVersionInfo());
		stringBuilder.append("&").append("version").append("=")
				.append(QyContext.getClientVersion(context));
		stringBuilder.append("&").append("api").append("=")
				.append(PlayerVideoLib.getServerApi());
		stringBuilder.append("&").append("platform").append("=").append("GPhone");

		stringBuilder.append("&").append("udid").append("=").append(QyIdUtils.getOpenUDIDV1(context));
		stringBuilder.append("&").append("openudid").append("=").append(QyIdUtils.getOpenUDIDV1(context));
		stringBuilder.append("&").append("uniqid").append("=").append(QyContext.getEncodedMacAddress(context));
		stringBuilder.append("&").append("qyid").append("=").append(QyContext.getQiyiId(AppContext.getAppContext()));
		stringBuilder.append("&").append("idfv").append("=").append(QyContext.getIDFV(context));
		stringBuilder.append("&").append("idfa").append("=").append(QyContext.getIMEI(context));
		return stringBuilder.toString();
	}

	public void clearCallback() {
		if (listeners != null) {
			listeners.clear();
		}
	}

	/**
	 * When a response existed, listeners are skipped if the new flag equals the persisted tw_ip
	 * value, and a different flag is persisted before notifying; e.g. stored false and new true
	 * writes true and then notifies. Without a response the comparison is skipped.
	 * isAreaCheckRequired returns false, so the mode check never returns early and every non-null
	 * listener receives isTaiwanFinal.
	 */
	public void notifyModelChanged(boolean isTaiwanFinal, boolean isExist) {

		boolean isTaiwanNew = getInstance().isTaiwanIP();
		if (isExist) {
			boolean isTaiwanOld = SharedPreferencesFactory.get(CartoonGlobalContext.getAppContext(),
					"tw_ip", false);
			if (isTaiwanOld == isTaiwanNew) {
				return;
			} else {
				SharedPreferencesFactory.set(CartoonGlobalContext.getAppContext(), "tw_ip", isTaiwanNew);
			}
		}
		if (isAreaCheckRequired() && !isModeChanged(isTaiwanFinal)) {
			return;
		}
		for (OnAreaModeChangeListener listener : listeners.values()) {
			if (listener != null) {
				listener.areaModeChanged(isTaiwanFinal);
			}
		}
	}

	public boolean isTaiwanIP() {
		return ModeContext.obtainAreaMode().isTaiwanIP();
	}

	public void setTaiwanIP(boolean isTaiwanIP) {
		ModeContext.obtainAreaMode().setTaiwanIP(isTaiwanIP);
	}

	private boolean isModeChanged(boolean isTaiwan) {
		return isTaiwan != ModeContext.isTaiwanMode();
	}

	private boolean isAreaCheckRequired() {
		return false;
	}

	public static interface OnAreaModeChangeListener {

		void areaModeChanged(boolean isTaiwan);
	}

	/**
	 * isSuccessData casts to JSONObject and checkJsonSuccess returns true, so any converted object
	 * counts as success; convert leaves parsing to ConvertTool.
	 */
	private static class JsonResponseConverter implements IResponseConvert {

		@Override
		public boolean isSuccessData(Object object) {
			JSONObject jsonObj = (JSONObject) object;
			return checkJsonSuccess(jsonObj);
		}

		@Override
		public Object convert(byte[] data, String charsetName) throws Exception {
			Object obj = convertToJson(data, charsetName);
			return obj;
		}

		public JSONObject convertToJson(byte[] data, String charsetName) {
			return ConvertTool.convertToJSONObject(data, charsetName);
		}

		public boolean checkJsonSuccess(JSONObject data) {
			return true;
		}
	}
}
