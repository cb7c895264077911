/*
 * Wraps the passport module so the app can read login state, profile fields and VIP status, and
 * can ask it to log in, refresh or sync the user. Queries and commands take two routes: a
 * PassportExBean carrying a numeric action goes through the communication-style passport module,
 * or a typed IPassportApiV2 call is made after looking the module up by name in the v2
 * ModuleManager. Most login entry points funnel into silentLogin, which opens the login page at
 * once or tries a silent login first, and every page opening ends in openLoginPage building the
 * Bundle. Shared state touched along the way is the static LoginModuleCallback.callback, set on
 * large screens, and the pending ad click in AdClickHandler, cleared unless the caller keeps it.
 */
package com.velreren.video.child.passport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import ad.click.AdClickHandler;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.pui.util.PBUIHelper;
import com.velreren.video.child.pingback.BabelStatics;

import app.passport.LoginErrorCodes;
import app.passport.LoginModuleCallback;

import app.pingback3.PingbackHelper;

import app.mode.PrefsStore;

import app.globals.AppContext;

import com.velreren.video.child.R;

import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.ResourceUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import java.lang.ref.WeakReference;

import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

import logging.Logger2;

public class CartoonPassportUtils {

	/**
	 * A constant false, so anything gated on it stays enabled.
	 */
	public static boolean isFeatureDisabled() {
		return false;
	}

	/**
	 * Yields the user id only when logged in and the id is non-empty, and "0" otherwise.
	 */
	public static String getUidOrZero() {
		if (isLoggedIn()) {
			if (TextHelper.isNullString(getUserId()))
				return "0";
			else
				return getUserId();
		} else
			return "0";
	}

	public static String getLoginStatusText() {
		// The logged-in text is built first, calling getUserId even when logged out, and is then
		// replaced when the user is not logged in.
		String content = "已登录->UID: " + getUserId() + "^_~ 快速退出->";
		if (!isLoggedIn())
			content = "当前未登录，^_~ 点我登录->";
		return content;
	}

	public static boolean isSilentLoginEnabled() {
		// The instanceof guard turns a null or non-Boolean reply into false instead of failing the
		// cast.
		Object result = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(133));
		return result instanceof Boolean ? (boolean) result : false;
	}

	public static boolean isLoggedIn() {
		// Unlike the instanceof-guarded getters, this casts the reply from action 100 directly.
		return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100));
	}

	public static boolean isVip() {
		// Same answer as isVipUser, which it delegates to.
		return isVipUser();
	}

	public static boolean isVipUser() {
		return (boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(107));
	}

	public static UserInfo getUserInfo() {
		return (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
	}

	public static String getUserId() {
		Object obj = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(103));
		// An empty or null id is normalised to "", so callers never receive null from here.
		if (TextUtils.isEmpty((String) obj))
			obj = "";
		return (String) obj;
	}

	public static String getAuthCookie() {
		Object obj = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(102));
		// Only null is replaced; an empty cookie is returned as is.
		if (null == obj)
			obj = "";
		return (String) obj;
	}

	public static String getUserNickname() {
		return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(105));
	}

	public static String getUserIcon() {
		return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(106));
	}

	/** The signed-in user's gender as the profile gives it; "" when unknown. */
	public static String getGender() {
		UserInfo userInfo = getUserInfo();
		// Each link of the chain is checked because the profile, its login response or the gender
		// field may be missing.
		if (userInfo == null || userInfo.getLoginResponse() == null || userInfo.getLoginResponse().gender == null) {
			return "";
		}
		return userInfo.getLoginResponse().gender;
	}

	public static String getUserEmail() {
		return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(104));
	}

	public static String getUserPhone() {
		return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(119));
	}

	public static boolean isEmailBound() {
		return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(113));
	}

	public static boolean isAccountBound() {
		return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(109));
	}

	public static boolean isPhoneBound() {
		return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(111));
	}

	public static boolean isMobileVerified() {
		return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(116));
	}

	public static boolean isPhoneVerified() {
		return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(108));
	}

	public static void saveValidateTokenStatic() {
		ICommunication<PassportExBean> iComm = ModuleManager.getInstance().getPassportModule();
		// Action 201 is sent as a static request; only on large screens does it carry a bundle
		// with save_validate_token set.
		PassportExBean bean = PassportExBean.obtain(201);
		bean.isStatic = true;
		if (DeviceUtils2.isLargeScreen()) {
			Bundle b = new Bundle();
			b.putBoolean("save_validate_token", true);
			bean.bundle = b;
		}
		iComm.sendDataToModule(bean);
	}

	public static void launchPassportAction(Activity activity) {
		// Logs in again with the current auth cookie, and only on success starts the passport
		// intent whose action ends with this app's package name, then finishes the activity.
		loginWithAuthCookie(getAuthCookie(), new Callback<UserInfo.LoginResponse>() {
			@Override
			public void onSuccess(UserInfo.LoginResponse loginResponse) {
				try {
					Intent intent = new Intent();
					intent.setAction("com.iqiyi.intent.action.passport." + activity.getPackageName());
					activity.startActivity(intent);
					activity.finish();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	private static IPassportApiV2 getPassportApi() {
		// The v2 module is looked up by the name "passport" on every call, with no caching here.
		return org.velreren.video.module.v2.ModuleManager.getModule("passport", IPassportApiV2.class);
	}

	public static void loginWithAuthCookie(String authCookie, Callback<UserInfo.LoginResponse> callback) {
		ICommunication<PassportExBean> iComm = ModuleManager.getInstance().getPassportModule();
		PassportExBean bean = PassportExBean.obtain(200);
		bean.authcookie = authCookie;
		// With no callback the one-argument send is used, so the caller gets no result.
		if (callback == null)
			iComm.sendDataToModule(bean);
		else
			iComm.sendDataToModule(bean, callback);
	}

	public static void openAccountSettings(Context context) {
		// Differs from openAccountPage only in the second argument, -2 here versus 3 there.
		PBUIHelper.toAccountActivity(context, -2, true, -1);
	}

	public static void openAccountPage(Context context) {
		PBUIHelper.toAccountActivity(context, 3, true, -1);
	}

	public static void openLoginPage(Context context, String title, BabelStatics babelStatics,
			LoginModuleCallback callback) {

		// The Bundle built here is the whole contract with the lite login page;
		// openLoginPageWithOrientation repeats it, taking landscape from its caller.
		IPassportApiV2 passportApi = org.velreren.video.module.v2.ModuleManager.getModule("passport", IPassportApiV2.class);
		Bundle bundle = new Bundle();
		bundle.putInt("actionid", 1);
		// A title that TextHelper counts as null is replaced by the default login title.
		if (TextHelper.isNullString(title))
			bundle.putString("title", "登录同步爱奇艺账号");
		else
			bundle.putString("title", title);
		// Paging statistics are copied into the bundle only when given; otherwise those keys are
		// absent.
		if (babelStatics != null) {
			bundle.putString("rpage", babelStatics.getRseat());
			bundle.putString("block", babelStatics.getPageId());
			bundle.putString("rseat", babelStatics.getBlockId());
		}
		int targetOrientation = context.getResources().getConfiguration().orientation;
		// Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE, so the page follows the
		// context's current orientation.
		bundle.putBoolean("key_landscape", targetOrientation == 2);
		bundle.putBoolean("key_skip_iqiyi_auth", true);
		if (DeviceUtils2.isLargeScreen()) {
			bundle.putBoolean("USE_NEW_PAD_LOGIN_PAGE", true);
		}
		// A null callback opens the plain page; otherwise the success-callback variant is used.
		if (callback == null)
			passportApi.openLiteLoginPage(context, bundle);
		else
			passportApi.openLiteLoginPageWithSuccessCallback(context, bundle, callback);
	}

	public static void openLoginPageWithOrientation(Context context, String title, BabelStatics babelStatics,
			LoginModuleCallback callback, boolean isLandscape) {

		IPassportApiV2 passportApi = org.velreren.video.module.v2.ModuleManager.getModule("passport", IPassportApiV2.class);
		Bundle bundle = new Bundle();
		bundle.putInt("actionid", 1);
		if (TextHelper.isNullString(title))
			bundle.putString("title", "登录同步爱奇艺账号");
		else
			bundle.putString("title", title);
		if (babelStatics != null) {
			bundle.putString("rpage", babelStatics.getRseat());
			bundle.putString("block", babelStatics.getPageId());
			bundle.putString("rseat", babelStatics.getBlockId());
		}
		// Landscape is the caller's choice here rather than read from the context's configuration.
		bundle.putBoolean("key_landscape", isLandscape);
		bundle.putBoolean("key_skip_iqiyi_auth", true);
		if (DeviceUtils2.isLargeScreen()) {
			bundle.putBoolean("USE_NEW_PAD_LOGIN_PAGE", true);
		}
		if (callback == null)
			passportApi.openLiteLoginPage(context, bundle);
		else
			passportApi.openLiteLoginPageWithSuccessCallback(context, bundle, callback);
	}

	public static void requestPassportKeyValue() {
		// Fires a request through the v2 module and returns nothing.
		org.velreren.video.module.v2.ModuleManager.getModule("passport", IPassportApiV2.class).requestKeyValue();
	}

	public static long getLongestVipDeadline() {
		return getPassportApi().getLongestDefaultVipDeadline();
	}

	public static String getVipDeadline() {
		return getPassportApi().getVipDeadline();
	}

	public static boolean isAutoRenewValid() {
		return getPassportApi().isValidVipAutoRenew();
	}

	/**
	 * Non-VIP users, or a missing default VIP record, yield "" instead of the record's
	 * superscript.
	 */
	public static String getDefaultVipName() {
		if (!isVipUser())
			return "";
		UserInfo.VipListBean info = getPassportApi().getDefaultVipInfo();
		return info != null ? info.superscript : "";
	}

	public static String getDefaultVipLevel() {
		if (!isVipUser())
			return "";
		UserInfo.VipListBean info = getPassportApi().getDefaultVipInfo();
		return info != null ? info.level : "";
	}

	/**
	 * Maps the default VIP level to a display name; for example level "58" yields the 白金 name,
	 * while an empty, null or unlisted level such as "2" yields the generic 爱奇艺VIP会员.
	 */
	public static String getVipDisplayName() {
		if (!isVipUser())
			return "";
		UserInfo.VipListBean info = getPassportApi().getDefaultVipInfo();
		if (info == null)
			return "";

		String level = info.level;
		if (TextHelper.isNullString(level))
			return "爱奇艺VIP会员";
		switch (level) {
		case "1":
			return "爱奇艺黄金VIP会员";
		case "4":
			return "爱奇艺星钻VIP会员";
		case "16":
			return "爱奇艺学生VIP会员";
		case "58":
			return "爱奇艺白金VIP会员";
		default:
			return "爱奇艺VIP会员";
		}
	}

	public static boolean isAgreementAccepted() {
		// A null reply becomes false; isAgreementAcceptedFlag applies the same default to action
		// 114.
		Boolean o = (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(115));
		if (o == null)
			o = false;
		return o;
	}

	public static boolean isAgreementAcceptedFlag() {
		Boolean o = (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(114));
		if (o == null)
			o = false;
		return o;
	}

	public static String getUserName() {
		return getPassportApi().getUserName();
	}

	public static String getAllVipTypes() {
		return getPassportApi().getAllVipTypes();
	}

	public static int getLoginType() {
		return getPassportApi().getLoginType();
	}

	public static boolean isStudentVip() {
		return getPassportApi().isStudentVip();
	}

	/** The game list's "royal" VIP tier: the passport knows no such tier, so no user is in it. */
	public static boolean isRoyalVip() {
		return false;
	}

	public static boolean isDiamondVip2() {
		// Calls go through getPassportApi, so each one repeats the module lookup.
		return CartoonPassportUtils.getPassportApi().isDiamondVip();
	}

	public static boolean isPlatinumVip2() {
		return CartoonPassportUtils.getPassportApi().isPlatinumVip();
	}

	public static boolean isBaijinVip() {
		return CartoonPassportUtils.getPassportApi().isBaijinVipNew();
	}

	public static boolean isHuangjinVip() {
		return getPassportApi().isHuangjinVip();
	}

	public static boolean isBaiyinVip() {
		return getPassportApi().isBaiyinVip();
	}

	public static boolean isTaiwanVip() {
		return getPassportApi().isTaiwanVip();
	}

	public static boolean isVipValid() {
		return getPassportApi().isVipValid();
	}

	public static boolean isVipSuspended() {
		return getPassportApi().isVipSuspended();
	}

	public static boolean isVipSuspendedNow() {
		return getPassportApi().isVipSuspendedNow();
	}

	public static boolean isVipSuspendedForever() {
		return getPassportApi().isVipSuspendedForever();
	}

	public static void launchLogin(Context pContext, BabelStatics pBabelStatics) {
		// Entry point chain: launchLogin and launchLoginWithFlag pass no callback,
		// launchLoginWithCallback passes no ad flag, and all reach silentLogin through
		// launchLoginFull with tips shown.
		launchLoginWithFlag(pContext, false, pBabelStatics);
	}

	public static void launchLoginWithFlag(Context pContext, boolean needProcessAd, BabelStatics pBabelStatics) {
		launchLoginFull(pContext, needProcessAd, pBabelStatics, null);
	}

	public static void launchLoginWithCallback(Context pContext, BabelStatics pBabelStatics, LoginModuleCallback callback) {
		launchLoginFull(pContext, false, pBabelStatics, callback);
	}

	public static void launchLoginWithDefaults(Context pContext) {
		// Same as launchLogin with no statistics attached.
		launchLogin(pContext, null);
	}

	public static void launchLoginFull(Context pContext, boolean needProcessAd, BabelStatics pBabelStatics,
			LoginModuleCallback callback) {

		silentLogin(pContext, needProcessAd, true, pBabelStatics, callback);
	}

	public static void silentLogin(final Context pContext, final boolean needProcessAd, boolean showTips,
			final BabelStatics babelStatics, final LoginModuleCallback loginCallback) {
		// The pending ad click is cleared before the null and rapid-click checks, so it is dropped
		// even when nothing else happens.
		if (!needProcessAd)
			AdClickHandler.getInstance().setPendingAdClick(null);
		if (pContext == null || ClickThrottle.isRapidClick()) {
			return;
		}
		// 大屏且有登录历史时直接打开登录页，否则先尝试静默登录
		if (DeviceUtils2.isLargeScreen() && PrefsStore.getBoolean(AppContext.getContext(), "HAS_LOGIN_HISTORY", false)) {
			// Opens the page with the application context rather than pContext, so it does not
			// depend on the caller's context staying alive.
			startLoginPageWithCallback(AppContext.getContext(), needProcessAd, babelStatics, loginCallback);
		} else {
			SilentLoginUtils silentLoginUtils = new SilentLoginUtils(pContext, showTips);
			// The callback holds the context weakly; if it has been collected, the login page is
			// not opened.
			final WeakReference<Context> contextRef = new WeakReference<>(pContext);
			silentLoginUtils.loginAuto(babelStatics, new SilentLoginUtils.SimpleLoginCallback() {
				@Override
				public void onSuccess() {
					// The welcome toast reads the user name after the silent login has succeeded.
					ToastUtils.showShortText(ResourceUtils.getFormattedString(R.string.WelcomeBack, getUserName()));
					if (loginCallback != null) {
						loginCallback.onSuccess("success");
					}
				}

				@Override
				public void onFailed(String errorCode, String msg) {
					Context context = contextRef.get();
					// Only the silent-login error code leads to the login page; any other error
					// ends the flow with no callback.
					if (LoginErrorCodes.silentError.equals(errorCode) && context != null) {
						startLoginPageWithCallback(context, needProcessAd, babelStatics, loginCallback);
					}
				}

				@Override
				public void onSuccessNotSilent() {
					// The base behaviour runs first, then the caller is told of success the same
					// way as a silent success.
					super.onSuccessNotSilent();
					if (loginCallback != null) {
						loginCallback.onSuccess("success");
					}
				}
			});
		}
	}

	public static void startLoginPage(Context pContext) {
		// Each startLoginPage variant passes an empty title and fills absent arguments with false
		// or null before reaching openLiteLogin.
		startLoginPageWithFlag(pContext, false);
	}

	public static void startLoginPageWithFlag(Context pContext, boolean needProcessAd) {
		startLoginPageWithStatics(pContext, needProcessAd, null);
	}

	public static void startLoginPageWithStatics(Context pContext, boolean needProcessAd, BabelStatics babelStatics) {
		openLiteLogin(pContext, needProcessAd, "", babelStatics, null);
	}

	public static void startLoginPageWithCallback(Context pContext, boolean needProcessAd, BabelStatics babelStatics,
			LoginModuleCallback callback) {
		openLiteLogin(pContext, needProcessAd, "", babelStatics, callback);
	}

	public static void startLoginPageWithTitle(Context pContext, boolean needProcessAd, String title,
			BabelStatics babelStatics) {
		openLiteLogin(pContext, needProcessAd, title, babelStatics, null);
	}

	public static void openLiteLogin(Context pContext, boolean needProcessAd, String title,
			BabelStatics bs, LoginModuleCallback callback) {
		if (DeviceUtils2.isLargeScreen()) {
			// This static slot is shared by all callers and overwritten on each large-screen call,
			// even with null.
			LoginModuleCallback.callback = callback;
			if (bs != null) {
				// Page statistics are cached for pingbacks only on large screens; the same values
				// also go into the page bundle.
				PingbackHelper.cachePageInfo(bs.getRseat(), bs.getPageId(), bs.getBlockId());
			}
		}
		if (!needProcessAd)
			AdClickHandler.getInstance().setPendingAdClick(null);

		// openLoginPage receives the callback again, so on large screens it is both stored
		// statically and passed to the page.
		openLoginPage(pContext, title, bs, callback);
	}

	public static String getPassportSecret() {
		Object result = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(258));
		// Any non-String reply, including null, becomes "".
		return result instanceof String ? (String) result : "";
	}

	public static int getPassportIntValue() {
		Object o = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(122));
		// Any non-Integer reply, including null, becomes 0.
		if (o instanceof Integer) {
			return (Integer) o;
		}
		return 0;
	}

	public static int getPassportMode() {
		Object o = ModuleManager.getInstance().getPassportModule()
				.getDataFromModule(PassportExBean.obtain(239));
		// TextHelper converts the reply, with 1 passed as the default.
		return TextHelper.toInt(o, 1);
	}

	/**
	 * 调用会话同步接口，传递userInfo
	 * @param userInfo 用户信息
	 */
	public static void updateUserInfo(UserInfo userInfo) {
		ICommunication<PassportExBean> iComm = ModuleManager.getInstance().getPassportModule();
		PassportExBean passportBean = PassportExBean.obtain(300);
		passportBean.userInfo = userInfo;
		// The user info is sent with action 300 before action 303 goes out, so the second request
		// follows the sync.
		iComm.sendDataToModule(passportBean);
		iComm.sendDataToModule(PassportExBean.obtain(303));
	}

	public static void updateUserInfoAfterPay() {
		// Logged under the class name so the refresh can be traced.
		Logger2.log("CartoonPassportUtils", "updateUserInfoAfterPay");
		// Action 210 of the passport module refreshes the user info after a purchase.
		ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtain(210));
	}

	public static void notifyUserInfoChanged() {
		ICommunication<PassportExBean> iComm = ModuleManager.getInstance().getPassportModule();
		// Action 301 carries no payload; it only signals the module.
		PassportExBean passportBean = PassportExBean.obtain(301);
		iComm.sendDataToModule(passportBean);
	}
}
