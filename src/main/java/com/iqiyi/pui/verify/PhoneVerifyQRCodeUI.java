/*
 * QR-code verification page built on LoginByQRCodeUI, with login type 2. onViewCreated reads area
 * code, area name, phone number, the security flag and authCode from saved state, or on first
 * creation from the activity's transform data through showRefreshAnimation. It then takes
 * pendingAuthCode from LoginManager and defaultAuthCode from the account holder, and builds the
 * views. The security flag survives recreation through onSaveInstanceState and decides the title,
 * the tip text, which help rows appear and where the SMS link leads. The other links each send a
 * pingback and open either a help page in a system web view or the client's feedback screen.
 */
package com.iqiyi.pui.verify;

import app.login2.AccountInfoHolder;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.pui.login.LoginByQRCodeUI;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class PhoneVerifyQRCodeUI extends LoginByQRCodeUI implements View.OnClickListener {

    private String areaCode;
    private String areaName;
    private String phoneNumber;
    private boolean isSecurity;

    @Override
    public void onViewCreated(View includeView, Bundle savedInstanceState) {
        this.includeView = includeView;
        if (savedInstanceState != null) {
            areaCode = savedInstanceState.getString("areaCode");
            areaName = savedInstanceState.getString("areaName");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            isSecurity = savedInstanceState.getBoolean("security");
            authCode = savedInstanceState.getString("to_verify_account");
        } else {
            showRefreshAnimation();
        }
        // pendingAuthCode and defaultAuthCode are read again on every creation and are never
        // saved, unlike authCode.
        pendingAuthCode = LoginManager.getInstance().getPendingAuthCode();
        defaultAuthCode = AccountInfoHolder.getInstance().getPhoneNumber();
        // initViews reads isSecurity and pendingAuthCode, so it has to run after both are set.
        initViews();
        onUICreated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("areaCode", areaCode);
        outState.putString("areaName", areaName);
        outState.putString("phoneNumber", phoneNumber);
        outState.putBoolean("security", isSecurity);
        outState.putString("to_verify_account", authCode);
    }

    /**
     * Copies the five values from the transform data only when it is a Bundle; otherwise they stay
     * null and false.
     */
    private void showRefreshAnimation() {
        Object transformdata = mActivity.getTransformData();
        if (transformdata != null && transformdata instanceof Bundle) {
            Bundle bundle = (Bundle) transformdata;
            areaCode = bundle.getString("areaCode");
            areaName = bundle.getString("areaName");
            phoneNumber = bundle.getString("phoneNumber");
            isSecurity = bundle.getBoolean("security");
            authCode = bundle.getString("to_verify_account");
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        TextView field = includeView.findViewById(R.id.tv_qrverify_text);
        // Only when the joined manufacturer and model equal this exact string is the tip's top
        // margin set to 90.
        if ("H60-L03".equals(Build.MANUFACTURER + "-" + Build.MODEL)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) field.getLayoutParams();
            params.topMargin = 90;
            field.setLayoutParams(params);
        }
        // In security mode the title changes only when the host is a PhoneAccountActivity, and the
        // where/what rows and their divider lines are hidden. Otherwise the tip shows
        // pendingAuthCode inside the format string.
        if (isSecurity) {
            if (mActivity instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) mActivity).setTopTitle(R.string.psdk_verify_security_title);
            }
            field.setText(R.string.psdk_verify_security_tip_qr);
            includeView.findViewById(R.id.tv_qrverify_where).setVisibility(View.GONE);
            includeView.findViewById(R.id.tv_qrverify_what).setVisibility(View.GONE);
            includeView.findViewById(R.id.line_qrverify_where).setVisibility(View.GONE);
            includeView.findViewById(R.id.line_qrverify_what).setVisibility(View.GONE);
        } else {
            field.setText(String.format(getString(R.string.psdk_account_verify_qr_login_text),
                    pendingAuthCode));
        }
        ((TextView) includeView.findViewById(R.id.tv_qrverify_smslogin)).setOnClickListener(this);
        includeView.findViewById(R.id.tv_qrverify_what).setOnClickListener(this);
        includeView.findViewById(R.id.tv_qrverify_help).setOnClickListener(this);
        includeView.findViewById(R.id.tv_qrverify_where).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // what is master device
        if (id == R.id.tv_qrverify_what) {
            PassportPingback.click("psprt_whtsmasterdev", getRpage());
            PassportHelper.jump2SysWebview("https://www.video.example/kszt/mainDevice.html");
        } else if (id == R.id.tv_qrverify_help) {
            PassportPingback.click("psprt_help", getRpage());
            PassportConfig.getClient().openFeedback(mActivity);
        } else if (id == R.id.tv_qrverify_where) {
            PassportPingback.click("psprt_fndscan", getRpage());
            PassportHelper.jump2SysWebview("http://www.video.example/kszt/saoyisao.html");
        } else if (id == R.id.tv_qrverify_smslogin) {
            // In security mode the SMS link opens SMS login with the stored phone data. Otherwise
            // it opens device verification with isSetPrimaryDevice false, the same key
            // PhoneVerifyDeviceUI reads from its transform data.
            if (isSecurity) {
                Bundle args = new Bundle();
                args.putString("areaCode", areaCode);
                args.putString("areaName", areaName);
                args.putString("phoneNumber", phoneNumber);
                mActivity.openUIPage(UiId.LOGIN_SMS.ordinal(), args);
            } else {
                PassportPingback.click("psprt_go2sl", getRpage());
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSetPrimaryDevice", false);
                // go to verify device
                mActivity.openUIPage(UiId.VERIFY_DEVICE.ordinal(), bundle);
            }
        }
    }

    @Override
    protected int getLoginType() {
        return 2;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verify_qr;
    }

    @Override
    protected String getPageTag() {
        return "PhoneVerifyQRCodeUI";
    }

    @Override
    public String getRpage() {
        return "psprt_xsbqr";
    }
}
