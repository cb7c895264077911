/*
 * Shows the QR-code step of login verification and offers an SMS fallback. On first creation the
 * arguments come from the activity's transform data; after recreation they come from the
 * saved-state bundle, which uses the same keys that onSaveInstanceState writes. onViewCreated then
 * loads the uid and phone from LoginManager and calls initViews, which picks the rpage and tip
 * text from the dev-lock flag, isSecurity and pageFrom. The SMS link passes the phone data to
 * AccountInfoHolder and opens the lite account activity, and onResume closes the activity once a
 * user is logged in.
 */
package app.ui.verify;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import account.login.ui.QrLoginPage;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import psdk.view.PTV;

import app.login2.AccountInfoHolder;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;
import app.passport2.PassportBridge;
import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PingbackSender;
import passport.util.PsdkSwitchLoginManager;

public class QrVerifyPage extends QrLoginPage implements View.OnClickListener {
    private String areaCode;
    private String areaName;
    private String phoneNumber;
    private boolean phoneEncrypt;
    private boolean isSecurity;
    /**
     * Page code used for pingbacks. The security case keeps this default, while initViews replaces
     * it in the dev-lock and new-device cases, so getRpage only returns its final value after
     * initViews has run.
     */
    private String rpage = "psprt_xsbqr";
    private boolean fromThirdVerify;
    /**
     * Compared with 61 in isSubAccountMode; it stays 0 when the key is absent, which means the
     * page is not in sub-account mode.
     */
    private int pageFrom;

    /**
     * Reads the launch arguments only when the transform data is a Bundle. Otherwise every field
     * keeps its default, and a missing key gives null, false or 0.
     */
    private void readArguments(){
        Object TD = this.activity.getTransformData();
        if (TD instanceof Bundle) {
            Bundle bundleTD = (Bundle) TD;
            this.areaCode = bundleTD.getString("areaCode");
            this.areaName = bundleTD.getString("areaName");
            this.phoneNumber = bundleTD.getString("phoneNumber");
            this.phoneEncrypt = bundleTD.getBoolean("phoneEncrypt");
            this.isSecurity = bundleTD.getBoolean("security");
            this.savedPhone = bundleTD.getString("to_verify_account");
            this.fromThirdVerify = bundleTD.getBoolean("PSDK_FROM_THIRD_VERIFY");
            this.pageFrom = bundleTD.getInt("psdk_key_page_from");
        }
    }

    /**
     * Sends the login-cancel pingback, tagged with whatever rpage is current.
     */
    private void reportPageShown() {
        LoginPingback.sendLoginCancelPingback(getRpage());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_verify_qr;
    }

    @Override
    protected String computePageCode() {
        return "PhoneVerifyQRCodeUI";
    }

    @Override
    public String getRpage() {
        return rpage;
    }

    @Override
    public void onClick(View v) {
        // Handles the SMS fallback link; any other click goes to the base page.
        if (v.getId() == R.id.tv_qrverify_smslogin) {
            // Dev-lock is checked first; a security verification sends no pingback here.
            if (com.iqiyi.passportsdk.login.LoginManager.getInstance().isDevLockVerify()) {
                PingbackSender.sendPingbackSimple("devlock-verify-ph", "Passport", getRpage());
            } else if (!isSecurity) {
                PingbackSender.sendPingbackSimple("newdev-verify-ph", "Passport", getRpage());
            }

            // Stores the phone data in the shared holder so the SMS screen opened below can read
            // it.
            AccountInfoHolder.getInstance().setPending(phoneEncrypt);
            AccountInfoHolder.getInstance().setSessionId(phoneNumber);

            Bundle bundle = new Bundle();

            // Uses the source page's rpage and block when LoginManager has a non-empty one,
            // otherwise this page's own rpage with no block.
            if (PBUtils.isNullOrEmpty(com.iqiyi.passportsdk.login.LoginManager.getInstance().getSourceRpage())) {
                bundle.putString("rpage", this.getRpage());
            } else {
                bundle.putString("rpage", com.iqiyi.passportsdk.login.LoginManager.getInstance().getSourceRpage());
                bundle.putString("block", com.iqiyi.passportsdk.login.LoginManager.getInstance().getSourceBlock());
            }

            LiteAccountActivity.show(this.activity, 55, bundle);
            LoginTrace.getInstance().recordLoginResult("", "change_sms", "");

            reportPageShown();

        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears a flag on the activity's window, which outlives this page, so the flag does not
        // stay set for later pages.
        this.activity.getWindow().clearFlags(8192);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells LoginManager this page is no longer shown once its view is gone.
        com.iqiyi.passportsdk.login.LoginManager.getInstance().setQrVerifyPageShown(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the whole activity if login has already completed, unless switch-login mode is
        // enabled.
        if (PassportBridge.isLoggedIn() && !PsdkSwitchLoginManager.INSTANCE.isEnabled()) {
            PassportLog.logInfo("PhoneVerifyQRCodeUI", "finsh");
            this.activity.finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onViewCreated and readArguments, or the values
        // are lost on recreation.
        super.onSaveInstanceState(outState);
        outState.putString("areaCode", this.areaCode);
        outState.putString("areaName", this.areaName);
        outState.putString("phoneNumber", this.phoneNumber);
        outState.putBoolean("phoneEncrypt", this.phoneEncrypt);
        outState.putBoolean("security", this.isSecurity);
        outState.putString("to_verify_account", this.savedPhone);
        outState.putBoolean("PSDK_FROM_THIRD_VERIFY", this.fromThirdVerify);
        outState.putInt("psdk_key_page_from", this.pageFrom);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.contentView = view;
        // Saved state takes priority over the launch arguments, so a recreated page keeps the
        // values it had.
        if (savedInstanceState != null) {
            this.areaCode = savedInstanceState.getString("areaCode");
            this.areaName = savedInstanceState.getString("areaName");
            this.phoneNumber = savedInstanceState.getString("phoneNumber");
            this.phoneEncrypt = savedInstanceState.getBoolean("phoneEncrypt");
            this.isSecurity = savedInstanceState.getBoolean("security");
            this.savedPhone = savedInstanceState.getString("to_verify_account");
            this.fromThirdVerify = savedInstanceState.getBoolean("PSDK_FROM_THIRD_VERIFY");
            this.pageFrom = savedInstanceState.getInt("psdk_key_page_from");
        } else {
            readArguments();
        }
        this.uid = com.iqiyi.passportsdk.login.LoginManager.getInstance().getUid();
        this.phone = com.iqiyi.passportsdk.login.LoginManager.getInstance().getPhone();
        // Fields must be restored before initViews, because it branches on isSecurity and
        // pageFrom.
        initViews();
        onViewsReady();
    }

    @Override
    protected int getQrType() {
        return 2;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Reset before the branches below; only sub-account mode turns the tip on again.
        tipVisible = false;

        TextView qrVerifyTip = this.contentView.findViewById(R.id.tv_qrverify_text);
        PTV psdkTvProtocol = this.contentView.findViewById(R.id.psdk_tv_protocol);
        if (psdkTvProtocol != null) {
            psdkTvProtocol.setVisibility(View.INVISIBLE);
        }

        // Device-specific layout tweak that sets a raw 90-pixel top margin for one
        // manufacturer-model pair.
        if (("H60-L03").equals(Build.MANUFACTURER + "-" + Build.MODEL)) {
            RelativeLayout.LayoutParams tipsLayoutParams = (RelativeLayout.LayoutParams) qrVerifyTip.getLayoutParams();
            tipsLayoutParams.topMargin = 90;
            qrVerifyTip.setLayoutParams(tipsLayoutParams);
        }

        // Branch order decides rpage: dev-lock gives devlock-verify; security keeps the default
        // psprt_xsbqr and sets the security title and tip; any other case gives newdev-verify.
        if (com.iqiyi.passportsdk.login.LoginManager.getInstance().isDevLockVerify()) {
            rpage = "devlock-verify";

            qrVerifyTip.setText(com.iqiyi.passportsdk.login.LoginManager.getInstance().getNewDeviceMsg());
        }
        else if (isSecurity) {
            if (activity instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) activity).setTopTitle(R.string.psdk_verify_security_title);
            }
            qrVerifyTip.setText(R.string.psdk_verify_security_tip_qr);
        }
        else {
            rpage = "newdev-verify";

            qrVerifyTip.setText(com.iqiyi.passportsdk.login.LoginManager.getInstance().getNewDeviceMsg());
        }

        TextView smsLoginTv = contentView.findViewById(R.id.tv_qrverify_smslogin);
        smsLoginTv.setOnClickListener(this);

        ((PhoneAccountActivity) activity).getTopLeftBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the back button through the activity's back-key handling.
                QrVerifyPage.this.activity.sendBackKey();
            }
        });

        // Sub-account mode hides the verification tip and the SMS link. It shows the scan tip with
        // a 76 dp margin and the master-device title, and puts the fixed screenshot warning in
        // tipText.
        if (isSubAccountMode()) {
            // Keep the QR code out of screenshots
            this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            qrVerifyTip.setVisibility(View.GONE);
            smsLoginTv.setVisibility(View.INVISIBLE);
            TextView useAppTipTV = this.contentView.findViewById(R.id.tv_use_app_scan);
            useAppTipTV.setText(R.string.psdk_second_qr_login_tips);
            RelativeLayout.LayoutParams qrAppParams = (RelativeLayout.LayoutParams) useAppTipTV.getLayoutParams();
            qrAppParams.topMargin = PBUtils.dipToPx(76.0F);
            useAppTipTV.setLayoutParams(qrAppParams);
            if (activity instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) activity).setTopTitle(R.string.psdk_master_device_scan_login);
            }

            this.tipVisible = true;
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("二维码截图无效");
        }
    }

    @Override
    protected boolean isSubAccountMode() {
        // pageFrom is 0 when absent, so only an explicit 61 turns this mode on.
        return pageFrom == 61;
    }

}
