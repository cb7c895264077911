/*
 * Shows a QR code for login and waits for it to be scanned and confirmed. refreshQrCode requests a
 * token and loadQrImage renders it into the image view. Once the image is set, showQrAndPoll makes
 * a fresh Handler that polls the status every two seconds through QrStatusPoller and reloads the
 * code after sixty seconds. The handler field is the shared state: cancelPolling clears it, which
 * also stops the pending refresh, and pollers compare against it to drop stale results. onResume
 * starts this cycle and onPause cancels it.
 */
package account.login.ui;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;

import com.iqiyi.passportsdk.login.LoginManager;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUserUtils;
import app.util6.ToastUtils;
import com.iqiyi.pui.login.finger.FingerLoginHelper;
import com.iqiyi.pui.util.PBUIHelper;

import http3.Callback2;
import app.passport.finger.SimpleCallback;
import app.passport2.PassportBridge;
import app.login.verify.LoginVerifyManager;
import app.login.verify.SecondVerifyBean;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;
import passport2.PassportApi;
import passport2.VipStatusUtil;
import passport.util.LoginTypeProvider;
import passport.util.NetworkErrorLogger;
import passport.util.PBUtils;
import passport.util.PingbackSender;
import passport.util.PsdkSwitchLoginManager;
import account.dialog.ConfirmDialog;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import psdk.view.OtherWayView;
import psdk.view.PCheckBox;
import psdk.view.PDV;
import psdk.view.PLL;
import psdk.view.PRL;

// QR code login page
public class QrLoginPage extends LoginPageBase implements View.OnClickListener {

    // QR code layout
    PRL qrLayout;
    // Success view after scanning
    PLL scanSuccessLayout;
    // Other login methods
    private OtherWayView otherWayView;

    private PDV qrImageView;
    // Refresh icon
    private ImageView refreshIcon;
    // Instruction text
    protected TextView tipText;

    // QR failed to load; a tap on it loads a new one
    private boolean qrLoadFailed;
    // First render?
    private boolean firstShow = true;
    // QR was scanned?
    boolean scanned = false;
    // Send the scanned pingback only once
    boolean needTip = true;
    protected String uid;
    /**
     * Default phone sent with the token request; savedPhone takes its place when non-empty.
     */
    protected String phone;
    private PCheckBox protocolCheckBox;
    protected String savedPhone;
    // Delay handler
    Handler handler;
    // Whether the tip shows with the QR code
    protected boolean tipVisible = true;
    /**
     * Last verify data seen in sub-account mode, reused when the verify manager has none on a
     * later refresh; cleared in onDestroyView.
     */
    private SecondVerifyBean cachedQrInfo;

    @Override
    protected int getLayoutId() {
        LoginManager.getInstance().setPageTag("LoginByQRCodeUI");
        return R.layout.psdk_login_qr;
    }

    @Override
    protected String computePageCode() {
        return "LoginByQRCodeUI";
    }

    @Override
    protected void proceedLogin() {
        // The extra defaults to 1 when absent, so only an explicit -2 replaces the page with the
        // UNDERLOGIN page; any other value goes to the fingerprint registration guide.
        int actionId = activity.getIntent().getIntExtra("actionid", 1);
        if (actionId == -2) {
            activity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            FingerLoginHelper.guideFingerRegister(activity);
        }
    }

    @Override
    protected String getRpage() {
        // After a scan every pingback from this page reports qr_login_ok, including the one sent
        // when the scan is first seen.
        if (scanned) {
            return "qr_login_ok";
        } else {
            return LoginManager.getInstance().getRpage();
        }
    }


    /**
     * Base QR type 0; a type of 2 makes refreshQrCode send login type 1 when a phone is available.
     */
    protected int getQrType() {
        return 0;
    }

    public void initViews() {
        // contentView must already be set, which onViewCreated does before calling this.
        qrLayout = contentView.findViewById(R.id.pr_qr);
        scanSuccessLayout = contentView.findViewById(R.id.pl_qr_scan_success);
        TextView helpButton = contentView.findViewById(R.id.tv_help);
        TextView scanAgainButton = contentView.findViewById(R.id.tv_back_to_scan);
        TextView protocolText = contentView.findViewById(R.id.psdk_tv_protocol);
        PBUIHelper.buildDefaultProtocolText(activity, protocolText);
        qrImageView = contentView.findViewById(R.id.iv_qrlogin);
        refreshIcon = contentView.findViewById(R.id.iv_qrlogin_refresh);
        tipText = contentView.findViewById(R.id.tv_qrlogin_tip);
        RelativeLayout qrFrame = contentView.findViewById(R.id.rl_qr);
        protocolCheckBox = contentView.findViewById(R.id.psdk_cb_protocol_info);
        if (this.activity instanceof PhoneAccountActivity && protocolCheckBox != null) {
            protocolCheckBox.setOnCheckedChangeListener(((PhoneAccountActivity) this.activity).onCheckedChangeListener);
            ((PhoneAccountActivity) this.activity).initSelectIcon(protocolCheckBox);
        }
        // QR size from strategy
        int qrSize = PsdkUserUtils.getQrCodeSize();
        // A non-positive size keeps the layout's own size; a positive one, in dp, sets the frame
        // to a square PBUtils.dipToPx of that value on each side.
        if (qrSize > 0) {
            int size = PBUtils.dipToPx(qrSize);
            ViewGroup.LayoutParams params = qrFrame.getLayoutParams();
            params.height = size;
            params.width = size;
        }
        scanAgainButton.setOnClickListener(this);
        qrImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (qrLoadFailed) {
                    PingbackSender.sendPassportPingback("psprt_qrcodechg", getRpage());
                    refreshQrCode();
                }
            }
        });
        // Only a page whose code is LoginByQRCodeUI wires up help and the other-ways view; for
        // other codes otherWayView stays null, which is why the lifecycle methods below check it.
        if ("LoginByQRCodeUI".equals(computePageCode())) {
            if (PassportBridge.getPlatformApi().isHelpEnabled()) {
                helpButton.setOnClickListener(this);
            } else {
                helpButton.setVisibility(View.GONE);
            }
            otherWayView = contentView.findViewById(R.id.other_way_view);
            otherWayView.setFragment(this);
            showRegisterButton();
        }
    }

    protected boolean isSubAccountMode() {
        return false;
    }

    public PCheckBox getProtocolCheckBox() {
        return this.protocolCheckBox;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        this.contentView = rootView;
        initViews();
        PassportBridge.getConfigApi().getPageTracker().trackEntry(activity.getIntent(), LoginManager.getInstance().getRpage());
        onViewsReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume unless a user is logged in and switch-login is off; the
        // refresh also cancels any polling left over.
        if (!PassportBridge.isLoggedIn() || PsdkSwitchLoginManager.INSTANCE.isEnabled()) {
            this.refreshQrCode();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here removes both the pending poll and the sixty-second refresh; onResume
        // starts over with a new token.
        this.cancelPolling();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (otherWayView != null) {
            otherWayView.release();
        }
        cachedQrInfo = null;
    }

    @Override
    public void onClick(View clicker) {
        int id = clicker.getId();
        if (id == R.id.tv_help) {
            PingbackSender.sendPassportPingback("psprt_help", getRpage());
            PassportBridge.getConfigApi().openHelp(activity);
        } else if (id == R.id.tv_back_to_scan) {
            PingbackSender.sendPassportPingback("psprt_qragain", getRpage());
            // Resets scan state so the scanned pingback can fire again and getRpage returns the
            // normal page code, then swaps back to the QR layout and requests a new token.
            scanned = false;
            needTip = true;
            LoginManager.getInstance().setQrScanned(false);
            this.cancelPolling();
            scanSuccessLayout.setVisibility(View.GONE);
            qrLayout.setVisibility(View.VISIBLE);
            this.refreshQrCode();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (otherWayView != null) {
            otherWayView.onFacebookResult(requestCode, resultCode, data);
        }
    }

    private void scheduleQrRefresh() {
        // Does nothing once cancelPolling has cleared the handler.
        if (handler != null) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    PingbackSender.sendPassportPingback("psprt_qrcodechg", getRpage());
                    refreshQrCode();
                }
            }, 60 * 1000L);
        }
    }

    private void refreshQrCode() {
        // Clearing the failure flag first means taps on the placeholder do nothing until this
        // request fails again.
        qrLoadFailed = false;
        // Stops the old token's polling before a new token is requested, so results for the old
        // code cannot drive the page.
        this.cancelPolling();
        showRefreshAnimation();
        if (this.qrImageView != null) {
            this.qrImageView.setImageResource(R.drawable.psdk_qrlogin_bg);
        }
        if (tipText != null) {
            tipText.setVisibility(View.INVISIBLE);
        }

        String qrPhone = this.phone;
        // Example: with QR type 2, phone set and savedPhone empty, the request sends that phone
        // with type 1; with savedPhone set, savedPhone is sent with type 1 whatever the QR type;
        // with both empty, an empty phone with type 0.
        String loginType = this.getQrType() == 2 ? "1" : "0";
        if (!PBUtils.isNullOrEmpty(savedPhone)) {
            qrPhone = savedPhone;
            loginType = "1";
        }
        if (PBUtils.isNullOrEmpty(qrPhone)) {
            qrPhone = "";
            loginType = "0";
        }
        String uidEnc = "";
        // Sub-account mode overrides all of the above: no phone, type 3, and the uidEnc of the
        // verify data, falling back to the cached copy; with neither, uidEnc stays empty.
        if (isSubAccountMode()) {
            SecondVerifyBean qrInfo = LoginVerifyManager.INSTANCE.getVerifyData();
            if (qrInfo == null) {
                qrInfo = cachedQrInfo;
            } else {
                cachedQrInfo = qrInfo;
            }
            qrPhone = "";
            loginType = "3";
            if (qrInfo != null) {
                uidEnc = qrInfo.getUidEnc();
            }
        }
        PassportApi.genQrLoginTokenCompat(loginType, qrPhone, uidEnc, new Callback2<String>() {

            @Override
            public void onSuccess(String token) {
                if (!isAdded()) return;
                loadQrImage(token);
            }

            @Override
            public void onFailed(Object error) {
                // Set before the isAdded check, so the flag is true even for a detached page and a
                // later tap on the image retries.
                qrLoadFailed = true;
                if (!isAdded()) return;
                if (qrImageView != null) {
                    qrImageView.setImageResource(R.drawable.psdk_qrlogin_bg);
                }
                hideRefreshIcon();
                // A String error is shown in a message dialog without the timeout pingback; any
                // other error counts as a network failure.
                if (error instanceof String) {
                    ConfirmDialog.showMessageDialog(activity, (String) error, null, "");
                    return;
                }
                PingbackSender.sendPassportPingback("psprt_timeout", getRpage());
                ToastUtils.toast(activity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    private void loadQrImage(final String token) {
        // The image is requested with the fixed argument 240 and the page's QR type; polling
        // starts only after the image is actually set.
        qrImageView.setImageURI(VipStatusUtil.buildQrLoginUriNoScan("240", token, getQrType()), new BaseControllerListener() {

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                if (!isAdded()) return;
                PassportLog.log("LoginByQRCodeUI", "onFinalImageSet success ,id is :" + id);
                hideRefreshIcon();
                showQrAndPoll(token);
                // The psprt_qrcode pingback goes out for the first displayed code only, not for
                // refreshes.
                if (firstShow) {
                    PingbackSender.sendPassportPingback("psprt_qrcode", getRpage());
                    firstShow = false;
                }
            }

            @Override
            public void onFailure(String id, Throwable error) {
                // On a failed image load no polling starts, so the code stays unusable until
                // tapped.
                qrLoadFailed = true;
                if (!isAdded()) return;
                PassportLog.log("LoginByQRCodeUI", "onFinalImageSet failed : " + error);
                if (qrImageView != null) {
                    qrImageView.setImageResource(R.drawable.psdk_qrlogin_bg);
                }
                hideRefreshIcon();
                PassportLog.getInstance().record(error != null ? error.toString() : "nul");
            }
        });
    }

    private void showQrAndPoll(String token) {
        if (tipVisible) {
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.INVISIBLE);
        }

        // A new Handler per displayed code gives pollers a fresh identity to compare against;
        // earlier pollers hold the old one and their results are ignored.
        handler = new Handler();
        // The status check runs after two seconds and reschedules itself from QrStatusCallback;
        // the refresh fires after sixty seconds unless polling is cancelled first.
        this.scheduleQrRefresh();
        this.schedulePoll(token);
    }

    final void schedulePoll(String token) {
        if (handler != null) {
            Runnable runnable = new QrStatusPoller(this, token);
            handler.postDelayed(runnable, 2 * 1000L);
        }
    }

    // Log in with the token of the scanned QR code
    final void loginByQr(final String token) {
        // The callbacks below dismiss this bar, except that onFailed, onNetworkError and onSuccess
        // return early without dismissing it when the page is no longer added.
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_login));
        PassportBridge.requestWithTag(token, true, "pqr", new SimpleCallback() {

            @Override
            public void onFailed(String error, String errorMsg) {
                if (!isAdded()) return;
                activity.dismissLoadingBar();
                PingbackSender.sendPsprtPingback(getRpage(), false, error);
                ConfirmDialog.showMessageDialog(activity, errorMsg, error, getRpage());
                LoginTrace.getInstance().recordLoginResult(error, errorMsg, "loginByAuthReal_qr");
                LoginPingback.sendLoginFailPingback(getRpage());
            }

            @Override
            public void onNetworkError() {
                if (!isAdded()) return;
                activity.dismissLoadingBar();
                PingbackSender.sendPassportPingback("psprt_timeout", getRpage());
                ToastUtils.toast(activity, R.string.psdk_tips_network_fail_and_try);
                NetworkErrorLogger.reportNetworkError(getRpage(), null, "loginByAuthReal_qr");
            }

            @Override
            public void onSuccess() {
                // The last login way is recorded before the isAdded check, so it is kept even when
                // the page has been detached.
                LoginTypeProvider.setLastLoginWay(computePageCode());
                if (!isAdded()) return;
                if (QrLoginPage.this.isSubAccountMode()) {
                    PingbackSender.sendPingbackNoExtra("viplgctrl_qrsuc");
                }
                activity.dismissLoadingBar();
                // An rpage of al_hriskqr takes precedence; otherwise the page code picks the
                // pingback, and any other code sends none.
                if ("al_hriskqr".equals(LoginManager.getInstance().getRpage())) {
                    PingbackSender.sendPingbackNoExtra("al_hriskqr_lgnok");
                } else if ("LoginByQRCodeUI".equals(computePageCode())) {
                    PingbackSender.sendPingbackNoExtra("mbaqrlgnok");
                } else if ("PhoneVerifyQRCodeUI".equals(computePageCode())) {
                    PingbackSender.sendPingbackNoExtra("psprt_xsbqrok");
                }
                QrLoginPage.this.activity.doLogicAfterLoginSuccess();
            }
        });
    }

    final void cancelPolling() {
        if (handler != null) {
            // Removing all callbacks and nulling the field stops both the poll and the timed
            // refresh, and makes later schedule calls no-ops until showQrAndPoll creates a new
            // handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Spins the refresh icon while a token or image is loading; hideRefreshIcon stops it on both
     * success and failure.
     */
    private void showRefreshAnimation() {
        if (refreshIcon != null) {
            refreshIcon.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.psdk_phone_account_vcode_refresh_anim);
            refreshIcon.setAnimation(animation);
            refreshIcon.startAnimation(animation);
        }
    }

    private void hideRefreshIcon() {
        if (refreshIcon != null) {
            refreshIcon.clearAnimation();
            refreshIcon.setVisibility(View.GONE);
        }
    }
}
