/*
 * Runs the one-tap mobile login page: it shows the phone number fetched in advance, a protocol
 * checkbox and a login button, and falls back to SMS login when no number can be fetched.
 * onCreateContentView inflates the layout, wires the views in initViews, then calls initData,
 * whose initLoginType sets loginType and prefetchPhoneSuccess and redraws through
 * updateLoginTypeLayout. If no number is ready, onViewCreated polls on the handler every 500 ms,
 * at most 10 times, or a tap on submit starts a fetch. Either route ends in onPhoneFetched, which
 * flips prefetchPhoneSuccess; that flag then changes the layout, the rpage reported by getRpage
 * and what submit does. onDestroy cancels pending polls.
 */
package account.lite;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.PassportEnv;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pui.lite.LiteOtherLoginView;
import com.iqiyi.pui.util.FontCache;
import com.iqiyi.pui.util.LoginMatchUtil;
import com.iqiyi.pui.util.PBUIHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.icommunication.Callback;

import app.login2.AccountInfoHolder;
import app.mobile.auth.MobileLoginHelper;
import account.dialog.ConfirmDialog;
import login.SportMergeHelper;
import app.pingback6.LoginPingback;
import app.screen.DensityUtil;
import passport.util.PBUtils;
import passport.util.PingbackSender;
import psdk.view.PCheckBox;
import psdk.view.PLL;

/**
 * 用于竖版极速登录验证页面，仅包含一键登录和底部其他登录方式。
 */
public class LiteMobileLoginFragment extends BaseLiteLoginFragment implements View.OnClickListener {
    private TextView submitView;
    private TextView phoneNumberView;
    private TextView otherPhoneLoginWayView;
    private LiteOtherLoginView otherLoginWayView;
    private TextView otherLoginView;
    private PCheckBox protocolCheckBox;
    private TextView protocolTextView;
    private PLL protocolLayout;
    private View contentView;
    /**
     * Set by initLoginType: 2 when isJalvetoNewLogin is true, otherwise 1. With 2, the number and
     * protocol stay hidden until a number is fetched; with 1, they are always shown.
     */
    private byte loginType = 2;
    /**
     * Once true it only stays true here. It decides the layout, the rpage string and whether
     * submit logs in or first fetches a number.
     */
    private boolean prefetchPhoneSuccess = false;
    /**
     * Read from the "from_sms_click" argument. When set, smsClickType is pinned to 2 in place of
     * the phoneType passed to onPhoneFetched (0 from polling, 1 from a user-started fetch).
     */
    private boolean fromSmsClick = false;
    private int smsClickType = 0;
    /**
     * Incremented before the destroyed and prefetch checks, so every call counts toward the cap.
     * Calls made with counts 0 to 9 post a poll, which gives at most 10 polls, about 5 seconds at
     * 500 ms each.
     */
    private volatile int prefetchRetryCount = 0;
    private final int maxPrefetchRetry = 10;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment. Its
     * queue is cleared on submit and in onDestroy, so a stale poll cannot call onPhoneFetched.
     */
    private final android.os.Handler handler = new android.os.Handler();
    private boolean destroyed = false;

    /**
     * Without an activity it returns the current time, so durations computed as now minus this
     * come out near zero.
     */
    private long getStartTime() {
        return activity != null ? activity.getStartTime() : System.currentTimeMillis();
    }

    /**
     * Must run after initViews, because updateLoginTypeLayout dereferences every view field
     * without null checks.
     */
    private void initLoginType() {
        // use prefetch by sdk
        prefetchPhoneSuccess = MobileLoginHelper.canUsePrefetch();
        loginType = LoginMatchUtil.INSTANCE.isJalvetoNewLogin() ? (byte) 2 : (byte) 1;
        PassportLog.debugWithMethod("LiteMobileLoginUI", "initLoginType", " prefetchPhoneSuccess is " + prefetchPhoneSuccess + " loginType = " + loginType);
        // refresh layout use login type and prefetch success state
        updateLoginTypeLayout();
    }

    /**
     * Assumes contentView is already inflated. The protocol state in LoginManager is reset to
     * false on every build and copied to the box before the change listener is attached, so that
     * copy does not echo back.
     */
    private void initViews() {
        phoneNumberView = contentView.findViewById(R.id.tv_relogin_name);
        submitView = contentView.findViewById(R.id.tv_submit);

        this.protocolTextView = contentView.findViewById(R.id.psdk_tv_protocol);
        this.protocolCheckBox = contentView.findViewById(R.id.psdk_cb_protocol_info);
        protocolCheckBox.setStatisticsTag(getRpage());
        com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(false);
        syncProtocolCheckBox();
        protocolCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(isChecked);
        });

        // Tapping the wrapping layout toggles the box; the listener above then writes the new
        // state to LoginManager.
        PLL protocolCheckBoxPassportLinearLayout = contentView.findViewById(R.id.psdk_icon_select_check_box_pll);
        protocolCheckBoxPassportLinearLayout.setOnClickListener(view -> {
            if (protocolCheckBox != null) {
                protocolCheckBox.setChecked(!protocolCheckBox.isChecked());
            }
        });

        this.otherPhoneLoginWayView = contentView.findViewById(R.id.other_phone_login_way);
        otherPhoneLoginWayView.setOnClickListener(this);

        this.otherLoginView = contentView.findViewById(R.id.tv_other);
        this.otherLoginView.setOnClickListener(this);
        this.protocolLayout = contentView.findViewById(R.id.psdk_select_protocol_layout_pll);

        submitView.setOnClickListener(this);
        submitView.setEnabled(true);

        otherLoginWayView = contentView.findViewById(R.id.lite_other_login_way_view);
        // thirdPartyLogin comes from the base class and is also used by submit for
        // mobileAuthorize.
        otherLoginWayView.bindLoginDataDefault(this, thirdPartyLogin, getRpage());

        Typeface typeface = FontCache.loadTypeface(activity, "IQYHT-Medium");
        if (typeface != null) {
            phoneNumberView.setTypeface(typeface);
        }

        // 老年模式适配
        PassportEnv.setScaledTextSize(phoneNumberView, 22, 26, 28);
    }

    /**
     * Each call that passes the guards posts one check 500 ms later. That check either ends
     * polling through onPhoneFetched(0) or calls this method again, so the count cap stops the
     * chain. For example, the 11th call sees a count of 10 and returns at once.
     */
    private void retryPrefetchPhone() {
        if (prefetchRetryCount >= maxPrefetchRetry) {
            //避免无限次查询prefetch状态
            return;
        }
        prefetchRetryCount++;
        if (destroyed || prefetchPhoneSuccess) {
            return;
        }
        if (contentView == null || !isAdded() || activity == null || activity.isFinishing()) {
            return;
        }
        int workDelay = 500;
        handler.postDelayed(() -> {
            PassportLog.debug("LiteMobileLoginUI", "check prefetch phone times " + prefetchRetryCount);
            if (MobileLoginHelper.canUsePrefetch()) {
                onPhoneFetched(0);
            } else {
                retryPrefetchPhone();
            }
        }, workDelay);
    }

    //主动发起prefetch，无结果则切换到其他登录方式
    private void prefetchPhone() {
        // On failure the user is told, with a toast, that no local number was found and is sent to
        // SMS login. On success the number is shown before the loading view is dismissed.
        activity.showLoadingView();
        MobileLoginHelper.startPrefetch(activity, 3000, new Callback<String>() {
            @Override
            public void onFail(Object o) {
                ToastUtils.showToast(activity, "未取到本机号，请输入手机号");
                activity.dismissLoadingView();
                switchToOtherLogin();
            }

            @Override
            public void onSuccess(String s) {
                onPhoneFetched(1);
                activity.dismissLoadingView();
            }
        }, LoginManager.getInstance().getLoginSource(), true);
    }

    /**
     * auto fetch or user fetch success
     */
    private void onPhoneFetched(int phoneType) {
        // Guards against late handler posts or fetch callbacks arriving after the view or activity
        // is gone.
        if (contentView == null || !isAdded() || activity == null || activity.isFinishing()) return;
        // Set before the layout refresh and the pingbacks, so getRpage now returns the post-fetch
        // page id. The checkbox tag is reset below, because initViews tagged it with the pre-fetch
        // id.
        prefetchPhoneSuccess = true;
        updateLoginTypeLayout();
        String phoneNumber = AccountInfoHolder.getInstance().getPhoneNumber();
        phoneNumberView.setText(phoneNumber);
        MobileLoginHelper.reportPrefetchDuration(getStartTime());
        if (fromSmsClick) {
            smsClickType = 2;
        } else {
            smsClickType = phoneType;
        }
        PingbackSender.sendPingbackNoExtra(getRpage());
        LoginPingback.sendPageShowPingback(getRpage(),
                        23,
                        System.currentTimeMillis() - getStartTime(),
                        "" + smsClickType,
                        LoginMatchUtil.INSTANCE.getScreenDp()
        );
        protocolCheckBox.setStatisticsTag(getRpage());
        // A pre-token is requested only once a number is known, whether here or in
        // onCreateContentView.
        MobileLoginHelper.fetchPreToken(activity);
    }

    /**
     * When loginType is 2, the third-party row and the other-phone link are hidden and only
     * tv_other is offered. The number, protocol and checkbox appear only after a fetch. In the
     * older style, top margins in dp depend on the font level when isTalriTia is true: level 2
     * gives a submit margin of 159 and a checkbox margin of 2, level 1 gives 150 and 1, and
     * anything else gives 134 and 0.
     */
    private void updateLoginTypeLayout() {
        // update protocol user show
        if (loginType == 2) {
            //底部按钮
            otherLoginWayView.setVisibility(View.GONE);
            otherPhoneLoginWayView.setVisibility(View.GONE);
            otherLoginView.setVisibility(View.VISIBLE);

            if (!PassportEnv.isTalriTia()) {
                protocolTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
            }

            // 上中: 所有元素显隐
            protocolLayout.setVisibility(prefetchPhoneSuccess ? View.VISIBLE : View.GONE);
            protocolCheckBox.setVisibility(prefetchPhoneSuccess ? View.VISIBLE : View.GONE);
            phoneNumberView.setVisibility(prefetchPhoneSuccess ? View.VISIBLE : View.GONE);
            submitView.setText(R.string.psdk_btn_mobile_login);

            if(!PBUtils.useNewLoginStyle()){
                setTopMargin(phoneNumberView, 36);
                setTopMargin(protocolLayout, 83);

                int styleType = PassportEnv.isTalriTia()? PassportEnv.getFontLevel() : 0;
                setTopMargin(submitView, styleType == 2? 159 : styleType == 1? 150 : 134);
                setTopMargin(protocolCheckBox, styleType == 2? 2 : styleType == 1? 1 : 0);
                adjustCheckBoxSize();
            }

        } else {
            protocolLayout.setVisibility(View.VISIBLE);
            protocolCheckBox.setVisibility(View.VISIBLE);
            phoneNumberView.setVisibility(View.VISIBLE);

            //底部按钮
            otherLoginWayView.setVisibility(View.VISIBLE);
            otherPhoneLoginWayView.setVisibility(View.VISIBLE);
            otherLoginView.setVisibility(View.GONE);

            submitView.setText(R.string.psdk_btn_mobile_login);
        }
    }

    /**
     * 设置元素的上边距
     */
    private void setTopMargin(View view, int top) {
        // The view's layout params must be MarginLayoutParams, or this cast throws. The top value
        // is in dp and is converted to px for the activity.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin = DensityUtil.dpToPx(activity, top);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 老年模式下按钮宽度与CheckBox大小适配
     */
    private void adjustCheckBoxSize(){
        // Only applies when isTalriTia is true: both buttons are widened, and the checkbox side
        // becomes 22, 20 or 18 dp for font level 2, 1 or any other level.
        if(PassportEnv.isTalriTia()){
            int styleType = PassportEnv.getFontLevel();

            // 下: 按钮宽度
            PassportEnv.adjustButtonWidth(submitView);
            PassportEnv.adjustButtonWidth(otherLoginView);

            // 中: checkbox宽高
            ViewGroup.LayoutParams checkboxParams = protocolCheckBox.getLayoutParams();
            checkboxParams.width = checkboxParams.height =
                    PBUtils.dipToPx(styleType == 2? 22 : styleType == 1? 20 : 18);
        }
    }


    /**
     * show this page in the host activity
     *
     * @param activity host activity
     */
    public static void start(LiteAccountActivity activity) {
        new LiteMobileLoginFragment().showInActivity(activity, "LiteMobileLoginUI");
    }

    /**
     * show this page in the host activity with arguments
     *
     * @param activity host
     * @param bundle   argument to be added
     */
    public static void startWithArguments(LiteAccountActivity activity, Bundle bundle) {
        LiteMobileLoginFragment fragment = new LiteMobileLoginFragment();
        fragment.setArguments(bundle);
        fragment.showInActivity(activity, "LiteMobileLoginUI");
    }

    @Override
    public PCheckBox getProtocolCheckBox() {
        return protocolCheckBox;
    }

    @Override
    protected int getPageAction() {
        return 4;
    }

    @Override
    public PLL getLoginLayout() {
        return protocolLayout;
    }

    /**
     * Cancellation pingbacks are sent before the page closes; the login duration is reported
     * afterwards, still measured from getStartTime.
     */
    @Override
    protected void handleBack() {
        LoginPingback.sendLoginCancelPingback(getRpage());
        PingbackSender.sendQuickLoginPingback(1);
        finishPage();

        MobileLoginHelper.reportLoginDuration(getStartTime());
    }

    @Override
    public void onResumeHook() {
        PingbackSender.sendPassportPingback("pssdkhf_close", getRpage());
    }

    /**
     * contentView is assigned first because initViews reads it, and initData needs the wired
     * views. The arguments are read only after initLoginType has already run. If a number is
     * already available at creation, this sends the same page-show pingback as onPhoneFetched and
     * requests the pre-token; otherwise onViewCreated handles the wait.
     */
    @Override
    public View onCreateContentView(Bundle savedInstanceState) {
        contentView = getContentView();
        initViews();
        initData();

        Bundle bundle = getArguments();
        fromSmsClick = bundle != null && bundle.getBoolean("from_sms_click", false);
        if (fromSmsClick) {
            smsClickType = 2;
        }
        //prefetch success
        if (prefetchPhoneSuccess) {
            PingbackSender.sendPingbackNoExtra(getRpage());
            MobileLoginHelper.reportPrefetchDuration(getStartTime());
            LoginPingback.sendPageShowPingback(getRpage(),
                    23,
                    System.currentTimeMillis() - getStartTime(),
                    "" + smsClickType,
                    LoginMatchUtil.INSTANCE.getScreenDp()
            );
            MobileLoginHelper.fetchPreToken(activity);
        }
        return wrapContentView(contentView);
    }

    @Override
    public void onPageHide() {
        if (otherLoginWayView != null) {
            otherLoginWayView.refresh();
        }
    }

    /**
     * Protocol state is saved before leaving, and the pingback key depends on isJalvetoNewLogin.
     * The duration is reported before BaseSmsLoginUI is shown.
     */
    protected void switchToOtherLogin() {
        saveProtocolIfNeeded();
        if (LoginMatchUtil.INSTANCE.isJalvetoNewLogin()) {
            PingbackSender.sendPingbackSimple("other", "Passport", getRpage());
        } else {
            PingbackSender.sendPingbackSimple("pssdkhf-oc-sw", "Passport", getRpage());
        }
        MobileLoginHelper.reportLoginDuration(getStartTime());
        BaseSmsLoginUI.show(activity);
    }

    public void syncProtocolCheckBox() {
        if (protocolCheckBox == null) return;
        protocolCheckBox.setChecked(com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked());
    }

    /**
     * The phone number text is set even before any fetch; with loginType 2 that view stays hidden
     * until a fetch succeeds. The holder's login type is always set to 2.
     */
    protected void initData() {
        initLoginType();
        String phoneNumber = AccountInfoHolder.getInstance().getPhoneNumber();
        phoneNumberView.setText(phoneNumber);
        PassportHelper.buildMobileLinkedProtocolText(activity, protocolTextView);
        PassportEnv.setTextSizeByKey(protocolTextView, "base_font_size_3-2");

        AccountInfoHolder.getInstance().setLoginType(2);
    }

    /**
     * The landscape layout wins when the activity is a center view; otherwise useNewLoginStyle
     * chooses between the 2024 layout and the older one.
     */
    protected View getContentView() {
        return View.inflate(activity,
                activity.isCenterView() ? R.layout.psdk_lite_login_mobile_land :
                        PBUtils.useNewLoginStyle() ? R.layout.psdk_lite_login_mobile_2024
                                : R.layout.psdk_lite_login_mobile,
                null);
    }

    @Override
    public String getRpage() {
        // Until a number is fetched, every pingback and statistics tag uses the pre-fetch id.
        if(!prefetchPhoneSuccess) {
            return "pssdkhf-oc-pre";
        }
        return LoginMatchUtil.INSTANCE.isJalvetoNewLogin() ? "pssdkhf-oc2" : "pssdkhf-oc";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 7000 is handled. A serviceId of 1 is added to any returned intent
        // before SportMergeHelper processes the result.
        if (requestCode == 7000) {
            if (data != null) {
                data.putExtra("serviceId", 1);
            }
            SportMergeHelper.handleMergeResult(activity, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            if (!prefetchPhoneSuccess) {
                //prefetch not success, start prefetching
                PingbackSender.sendPingbackSimple("getmp", "Passport", getRpage());
                // Clears pending polls so one cannot also call onPhoneFetched(0) after this tap
                // has handled the fetch.
                handler.removeCallbacksAndMessages(null);
                if (MobileLoginHelper.canUsePrefetch()) {
                    //maybe auto prefetch work at this time
                    onPhoneFetched(1);
                } else {
                    //try launching fetch
                    prefetchPhone();
                }
                // getRpage is read after the fetch attempt, so if onPhoneFetched ran synchronously
                // the pingback already carries the post-fetch id.
                LoginPingback.sendPageShowPingback(getRpage(), 26, System.currentTimeMillis() - getStartTime(), getRpage(), LoginMatchUtil.INSTANCE.getScreenDp());
                return;
            }
            saveProtocolIfNeeded();
            PingbackSender.sendPingbackSimple("pssdkhf-oc-btn", "Passport", getRpage());
            LoginPingback.sendPageShowPingback(getRpage(), 24, System.currentTimeMillis() - getStartTime(), "" + smsClickType, LoginMatchUtil.INSTANCE.getScreenDp());

            // With the protocol accepted, authorization starts right away. Otherwise a dialog
            // offers two actions: the first shows a toast anchored on the checkbox and shakes the
            // protocol row; the second marks the protocol accepted in both LoginManager and the
            // box, then authorizes.
            if (com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked()) {
                PingbackSender.sendQuickLoginPingback(0);
                activity.showJalveToLoadingAnim(activity.getString(R.string.psdk_loading_login));
                thirdPartyLogin.mobileAuthorize(activity);
            } else {
                ConfirmDialog.showAgreementDialog(activity,
                        PassportHelper.getProtocolBySimcard(activity),
                        view -> {
                            ToastUtils.showAnchorToast(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info);
                            PingbackSender.sendPingbackEmbed(getRpage(), "pssdkhf-xy");
                            PBUIHelper.protocolShakeAnimator(protocolLayout);
                        }, view -> {
                            com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(true);
                            protocolCheckBox.setChecked(true);
                            activity.showJalveToLoadingAnim(activity.getString(R.string.psdk_loading_login));
                            thirdPartyLogin.mobileAuthorize(activity);
                        },
                        getRpage(),
                        R.string.psdk_lite_login_protocol_dialog_agree);
            }

        } else if (id == R.id.other_phone_login_way || id == R.id.tv_other) {
            switchToOtherLogin();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PassportLog.debug("LiteMobileLoginUI", "onDestroy");
        // Pending polls are dropped, and the flag stops retryPrefetchPhone from posting again.
        handler.removeCallbacksAndMessages(null);
        destroyed = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Nothing to poll when a number is already known. Outside the jalveto login flow the user
        // goes straight to SMS login.
        if (contentView == null || prefetchPhoneSuccess) {
            return;
        }
        // Outside the isJalvetoLogin flow, no polling happens and SMS login is shown at once.
        if (!LoginMatchUtil.INSTANCE.isJalvetoLogin()) {
            BaseSmsLoginUI.show(activity);
            return;
        }
        PingbackSender.sendPingbackNoExtra(getRpage());
        LoginPingback.sendPageShowPingback(getRpage(),
                25,
                System.currentTimeMillis() - getStartTime(),
                getRpage(),
                LoginMatchUtil.INSTANCE.getScreenDp()
        );

        // Reset so that polling can run again when the view is recreated on the same instance.
        destroyed = false;
        retryPrefetchPhone();
    }
}
