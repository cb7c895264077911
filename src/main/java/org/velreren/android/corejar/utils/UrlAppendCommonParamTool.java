/*
 * Builds request query strings for the app's HTTP calls. Two overloads of appendCommonParams
 * append device, network, screen, account and player-core fields to a caller's StringBuffer. Two
 * methods named appendCommonParamsToUrl add client-flag fields to a URL string. Three methods add
 * a qd_sg value and a qd_sc signature that Protect.getQdsc computes over the query. Account data
 * comes from QYVideoLib's current user and from UserTools, and device data from Utility,
 * DeviceUtils and shared preferences. The signing methods cover only the parameters present when
 * they run, so anything appended afterwards is outside qd_sc.
 */
package org.velreren.android.corejar.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.Protect;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.context.constants.URLConstants;
import logging.DebugLog;
import org.velreren.android.corejar.deliver.DeliverHelper;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.utils.DeviceUtils;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.child.tools.CartoonUrlParamTools.IGetServiceFilter;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.video.child.utils.StringUtils;

/**
 * appendCommonParams：不需要加密的url加参数方式
 * appendEncryptionParams：需要加密的url加参数方式
 */

public class UrlAppendCommonParamTool {

	/**
	 * Value sent as api_v by the three-argument appendCommonParamsToUrl for the listed iface
	 * paths; the aCmd overload of appendCommonParams sends its own 3.0.0 or 3.1 instead.
	 */
	public static final String API_V_VALUE = "3.6";
	public static final String API_V_KAY = "api_v";
	public static final String LANG = "lang";
	public static final String APP_LM = "app_lm";
	public static final String LANG_TW = "zh_TW";
	public static final String LANG_CN = "zh_CN";
	public static final String APP_LM_TW = "tw";
	public static final String APP_LM_CN = "cn";
	/**
	 * Optional hook read by the aCmd overload; while it is null, service_filter and service_sort
	 * are left out of the request.
	 */
	public static IGetServiceFilter sIGetServiceFilter;

	/**
	 * Appends the shared device and account fields to requestBody in place. A missing user, login
	 * response or field falls back to an empty string rather than null, so psp_uid and psp_cki are
	 * always present, possibly with empty values.
	 */
	public static void appendCommonParams(StringBuffer requestBody,
			Context context) {
		String user = "";
		if (QYVideoLib.getUserInfo() != null
				&& QYVideoLib.getUserInfo().getLoginResponse() != null
				&& QYVideoLib.getUserInfo().getLoginResponse().getUserId() != null) {
			user = QYVideoLib.getUserInfo().getLoginResponse().getUserId();
		}

		String cookie = "";
		if (QYVideoLib.getUserInfo() != null
				&& QYVideoLib.getUserInfo().getLoginResponse() != null
				&& QYVideoLib.getUserInfo().getLoginResponse().cookie_qencry != null) {
			cookie = QYVideoLib.getUserInfo().getLoginResponse().cookie_qencry;
		}

		JSONObject jsonCpu = new JSONObject();
		try {
			// The CPU clock is wrapped as a JSON object under the key cpu and then passed through
			// StringUtils.encoding, so the whole object travels as one query value.
			jsonCpu.put("cpu", Utility.getCpuClock());
		} catch (JSONException e) {
			if (DebugLog.isDebug())
				e.printStackTrace();
		}
		String cpu = StringUtils.encoding(jsonCpu.toString());

		// A '?' is added only when the buffer has none; every field below starts with '&', so an
		// existing query is extended rather than restarted.
		if (requestBody.toString().contains("?")) {
		} else {
			requestBody.append("?");
		}
		requestBody.append("&").append("app_k").append("=")
				.append(QYVideoLib.param_mkey_phone);

		requestBody.append("&").append("dev_os").append("=")
				.append(Utility.getOSVersionInfo());
		requestBody.append("&").append("dev_ua").append("=")
				.append(StringUtils.encoding(Utility.getMobileModel()));
		requestBody.append("&").append("dev_hw").append("=").append(cpu);

		requestBody.append("&").append("net_sts").append("=")
				.append(NetWorkTypeUtils.getNetWorkType(context));

		requestBody.append("&").append("app_v").append("=")
				.append(QYVideoLib.getClientVersion(context));

		requestBody
				.append("&")
				.append("net_ip")
				.append("=")
				.append(SharedPreferencesFactory.getPpsIPMessage(
						QYVideoLib.s_globalContext, ""));

		requestBody.append("&").append("scrn_sts").append("=").append("1");

		// The resolution text has each '*' replaced by ',', so a value written as 1080*1920 is
		// sent as 1080,1920.
		requestBody.append("&").append("scrn_res").append("=")
				.append(Utility.getResolution(null).replace("*", ","));

		requestBody.append("&").append("scrn_dpi").append("=")
				.append(Utility.getScreenDensityDpi());

		requestBody.append("&").append("qyid").append("=")
				.append(QYVideoLib.getQiyiId());

		String cupid_id = SharedPreferencesFactory.get(context,
				"CUP_ID", "");
		requestBody.append("&").append("cupid_id").append("=").append(cupid_id);

		requestBody.append("&").append("cupid_v").append("=")
				.append(StringUtils.encoding(QYVideoLib.adVersion));

		requestBody.append("&").append("psp_uid").append("=").append(user);
		requestBody.append("&").append("psp_cki").append("=").append(cookie);

		requestBody.append("&").append("secure_v").append("=").append("1");
		requestBody.append("&").append("req_sn").append("=").append("");

		// 增加core参数
		if (QYVideoLib.checkIsQiyiPPSCore()) {
			// The checks run in this order and the first match wins: the PPS core gives 2, the big
			// or simplified big core gives 1, and the plain or system core gives 2; if none
			// matches, no core field is sent.
			requestBody.append("&").append("core").append("=").append("2");
		} else if (QYVideoLib.checkIsBigCore()) {
			requestBody.append("&").append("core").append("=").append("1");
		} else if (QYVideoLib.checkIsSimplifiedBigCore()) {
			requestBody.append("&").append("core").append("=").append("1");
		} else if (QYVideoLib.checkIsQiyiCore()
				|| QYVideoLib.checkIsSystemCore()) {
			requestBody.append("&").append("core").append("=").append("2");
		}

	}

	/**
	 * Sends the same fields as the two-argument overload plus psp_vip and psp_status. Only for
	 * aCmd 3 or 31 does it also send api_v, app_t, platform_id and the optional service fields.
	 */
	public static void appendCommonParams(StringBuffer reqStream,
			Context context, int aCmd) {

		String uid = "";
		String cook = "";

		// Login is decided by UserTools.isLogin, which also clears the stored login response when
		// the user is not logged in; uid and cook stay empty in that case.
		if (UserTools.isLogin(null)) {
			uid = QYVideoLib.getUserInfo().getLoginResponse().getUserId();
			cook =  QYVideoLib.getUserInfo().getLoginResponse().cookie_qencry;
		}

		JSONObject tmpJO = new JSONObject();
		try {
			tmpJO.put("cpu", Utility.getCpuClock());
		} catch (JSONException e) {
			if (DebugLog.isDebug())
				e.printStackTrace();
		}
		String cpu = StringUtils.encoding(tmpJO.toString());

		// Here app_k carries the separator itself: '&' when the buffer already holds a query, '?'
		// when it starts one.
		if (reqStream.toString().contains("?")) {
			reqStream.append("&").append("app_k").append("=")
					.append(QYVideoLib.param_mkey_phone);
		} else {
			reqStream.append("?").append("app_k").append("=")
					.append(QYVideoLib.param_mkey_phone);
		}
		reqStream.append("&").append("dev_os").append("=")
				.append(Utility.getOSVersionInfo());
		reqStream.append("&").append("dev_ua").append("=")
				.append(StringUtils.encoding(Utility.getMobileModel()));
		reqStream.append("&").append("dev_hw").append("=").append(cpu);
		reqStream.append("&").append("net_sts").append("=")
				.append(NetWorkTypeUtils.getNetWorkType(context));
		reqStream.append("&").append("app_v").append("=")
				.append(QYVideoLib.getClientVersion(context));
		reqStream
				.append("&")
				.append("net_ip")
				.append("=")
				.append(SharedPreferencesFactory.getPpsIPMessage(
						QYVideoLib.s_globalContext, ""));
		reqStream.append("&").append("scrn_sts").append("=").append("1");
		reqStream.append("&").append("scrn_res").append("=")
				.append(Utility.getResolution(null).replace("*", ","));
		reqStream.append("&").append("scrn_dpi").append("=")
				.append(Utility.getScreenDensityDpi());
		reqStream.append("&").append("qyid").append("=")
				.append(QYVideoLib.getQiyiId());
		String cupid_id = SharedPreferencesFactory.get(context,
				"CUP_ID", "");
		reqStream.append("&").append("cupid_id").append("=").append(cupid_id);
		reqStream.append("&").append("cupid_v").append("=")
				.append(StringUtils.encoding(QYVideoLib.adVersion));
		reqStream.append("&").append("psp_uid").append("=").append(uid);
		reqStream.append("&").append("psp_cki").append("=").append(cook);
		// psp_vip is the boolean text true or false from isVip; psp_status is the level string 1
		// to 4 from getVipLevel.
		reqStream.append("&").append("psp_vip").append("=")
				.append(UserTools.isVip(null));
		reqStream.append("&").append("psp_status").append("=")
				.append(UserTools.getVipLevel(null));
		reqStream.append("&").append("secure_v").append("=").append("1");
		reqStream.append("&").append("req_sn").append("=").append("");

		// 增加core参数
		if (QYVideoLib.checkIsQiyiPPSCore()) {
			reqStream.append("&").append("core").append("=").append("2");
		} else if (QYVideoLib.checkIsBigCore()) {
			reqStream.append("&").append("core").append("=").append("1");
		} else if (QYVideoLib.checkIsSimplifiedBigCore()) {
			reqStream.append("&").append("core").append("=").append("1");
		} else if (QYVideoLib.checkIsQiyiCore()
				|| QYVideoLib.checkIsSystemCore()) {
			reqStream.append("&").append("core").append("=").append("2");
		}

		// Command 31 sends api_v 3.1 and command 3 sends 3.0.0; any other aCmd ends the request
		// after the core field.
		if (aCmd == 3 || aCmd == 31) {
			if (aCmd == 31) {
				reqStream.append("&").append(API_V_KAY).append("=")
						.append("3.1");
			} else {
				reqStream.append("&").append(API_V_KAY).append("=")
						.append("3.0.0");
			}

			// Non-partner builds are told apart by package id: tv.pps.mobile sends app_t 1 with
			// platform_id 5, and any other package sends app_t cartoon with 10. Third-partner
			// builds send app_t 2 with 10.
			if (!PlayerStrategy.getInstance().isThirdPartner()) {
				if (Utility.getAppId(QYVideoLib.s_globalContext).equals(
						"tv.pps.mobile")) {
					reqStream.append("&").append("app_t").append("=")
							.append("1");
					reqStream.append("&").append("platform_id").append("=")
							.append("5");
				} else {
					reqStream.append("&").append("app_t").append("=")
							.append("cartoon");
					reqStream.append("&").append("platform_id").append("=")
							.append("10");
				}
			} else {
				reqStream.append("&").append("app_t").append("=")
						.append("2");
				reqStream.append("&").append("platform_id").append("=")
						.append("10");
			}

            if (sIGetServiceFilter != null) {
                reqStream.append("&").append("service_filter").append("=")
                        .append(sIGetServiceFilter.getServiceFilterStr());
                reqStream.append("&").append("service_sort").append("=")
                        .append(sIGetServiceFilter.getServiceSortStr());
            }
        }

    }

    /**
     * Collects extra fields in a LinkedHashMap so they are handed over in insertion order.
     * StringUtils.appendOrReplaceUrlParameter then merges them into inUrl, and its result is
     * returned.
     */
    public static String appendCommonParamsToUrl(Context context, String inUrl, int aCmd) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("pps", Utility.isQiyiPackage(context) ? "0" : "1"); //客户端apk标志，0为奇艺，1为pps
		params.put("cupid_uid", QYVideoLib.getCupId());
		params.put("secure_p", Utility.getPlatFormType());
		String uid = "";
		if (QYVideoLib.getUserInfo() != null && QYVideoLib.getUserInfo().getLoginResponse() != null) {
			uid = QYVideoLib.getUserInfo().getLoginResponse().getUserId();
		}
		params.put("pu", uid); //登录用户uid
		// acp is added only when mPassCopyright is 1 and the command is not 4098; for example,
		// mPassCopyright 1 with aCmd 3 adds acp=1, while aCmd 4098 adds nothing.
		if (QYVideoLib.mPassCopyright == 1 && aCmd != 4098) {
			params.put("acp",String.valueOf(QYVideoLib.mPassCopyright));
		}
		if (inUrl != null) {
			// api_v 3.6 needs the path under the current iface host, while app_gv below matches
			// the same paths on any host. A URL with one of these paths on another host therefore
			// gets app_gv but no api_v.
			if (inUrl.contains(URLConstants.getIfaceHost()+"/views/3.0") 
					|| inUrl.contains(URLConstants.getIfaceHost()+"/views_search/3.0")
					|| inUrl.contains(URLConstants.getIfaceHost()+"/views/2.0") 
					|| inUrl.contains(URLConstants.getIfaceHost()+"/video/3.0") 
					|| inUrl.contains(URLConstants.getIfaceHost()+"/php/xyz")) {
				params.put(API_V_KAY, API_V_VALUE);
			}
		} 
		if (inUrl != null && (
				inUrl.contains("/views/3.0")
				|| inUrl.contains("/views_search/3.0") 
				|| inUrl.contains("/views/2.0") 
				|| inUrl.contains("/video/3.0") 
				|| inUrl.contains("/php/xyz"))) 
		{
			params.put("app_gv", "");
		}
		// Both the TW and HK system languages map to zh_TW here; every other language maps to
		// zh_CN.
		params.put(LANG, (QYVideoLib.getSysLang() == AreaMode.Lang.TW || QYVideoLib.getSysLang() == AreaMode.Lang.HK) ? LANG_TW : LANG_CN);
		params.put(APP_LM, QYVideoLib.isTaiwanMode() ? APP_LM_TW : APP_LM_CN);
		params.put("aqyid", DeviceUtils.getOriginIds(context)); //奇艺aid

		String outUrl = StringUtils.appendOrReplaceUrlParameter(inUrl, params);

		return outUrl;
	}
	
	/**
	 * Appends qd_sg and a qd_sc signature to inUrl. inUrl must be non-null, since contains is
	 * called on it at once.
	 */
	public static String appendEncryptionParams(Context context, String inUrl) {
		String outUrl = "";
		String url = inUrl;
		
		// An unencoded ua value equal to the raw model name is swapped for its encoded form before
		// signing, so the signature covers the text that is actually sent.
		if (url.contains("ua=" + Utility.getMobileModel())) {
			url = url.replace("ua=" + Utility.getMobileModel(), "ua=" + StringUtils.encoding(Utility.getMobileModel()));
		}
		
		String qd_sg = Utility.getQd_sg(context);

		int index = url.indexOf(".com");
		int tempIndex = index + 4;
		String signUrl = url.substring(tempIndex);
		signUrl += "&qd_sg=" + qd_sg;

		DebugLog.log(Utility.TAG, "signurl" + signUrl);
		String sc = null;
		sc = Protect.getQdsc(context, signUrl);
		DebugLog.log(Utility.TAG, "qd_sc: " + sc);

		StringBuffer sb = new StringBuffer();
		sb.append("qd_sg=").append(qd_sg);
		sb.append("&qd_sc=").append(sc);

		// The separator depends on how the URL ends: nothing after a trailing '?' or '&', '&'
		// after other query text, and '?' when there is no query yet.
		if (url.contains("?")) {
			if (url.endsWith("?") || url.endsWith("&")) {
				url += sb.toString();
			} else {
				url = url + "&" +sb.toString();
			}
		} else {
			url = url + "?" +sb.toString();
		}

		outUrl = url;
		return outUrl;
	}
	
	/**
	 * Completes a passport URL with default fields, sorts its query by key, and appends a qd_sc
	 * signature of the sorted query.
	 */
	public static String appendEncrypParamsForPassport(Context context, String urlWithoutParam) {
		String url = urlWithoutParam;
		if (url.contains("ua=" + Utility.getMobileModel())) {
			url = url.replace("ua=" + Utility.getMobileModel(), "ua=" + StringUtils.encoding(Utility.getMobileModel()));
		}
		
		// Each default is added only when its key text is absent, always with a leading '&'.
		// Unlike appendCommonParamsToUrl, only TW maps to zh_TW here, so HK gets zh_CN.
		if (!url.contains("agenttype=")) {
			url += "&agenttype=" + (Utility.isQiyiPackage(QYVideoLib.s_globalContext) ? "163" : "35");
		}
		if (!url.contains("lang=")) {
			url += "&lang=" + ((QYVideoLib.getSysLang() == AreaMode.Lang.TW) ? "zh_TW" : "zh_CN");
		}
		if (!url.contains("app_lm=")) {
			url += "&app_lm=" + (QYVideoLib.isTaiwanMode() ? "tw" : "cn");
		}
		if (!url.contains("aqyid=")) {
			url += "&aqyid=" + DeviceUtils.getOriginIds(context);
		}
		
		String qd_sg = Utility.getQd_sg(context);
		
		// The URL is split at the first '?', and head keeps the '?'. With no '?', questionPos is
		// -1, so head is empty and the whole URL is treated as the query.
		int questionPos = url.indexOf('?');
		String head = url.substring(0, questionPos + 1);
		String queryString = url.substring(questionPos + 1, url.length());

		// TreeMap orders keys by natural string order, so b=2&a=1 is rebuilt as a=1&b=2; a
		// repeated key keeps its last value.
		java.util.TreeMap<String, String> map = new java.util.TreeMap<String, String>();
		String aParams[] = queryString.split("&");
		for (int i = 0; i < aParams.length; i++) {
			String aParam[] = aParams[i].split("=", 2);
			// A piece with no '=', such as "k", is kept with an empty value; otherwise the value is
			// everything after the first '='.
			if (aParam.length == 2) {
				map.put(aParam[0], aParam[1]);
			} else {
				map.put(aParam[0], "");
			}
		}
		
		// Any qd_sg already present in the URL is overwritten with the current value.
		map.put("qd_sg", qd_sg);
		
		StringBuilder sb = new StringBuilder();
		for (String key : map.keySet()) {
			String value = map.get(key);
			sb.append(key).append("=").append(value).append("&");
		}
		
		// The map always holds at least qd_sg, so there is always a trailing '&' to drop.
		sb.deleteCharAt(sb.length() - 1);
		String sigString = sb.toString();
		// The signature is computed over the URL-decoded query, but the query is sent as built,
		// still encoded, followed by &qd_sc=.
		String qd_sc = Protect.getQdsc(context, URLDecoder.decode(sigString));
		sb.setLength(0);
		sb.append(head).append(sigString).append("&qd_sc=").append(qd_sc);
		
		return sb.toString();
	}

    /**
     * Adds pps, cupid_uid and secure_p to url with the same separator rules as
     * appendEncryptionParams. A null or empty url is returned unchanged.
     */
    public static String appendCommonParamsToUrl(Context context, String url) {
        if (!StringUtils.isEmpty(url)) {
            StringBuilder sb = new StringBuilder();

            sb.append("pps=").append(Utility.isQiyiPackage(context) ? "0" : "1");
            sb.append("&cupid_uid=").append(QYVideoLib.getCupId());
            sb.append("&secure_p=").append(Utility.getPlatFormType());

            String queryString = sb.toString();
            if (!StringUtils.isEmpty(queryString)) {
                if (url.contains("?")) {
                    if (!url.endsWith("?") && !url.endsWith("&")) {
                        url += "&" + queryString;
                    } else {
                        url += queryString;
                    }
                } else {
                    url += "?" + queryString;
                }
            }
        }
        return url;
    }

    /**
     * Fills tempMap, which the caller owns and sees changed, with aqyid, lang, app_lm and qd_sg.
     * Each non-empty entry is then copied into inParams in the map's key order, and qd_sc is added
     * last.
     */
    public static void appendEncrypParamsForPassport(Context context, TreeMap<String, String> tempMap, List<NameValuePair> inParams) {
        tempMap.put("aqyid", DeviceUtils.getOriginIds(context));
        tempMap.put("lang", (QYVideoLib.getSysLang() == AreaMode.Lang.TW) ? "zh_TW" : "zh_CN");
        tempMap.put("app_lm", QYVideoLib.isTaiwanMode() ? "tw" : "cn");

        String qd_sg = Utility.getQd_sg(context);
        tempMap.put("qd_sg", qd_sg);

        StringBuilder sb = new StringBuilder();
        for (String key : tempMap.keySet()) {
            String value = tempMap.get(key);
            // Null or empty values are left out of both the signed text and inParams, so the
            // signed text lists exactly the pairs sent before qd_sc.
            if (!TextUtils.isEmpty(value)) {
                sb.append(key).append("=").append(value).append("&");
                inParams.add(new BasicNameValuePair(key, value));
            }
        }

        sb.deleteCharAt(sb.length() - 1);
        String sigString = sb.toString();
        DebugLog.e("appendEncrypParamsForPassport", "sigString= " + sigString);
        // Unlike the String overload, the signature here is taken over the raw joined text,
        // without URL-decoding.
        String qd_sc = Protect.getQdsc(context, sigString);
        inParams.add(new BasicNameValuePair("qd_sc", qd_sc));
    }

}
