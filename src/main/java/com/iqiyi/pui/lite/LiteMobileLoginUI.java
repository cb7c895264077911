/*
 * Shows the one-tap mobile login dialog: the phone from LoginManager, the mobile protocol text and
 * a submit button that calls mPresenter.mobileAuthorize. onCreateDialog also records last login
 * way 2 and starts a mobileAuthorize through the passport client. The login-way row offers
 * fingerprint login when it is available, plus a change-account item that always opens the SMS
 * login, because this page overrides switchToMobileOrSms. Loading is shown through showLoading and
 * cleared through initView, and the back key runs initData, which closes the activity.
 */
package com.iqiyi.pui.lite;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.external.PassportConfig;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.pbui.lite.LiteSmsLoginUI;
import com.iqiyi.passportsdk.Passport;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class LiteMobileLoginUI extends LiteBaseFragment implements View.OnClickListener {

    private TextView reloginNameView;
    private TextView protocolView;

    public static void show(FragmentActivity activity) {
        new LiteMobileLoginUI().show(activity.getSupportFragmentManager(), "LiteMobileLoginUI");
    }

    protected View inflateLayout() {
        return View.inflate(mActivity, R.layout.psdk_lite_login_mobile, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = inflateLayout();
        rootView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            finishActivity();
            // Passing 0 and 0 turns off the activity's exit animation.
            mActivity.overridePendingTransition(0, 0);
        });
        PViewConfig.apply(rootView);
        TextView title = rootView.findViewById(R.id.tv_title);
        TextView changeTv = (TextView) rootView.findViewById(R.id.psdk_change_left_tv);
        changeTv.setOnClickListener(this);
        // With fingerprint available, the left item becomes fingerprint login and change-account
        // moves to the middle slot; otherwise the left item changes account. In both cases the
        // onClick listener set just above is replaced.
        if (isFingerprintAvailable()) {
            changeTv.setText(getString(R.string.psdk_login_by_finger));
            changeTv.setOnClickListener(v -> checkFingerLogin(mActivity, true));
            changeTv = (TextView) rootView.findViewById(R.id.psdk_change_middle_tv);
            View line = rootView.findViewById(R.id.psdk_change_middle_line);
            changeTv.setVisibility(View.VISIBLE);
            changeTv.setText(getString(R.string.psdk_change_account));
            line.setVisibility(View.VISIBLE);
            changeTv.setOnClickListener(v -> switchToMobileOrSms());
            enableFingerprintLogin(mActivity);
        } else {
            changeTv.setText(getString(R.string.psdk_change_account));
            changeTv.setOnClickListener(v -> switchToMobileOrSms());
        }
        String actionTitle = StringUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(actionTitle)) {
            title.setText(actionTitle);
        }
        initReloginViews();
        initProtocolAndName();
        // 保存最后一次登录方式
        LoginManager.getInstance()
                .setLastLoginWay(2);
        PassportPingback.showL(getPingbackPage());
        int loginType = LoginManager.getInstance().getSimOperator();
        String userName = LoginManager.getInstance().getSecurityPhone();
        // Calls mobileAuthorize on the SDK client with 0 and two nulls as soon as the dialog is
        // built.
        Passport.client().sdkLogin().mobileAuthorize(mActivity, 0, null, null);
        return createDialog(rootView);
    }

    private View rootView;


    private void initReloginViews() {
        reloginNameView = rootView.findViewById(R.id.tv_relogin_name);
        TextView reloginView = rootView.findViewById(R.id.tv_submit);
        protocolView = (TextView) rootView.findViewById(R.id.psdk_tv_protocol);
        reloginView.setOnClickListener(this);
        reloginView.setEnabled(true);
    }

    /**
     * Unlike the base, which may reopen this one-tap page when prefetch works, this always goes to
     * the SMS login, after a click pingback and the switch report.
     */
    @Override
    protected void switchToMobileOrSms() {
        PassportPingback.clickL("pssdkhf-oc-sw", getPingbackPage());
        reportSwitchAccount();
        LiteSmsLoginUI.show2(mActivity);
        dismiss();
    }

    /**
     * Reports the SIM operator from LoginManager with the tag A7.
     */
    private void reportSwitchAccount() {
        PassportPingback.sendLoginTypePingback(String.valueOf(LoginManager.getInstance().getSimOperator()), "A7");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            PassportPingback.mobileSdkPingback(0);
            mPresenter.mobileAuthorize(mActivity);
        }
    }

    /**
     * The name shown is LoginManager's display phone; the method is protected so a subclass can
     * change it.
     */
    protected void initProtocolAndName() {
        String userName = LoginManager.getInstance().getDisplayPhone();
        reloginNameView.setText(userName);
        setProtocolText();
    }

    private void setProtocolText() {
        PassportHelper.buildMobileLinkedProtocolText(mActivity, protocolView);
    }


    @Override
    public void showLoading() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_login));
    }

    @Override
    public void initView() {
        mActivity.dismissLoadingBar();
    }

    /**
     * Back-key path: sends pingback 1, closes the activity, then reports the switch.
     */
    @Override
    protected void initData() {
        PassportPingback.mobileSdkPingback(1);
        finishActivity();
        reportSwitchAccount();
    }

    protected String getPingbackPage() {
        return "pssdkhf-oc";
    }

    /**
     * Returns 4, which the base hands out as the page action and as the verify type.
     */
    @Override
    protected int getTitleResId() {
        return 4;
    }
}
