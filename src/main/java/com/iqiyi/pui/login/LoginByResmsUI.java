/*
 * Re-login page for a returning user who signs in by SMS. It shows the last user's avatar and the
 * formatted last phone, and its submit button asks the base class to request an SMS code for that
 * phone with business type 5. The transform data read in getRequestType decides whether
 * showFingerLogin opens the fingerprint prompt for this phone or only runs the general fingerprint
 * check. The other-way view is bound here, receives every activity result and is released when the
 * view is destroyed.
 */
package com.iqiyi.pui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.AccountInfo;
import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.pbui.util.PBProtocolUtils;
import com.iqiyi.psdk.base.PassportBase;
import com.iqiyi.pui.login.finger.FingerprintHelper;
import com.iqiyi.pui.register.AbsGetSmsCodeUI;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.base.PBActivity;

import psdk.v.OWV;
import psdk.view.PDV;

public class LoginByResmsUI extends AbsGetSmsCodeUI implements View.OnClickListener {

    protected TextView helpTv;
    private PDV iconAccount;
    private TextView phoneAccountTv;
    private TextView changeLoginTv;
    /**
     * Set from the transform data. It selects which FingerprintHelper call showFingerLogin makes.
     */
    private boolean isFingerLogin = false;
    private OWV otherWay;


    @Override
    protected int getContentLayoutId() {
        LoginManager.getInstance().setPageTag("LoginByResmsUI");
        return R.layout.psdk_login_resms;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.includeView = view;
        // Order matters: getRequestType runs before showFingerLogin, and initViews runs before
        // getAction, because getAction writes to iconAccount and phoneAccountTv.
        getRequestType();
        initViews();
        getAction();
        PassportConfig.getClient().getLoginListener().onPageShown(mActivity.getIntent(), getRpage());

        onUICreated();
        showFingerLogin(mActivity);
    }

    protected void showFingerLogin(AccountBaseActivity activity) {
        if (isFingerLogin) {
            // The cast requires that the host activity is a PBActivity.
            FingerprintHelper.showFingerLoginForPhone((PBActivity) activity, phone);
        } else {
            FingerprintHelper.checkFingerLogin(activity, true);
        }
    }

    private void getRequestType() {
        Object transformData = mActivity.getTransformData();
        if (transformData instanceof Bundle) {
            Bundle bundle = (Bundle) transformData;
            // Bundle.getInt returns 0 for a missing key, so only an exact 30002 sets the flag.
            // Transform data that is not a Bundle leaves the flag false.
            isFingerLogin = bundle.getInt("KEY_FINGER_FROM") == 30002;
        }
    }

    private void getAction() {
        UserInfo userInfo = PassportBase.getLastUserInfo();
        // The avatar uses the last user's icon URI when present, and the default login drawable
        // otherwise.
        if (userInfo != null && !StringUtils.isEmpty(userInfo.getLastIcon())) {
            iconAccount.setImageURI(Uri.parse(userInfo.getLastIcon()));
        } else {
            iconAccount.setImageResource(R.drawable.psdk_my_main_login_img);
        }

        String phoneNumber = AccountInfo.getLastLoginPhone();
        if (!TextUtils.isEmpty(phoneNumber)) {
            // The last login phone takes priority; the user-info phone is used only when it is
            // empty. In that branch and for areaCode, userInfo is read only when it is
            // present.
            phone = phoneNumber;
        } else if (userInfo != null) {
            phone = userInfo.getUserPhoneNum();
        }
        // areaCode is overwritten only when user info exists; otherwise it keeps its inherited
        // value.
        if (userInfo != null) {
            areaCode = userInfo.getAreaCode();
        }
        phoneAccountTv.setText(getFormattedPhone());


    }

    private String getFormattedPhone() {

        // The formatted string is for display only; getPhoneText still returns the raw phone.
        return PBProtocolUtils.getFormatNumber(areaCode, phone);
    }

    @Override
    public void initViews() {
        TextView qrPro = includeView.findViewById(R.id.psdk_tv_protocol);
        PBProtocolUtils.buildDefaultProtocolText(mActivity, qrPro);
        iconAccount = (PDV) includeView.findViewById(R.id.phone_avatar_icon);
        phoneAccountTv = (TextView) includeView.findViewById(R.id.tv_relogin_name);
        // The inherited phoneTv field holds the submit button here.
        phoneTv = (TextView) includeView.findViewById(R.id.tv_submit);
        changeLoginTv = (TextView) includeView.findViewById(R.id.tv_chg_login);
        helpTv = (TextView) includeView.findViewById(R.id.tv_help);

        phoneTv.setOnClickListener(this);
        changeLoginTv.setOnClickListener(this);
        // When help is disabled, both the divider and the link are hidden and get no listener, so
        // onClick never receives tv_help.
        if (PassportConfig.getUiConfig().isHelpEnabled()) {
            helpTv.setOnClickListener(this);
        } else {
            includeView.findViewById(R.id.line_help).setVisibility(View.GONE);
            helpTv.setVisibility(View.GONE);
        }
        otherWay = (OWV) includeView.findViewById(R.id.other_way_view);
        otherWay.bindPage(this);
        initTopRightButton();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch sends a click pingback tagged with this page's rpage before it acts.
        if (id == R.id.tv_submit) {
            PassportPingback.click("sl_login", getRpage());
            requestSmsCode();
        } else if (id == R.id.tv_chg_login) {
            PassportPingback.click("psprt_other", getRpage());
            changeAccout();
        } else if (id == R.id.tv_help) {
            PassportPingback.click("psprt_help", getRpage());
            PassportConfig.getClient().openHelpPage(mActivity);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The submit button is re-enabled whenever the page becomes visible again; hiding the page
        // does nothing.
        if (!hidden) {
            phoneTv.setEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if(otherWay!=null){
            otherWay.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (otherWay != null) {
            otherWay.release();
        }
    }

    @Override
    protected String getPhoneText() {
        // The unformatted phone, as loaded in getAction, is what the SMS-code request uses.
        return phone;
    }

    @Override
    protected int getBizType() {
        return 5;
    }

    @Override
    protected String getPageTag() {
        return "LoginByResmsUI";
    }

    @Override
    protected String getRpage() {
        return "re_sms_login";
    }
}
