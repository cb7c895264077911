package app.util8;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import action.PayAction;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.payment.wx.WxPermissionCallback;
import config.PayConfiguration;
import paycontext.AppContextHolder;
import core.PayInit;
import pay.info.PayBaseInfoUtils;
import logging.Logger2;
import app.paytype.PayTypeMapper;
import app.pay.stats.QosPingback;

/**
 * 跳转不同页面的工具类
 */
public class CashierJump {

	/**
	 * Null until setPayAction is called; while it is null, jumpToWXBusinessView logs an error
	 * instead of opening anything.
	 */
	private static PayAction payAction;

	static {
		// Loading by name forces the class's static initialization when CashierJump is first used.
		// If the class cannot be found, the stack trace is printed and loading continues.
		try {
			// Initialize the WeChat pay class early
			Class.forName(WxPermissionCallback.class.getName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳转至个人会员收银台URI构建
	 */
	public static String buildPelteTroUri(PayConfiguration configuration, String fromType) {
		String vipType = configuration.getVipType();
		String pelteTroType = configuration.getPelteTroType();
		// If only vipType is set, it is copied into pelteTroType. If only pelteTroType is set,
		// vipType is derived from it through PayTypeMapper. When both or neither are set, both go
		// into the URI unchanged.
		if (AppUtils.isNullOrEmpty(pelteTroType) && !AppUtils.isNullOrEmpty(vipType)) {
			//pelteTroType为空时沿用vipType
			pelteTroType = vipType;
		} else if (AppUtils.isNullOrEmpty(vipType) &&  !AppUtils.isNullOrEmpty(pelteTroType)) {
			//只在vipType为空，pelteTroType不为空的情况下走转换的逻辑
			vipType = PayTypeMapper.toPayCode(pelteTroType);
		}
		// The abTest, headIp, userIp and ping values are inserted with no key or separator, so
		// whatever they return is spliced straight into the query.
		String result = "qypay://payment/order?" +
				"aid=" + configuration.getAid() + "" +
				"" + configuration.getAbTest02() + "" +
				"" + configuration.getAbTest03() + "" +
				"" + configuration.getAbTest04() + "" +
				"&test=" + configuration.getTest() +
				"&expCard=" + configuration.getExpCard() +
				"&viptype=" + vipType +
				"&pelteTroType=" + pelteTroType +
				"&autorenewtype=" + configuration.getAutoRenewType() +
				"&amount=" + configuration.getAmount() +
				"&vippayautorenew=" + configuration.getVipPayAutoRenew() +
				"&rseat=" + configuration.getRseat() + //专题页RSEAT
				"&rpage=" + configuration.getRpage() + //专题页RPAGE
				"" + getCommonParams() +
				"&biz_sub_id=" + fromType +
				"&hideCancel=" + configuration.getHideCancel() +//隐藏右上角取消按钮时需加此参数(1：是  其余：否)
				"&appoint=" + configuration.getAppoint() +
				"" + configuration.getHeadIp() +
				"" + configuration.getUserIp() +
				"" + configuration.getPing() +
				"&scenecode=" + configuration.getSceneCode() +
				"&marketExtendContent=" + configuration.getMarketExtendContent();//营销扩展字段
		// Extra parameters follow the fixed ones in the map's iteration order. Entries with an
		// empty or "null" key or value are dropped, and a key that repeats a fixed one appears a
		// second time.
		if (configuration.getExtraParams() != null && configuration.getExtraParams().size() > 0) {
			Set<Map.Entry<String, String>> ets = configuration.getExtraParams().entrySet();
			for (Map.Entry<String, String> entry : ets) {
				String key = entry.getKey();
				String val = entry.getValue();
				if (!AppUtils.isNullOrEmpty(key) && !AppUtils.isNullOrEmpty(val)) {
					result += "&" + key + "=" + val;
				}
			}
		}
		//转换pingback参数
		if (configuration.getPingbackParams() != null && configuration.getPingbackParams().size() > 0) {
			// Pingback parameters are appended last, under the same filter.
			Set<Map.Entry<String, String>> ets = configuration.getPingbackParams().entrySet();
			for (Map.Entry<String, String> entry : ets) {
				String key = entry.getKey();
				String val = entry.getValue();
				if (!AppUtils.isNullOrEmpty(key) && !AppUtils.isNullOrEmpty(val)) {
					result += "&" + key + "=" + val;
				}
			}
		}
		return result;
	}

	/**
	 * 短剧中-购买商品自拉起广告页URI构建
	 */
	public static String buildShortPayUri(PayConfiguration configuration, String fromType) {
		// jumpToShortDoPay passes an empty fromType, so the query starts with biz_sub_id= and no
		// value. The aid and the short-drama params are spliced in without a key.
		return "qypay://payment/order?biz_sub_id=" + fromType +
				"" + configuration.getAid() +
				"" + configuration.getShortDramaParams() +
				"&cashierType=" + configuration.getCashierType() +
				"&fromtype=" + configuration.getFromType() +
				"&r_area=" + configuration.getRArea() +
				"&adImpressionId=" + configuration.getAdImpressionId() +
				"&source=" + configuration.getSource() +
				"" + configuration.getHeadIp() +
				"" + configuration.getUserIp() +
				"" + configuration.getPing() +
				"" + configuration.getActivationCode() +
				"" + configuration.getH5ReturnUrl() +
				"" + configuration.getAppReturnUrl() +
				"&ab_text_info=" + configuration.getAbTextInfo() +
				"&is_auto_pull_ad=" + configuration.getAutoPullAd() + //是否自动拉起广告
				"&short_data=" + configuration.getShortData(); //短剧商品
	}

	/**
	 * 通用版收银台URI构建
	 */
	public static String buildCommonCashierUri(PayConfiguration configuration, String fromType) {
		// fromType is appended as-is with no key, so it must carry its own separator or be empty,
		// as jumpToCommonCashier passes it.
		return "qypay://payment/order?partner_order_no=" + configuration.getPartnerOrderNo() +
				"&partner=" + configuration.getPartner() +
				"&fromtype=" + configuration.getFromType() +
				"&needRechargeQD=" + configuration.getNeedRechargeQD() +
				"&rpage=" + configuration.getRpage() +
				"&block=" + configuration.getBlock() +
				"&rseat=" + configuration.getRseat() +
				"&cashierType=" + configuration.getCashierType() +
				"" + getCommonParams() +
				"" + fromType +
				"&isSupportDarkMode=" + configuration.getSupportDarkMode() +  //是否支持收银台暗黑模式
				"&act_code=" + configuration.getActCode();
	}
	/**
	 * 多人会员收银台URI构建
	 */
	public static String buildMultiMemberUri(PayConfiguration configuration, String fromType) {
		// jumpToMultiMember passes "14" as biz_sub_id.
		return "qypay://payment/order?pageType=" + configuration.getPageType() +
				"&viptype=" + configuration.getVipType() +
				"" + getCommonParams() +
				"&biz_sub_id=" + fromType +
				"&from=" + configuration.getFrom();
	}

	/**
	 * 支付结果页URI构建
	 */
	public static String buildPayResultUri(PayConfiguration configuration, String fromType) {
		// As in buildCommonCashierUri, fromType is appended without a key; jumpToVipPayResult
		// passes an empty string.
		return "qypay://payment/order?orderCode=" + configuration.getOrderCode() +
				"&isShowPop=" + configuration.getShowPop() +
				"" + getCommonParams() +
				"" + fromType +
				"&isToResultPage=" + configuration.getToResultPage();
	}

	private static String getCommonParams() {
		// The cashier pages read the pingback tag back as the URI's diy_tag parameter.
		return "&" + QosPingback.tagKey + "=" + QosPingback.createTag();
	}

	public static String buildVipDopayUri(String jsonStr, String fromType) {
		// jsonStr is inserted without urlEncode, so its characters reach Uri.parse unescaped.
		return "qypay://payment/order?vipDopayParams=" + jsonStr + "&biz_sub_id=" + fromType;
	}


	/**
	 * 聚合收银台URI构建
	 */
	public static String buildCommonDopayUri(String jsonStr, String fromType,String cashierType) {
		// jumpToComDopay passes "22" as fromType and "comdopay" as cashierType; jsonStr is
		// inserted unescaped, as in buildVipDopayUri.
		return "qypay://payment/order?comDopayParams=" + jsonStr +  "&cashierType=" + cashierType + "&biz_sub_id=" + fromType;
	}



	/**
	 * Returns the configuration's fromType when it is zero or more, otherwise the default; for
	 * example, a fromType of -1 with default 0 yields 0. The result becomes the request code in
	 * startCashierActivity.
	 */
	private static int getFromTypeOrDefault(PayConfiguration configuration, int defaultFromType) {
		if (configuration != null) {
			int fromType = configuration.getFromType();
			if (fromType >= 0) {
				return fromType;
			}
		}
		return defaultFromType;
	}

	public static void setPayAction(PayAction action) {
		// Replaces any earlier action; the static field is shared by all callers.
		payAction = action;
	}

	/**
	 * 升级单点收银台
	 */
	public static void jumpToUpgradeSingleCashier(Context context, PayConfiguration configuration) {
		Logger2.info("paycashierjump", "toUpgradeSingleCashier");
		PayInit.ensureInit();
		// The empty fromType adds nothing to the URI, and the request code defaults to -1.
		startCashierActivity( "com.iqiyi.peltetro.activity.SinglePayActivity",
				context == null ? AppContextHolder.getInstance().activity : context, null,
				buildUpgradeSingleUri(configuration, ""), getFromTypeOrDefault(configuration, -1));
	}

	/**
	 * 收银台
	 */
	public static void jumpToPelteTro(Context context, PayConfiguration configuration) {
		Logger2.info("paycashierjump", "toPelteTro");
		PayInit.ensureInit();
		// The given context, which may be null, is handed to AppContextHolder before the URI is
		// built.
		AppContextHolder.getInstance().init(context);
		String uri = buildPelteTroUri(configuration, "1");
		int from = getFromTypeOrDefault(configuration, -1);
		startCashierActivity(
				PayBaseInfoUtils.isVip() ? "com.iqiyi.peltetro.pad.GpadPayActivity" : "com.iqiyi.peltetro.activity.PhonePayActivity",
				context, null, uri, from);
	}

	/**
	 * 短剧中-购买商品自拉起广告页
	 */
	public static void jumpToShortDoPay(Context context, PayConfiguration configuration) {
		Logger2.info("paycashierjump", "toShortDoPay");
		PayInit.ensureInit();
		if (context == null) {
			context = AppContextHolder.getInstance().activity;
		}
		// configuration must be non-null here. Empty short-drama params show a toast and start
		// nothing; otherwise the request code defaults to 0.
		if (AppUtils.isNullOrEmpty(configuration.getShortDramaParams())) {
			showToast(context, configuration);
		} else {
			startCashierActivity("com.iqiyi.commoncashier.activity.QYCommonPayActivity", context, null,
					buildShortPayUri(configuration, ""), getFromTypeOrDefault(configuration, 0));
		}
	}

	/**
	 * 新通用版收银台
	 */
	public static void jumpToCommonCashier(Context context, Fragment fragment, PayConfiguration configuration) {
		Logger2.info("paycashierjump", "toCommonCashier");
		PayInit.ensureInit();
		if (context == null) {
			context = AppContextHolder.getInstance().activity;
		}
		// An empty partner shows a toast instead of launching. A non-null fragment receives the
		// result in place of the activity.
		if (AppUtils.isNullOrEmpty(configuration.getPartner())) {
			showToast(context, configuration);
		} else {
			startCashierActivity("com.iqiyi.commoncashier.activity.QYCommonPayActivity",
					context, fragment, buildCommonCashierUri(configuration, ""), getFromTypeOrDefault(configuration, 0));
		}
	}

	/**
	 * 跳转微信小程序
	 */
	public static void jumpToWXBusinessView(Context context, PayConfiguration configuration) {
		// A null context is replaced by the held activity; the info log runs only when a context
		// was passed in.
		if (context == null) {
			context = AppContextHolder.getInstance().activity;
		} else {
			Logger2.info("CashierJump", "toWXBusinessView(),context = default");
		}
		// Both payAction and configuration must be present; otherwise both values are logged and
		// nothing opens.
		if (payAction != null && configuration != null) {
			payAction.openWxBusinessView(context, configuration.getWxBusinessParams());
		} else {
			Logger2.error("CashierJump", "toWXBusinessView() error: mPayActionImpl="
					+ payAction
					+ ",configuration="
					+ configuration);
		}
	}


	/**
	 * 跳转到多人会员收银台
	 *
	 * @param context 当前页面上下文
	 * @param configuration 数据源
	 */
	public static void jumpToMultiMember(Context context, PayConfiguration configuration) {
		Logger2.info("paycashierjump", "toMultiMember");
		PayInit.ensureInit();
		if (context == null) {
			context = AppContextHolder.getInstance().activity;
		}
		String uri = buildMultiMemberUri(configuration, "14");
		// The request code is always -1. A negative request code means startActivityForResult
		// delivers no result.
		startCashierActivity("com.iqiyi.peltetro.activity.SinglePayActivity", context, null,
				uri, -1);
	}

	/**
	 * 跳转到支付结果页
	 *
	 * @param context 当前页面上下文
	 * @param configuration 数据源
	 */
	public static void jumpToVipPayResult(Context context, PayConfiguration configuration) {
		Logger2.info("paycashierjump","toVipPayResultPage");
		PayInit.ensureInit();
		String uri = buildPayResultUri(configuration, "");
		String className = PayBaseInfoUtils.isVip() ? "com.iqiyi.peltetro.pad.GpadPayActivity" : "com.iqiyi.peltetro.activity.PhonePayActivity";
		// Request code -1, so no result comes back.
		startCashierActivity(className, context, null, uri, -1);
	}

	/**
	 * 显示toast提示
	 *
	 * @param context 当前页面上下文
	 * @param configuration 数据源
	 */
	public static void showToast(Context context, PayConfiguration configuration) {
		PayToast.show(context, "");
	}


	/**
	 * 跳转到个人会员收银台
	 * @param context 当前页面上下文
	 * @param combinedParams 数据源
	 */
	public static void jumpToVipDopay(Context context, String combinedParams) {
		PayInit.ensureInit();
		AppContextHolder.getInstance().init(context);
		// The URI is built before the JSON is parsed. If combinedParams is not valid JSON, the
		// exception is caught and no activity starts.
		String uri = buildVipDopayUri(combinedParams, "19");
		try {
			JSONObject object = new JSONObject(combinedParams);
			// optInt yields 0 when fromType is missing or not numeric, and that value becomes the
			// request code.
			int fromType = object.optInt("fromType");
			// A fromType of 98600 is passed on as 9869; any other value passes through unchanged.
			int tmp = fromType == 98600 ? 9869 : fromType;
			startCashierActivity( "com.iqiyi.peltetro.activity.SinglePayActivity",  context, null, uri, tmp);
		} catch (JSONException e) {

		}
	}


	/**
	 * 跳转聚合收银台
	 * @param context 当前页面上下文
	 * @param combinedParams 数据源
	 */
	public static void jumpToComDopay(Context context, String combinedParams) {
		PayInit.ensureInit();
		if (context == null) {
			context = AppContextHolder.getInstance().activity;
		}
    	// Follows the same flow as jumpToVipDopay, but opens the common cashier activity and does
    	// not remap fromType; invalid JSON again starts nothing.
    	String uri = buildCommonDopayUri(combinedParams, "22","comdopay");
		try {
			JSONObject object = new JSONObject(combinedParams);
			int fromType = object.optInt("fromType");
			startCashierActivity( "com.iqiyi.commoncashier.activity.QYCommonPayActivity",  context, null, uri, fromType);
		} catch (JSONException e) {

		}
	}

	/**
	 * 跳转自动续费管理
	 * @param context 当前页面
	 * @param configuration 数据源
	 */
	public static void jumpToAutoRenew(Context context, PayConfiguration configuration) {
		Logger2.info("paycashierjump", "toAutoRenew");
		PayInit.ensureInit();
		AppContextHolder.getInstance().init(context);
		// Reuses the personal cashier URI with an empty biz_sub_id and always opens the phone
		// activity, whatever PayBaseInfoUtils.isVip() returns; request code -1.
		String uri = buildPelteTroUri(configuration, "");
		startCashierActivity("com.iqiyi.peltetro.activity.PhonePayActivity", context, null, uri, -1);
	}

	/**
	 * 应用内跳转收银台
	 */
	private static void startCashierActivity(String activityClassName, Context context, Fragment fragment, String uri, int fromType) {
		// A null context falls back to the held activity. If that is also null, the failure is
		// logged and nothing starts.
		if (context == null)
			context = AppContextHolder.getInstance().activity;

		if (context == null) {
			Logger2.error("paycashierjump", "toCashier FAIL!");
			return;
		}
		Intent intent = new Intent();
		// An explicit component in the context's own package, so the named class must be an
		// activity declared by this app.
		intent.setComponent(new ComponentName(context.getPackageName(), activityClassName));
		intent.setData(Uri.parse(uri));
		// Only an Activity context gets a result back, with fromType as the request code. A
		// fragment, if given, receives the result instead.
		if (context instanceof Activity) {
			if (fragment != null) {
				fragment.startActivityForResult(intent, fromType);
			} else {
				((Activity) context).startActivityForResult(intent, fromType);
			}
		} else {
			// Starting from a non-activity context requires a new task, and no result is returned.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 单点收银台单点升级URI构建
	 */
	public static String buildUpgradeSingleUri(PayConfiguration configuration, String fromType) {
		// fromType is appended without a key, and jumpToUpgradeSingleCashier passes an empty
		// string. abTest03, abTest04 and the single-cashier extra are spliced in raw.
		return "qypay://payment/order?" +
				"moviePid=" + configuration.getMoviePid() +
				"&viptype=" + configuration.getVipType() +
				"&from=" + configuration.getFrom() +
				"&supportVipDiscount=" + configuration.getSupportVipDiscount() +
				"" + configuration.getAbTest03() +
				"" + configuration.getAbTest04() +
				"&aid=" + configuration.getAid() +
				"&orderCode=" + configuration.getOrderCode() +
				"" + getCommonParams() +
				"" + fromType +
				"&upgradeSingleCashierType=" + configuration.getUpgradeSingleCashierType() +
				"" + configuration.getSingleCashierExtra();
	}
}
