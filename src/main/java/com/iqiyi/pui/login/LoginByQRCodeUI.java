/*
 * QR-code login page: each time it resumes, it requests a fresh QR token, and when the token
 * arrives it shows the code. It then posts an expiry task after 60 s and a poll task after 2 s on
 * a new Handler. Pausing, refreshing or going back to scan cancels both tasks by clearing and
 * dropping that Handler. The package-private fields and final methods let the listener, callback
 * and runnable classes in this package act on the page; each of them is handed this page. A
 * successful token goes through loginWithToken and ends in endLogin, which picks the next screen
 * from the intent's "actionid".
 */
package com.iqiyi.pui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.PassportEmailApi;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.pbui.util.PBProtocolUtils;
import com.iqiyi.pui.login.finger.FingerprintHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import psdk.v.OWV;
import psdk.view.PDV;
import psdk.v.PLL;
import psdk.v.PRL;

public class LoginByQRCodeUI extends AbsMultiAccountUI implements View.OnClickListener {

    PDV qrImg;

    private TextView helpTv;
    /**
     * The handler is non-null only between showQrCode and stopPolling. While it is null,
     * startExpiryTimer and startPolling do nothing, so posts that arrive after a stop are ignored.
     */
    private Handler timeoutHandler;
    boolean isPolling = true;
    boolean isQrExpired;
    /**
     * A non-empty authCode takes precedence over defaultAuthCode in refreshQrCode and forces
     * device type "1".
     */
    protected String defaultAuthCode;
    protected String authCode;
    protected String pendingAuthCode;
    boolean isScanConfirmed = false;
    boolean isScanning = true;
    private ImageView refreshButton;
    private OWV otherWay;
    PRL prl;
    PLL pll;
    private TextView tv_back;
    private TextView tv_tip;

    @Override
    protected int getContentLayoutId() {
        LoginManager.getInstance().setPageTag("LoginByQRCodeUI");
        return R.layout.psdk_login_qr;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews looks up every child in includeView, so includeView is pointed at the root
        // view first.
        this.includeView = view;
        initViews();
        // The client's login listener is told that the page is shown, together with the current
        // rpage from LoginManager.
        PassportConfig.getClient().getLoginListener().onPageShown(mActivity.getIntent(), LoginManager.getInstance().getCurrentRpage());
        onUICreated();
    }


    @Override
    public void onResume() {
        super.onResume();
        // onPause stops polling, so every resume starts again with a new token.
        refreshQrCode();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPolling();
    }

    public void initViews() {
        TextView qrPro = includeView.findViewById(R.id.psdk_tv_protocol);
        PBProtocolUtils.buildDefaultProtocolText(mActivity, qrPro);
        qrImg = (PDV) includeView.findViewById(R.id.iv_qrlogin);
        refreshButton = (ImageView) includeView.findViewById(R.id.iv_qrlogin_refresh);
        tv_tip = (TextView) includeView.findViewById(R.id.tv_qrlogin_tip);
        prl = includeView.findViewById(R.id.pr_qr);
        pll = includeView.findViewById(R.id.pl_qr_scan_success);
        tv_back = includeView.findViewById(R.id.tv_back_to_scan);
        tv_back.setOnClickListener(this);
        qrImg.setOnClickListener(new QrImageClickListener(this));
        // The help link, the other-way view and the top-right button are set up only when the page
        // tag is exactly "LoginByQRCodeUI". Under any other tag, helpTv and otherWay stay null,
        // which is why onActivityResult and onDestroyView check otherWay.
        if ("LoginByQRCodeUI".equals(getPageTag())) {
            helpTv = (TextView) includeView.findViewById(R.id.tv_help);
            if (PassportConfig.getUiConfig().isHelpEnabled()) {
                helpTv.setOnClickListener(this);
            } else {
                helpTv.setVisibility(View.GONE);
            }
            otherWay = (OWV) includeView.findViewById(R.id.other_way_view);
            otherWay.bindPage(this);
            initTopRightButton();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_help) {
            PassportPingback.click("psprt_help", getRpage());
            PassportConfig.getClient().openHelpPage(mActivity);
        } else if (id == R.id.tv_back_to_scan) {
            PassportPingback.click("psprt_qragain", getRpage());
            // Going back to scan resets both scan flags and the shared LoginManager scan-success
            // flag. It then stops polling, swaps the success panel for the QR panel and requests a
            // new code.
            isScanConfirmed = false;
            isScanning = true;
            LoginManager.getInstance().setQrScanSuccess(false);
            stopPolling();
            pll.setVisibility(View.GONE);
            prl.setVisibility(View.VISIBLE);
            refreshQrCode();
        }
    }

    private void showRefreshAnimation() {
        refreshButton.setVisibility(View.VISIBLE);
        Animation refreshAnim = AnimationUtils.loadAnimation(mActivity, R.anim.psdk_phone_account_vcode_refresh_anim);
        refreshButton.setAnimation(refreshAnim);
        refreshButton.startAnimation(refreshAnim);
    }

    final void hideRefreshAnimation() {
        refreshButton.clearAnimation();
        refreshButton.setVisibility(View.GONE);
    }

    final void refreshQrCode() {
        isQrExpired = false;
        // Pending timers are cancelled before the new request so that a poll for the old token
        // cannot run after the new one. The placeholder image and the spinner stay until the token
        // callback arrives.
        stopPolling();
        showRefreshAnimation();
        qrImg.setImageResource(R.drawable.psdk_qrlogin_bg);
        tv_tip.setVisibility(View.INVISIBLE);
        String deviceId = defaultAuthCode;
        // The device type starts as "1" when getLoginType() is 2, otherwise "0", with
        // defaultAuthCode as the id. A non-empty authCode overrides both, giving authCode and "1".
        // If the id is still empty, it falls back to "" and "0". For example, login type 2 with no
        // codes sends "0" and "".
        String deviceType = getLoginType() == 2 ? "1" : "0";
        if (!StringUtils.isEmpty(authCode)) {
            deviceId = authCode;
            deviceType = "1";
        }
        if (!StringUtils.isEmpty(deviceId)) {
        } else {
            deviceId = "";
            deviceType = "0";
        }
        PassportEmailApi.requestQrToken(deviceType, deviceId, new QrTokenCallback(this));
    }

    final void showQrCode(String token) {
        tv_tip.setVisibility(View.VISIBLE);

        // A new Handler is created for each code so that stopPolling can cancel the expiry task
        // and the poll task together.
        timeoutHandler = new Handler();
        startExpiryTimer();
        startPolling(token);
    }

    private void startExpiryTimer() {
        if (timeoutHandler != null) {
            // 60000 ms, so the code expires 60 seconds after it is shown.
            timeoutHandler.postDelayed(new QrExpireRunnable(this), 60000);
        }
    }

    final void startPolling(String token) {
        if (timeoutHandler != null) {
            // Each call posts a single poll 2000 ms later, bound to the given token.
            timeoutHandler.postDelayed(new QrPollRunnable(this, token), 2000);
        }
    }

    final void stopPolling() {
        if (timeoutHandler == null) {
            return;
        }
        // Passing null removes every callback and message on this handler. Clearing the field then
        // turns later start calls into no-ops until showQrCode runs again.
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler = null;
    }

    final void loginWithToken(String token) {
        // The loading bar is shown before the token login starts, and QrLoginCallback receives the
        // outcome.
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_login));
        PassportConfig.loginByToken(token, new QrLoginCallback(this));
    }

    @Override
    protected void endLogin() {
        // "actionid" defaults to 1 when absent. Only -2 replaces this page with the UNDERLOGIN
        // page; every other value finishes through FingerprintHelper.
        if (mActivity.getIntent().getIntExtra("actionid", 1) == -2) {
            mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            FingerprintHelper.finishLogin((Activity) mActivity);
        }
    }

    @Override
    protected String getRpage() {
        // After the scan is confirmed, pingbacks use "qr_login_ok"; otherwise they use
        // LoginManager's current rpage.
        if (isScanConfirmed) {
            return "qr_login_ok";
        }
        return LoginManager.getInstance().getCurrentRpage();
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

    /**
     * The base returns 0. refreshQrCode treats 2 specially, so subclasses can override this to
     * change the device type.
     */
    protected int getLoginType() {
        return 0;
    }

    @Override
    protected String getPageTag() {
        return "LoginByQRCodeUI";
    }
}
