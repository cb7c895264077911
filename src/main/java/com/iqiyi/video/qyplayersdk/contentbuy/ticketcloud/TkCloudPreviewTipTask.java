/*
 * Builds the request URL for the cloud-ticket preview-tip endpoint and parses its reply into a
 * TkCloudInfo holding the tip list and price data. Unlike the other ticket-cloud requests, the URL
 * is assembled by plain string concatenation, is not signed, carries an AB-test value from
 * PlayerSwitchHelper, and gets common parameters through UrlParams.appendCommonParams.
 * parseCloudInfo hands the data object to parseTkCloudTipList and parseTkCloudProductData.
 * parseTkCloudExpandData is public because the product-float parser reuses it.
 */
package com.iqiyi.video.qyplayersdk.contentbuy.ticketcloud;

import android.content.Context;

import app.device5.AppPackages;
import app.device5.UrlParams;
import app.talritia.TalriTiaHelper;
import app.player.capability.PassportHelper2;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.contentbuy.ticketcloud.util.TkCloudSignatureUtil;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.util.TeenModeAdapterUtils;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.model.tkcloud.TkCloudInfo;
import org.velreren.android.corejar.model.tkcloud.TkCloudPreviewTipData;
import org.velreren.android.corejar.model.tkcloud.TkCloudProductData;

/**
 * 获取云票预览期提示语信息
 */
public class TkCloudPreviewTipTask extends NoAutoParamsRequest {


	private final static String URL = "https://iface.example/share/3.0/proxy/cloud_ticket/preview_tips";
	private static final String TAG = "TkCloudPreviewTipTask ";

	public TkCloudPreviewTipTask() {
		disableAutoAddParams();//禁止框架的自动加参逻辑
	}
	
	@Override
	public String buildRequestUrl(Context context, Object... args) {
		String tvId = "";

		// Only the first argument is used, as the tv_id; with no arguments the URL is empty.
		if (args != null && args.length >= 1) {
			tvId  = "" + args[0];

			String url = getRequestUrl(context, tvId);
			return url;
		}

		return "";
	}

	private String getRequestUrl(Context context, String tvId){
		String url = null;
		String abTest = PlayerSwitchHelper.getTKCloudAbTest();

		// Parameters are joined in a fixed order starting with tv_id, each value inserted as its
		// string form; buyScreen is fixed to 1, as in the product-float request.
		StringBuilder params =	new StringBuilder(URL)
				.append('?').append("tv_id")
				.append('=').append(tvId)
				.append('&').append("dfp")
				.append('=').append(PlayerCommonParameterHelper.getDfp())
				.append('&').append("src")
				.append('=').append(AppPackages.isPadApp(context)? "gpad" : "iqiyi")
				.append('&').append("platform")
				.append('=').append(AppPackages.isPadApp(context)? "AndroidPad" : "Android")
				.append('&').append("ck")
				.append('=').append(PassportHelper2.getAuthCookie())
				.append('&').append(TkCloudPreviewTipTask.AB_TEST_KEY)
				.append('=').append(abTest)
				.append('&').append("buyScreen")
				.append('=').append("1");
		url = params.toString();
		// Common parameters are appended after the request-specific ones.
		url = (String) UrlParams.appendCommonParams(url, context, 3);

		// The final URL is logged only when PlayerSdkLog reports debug mode.
		if (PlayerSdkLog.isDebug()) {
			PlayerSdkLog.e("PLAY_SDK_CONTENT_BUY", TAG," url= " , url);
		}
		return url;
	}

	/**
	 * Always returns a TkCloudInfo; empty or unparseable text leaves code, msg and both data
	 * fields unset.
	 */
	public static TkCloudInfo parseCloudInfo(String data) {
		TkCloudInfo info = new TkCloudInfo();

		if (!StringUtils.isEmpty(data)) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject("" + data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			

			if (jsonObject != null) {
				info.code = jsonObject.optString("code", "");
				info.msg = jsonObject.optString("msg", "");

				if (jsonObject.has("data")) {
					JSONObject dataJSON = jsonObject.optJSONObject("data");
					// If data is present but not an object, tipDataList becomes an empty list and
					// productData becomes null.
					info.tipDataList = parseTkCloudTipList(dataJSON);
					info.productData = parseTkCloudProductData(dataJSON);
				}
			}
		}

		return info;
	}

	/**
	 * 解析展开信息
	 */
	public static TkCloudPreviewTipData.TkCloudExpandData parseTkCloudExpandData(JSONObject obj){
		// A null argument yields an entry with all fields unset; fields missing from a present
		// object default to "".
		TkCloudPreviewTipData.TkCloudExpandData data = new TkCloudPreviewTipData.TkCloudExpandData();
		if (obj != null) {
			data.clickReplace = obj.optString("clickReplace", "");
			data.clickText = obj.optString("clickText", "");
			data.isClick = obj.optString("isClick", "");
			data.urlType = obj.optString("urlType", "");
			data.url = obj.optString("url", "");
			data.styleColor = obj.optString("styleColor", "");
			data.rseat = obj.optString("rseat", "");
		}
		return data;
	}
	/**
	 * 解析价格信息
	 */
	private static TkCloudProductData parseTkCloudProductData(JSONObject dataJSON){
		// Returns null when data or its product object is missing, so productData can be null even
		// after a successful parse.
		if (dataJSON == null){
			return null;
		}

		JSONObject productJSON = dataJSON.optJSONObject("product");
		if (productJSON == null){
			return null;
		}

		String showStatus = productJSON.optString("showStatus","");
		String price = productJSON.optString("price","");
		String vipPrice = productJSON.optString("vipPrice","");
		// vodSource defaults to "0", while the other fields default to "".
		String vodSource = productJSON.optString("vodSource","0");
		return new TkCloudProductData(showStatus,price,vipPrice,vodSource);
	}

	/**
	 * 解析提示语信息
	 */
	private static TkCloudPreviewTipData parseTkCloudTipData(JSONObject obj){
		TkCloudPreviewTipData data = new TkCloudPreviewTipData();
		if (obj != null) {
			data.tipsTemplateContent = obj.optString("tipsTemplateContent", "");
			data.tipsContent = obj.optString("tipsContent", "");
			data.contentMark = obj.optString("contentMark", "");

			// Expand entries that are not objects are skipped, and an empty array still gives an
			// empty list.
			JSONArray clickExpandsArray = obj.optJSONArray("clickExpands");
			if (clickExpandsArray != null){
				List<TkCloudPreviewTipData.TkCloudExpandData> expendInfos = new ArrayList<TkCloudPreviewTipData.TkCloudExpandData>();
				for (int i = 0; i < clickExpandsArray.length(); ++i) {
					JSONObject jsonObject = clickExpandsArray.optJSONObject(i);
					if (null == jsonObject) {
						continue;
					}
					expendInfos.add(parseTkCloudExpandData(jsonObject));
				}
				data.expandDataList =  expendInfos;
			}

			JSONObject statisticsJSON = obj.optJSONObject("statistics");
			if (statisticsJSON != null) {
				// statistics is replaced only when jsonToMap returns a non-null map.
				Map<String, String> map = TkCloudSignatureUtil.jsonToMap(statisticsJSON);
				if (map != null) {
					data.statistics = map;
				}
			}
		}
		return data;
	}

	/**
	 * 解析信息列表
	 */
	private static List<TkCloudPreviewTipData> parseTkCloudTipList(JSONObject dataJSON){
		List<TkCloudPreviewTipData> list = new ArrayList<TkCloudPreviewTipData>();
		// Never returns null: missing data or tips gives an empty list, and non-object tips are
		// skipped.
		if (dataJSON == null){
			return list;
		}

		JSONArray tipArray = dataJSON.optJSONArray("tips");

		if (tipArray != null) {
			for (int i = 0; i < tipArray.length(); i++) {
				JSONObject jsonObject = tipArray.optJSONObject(i);
				if (null == jsonObject) {
					continue;
				}
				list.add(parseTkCloudTipData(jsonObject));
			}
		}

		return list;
	}

	/**
	 * 返回用户模式:
	 * 1-普通模式
	 * 2-青少年模式
	 * 3-老年模式
	 */
	private String getUserMode() {
		if (TalriTiaHelper.isTalriTia()) {//老年模式
			return "3";
		} else if (TeenModeAdapterUtils.isTeenMode()) {
			return "2";
		} else {
			return "1";
		}
	}

	/**
	 * Query key for the AB-test value read in getRequestUrl.
	 */
	private static final String AB_TEST_KEY = "ab_test";


	
}
