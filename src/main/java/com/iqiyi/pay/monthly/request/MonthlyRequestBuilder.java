/*
 * Static factories that build, but do not send, typed HttpRequest objects for the auto-renew
 * endpoints. They cover status queries, opening, cancelling, unbinding a pay type, binding through
 * a supplied URL, cancel-retention content and privilege info. Each pairs an endpoint with
 * parameters from the user, device and vip helpers and with a parser and result class; callers
 * such as AutoRenewPresenter then call sendRequest with a callback. Most set 10-second connect,
 * read and write timeouts, while removePayType and cancelFunMonthly set none and leave the
 * builder's defaults. Regional requests switch lang and app_lm on PayVipInfoUtils.isTwMode().
 */
package com.iqiyi.pay.monthly.request;

import android.content.Context;

import com.iqiyi.basepay.api.utils.PayAutoRenewInfoUtils;
import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import com.iqiyi.basepay.api.utils.PayVipInfoUtils;
import com.iqiyi.basepay.request.BaseRequestBuilder;
import com.iqiyi.basepay.user.UserInfoTools;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.basepay.util.PayMd5Util;
import com.iqiyi.pay.fun.request.FunRequestBuilder;
import com.iqiyi.pay.monthly.models.MonthLyTwStatus;
import com.iqiyi.pay.monthly.models.MonthlyBannerTw;
import com.iqiyi.pay.monthly.models.MonthlyBindResult;
import com.iqiyi.pay.monthly.models.MonthlyCancelResult;
import com.iqiyi.pay.monthly.models.MonthlyCancelStepOneResult;
import com.iqiyi.pay.monthly.models.MonthlyOpenResult;
import com.iqiyi.pay.monthly.models.MonthlyRights;
import com.iqiyi.pay.monthly.models.MonthlyStatus;
import com.iqiyi.pay.monthly.models.PrivilegeInfo;
import com.iqiyi.pay.monthly.models.PrivilegeInfoTw;
import com.iqiyi.pay.monthly.parsers.MonthLyTwStatusParser;
import com.iqiyi.pay.monthly.parsers.MonthlyBannerTwParser;
import com.iqiyi.pay.monthly.parsers.MonthlyBindResultParser;
import com.iqiyi.pay.monthly.parsers.MonthlyCancelResultParser;
import com.iqiyi.pay.monthly.parsers.MonthlyCancelStepOneResultParser;
import com.iqiyi.pay.monthly.parsers.MonthlyOpenResultParser;
import com.iqiyi.pay.monthly.parsers.MonthlyRightsParser;
import com.iqiyi.pay.monthly.parsers.MonthlyStatusParser;
import com.iqiyi.pay.monthly.parsers.PrivilegeInfoParser;
import com.iqiyi.pay.monthly.parsers.PrivilegeInfoTwParser;
import com.velreren.net.adapter.HttpRequest;

public class MonthlyRequestBuilder extends BaseRequestBuilder
{

	private MonthlyRequestBuilder()
	{

	}

	/**
	 * 获取连续包月会员信息
	 */
	public static HttpRequest<MonthlyRights> getMonthlyStatusFromIface(Context context, String localVipType)
	{
		// The base URL ends in "?", so the parameters that appendCommonParams writes into the
		// buffer follow as the query string; autoAddCommonParams is also enabled on the builder.
		StringBuffer sb = appendCommonParams(new StringBuffer("https://iface.video.example/aggregate/3.0/manage_monthly_payment?"), context);
		HttpRequest<MonthlyRights> request = new HttpRequest.Builder<MonthlyRights>()
				.url(sb.toString())
				.addParam("vip_type", localVipType)
				.parser(new MonthlyRightsParser())
				.method(HttpRequest.Method.GET)
				.connectTimeout(10000)
				.readTimeout(10000)
				.writeTimeout(10000)
				.genericType(MonthlyRights.class)
				.autoAddCommonParams(true)
				.build();
		return request;
	}

	/**
	 * Builds a GET for the autopay_tw_banner endpoint, whose parameters come only from
	 * appendCommonParams and the builder's autoAddCommonParams.
	 */
	public static HttpRequest<MonthlyBannerTw> getMonthlyTwBannerRequest(Context context)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("https://iface.video.example/");
		sb.append("aggregate/3.0/autopay_tw_banner");
		appendCommonParams(sb, context);

		HttpRequest<MonthlyBannerTw> request = new HttpRequest.Builder<MonthlyBannerTw>().url(sb.toString())
				.parser(new MonthlyBannerTwParser())
				.connectTimeout(10000)
				.readTimeout(10000)
				.writeTimeout(10000)
				.genericType(MonthlyBannerTw.class)
				.autoAddCommonParams(true)
				.method(HttpRequest.Method.GET)
				.build();

		return request;
	}

	/**
	 * Same pattern as getMonthlyStatusFromIface, targeting cancel_autorenew with no extra
	 * parameters beyond the common ones.
	 */
	public static HttpRequest<PrivilegeInfoTw> getCancelAutorenewInfo(Context context)
	{
		StringBuffer sb = appendCommonParams(new StringBuffer("https://iface.video.example/aggregate/3.0/cancel_autorenew?"), context);
		HttpRequest<PrivilegeInfoTw> request = new HttpRequest.Builder<PrivilegeInfoTw>().url(sb.toString())
				.parser(new PrivilegeInfoTwParser())
				.method(HttpRequest.Method.GET)
				.autoAddCommonParams(true)
				.genericType(PrivilegeInfoTw.class)
				.connectTimeout(10000)
				.readTimeout(10000)
				.writeTimeout(10000)
				.build();

		return request;
	}

	/**
	 * 查询连续包月状态
	 */
	public static HttpRequest<MonthlyStatus> getMonthlyStatus(String localVipType)
	{
		// Sent as a POST with explicit parameters instead of appendCommonParams; partner is
		// "Gphone" followed by the encoded client version, which is also sent as app_version.
		HttpRequest<MonthlyStatus> request = new HttpRequest.Builder<MonthlyStatus>()
				.url("https://serv.vip.example/services/vip-query-api/autoRenewStatusCk.action")
				.addParam("uid", UserInfoTools.getUID())
				.addParam("version", "1.0")
				.addParam("P00001", UserInfoTools.getUserAuthCookie())
				.addParam("layCode", "YOUR_LAY_CODE")
				.addParam("app_lm", "cn")
				.addParam("platform", PayVipInfoUtils.getBossPlatform())
				.addParam("partner", "Gphone" + BaseCoreUtil.encoding(PayBaseInfoUtils.getClientVersion()))
				.addParam("lang", "zh_CN")
				.addParam("device_id", PayBaseInfoUtils.getQiyiId())
				.addParam("app_version", BaseCoreUtil.encoding(PayBaseInfoUtils.getClientVersion()))
				.addParam("vipType", localVipType)
				.addParam("ps_v", BaseCoreUtil.getPayVersion())
				.parser(new MonthlyStatusParser())
				.connectTimeout(10000)
				.readTimeout(10000)
				.writeTimeout(10000)
				.genericType(MonthlyStatus.class)
				.method(HttpRequest.Method.POST)
				.build();
		return request;
	}

	/**
	 * 开通连续包月
	 */
	public static HttpRequest<MonthlyOpenResult>  openMonthly(String localVipType)
	{
		// The sign covers only the auth cookie, platform and user name, in this fixed order and
		// joined as key=value pairs with "&"; vipType, lang, app_lm and ps_v are sent without
		// being signed.
		String paramMd5 = "P00001" + "=" + UserInfoTools.getUserAuthCookie() + "&" + "platform" + "=" + PayVipInfoUtils.getBossPlatform() + "&username=" + UserInfoTools.getUserName();
		// The MD5 digest is taken over the joined string with the sign key appended at the end.
		String md5 = PayMd5Util.md5(paramMd5 + "YOUR_SIGN_KEY");
		HttpRequest<MonthlyOpenResult> request = new HttpRequest.Builder<MonthlyOpenResult>()
				.url("https://serv.vip.example/services/gphoneAutoRenew.action")
				.addParam("P00001", UserInfoTools.getUserAuthCookie())
				.addParam("username", UserInfoTools.getUserName())
				.addParam("platform", PayVipInfoUtils.getBossPlatform())
				.addParam("sign", md5)
				.addParam("vipType", localVipType)
				.addParam("lang", "zh_CN")
				.addParam("app_lm", "cn")
				.addParam("ps_v", BaseCoreUtil.getPayVersion())
				.parser(new MonthlyOpenResultParser())
				.genericType(MonthlyOpenResult.class)
				.connectTimeout(10000)
				.readTimeout(10000)
				.writeTimeout(10000)
				.method(HttpRequest.Method.POST)
				.build();
		return request;

	}

	/**
	 * 取消连续包月
	 */
	public static HttpRequest<MonthlyCancelResult> cancelMonthly(String localVipType)
	{
		HttpRequest<MonthlyCancelResult> request = new HttpRequest.Builder<MonthlyCancelResult>()
				.url("https://serv.vip.example/services/cancelAllautoRenew.action")
				.addParam("P00001", UserInfoTools.getUserAuthCookie())
				.addParam("app_version", BaseCoreUtil.encoding(PayBaseInfoUtils.getClientVersion()))
				.addParam("device_id", PayBaseInfoUtils.getQiyiId())
				.addParam("mod", "cn")
				.addParam("version", "1.0")
				.addParam("platform", PayVipInfoUtils.getBossPlatform())
				.addParam("vipType", localVipType)
				.addParam("ps_v", BaseCoreUtil.getPayVersion())
				.parser(new MonthlyCancelResultParser())
				.connectTimeout(10000)
				.readTimeout(10000)
				.writeTimeout(10000)
				.genericType(MonthlyCancelResult.class)
				.method(HttpRequest.Method.POST)
				.build();
		return request;
	}

	public static HttpRequest<MonthlyCancelResult> cancelFunMonthly(MonthlyRights monthlyStatus)
	{
		// The base builder carries only authCookie; it is the whole request when no fun-vip detail
		// is present.
		HttpRequest.Builder<MonthlyCancelResult> builder = new HttpRequest.Builder<MonthlyCancelResult>()
				.url(new StringBuilder().append("https://comic.video.example")
						.append("/order/1.0/monthly/autopurchase/termination").toString())
				.addParam("authCookie", UserInfoTools.getUserAuthCookie())
				.method(HttpRequest.Method.GET)
				.parser(new MonthlyCancelResultParser())
				.genericType(MonthlyCancelResult.class);

		// Every link in the chain is null-checked, so a null rights object, a null autoRenew or a
		// missing detail all take the unsigned branch.
		boolean isFunVip = monthlyStatus != null && monthlyStatus.autoRenew != null && monthlyStatus.autoRenew.mFunVipDetail != null;

		HttpRequest<MonthlyCancelResult> request;

		if (isFunVip)
		{
			MonthlyStatus.FunVipDetail detail = monthlyStatus.autoRenew.mFunVipDetail;

			// The id, sign_code and product_id values are read from the detail's price, tips and
			// originalPrice fields.
			builder.addParam("authCookie", UserInfoTools.getUserAuthCookie())
					.addParam("id", detail.price)
					.addParam("sign_code", detail.tips)
					.addParam("product_id", detail.originalPrice);
			FunRequestBuilder.appendFunCommonParams(builder);

			// Called after every parameter is on the builder, with the same path as the URL
			// suffix, and before build.
			FunRequestBuilder.encryptRequest("/order/1.0/monthly/autopurchase/termination", builder);
			request = builder.build();

		} else
		{
			request = builder.build();
		}

		return request;
	}

	/**
	 * 解绑在某一种支付方式上签约
	 * @param type
	 * @return
	 */
	public static HttpRequest<MonthlyCancelResult> removePayType(int type, String localVipType)
	{
		// The int type is sent as its decimal string, so 3 becomes "3", with op fixed at "0".
		HttpRequest<MonthlyCancelResult> request = new HttpRequest.Builder<MonthlyCancelResult>()
				.url("https://serv.vip.example/services/autoRenew.action")
				.addParam("P00001", UserInfoTools.getUserAuthCookie())
				.addParam("op", "0")
				.addParam("type", String.valueOf(type))
				.addParam("vipType", localVipType)
				.addParam("ps_v", BaseCoreUtil.getPayVersion())
				.parser(new MonthlyCancelResultParser())
				.genericType(MonthlyCancelResult.class)
				.method(HttpRequest.Method.POST)
				.build();
		return request;
	}

	/**
	 * 绑定支付方式
	 * @param cancelUrl
	 * @return
	 */
	public static HttpRequest<MonthlyBindResult> bindPaytype(String cancelUrl)
	{
		// The URL is used exactly as given, with no parameters added, so the caller must supply
		// the full query.
		HttpRequest<MonthlyBindResult> httpRequest = new HttpRequest.Builder<MonthlyBindResult>()
				.url(cancelUrl)
				.parser(new MonthlyBindResultParser())
				.connectTimeout(10000)
				.readTimeout(10000)
				.writeTimeout(10000)
				.genericType(MonthlyBindResult.class)
				.method(HttpRequest.Method.GET)
				.build();
		return httpRequest;
	}

	/**
	 * 查询连续包月状态接口
	 */
	public static HttpRequest<MonthLyTwStatus> getMonthlyTwStatusRequest()
	{
		HttpRequest<MonthLyTwStatus> request = new HttpRequest.Builder<MonthLyTwStatus>()
				.url("https://serv.vip.example/services/autoRenewStatus.action")
				.addParam("uid", UserInfoTools.getUID())
				.addParam("locale", "tw")
				.addParam("lang", "zh_TW")
				.parser(new MonthLyTwStatusParser())
				.connectTimeout(10000)
				.readTimeout(10000)
				.writeTimeout(10000)
				.genericType(MonthLyTwStatus.class)
				.method(HttpRequest.Method.POST)
				.build();
		return request;
	}

	/**
	 * Serves both cancel-content steps; AutoRenewPresenter passes "3" for step one and "4" for
	 * step two.
	 */
	public static HttpRequest<MonthlyCancelStepOneResult> cancelMonthlyStepOneRequest(String coverCategory, String localVipType)
	{

		HttpRequest.Builder<MonthlyCancelStepOneResult> builder = new HttpRequest.Builder<MonthlyCancelStepOneResult>()
				.url("https://act.vip.example/interact/api/show")
				.addParam("P00001", UserInfoTools.getUserAuthCookie())
				.addParam("platform", PayVipInfoUtils.getBossPlatform())
				.addParam("deviceID", PayBaseInfoUtils.getQiyiId())
				.addParam("version", BaseCoreUtil.encoding(PayBaseInfoUtils.getClientVersion()))
				.addParam("vipType", localVipType)
				.parser(new MonthlyCancelStepOneResultParser())
				.connectTimeout(10000)
				.readTimeout(10000)
				.writeTimeout(10000)
				.genericType(MonthlyCancelStepOneResult.class)
				.method(HttpRequest.Method.POST);

		// The region decides lang, app_lm and code together, so the three always match each other.
		if (PayVipInfoUtils.isTwMode())
		{
			builder.addParam("lang", "zh_TW")
					.addParam("app_lm", "tw")
					.addParam("code", "YOUR_TW_CANCEL_CODE");
		} else
		{
			builder.addParam("lang", "zh_CN")
					.addParam("app_lm", "cn")
					.addParam("code", "YOUR_CN_CANCEL_CODE");
		}
		// A null or empty coverCategory leaves cover_category out of the request entirely.
		if (!BaseCoreUtil.isEmpty(coverCategory))
			builder.addParam("cover_category", coverCategory);

		return builder.build();
	}

	public static HttpRequest<PrivilegeInfo> getPrivilegeInfo(String interfaceCode, String localVipType)
	{
		// No method is set here, unlike the other builders, so the builder's default method
		// applies.
		HttpRequest.Builder<PrivilegeInfo> builder = new HttpRequest.Builder<PrivilegeInfo>()
				.url("https://act.vip.example/api/process.action")
				.addParam("P00001", UserInfoTools.getUserAuthCookie())
				.addParam("deviceID", PayBaseInfoUtils.getQiyiId())
				.addParam("platform", PayVipInfoUtils.getBossPlatform())
				.addParam("version", BaseCoreUtil.encoding(PayBaseInfoUtils.getClientVersion()))
				.addParam("interfaceCode", interfaceCode)
				.addParam("vipType", localVipType)
				.parser(new PrivilegeInfoParser())
				.connectTimeout(10000)
				.readTimeout(10000)
				.writeTimeout(10000)
				.genericType(PrivilegeInfo.class);

		// Only TW mode adds lang and app_lm; otherwise neither parameter is sent.
		if (PayVipInfoUtils.isTwMode())
		{
			builder.addParam("lang", "zh_TW");
			builder.addParam("app_lm", "tw");
		}

		return builder.build();
	}

	/**
	 * Values are appended raw in a fixed order with no URL encoding, so callers must pass values
	 * that are already safe for a query string.
	 */
	public static String getCancelMonthlyReqUrl(String authCookie, String dutType, String payType, String platform, String uid, String sign)
	{

		StringBuffer url = new StringBuffer("https://account.video.example/pay/dut/unbindForGash.action?");

		url.append("auth_cookie").append("=").append(authCookie).append("&")
				.append("dut_type").append("=").append(dutType).append("&")
				.append("pay_type").append("=").append(payType).append("&")
				.append("platform").append("=").append(platform).append("&")
				.append("uid").append("=").append(uid).append("&")
				.append("sign").append("=").append(sign);
		return url.toString();
	}


	public static StringBuffer appendCommonParams(StringBuffer sb, Context context)
	{
		// Delegates to PayAutoRenewInfoUtils with the arguments in swapped order and returns the
		// buffer it gives back.
		return PayAutoRenewInfoUtils.appendCommonParams(context, sb);
	}

}
