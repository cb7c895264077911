/*
 * Quick re-login dialog that offers one-tap login through the method recorded as the last used
 * one. initAccountInfo reads that stored value: 29 or 4 set up the submit button, a stats key and
 * the alternative-login row, but only if that method is currently usable. Any other, missing or
 * unparsable value, or an unusable method, opens the SMS login dialog and dismisses this one.
 * Switch buttons below offer SMS, mobile and fingerprint login, depending on what is enabled. The
 * stats key chosen in initAccountInfo is the one reported when the dialog is shown.
 */
package com.iqiyi.pui.lite;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.LoginSpUtils;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.pbui.util.PBProtocolUtils;
import com.iqiyi.pbui.lite.LiteSmsLoginUI;
import com.iqiyi.pui.util.ActivityUtil;
import com.iqiyi.psdk.base.utils.EditTextUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;

import psdk.view.PDV;

public class LiteReSnsLoginUI extends LiteBaseFragment {
    protected View rootView;
    protected TextView submitButton;
    protected TextView accountNameView;
    private PDV avatarView;
    LiteOwvView otherWayView;
    /**
     * Set only by the 29 and 4 branches of initAccountInfo; it stays null otherwise.
     */
    private String statsKey;

    public static void showSnsLogin(FragmentActivity activity) {
        LiteReSnsLoginUI ui = new LiteReSnsLoginUI();
        ui.show(activity.getSupportFragmentManager(), "LiteReSnsLoginUI");
    }

    protected View createContentView() {
        int layoutResId = R.layout.psdk_lite_login_sns;
        return View.inflate(activity, layoutResId, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = createContentView();

        TextView textView = (TextView) rootView.findViewById(R.id.psdk_tv_protocol);
        PBProtocolUtils.buildDefaultProtocolText(activity, textView);

        // Looked up before initAccountInfo runs, because that method calls initLoginWays on it.
        otherWayView = (LiteOwvView) rootView.findViewById(R.id.other_lite_way_view);

        TextView title = (TextView) rootView.findViewById(R.id.tv_title);
        String titleStr = StringUtils.getIntentString(activity.getIntent(), "title");
        // The title from the intent's "title" extra replaces the layout's title only when it is
        // non-empty.
        if (!EditTextUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
        }
        avatarView = (PDV) rootView.findViewById(R.id.psdk_lite_avatar_iv);
        accountNameView = (TextView) rootView.findViewById(R.id.tv_relogin_name);
        submitButton = (TextView) rootView.findViewById(R.id.tv_submit);
        // The listener field is assigned by its initializer at construction, so it is already set
        // here.
        submitButton.setOnClickListener(submitClickListener);

        rootView.findViewById(R.id.iv_close).setOnClickListener(new SnsCloseClickListener(this));

        initSwitchButtons();
        // Must run before the pingback so that getStatsKey returns the key chosen here.
        initAccountInfo();
        PassportPingback.show(getStatsKey());

        ActivityUtil.setupView(rootView);
        return createDialog(rootView);
    }

    private void initSwitchButtons() {
        // 短信验证码登录
        TextView leftSwitch = (TextView) rootView.findViewById(R.id.psdk_change_left_tv);
        leftSwitch.setText(getString(R.string.psdk_login_by_sms_phone));
        leftSwitch.setOnClickListener(new SnsSmsSwitchClickListener(this));

        // The mobile option and its divider appear only when the mobile SDK is enabled.
        if (PassportHelper.isMobileSdkEnable(activity)) {
            // 手机登录
            TextView centerTextView = (TextView) rootView.findViewById(R.id.psdk_change_middle_tv);
            rootView.findViewById(R.id.psdk_change_middle_line).setVisibility(View.VISIBLE);
            centerTextView.setVisibility(View.VISIBLE);
            centerTextView.setText(getString(R.string.psdk_login_by_mobile));
            centerTextView.setOnClickListener(new SnsMobileSwitchClickListener(this));
        }

        // 指纹登录
        if (isFingerprintAvailable()) {
            View dividerView = rootView.findViewById(R.id.psdk_change_right_line);
            TextView rightSwitch = (TextView) rootView.findViewById(R.id.psdk_change_right_tv);
            rightSwitch.setVisibility(View.VISIBLE);
            rightSwitch.setText(getString(R.string.psdk_login_by_finger));

            dividerView.setVisibility(View.VISIBLE);
            rightSwitch.setOnClickListener(new SnsFingerSwitchClickListener(this));

            isSnsUnavailable(activity);
        }
    }

    private boolean isSnsUnavailable(Activity activity) {
        // True as soon as any one check fails, in order: SNS config disabled, SNS login
        // unsupported by the client, or unavailable for this activity; later checks are skipped.
        return !com.iqiyi.passportsdk.bean.SnsConfig.isEnabled() || !PassportConfig.getClient().getSnsLogin().isSupported() || !PassportConfig.getClient().getSnsLogin().isAvailable(activity);
    }

    private boolean isWxLoginUnavailable() {
        return !com.iqiyi.pui.login.WxLoginUtils.isWxAvailable(activity, true);
    }

    protected void initAccountInfo() {
        UserInfo uinfo = PassportConfig.getUserInfo();
        accountNameView.setText(uinfo.getUserAccount());

        // Falls back to the bundled default image when no last icon is stored.
        String lastHeader = uinfo.getLastIcon();
        if (!EditTextUtils.isEmpty(lastHeader)) {
            avatarView.setImageURI(lastHeader);
        } else {
            avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
        }

        boolean smsLogin = false;
        String result = LoginSpUtils.getLastLoginWay();
        if (StringUtils.isNotEmpty(result)) {
            int loginType = 0;
            try {
                // A value that is not a number is logged and leaves loginType at 0. For example,
                // "abc" falls to the default branch and opens SMS login.
                loginType = Integer.parseInt(result);
            } catch (Exception e) {
                PassportLog.log("LiteReSnsLoginUI", e.getMessage());
            }

            switch (loginType) {
                case 29:
                    if (isWxLoginUnavailable()) {
                        smsLogin = true;
                    } else {
                        statsKey = "pssdkhf-tp2-wx";
                        // The byte tag 1 marks the submit button as set up by this branch; the 4
                        // branch uses 2. The same number is passed to initLoginWays.
                        submitButton.setTag(Byte.valueOf((byte) 1));
                        submitButton.setText(R.string.psdk_resns_wx);
                        otherWayView.initLoginWays(this, loginHelper, 1, getStatsKey());
                    }

                    break;
                case 4:
                    // Mirrors the 29 branch, with the availability check inverted: the button is
                    // set up when SNS is usable, and SMS login is the fallback.
                    if (!isSnsUnavailable((Activity) activity)) {
                        statsKey = "pssdkhf-tp2-qq";
                        submitButton.setTag(Byte.valueOf((byte) 2));
                        submitButton.setText(R.string.psdk_resns_qq);
                        otherWayView.initLoginWays(this, loginHelper, 2, getStatsKey());
                    } else {
                        smsLogin = true;
                    }

                    break;
                default:
                    // Every stored login way other than 29 or 4 goes to SMS login.
                    smsLogin = true;
            }
        } else {
            smsLogin = true;
        }

        if (smsLogin) {
            // Runs from inside onCreateDialog, so the SMS dialog is opened and this one is
            // dismissed while it is still being created.
            switchToSmsLogin();
        }
    }

    private void switchToSmsLogin() {
        LiteSmsLoginUI.show2(activity);
        dismiss();
    }

    private View.OnClickListener submitClickListener = new SnsSubmitClickListener(this);

    @Override
    public void onLoginSuccess() {
        // Shows the login text on the loading bar once login succeeds.
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_login));
    }

    @Override
    public void initView() {
        activity.dismissLoadingBar();
    }

    @Override
    protected void initData() {
        closePage();
    }

    protected String getStatsKey() {
        // Returns null when initAccountInfo took the SMS path.
        return statsKey;
    }
}
