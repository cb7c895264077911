/*
 * Shows a re-login dialog after the user is logged out, offering either a one-tap login with the
 * device's phone number or a jump to the regular re-login page. The constructor inflates the
 * layout, sends an exposure pingback, centers the window, fills texts and images from the optional
 * MarketLogout config, then picks which of the two views to show. In the phone-number path a tap
 * opens an agreement dialog, whose agree callback calls prefetchForLogin; the returned auth code
 * becomes the flow's access code, and silentLogin then logs in. Success calls doAfterLoginSuccess,
 * which dismisses the dialog; failure calls stopLoginView, which shows a toast and switches to the
 * simple view. All methods share the view fields and the activity field, which is set only when
 * the context is an Activity.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.iqiyi.passportsdk.bean.MarketLogout;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginHelper;
import passport.util.PBUtils;
import app.util6.ToastUtils;

import app.passport.finger.SimpleCallback;

import passport.util.LoginTypeProvider;
import com.iqiyi.passportsdk.external.PassportConfig;
import passport.util.PassportLog;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import app.pingback4.PingbackUtils;

import com.iqiyi.passportsdk.login.LoginFlow;

import app.mobile.auth.MobileLoginHelper;
import app.login2.AccountInfoHolder;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.LogoutDialogUtil;
import org.velreren.android.video.ui.account.util.PassportHelper;

import app.passport2.PassportBridge;

import passport.util.PingbackSender;

import psdk.view.PB;
import psdk.view.PRL;
import psdk.view.PTV;

import app.pingback6.LoginTrace;

/**
 * The view fields are looked up once in initView; later methods only switch between three states:
 * loading only, phone-number login, and simple login.
 */
public class IncentiveLogoutDialog extends Dialog {
    private static final String TAG = "IncentiveLogoutDialog";
    /**
     * Page name for the incentive scene; getRPage picks between this and RPAGE2 when it is called,
     * but several calls pass RPAGE whatever the scene.
     */
    private static final String RPAGE = "diy_scene_1";
    private static final String RPAGE2 ="outlogin_window";

    /**
     * Stays null unless the context is an Activity, yet setMobileInfo calls isFinishing on it and
     * most helpers receive it, so the dialog needs an Activity context.
     */
    Activity activity;

    private ImageView middleIcon;
    private PTV dialogMsg;
    private ImageView closeIcon;
    private PRL loadingView;
    private PB loginButton;
    private PTV phoneTv;
    private final String reason;
    private final int scene;

    /**
     * initDialog runs all setup here, so the views are filled and a network prefetch may already
     * be running before show() is called.
     */
    public IncentiveLogoutDialog(Context context, int themeResId, String reason1, int scene1) {
        super(context, themeResId);
        this.reason = (reason1);
        this.scene = (scene1);
        initDialog(context);
    }

    /**
     * Both branches end in dismiss; the client callback receives RPAGE for both page arguments.
     */
    final void doAfterLoginSuccess() {
        if (JumpToVipManager.matchGetOneDayVipDialog()) {
            JumpToVipManager.openGetOneDayVipDialog(activity);
        } else {
            PassportBridge.getConfigApi().getClientCallback().onIncentiveLoginSuccess(activity,RPAGE,RPAGE);
        }
        dismiss();
    }

    /**
     * An empty code means the prefetch failed; stopLoginView is posted to the main handler with an
     * empty reason, so the generic failure toast appears and the simple view replaces the phone
     * view.
     */
    private void doMobileSdkLogin(String authCode, long startTime) {
        if (!PBUtils.isEmpty(authCode)) {
            getAuthByMobileToken(authCode, startTime);
        } else {
            PBUtils.mainHandler.post(() -> stopLoginView(""));
        }
    }

    private void getAuthByMobileToken(final String authCode, final long startTime) {
        // The operator token is kept as the flow's access code, which the silent login sends.
        LoginManager.getInstance().setAccessCode(authCode);
        // startTime comes from startMobileLogin, so the timing covers both the prefetch and the
        // silent login.
        ThirdPartyLoginHelper.silentLogin("", startTime, new SimpleCallback() {

            @Override
            public void onFailed(String fcode, String failedReason) {
                stopLoginView(failedReason);
                MobileLoginHelper.clearPrefetch();
            }

            @Override
            public void onNetworkError() {
                // A network error counts as a failure with empty strings, which again gives the
                // generic failure toast.
                onFailed("", "");
            }

            @Override
            public void onSuccess() {
                AccountInfoHolder.getInstance();
                PingbackSender.sendEmbedLoginPingback("pssdkhf-ocscs");
                // startMobileLogin stored "login_last_by_mobile" as the last login way before the
                // attempt; on success that value is replaced with "15".
                LoginFlow.getInstance().setLoginAction(15);
                LoginTypeProvider.setLastLoginWay(String.valueOf(15));
                // Only the toast goes through the main handler; doAfterLoginSuccess, including
                // dismiss, runs directly inside the callback.
                PBUtils.mainHandler.post(() -> ToastUtils.show(activity, "登录成功"));
                doAfterLoginSuccess();
            }
        });
    }

    private String getRPage() {
        if (PassportConfig.isIncentiveScene()) return RPAGE;
        return RPAGE2;
    }

    private void initDialog(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Exposure pingback sent once at construction: the incentive scene sends type "22" with
        // RPAGE, any other scene sends "21" with RPAGE2 in two fields.
        if (PassportConfig.isIncentiveScene()) {
            PingbackSender.sendPingbackWithParams("22", RPAGE, "", "", "", "");
        } else {
            PingbackSender.sendPingbackWithParams("21", RPAGE2, RPAGE2, "", "", "");
        }

        // Inflated with a null parent, so the window size comes from initWindow, not from the
        // root's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.logout_dialog_15_3_5_incentive, null);
        setContentView(view);
        initWindow();
        initView(view);
    }

    /**
     * Three outcomes: a usable prefetch shows the phone view at once; a working network plus
     * available mobile login shows the loader and prefetches with a timeout, then shows the phone
     * or simple view; anything else shows the simple view.
     */
    private void initMobilePhoneInfo() {
        if (MobileLoginHelper.canUsePrefetch()) {
            setMobileInfo();

        } else {
            if (NetWorkTypeUtils.isNetAvailable(activity) && MobileLoginHelper.isMobileLoginAvailable(activity, TAG)) {
                showLoadingViewOnly();
                MobileLoginHelper.prefetchWithTimeout(activity, new org.velreren.video.module.icommunication.Callback<String>() {

                    @Override
                    public void onFail(Object o) {
                        setSimpleView();
                    }

                    @Override
                    public void onSuccess(String s) {
                        setMobileInfo();
                    }
                }, RPAGE, true);


            } else {
                setSimpleView();
            }

        }
    }

    /**
     * Each MarketLogout field is applied only when non-empty, so the layout's defaults remain
     * otherwise; initMobilePhoneInfo runs last because it needs every view field assigned.
     */
    private void initView(View view) {
        MarketLogout marketLogout = JumpToVipManager.getMarketLogout();
        dialogMsg = (PTV) view.findViewById(R.id.logout_incentive_dialog_msg);
        PTV dialogTitle = (PTV) view.findViewById(R.id.logout_incentive_dialog_title);
        closeIcon = (ImageView) view.findViewById(R.id.logout_incentive_dialog_close);
        middleIcon = (ImageView) view.findViewById(R.id.logout_incentive_dialog_middle_iv);
        loginButton = (PB) view.findViewById(R.id.logout_incentive_dialog_bt);
        ImageView topIconView = (ImageView) view.findViewById(R.id.logout_incentive_dialog_top_iv);
        phoneTv = view.findViewById(R.id.logout_incentive_dialog_phone);
        loadingView = view.findViewById(R.id.dialog_on_loading);
        if (marketLogout != null) {
            if (!PBUtils.isEmpty(marketLogout.getMarketReason())) {
                dialogMsg.setText(marketLogout.getMarketReason());
            }
            // the image loader takes the image URL from the view's tag
            if (!PBUtils.isEmpty(marketLogout.getMarketBackground())) {
                topIconView.setTag(marketLogout.getMarketBackground());
                org.velreren.basecore.imageloader.ImageLoader.displayFromTag(topIconView);
            }
            if (!PBUtils.isEmpty(marketLogout.getMarketMiddleIcon())) {
                middleIcon.setTag(marketLogout.getMarketMiddleIcon());
                org.velreren.basecore.imageloader.ImageLoader.displayFromTag(middleIcon);
            }
            if (!PBUtils.isEmpty(marketLogout.getMarketBt2())) {
                loginButton.setText(marketLogout.getMarketBt2());
            }
            if (!PBUtils.isEmpty(marketLogout.getTitle())) {
                dialogTitle.setText(marketLogout.getTitle());
            }
        }
        initMobilePhoneInfo();
    }

    private void initWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            // The transparent background leaves only the inflated layout visible around the
            // dialog's content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * The prefetch callback can arrive after the activity has begun finishing, so the view is left
     * untouched in that case.
     */
    private void setMobileInfo() {
        if (activity.isFinishing()) {
            return;
        }
        MobileLoginHelper.fetchPreToken(activity);
        loadingView.setVisibility(View.GONE);
        phoneTv.setVisibility(View.VISIBLE);
        // Shows the number held by LoginManager, which the prefetch is expected to have filled.
        phoneTv.setText(LoginManager.getInstance().getSecurityPhone());
        loginButton.setClickable(true);
        loginButton.setVisibility(View.VISIBLE);
        middleIcon.setVisibility(View.VISIBLE);
        dialogMsg.setVisibility(View.VISIBLE);
        PingbackSender.sendPingbackWithParams("21", getRPage(), "pssdkhf-oc", "", "", "");
        // Falls back to the built-in one-tap label when the configured first button text is empty.
        loginButton.setText(PBUtils.isEmpty(JumpToVipManager.getMarketLogout().getMarketBt1()) ?
                "本机号码一键登录":JumpToVipManager.getMarketLogout().getMarketBt1());
        loginButton.setOnClickListener((View v) -> {
            // Login starts only from the agreement dialog's agree callback; declining leaves the
            // dialog as it is.
            account.dialog.ConfirmDialog.showAgreementDialog(activity, PassportHelper.getProtocolBySimcard(activity), null, v1 -> {
                startMobileLogin();
            }, RPAGE, R.string.psdk_lite_login_protocol_dialog_agree);
            // This click pingback is sent on every tap, before the user has agreed.
            PingbackSender.sendPingbackWithParams("20", getRPage(), "pssdkhf-oc", "diy_scene_login", "", "");
        });
        closeIcon.setOnClickListener((View v) -> {
            // Unless the config says to close directly, closing this view also opens the re-login
            // page with code 10.
            if (!JumpToVipManager.getMarketLogout().closeDirect()) {
                LogoutDialogUtil.jumpReLogin(activity, 10);
            }
            dismiss();
            PingbackSender.sendPingbackWithParams("20", getRPage(), "pssdkhf-oc", "diy_scene_close", "", "");
        });
        MobileLoginHelper.reportSamePhoneLogin(RPAGE, "local_number", true);
    }

    /**
     * Used both as the initial view and as the fallback after a failed phone login; it replaces
     * the phone view's click listeners and re-enables the button that startLoginView disabled.
     */
    private void setSimpleView() {
        loadingView.setVisibility(View.GONE);
        middleIcon.setVisibility(View.VISIBLE);
        phoneTv.setVisibility(View.GONE);
        closeIcon.setVisibility(View.VISIBLE);
        loginButton.setClickable(true);
        loginButton.setVisibility(View.VISIBLE);
        loginButton.setText(PBUtils.isEmpty(JumpToVipManager.getMarketLogout().getMarketBt2()) ?
                "点此登录" : JumpToVipManager.getMarketLogout().getMarketBt2());
        if (PassportConfig.isIncentiveScene()) {
            PingbackSender.sendPingbackWithParams("21", RPAGE, RPAGE, "", "", "");
        } else {
            // Outside the incentive scene the second field is RPAGE2 + "2", giving
            // "outlogin_window2", which marks this view apart from the phone view's "pssdkhf-oc".
            PingbackSender.sendPingbackWithParams("21", RPAGE2, RPAGE2 + "2", "", "", "");
        }

        closeIcon.setOnClickListener((View v) -> {
            dismiss();
            PingbackSender.sendPingbackWithParams("20", getRPage(), getRPage(), "diy_scene_close", "", "");
        });

        loginButton.setOnClickListener((View v) -> {
            // Opens the regular re-login page with code 1, then dismisses, unlike the phone view's
            // close button, which uses code 10.
            LogoutDialogUtil.jumpReLogin(activity, 1);
            dismiss();
            if (PassportConfig.isIncentiveScene()) {
                PingbackSender.sendPingbackWithParams("20", RPAGE, RPAGE, "diy_scene_login", "", "");
            } else {
                PingbackSender.sendPingbackWithParams("20", RPAGE2, RPAGE2 + "2", "diy_scene_login", "", "");
            }
        });
        dialogMsg.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the space of the message, icon and button, while the phone number is removed
     * entirely until a result arrives.
     */
    private void showLoadingViewOnly() {
        loadingView.setVisibility(View.VISIBLE);
        middleIcon.setVisibility(View.INVISIBLE);
        dialogMsg.setVisibility(View.INVISIBLE);
        loginButton.setVisibility(View.INVISIBLE);
        phoneTv.setVisibility(View.GONE);
    }

    private void startLoginView() {
        // Disabling the button blocks repeated taps while the login runs; only setMobileInfo or
        // setSimpleView make it clickable again.
        loginButton.setClickable(false);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void startMobileLogin() {
        startLoginView();
        // Taken before the prefetch so the later silentLogin call measures the whole attempt.
        final long startTime = System.currentTimeMillis();
        LoginTrace.getInstance().startLogin("MobileLogin");
        LoginTypeProvider.setLastLoginWay("login_last_by_mobile");
        PassportLog.d(TAG, "click mobile login");
        MobileLoginHelper.prefetchForLogin(activity, new org.velreren.video.module.icommunication.Callback<String>() {
            @Override
            public void onFail(Object o) {
                doMobileSdkLogin("", startTime);
            }

            @Override
            public void onSuccess(String authCode) {
                doMobileSdkLogin(authCode, startTime);
            }
        });
    }

    /**
     * The parameter hides the reason field; an empty value, as from onNetworkError or a failed
     * prefetch, gives the generic failure toast before the view switches to simple login.
     */
    final void stopLoginView(String reason) {
        ToastUtils.show(activity, PBUtils.isEmpty(reason) ? "登录失败" : reason);
        setSimpleView();
    }
}
