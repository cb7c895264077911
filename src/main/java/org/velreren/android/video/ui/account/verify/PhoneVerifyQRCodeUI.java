/*
 * Runs a QR-code verification page on top of LoginByQRCodeUI, in one of two modes chosen by the
 * boolean "security". Area code, area name, phone number and that flag are restored from saved
 * state, or taken from the activity's transfer bundle, and saved back under the same keys. In
 * security mode the page title and tip text change, and the "what" and "where" links and their
 * divider lines are hidden. Otherwise the tip names the device taken from LoginFlow. The SMS-login
 * link opens the SMS login page with the phone data in security mode, or the device-verify page
 * otherwise.
 */
package org.velreren.android.video.ui.account.verify;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.login.LoginByQRCodeUI;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class PhoneVerifyQRCodeUI extends LoginByQRCodeUI implements View.OnClickListener {
    public static final String PAGE_TAG = "PhoneVerifyQRCodeUI";
    private String areaCode;
    private String areaName;
    private String phoneNumber;
    private boolean security;

    @Override
    protected int getQrAction() {
        return 2;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verify_qr;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView reads all of its views through includeView, so this assignment has to come
        // before it.
        this.includeView = view;
        if (savedInstanceState != null) {
            this.areaCode = savedInstanceState.getString("areaCode");
            this.areaName = savedInstanceState.getString("areaName");
            this.phoneNumber = savedInstanceState.getString("phoneNumber");
            // Bundle.getBoolean returns false for a missing key, so state saved without the flag
            // reopens in non-security mode.
            this.security = savedInstanceState.getBoolean("security");
        } else {
            getTransformData();
        }
        // Device name and phone come from LoginFlow on every creation, not from saved state.
        // The master device is named in the new-device message (as the in-build QR verify page shows it).
        this.mdevice_name = LoginFlow.get().getNewDeviceMsg();
        this.newdevice_phone = LoginFlow.get().getNewdevice_phone();
        initView();
        onUICreated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("areaCode", this.areaCode);
        outState.putString("areaName", this.areaName);
        outState.putString("phoneNumber", this.phoneNumber);
        outState.putBoolean("security", this.security);
    }

    private void getTransformData() {
        Object obj = this.mActivity.getTransformData();
        if (obj != null && (obj instanceof Bundle)) {
            Bundle bundle = (Bundle) obj;
            this.areaCode = bundle.getString("areaCode");
            this.areaName = bundle.getString("areaName");
            this.phoneNumber = bundle.getString("phoneNumber");
            // A missing "security" entry likewise defaults to false, which selects the device-name
            // tip text.
            this.security = bundle.getBoolean("security");
        }
    }

    @Override
    public void initView() {
        // The base QR views are set up first; the code below only adjusts texts, visibility and
        // listeners on top of them.
        super.initView();
        TextView tv_qrverify_text = (TextView) this.includeView.findViewById(R.id.tv_qrverify_text);
        // device-specific layout adjustment for the H60-L03 model
        if ("H60-L03".equals(Build.MANUFACTURER + "-" + Build.MODEL)) {
            // The cast assumes the tip text sits inside a RelativeLayout, and the margin value is
            // set in raw pixels.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_qrverify_text.getLayoutParams();
            lp.topMargin = 90;
            tv_qrverify_text.setLayoutParams(lp);
        }
        if (this.security) {
            // Only a PhoneAccountActivity host can take the security title; any other host keeps
            // its current title.
            if (getActivity() instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) getActivity()).setTopTitle(R.string.psdk_verify_security_title);
            }
            tv_qrverify_text.setText(R.string.psdk_verify_security_tip_qr);
            this.includeView.findViewById(R.id.tv_qrverify_where).setVisibility(View.GONE);
            this.includeView.findViewById(R.id.tv_qrverify_what).setVisibility(View.GONE);
            this.includeView.findViewById(R.id.line_qrverify_where).setVisibility(View.GONE);
            this.includeView.findViewById(R.id.line_qrverify_what).setVisibility(View.GONE);
        } else {
            // The device name read from LoginFlow in onViewCreated is substituted into the format
            // string of the verify text.
            tv_qrverify_text.setText(String.format(getString(R.string.psdk_account_verify_qr_login_text), this.mdevice_name));
        }
        ((TextView) this.includeView.findViewById(R.id.tv_qrverify_smslogin)).setOnClickListener(this);
        // Listeners are attached in both modes, but the "what" and "where" links cannot be tapped
        // while they are hidden in security mode.
        this.includeView.findViewById(R.id.tv_qrverify_what).setOnClickListener(this);
        this.includeView.findViewById(R.id.tv_qrverify_help).setOnClickListener(this);
        this.includeView.findViewById(R.id.tv_qrverify_where).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each link logs a click pingback tagged with this page's rpage before it navigates.
        if (id == R.id.tv_qrverify_what) {
            PassportPingback.click("psprt_whtsmasterdev", getRpage());
            PassportHelper.jump2SysWebview("https://www.video.example/kszt/mainDevice.html");
        } else if (id == R.id.tv_qrverify_help) {
            PassportPingback.click("psprt_help", getRpage());
            Passport.client().startOnlineServiceActivity(this.mActivity);
        } else if (id == R.id.tv_qrverify_where) {
            PassportPingback.click("psprt_fndscan", getRpage());
            PassportHelper.jump2SysWebview("http://www.video.example/kszt/saoyisao.html");
        } else if (id == R.id.tv_qrverify_smslogin) {
            // Security mode opens SMS login without a pingback, and the return stops it from also
            // opening the device-verify page.
            if (this.security) {
                Bundle bd_mobile = new Bundle();
                bd_mobile.putString("areaCode", this.areaCode);
                bd_mobile.putString("areaName", this.areaName);
                bd_mobile.putString("phoneNumber", this.phoneNumber);
                // The page id is the enum's ordinal, so it depends on the declaration order of
                // UiId.
                this.mActivity.openUIPage(UiId.LOGIN_SMS.ordinal(), bd_mobile);
                return;
            }
            PassportPingback.click("psprt_go2sl", getRpage());
            Bundle bundle = new Bundle();
            // The device-verify page is opened with isSetPrimaryDevice set to false.
            bundle.putBoolean("isSetPrimaryDevice", false);
            this.mActivity.openUIPage(UiId.VERIFY_DEVICE.ordinal(), bundle);
        }
    }

    @Override
    public String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    public String getRpage() {
        // Every pingback sent from this page carries this rpage value.
        return "psprt_xsbqr";
    }
}
