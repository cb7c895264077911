/*
 * Assembles the interact show URL for a coupon request from a caller-supplied interface code,
 * optional Integer filters and login, device and user-info values. The URL then goes through
 * UrlParams.appendBaseParams and is logged with the auth cookie masked. A businessAbTest value is
 * added only when the interface code list holds one specific code and a stored switch does not
 * turn that lookup off. Values are joined by plain concatenation, without encoding.
 */
package app.buy;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.util.Arrays;

import app.player.capability.PassportHelper2;

import org.json.JSONException;
import org.json.JSONObject;
import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.context.utils.PlatformUtil;

import app.player.util.DeviceUtils2;
import app.device5.UrlParams;
import app.utils.SharedPrefs;

public class VipCouponShowRequest extends NoAutoParamsRequest {

	/**
	 * Splits the comma-separated list and needs an exact match of one entry. For example,
	 * "a,916abeefb882c0aa" reads the stored adtips string, while "916abeefb882c0aaX" gives an
	 * empty string.
	 */
	private static String getAdTipsForCode(String interfaceCodes) {
		return Arrays.asList(interfaceCodes.split(",")).
				contains("916abeefb882c0aa")
				? SharedPrefs.getDefaultString(QyContext.getAppContext(), "PHA-ADR_PHA-APL_1_adtips", "")
				: "";
	}

	@Override
	public String buildRequestUrl(Context context, Object... args) {
		// Returns an empty URL when CollectionUtils2 rejects args for a minimum of one element,
		// before args[0] is read.
		if(CollectionUtils2.isNullOrEmpty(args, 1))
			return "";
		StringBuilder requestUrl;
		String umId;
		String ct = "";
		String target = "";
		String platform;
		String originUserInfo = "";
		disableAutoAddParams();
		platform = PlatformUtil.getAppKey(context);
		originUserInfo = QyContext.getUserInfo(context);
		try {
			// ct and target come from the decoded user info JSON; if parsing fails, both stay
			// empty and the request is still built.
			JSONObject userInfo = new JSONObject(StringUtils.decoding(originUserInfo));
			ct = userInfo.optString("ct", "");
			target = userInfo.optString("target", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String authCookie = PassportHelper2.getAuthCookie();
		requestUrl = new StringBuilder(showUrl);
		requestUrl.append('?').append("P00001").append('=').append(authCookie)
		.append('&').append("interfaceCode").append('=').append(args[0])
		.append('&').append("platform").append('=').append(platform)
		.append('&').append("version").append('=').append(QyContext.getClientVersion(context))
		.append('&').append("qyid").append('=').append(QyContext.getQiyiId(context))
		.append('&').append("app_lm").append('=').append(LocaleInfo.getAppLm())
		.append('&').append("lang").append('=').append(PlayerCommonParameterHelper.getLang4InteractShowReq())
		.append('&').append("cellphoneModel").append('=').append(StringUtils.encoding(DeviceUtil.getModelName()))
		.append('&').append("phoneOperator").append('=').append(DeviceUtils2.getOperatorCode())
		.append('&').append("ct").append('=').append(ct)
		.append('&').append("target").append('=').append(target);
		// Each optional filter is appended only when it is an Integer of at least 0, so -1 or a
		// non-Integer value drops it. Example: args {code, 3, -1, 7, null} adds content=3 and
		// categoryId=7 only.
		if(!CollectionUtils2.isNullOrEmpty(args, 5)) {
			if((args[1] instanceof Integer) && ((Integer)args[1]).intValue() > -1)
				requestUrl.append('&').append("content").append('=').append(args[1]);
			if((args[2] instanceof Integer) && ((Integer)args[2]).intValue() > -1)
				requestUrl.append('&').append("payType").append('=').append(args[2]);
			if((args[3] instanceof Integer) && ((Integer)args[3]).intValue() > -1)
				requestUrl.append('&').append("categoryId").append('=').append(args[3]);
			if((args[4] instanceof Integer) && ((Integer)args[4]).intValue() > -1)
				requestUrl.append('&').append("leagueId").append('=').append(args[4]);
		}
		// A stored CloseRollAdCouponABTest value of "1" skips the ad tips lookup entirely.
		if(!TextUtils.equals(SharedPrefs.getDefaultString(QyContext.getAppContext(), "CloseRollAdCouponABTest", ""),
				"1") ) {
			String adTips = getAdTipsForCode((String)args[0]);
			if (adTips != null && !adTips.isEmpty()){
				requestUrl.append('&').append("businessAbTest").append('=').append(adTips);
			}
		}
		// The URL that is logged and returned is the result of appendBaseParams, not the local
		// builder. Masking is skipped for an empty cookie because replacing an empty string would
		// insert *** between every character.
		umId = UrlParams.appendBaseParams(context, requestUrl.toString(), 3);
		// keep the auth cookie out of the log
		PlayerSdkLog.i("PLAY_COUPONS", "IfaceVipMarketing", "requestUrl = ",
				umId == null || TextUtils.isEmpty(authCookie) ? umId : umId.replace(authCookie, "***"));
		return umId;
	}

	private static String showUrl = "https://act.vip.example/interact/api/v2/show";
}
