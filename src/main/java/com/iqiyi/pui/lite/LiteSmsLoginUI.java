/*
 * Shows the lite SMS-login dialog. onCreateDialog inflates the layout, binds the phone field,
 * region chooser, submit area and loading view into fields inherited from LiteVerifyPhoneUI, wires
 * their listeners, and then sendSmsCode decides which alternative login rows are shown. Submitting
 * goes through startVerifyFlow, which reads the typed phone, switches to the loading state and
 * asks SmsCodeApi for a code with the current areaCode, handing the result to
 * SmsLoginCodeCallback. onClick routes taps on the Weixin, QQ, more-options, mobile, finger and
 * zalvofen rows by view id; some of them finish the host activity, while the mobile row only
 * dismisses this dialog.
 */
package com.iqiyi.pui.lite;

import app.mobile.auth.MobileLoginHelper;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.psdk.base.api.SmsCodeApi;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import account.login.ui.ThirdLoginChecker;
import app.zalvofen.ZalvofenSdk;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.UserBehavior;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;
import app.util6.ToastUtils;
import com.iqiyi.pui.PuiSession;
import com.iqiyi.pui.login.finger.FingerLoginHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;
import org.velreren.basecore.widget.CircleLoadingView;

/**
 * 验证码登录首页
 */
public class LiteSmsLoginUI extends LiteVerifyPhoneUI implements View.OnClickListener {

    private View rootView2;
    private RelativeLayout qqLayout;
    private RelativeLayout weixinLayout;
    private RelativeLayout fingerLayout;
    private RelativeLayout otherLayout;
    private LinearLayout bottomLayout2;
    private RelativeLayout mobileLayout;

    /**
     * Creates a fresh instance and shows it under the tag LiteSmsLoginUI on the activity's support
     * fragment manager.
     */
    public static void show3(FragmentActivity activity) {
        LiteSmsLoginUI dialog = new LiteSmsLoginUI();
        dialog.show(activity.getSupportFragmentManager(), "LiteSmsLoginUI");
    }

    @Override
    protected View createContentView() {
        View view = View.inflate(mActivity, R.layout.psdk_lite_login_sms, null);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle saveInstance) {
        rootView2 = createContentView();
        TextView title = (TextView)rootView2.findViewById(R.id.tv_title);
        // Both extras come from the host activity's intent. A key_from of exactly pay sets
        // notFromPay to false, and any other value, including a missing one, sets it to true.
        String titleString = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        String keyFrom = PsdkUtils.getStringExtra(mActivity.getIntent(), "key_from");
        PuiSession.getInstance().setNotFromPay(!"pay".equals(keyFrom));
        // The layout's own title stays unless a non-empty title extra was passed.
        if (!PsdkUtils.isEmpty(titleString)) {
            title.setText(titleString);
        }
        weixinLayout = (RelativeLayout) rootView2.findViewById(R.id.rl_one);
        bottomLayout2 = (LinearLayout) rootView2.findViewById(R.id.rl_lite_bottom);
        qqLayout = (RelativeLayout) rootView2.findViewById(R.id.rl_qq);
        otherLayout = (RelativeLayout) rootView2.findViewById(R.id.rl_two);
        mobileLayout = (RelativeLayout) rootView2.findViewById(R.id.rl_mobile_login);
        fingerLayout = (RelativeLayout) rootView2.findViewById(R.id.rl_finger_login);
        // loadingView, bottomLayout, submitLoadingText, submitButtonText, regionTextView and
        // phoneEdit are not declared in this class; they are inherited and filled here.
        loadingView = (CircleLoadingView) rootView2.findViewById(R.id.loading_view);
        setupLoadingView(loadingView);
        bottomLayout = rootView2.findViewById(R.id.rl_btl);
        submitLoadingText = (TextView) rootView2.findViewById(R.id.tv_submit2);
        submitButtonText = (TextView) rootView2.findViewById(R.id.tv_submit);
        regionTextView = (TextView) rootView2.findViewById(R.id.phone_my_account_region_choice);
        rootView2.findViewById(R.id.phone_my_account_region_choice).setOnClickListener(new SmsLoginRegionClickListener(this));
        phoneEdit = (EditText) rootView2.findViewById(R.id.et_phone);
        phoneEdit.addTextChangedListener(new SmsLoginPhoneWatcher(this));
        // btlClickListener is set by a field initializer, so it already exists when dialog
        // creation reaches this line.
        bottomLayout.setOnClickListener(btlClickListener);
        // The submit text and its container both start disabled.
        submitButtonText.setEnabled(false);
        bottomLayout.setEnabled(false);
        rootView2.findViewById(R.id.iv_close).setOnClickListener(new SmsLoginCloseClickListener(this));
        PViewConfig.apply(rootView2);
        // The rows are configured only after every layout above is bound, because sendSmsCode
        // reads those fields.
        sendSmsCode();
        initPhoneInput();
        TextView textView = (TextView) rootView2.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.buildDefaultProtocolText(mActivity, textView);
        PassportPingback.showL(getPingbackRpage());
        // The same rootView2 becomes the dialog content, so every listener set above stays
        // attached.
        return createDialog(rootView2);
    }

    private boolean readArguments() {
        // All three checks run before they are combined, so each helper is called even when an
        // earlier one fails; finger login is offered only if all three pass.
        boolean interactiveValid = FingerSDKLoginHelper.checkSupportFidoOrKeystore();
        boolean versionValid = FingerSDKLoginHelper.checkLastuserUidAndPhoneNum();
        boolean featureValid = FingerSDKLoginHelper.getFingerLoginAvailableSign();
        return interactiveValid && versionValid && featureValid;
    }

    private void sendSmsCode() {
        View zalvofenView = rootView2.findViewById(R.id.rl_zalvofen_login);
        // The zalvofen entry needs both the client switch and an available zalvofen target on
        // this device.
        if (Passport.client().sdkLogin().isIqiyiLoginEnable() && ZalvofenSdk.isPassportZalvofenAvailable(mActivity)) {
            zalvofenView.setOnClickListener(this);
        } else {
            zalvofenView.setVisibility(View.GONE);
            rootView2.findViewById(R.id.divider_zalvofen).setVisibility(View.GONE);
        }

        // Each unavailable method hides both its row and the divider beside it, so no stray
        // divider remains.
        if (readArguments()) {
            fingerLayout.setOnClickListener(this);
        } else {
            fingerLayout.setVisibility(View.GONE);
            rootView2.findViewById(R.id.divider_finger).setVisibility(View.GONE);
        }


        boolean wxUnavailable = !ThirdLoginChecker.canShowWxSdkLogin(mActivity, true);
        boolean qqUnavailable = !ThirdLoginChecker.canShowQqSdkLogin(mActivity);
        // Mobile login needs the client switch, canUsePrefetch and the mobile SDK check all to be
        // true; evaluation stops at the first false.
        boolean showMobileLogin = Passport.client().sdkLogin().isMobileLoginEnable() && MobileLoginHelper.canUsePrefetch() && Passport.client().sdkLogin().isMobileSdkEnable(mActivity);

        if (wxUnavailable) {
            weixinLayout.setVisibility(View.GONE);
            rootView2.findViewById(R.id.devide_wx).setVisibility(View.GONE);
        } else {
            // When the last third-party login value is 29, a corner marker is added to the Weixin
            // row; the QQ row does the same for the value 4.
            if (UserBehavior.getLastThirdLogin() == 29) {
                addCornerIcon(weixinLayout, R.id.img_one);
            }
            weixinLayout.setOnClickListener(this);
        }

        if (qqUnavailable) {
            qqLayout.setVisibility(View.GONE);
            rootView2.findViewById(R.id.devide_qq).setVisibility(View.GONE);
        } else {
            if (UserBehavior.getLastThirdLogin() == 4) {
                addCornerIcon(qqLayout, R.id.img_qq);
            }
            qqLayout.setOnClickListener(this);
        }
        // The more-options row is never hidden.
        otherLayout.setOnClickListener(this);
        if (showMobileLogin) {
            mobileLayout.setOnClickListener(this);
        } else {
            mobileLayout.setVisibility(View.GONE);
            rootView2.findViewById(R.id.devide_moile_login).setVisibility(View.GONE);
        }
        // The bottom block of alternatives is made visible only after every row has been set up.
        bottomLayout2.setVisibility(View.VISIBLE);
    }

    @Override
    protected void startVerifyFlow() {
        verifyWithAreaAndPhone();
    }

    private void verifyWithAreaAndPhone() {
        // The phone is read from the field at submit time, so later edits do not change the
        // request in flight.
        phoneNumber = phoneEdit.getText().toString();
        showLoadingState();
        SmsCodeApi.requestSmsCode(areaCode, phoneNumber, new SmsLoginCodeCallback(this));
    }

    private void addCornerIcon(ViewGroup rootView, int relationId) {
        // The marker is aligned to the left edge of the icon with id relationId and shifted right
        // by 10dp; callers pass RelativeLayout rows so these params apply.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_LEFT, relationId);
        lp.leftMargin = PsdkUtils.dip2px(10.0F);
        ImageView cornerMarker = new ImageView(mActivity);
        cornerMarker.setLayoutParams(lp);
        cornerMarker.setImageResource(R.drawable.psdk_other_way_corner);
        rootView.addView(cornerMarker);
    }

    @Override
    public void onClick(View v) {
        // Pingback names differ for returning users, using the same values 29 and 4 as the corner
        // markers.
        if (R.id.rl_one == v.getId()) {
            if (UserBehavior.getLastThirdLogin() == 29) {
                PassportPingback.clickL("ol_rego_wx", getPingbackRpage());
            } else {
                PassportPingback.clickL("ol_go_wx", getPingbackRpage());
            }
            // Without an available network only a toast is shown and the dialog stays open;
            // otherwise Weixin login starts and the host activity finishes.
            if (PsdkUtils.getAvailableNetWorkInfo((Context) mActivity) == null) {
                ToastUtils.showToastRes(mActivity, R.string.psdk_toast_account_vip_net_failure);
            } else {
                LoginFlow.getInstance().setWxLoginCall(LoginFlow.WXLoginCall.create(1));
                mPresenter.doWeixinLogin(mActivity);
                mActivity.finish();
            }
        } else if (R.id.rl_qq == v.getId()) {
            if (UserBehavior.getLastThirdLogin() == 4) {
                PassportPingback.clickL("ol_rego_qq", getPingbackRpage());
            } else {
                PassportPingback.clickL("ol_go_qq", getPingbackRpage());
            }
            // QQ login has no network check here and leaves the activity open.
            mPresenter.doQQSdkLogin(mActivity);
        } else if (R.id.rl_two == v.getId()) {
            PassportPingback.clickL("ol_go_more", getPingbackRpage());
            // The page code passed to toAccountActivity is 24 when there is no current account and
            // 30 when there is one.
            if (LoginFlow.getInstance().getCurrentAccount() == null) {
                PassportHelper.toAccountActivity(mActivity, 24,  false, -1);
            } else {
                PassportHelper.toAccountActivity(mActivity, 30,  false, -1);
            }
            mActivity.finish();
        } else if (R.id.rl_mobile_login == v.getId()) {
            // Only this dialog is dismissed, not the activity, so LiteMobileLoginUI is shown on
            // the same activity after the pending login type is set to 2.
            LoginFlow.getInstance().setPendingLoginType(2);
            PassportPingback.clickL("insert_qkln_btn", "insert_qkln");
            LiteMobileLoginUI.show(mActivity);
            dismiss();
        } else if (R.id.rl_finger_login == v.getId()) {
            getInputPhone();
        } else if (R.id.rl_zalvofen_login == v.getId()) {
            ZalvofenActivity.start(mActivity);
            mActivity.finish();
        }
    }

    private void getInputPhone() {
        // Finger login uses the phone and user id remembered from the last logout, not the phone
        // typed in this dialog.
        String inputPhone = PassportUtil.getUserPhoneWhenLogout();
        String inputUuid = PassportUtil.getLastUserIdWhenLogout();
        FingerLoginHelper.requestFingerLoginWithParams(mActivity, true, inputPhone, inputUuid, true);
    }

    private View.OnClickListener btlClickListener = new SmsLoginSubmitClickListener(this);

    @Override
    protected void initPhoneInput() {
        super.initPhoneInput();
    }

    @Override
    protected int getVerifyType() {
        // This page reports verify type 4 to the superclass.
        return 4;
    }

    @Override
    public void showLoadingState() {
        super.showLoadingState();
    }

    @Override
    public void showNormalState() {
        super.showNormalState();
    }

    @Override
    protected void retryVerify() {
        // Retrying from this page goes back to the previous screen.
        returnToPrevious();
    }

    @Override
    protected String getPingbackRpage() {
        // Every pingback sent from this dialog uses this rpage.
        return "sms_login";
    }

    @Override
    protected Fragment asFragment() {
        return this;
    }
}
