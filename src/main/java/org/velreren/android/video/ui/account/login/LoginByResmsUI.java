/*
 * Shows a re-login page for a returning user, with the last avatar and a formatted phone number
 * taken from stored user info. onViewCreated first reads the transform bundle, then binds the
 * views and fills them, and finally triggers a fingerprint check. That order matters because
 * checkFingerLogin reads the flag and phoneNumber set by the earlier steps. Submitting hands the
 * chosen number to the inherited SMS-code flow through checkAccount.
 */
package org.velreren.android.video.ui.account.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.register.AbsGetSmsCodeUI;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.video.module.icommunication.ModuleManager;

public class LoginByResmsUI extends AbsGetSmsCodeUI implements View.OnClickListener {

    public static final String PAGE_TAG = "LoginByResmsUI";
    protected TextView tv_help;
    private TextView tv_relogin_name;
    private TextView tv_chg_login;

    private OtherWayView other_way_view;

    private PDraweeView avatar;

    /**
     * True only when the page was opened with KEY_FINGER_FROM equal to 30002 in the transform
     * bundle.
     */
    private boolean isVerifyFingerAlready = false;

    @Override
    protected int getContentLayoutId() {
        LoginFlow.get().setPageTag(PAGE_TAG);
        return R.layout.psdk_login_resms;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        includeView = contentView;
        // Must run before checkFingerLogin, which branches on the flag it sets; initView must
        // precede setLastInfo, which writes into the views it finds.
        getTransformData();
        initView();
        setLastInfo();
        Passport.client().listener().onLoginUiCreated(mActivity.getIntent(), getRpage());
        onUICreated();
        checkFingerLogin(mActivity);
    }

    /**
     * With the flag set, this shows a confirmation dialog for the number setLastInfo chose;
     * otherwise it asks for fingerprint login with the flag true.
     */
    protected void checkFingerLogin(AccountBaseActivity accountBaseActivity) {
        if (isVerifyFingerAlready) {
            FingerLoginHelper.showRequestFingerLoginDialog(accountBaseActivity, phoneNumber);
        } else {
            FingerLoginHelper.requestFingerLogin(accountBaseActivity, true);
        }
    }

    private void getTransformData() {
        Object obj = mActivity.getTransformData();
        // A null or non-Bundle object leaves the flag false, and a missing key reads as 0, which
        // also gives false.
        if (obj instanceof Bundle) {
            Bundle bundle = (Bundle) obj;
            int action = bundle.getInt("KEY_FINGER_FROM");
            isVerifyFingerAlready = action == 30002;
        }
    }

    private void setLastInfo() {
        UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
        // Falls back to the default image when there is no user info or the stored icon is empty.
        if(userInfo != null && !PsdkUtils.isEmpty(userInfo.getLastIcon())) {
            avatar.setImageURI(Uri.parse(userInfo.getLastIcon()));
        } else {
            avatar.setImageResource(R.drawable.psdk_my_main_login_img);
        }
        String lastLoginPhone = PassportUtil.getUserPhoneWhenLogout();
        // The phone saved at logout wins over the stored account; if neither exists, phoneNumber
        // keeps whatever value it already had.
        if (!TextUtils.isEmpty(lastLoginPhone)) {
            phoneNumber = lastLoginPhone;
        } else if (userInfo != null) {
            phoneNumber = userInfo.getUserAccount();
        }
        if (userInfo != null) {
            // The area code comes only from user info, so without it the formatted number uses the
            // inherited area_code unchanged.
            area_code = userInfo.getAreaCode();
        }
        tv_relogin_name.setText(getFormatPhone());
    }

    private String getFormatPhone() {
        return FormatStringUtils.getFormatNumber(area_code, phoneNumber);
    }

    @Override
    public void initView() {

        TextView textView = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.buildDefaultProtocolText(mActivity, textView);

        avatar = (PDraweeView) includeView.findViewById(R.id.phone_avatar_icon);
        tv_relogin_name = (TextView) includeView.findViewById(R.id.tv_relogin_name);
        tv_submit = (TextView) includeView.findViewById(R.id.tv_submit);
        tv_chg_login = (TextView) includeView.findViewById(R.id.tv_chg_login);
        tv_help = (TextView) includeView.findViewById(R.id.tv_help);
        tv_submit.setOnClickListener(this);
        tv_chg_login.setOnClickListener(this);

        if (Passport.uiconfig().isShowHelpFeedback()) {
            tv_help.setOnClickListener(this);
        } else {
            // The separator line is hidden together with the help link so no orphan divider
            // remains.
            includeView.findViewById(R.id.line_help).setVisibility(View.GONE);
            tv_help.setVisibility(View.GONE);
        }

        other_way_view = (OtherWayView) includeView.findViewById(R.id.other_way_view);
        other_way_view.setFragment(this);

        initTopRightButton();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            PassportPingback.click("sl_login", getRpage());
            // Starts the inherited SMS-code request for phoneNumber and area_code as set by
            // setLastInfo.
            checkAccount();
        } else if (id == R.id.tv_chg_login) {
            PassportPingback.click("psprt_other", getRpage());
            changeAccout();
        } else if (id == R.id.tv_help) {
            PassportPingback.click("psprt_help", getRpage());
            Passport.client().startOnlineServiceActivity(mActivity);
        }
    }

    @Override
    protected int getPageAction() {
        return 5;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the alternative-login view can finish flows it started.
        if (other_way_view != null) {
            other_way_view.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(other_way_view != null) {
            other_way_view.release();
        }
    }

    @Override
    public String getRpage() {
        // Fixed rather than state-dependent; it is also passed to the creation listener in
        // onViewCreated.
        return "re_sms_login";
    }

    @Override
    public String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }
}
