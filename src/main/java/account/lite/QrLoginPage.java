/*
 * Runs a QR-code login screen: refreshQrCode asks for a login token, loadQrImage shows the QR
 * image for it, and once the image is set showQrCode starts a 60-second expiry timer and polls the
 * token's login status. The poll results drive the screen. A scanned result swaps in the success
 * layout and stops the timer. A re-fetch result, or a dismissed failure dialog, fetches a new
 * code, and success closes the page. onResume starts a fresh refresh and onPause stops both the
 * timer and the polling, and the shared expired flag lets a tap on the image retry after a failed
 * fetch or load.
 */
package account.lite;

import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.Passport;
import app.login.qrcode.QrLoginHelper;
import com.iqiyi.pui.util.PBUIHelper;

import app.passport.finger.ResultCallback;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import app.mobile.auth.MobileLoginHelper;
import app.passport2.PassportBridge;
import app.pingback6.LoginPingback;

import http3.Callback2;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PingbackSender;

import passport2.PassportApi;
import passport2.VipStatusUtil;

import psdk.view.PCheckBox;
import psdk.view.PDV;
import psdk.view.PLL;
import psdk.view.PRL;

/**
 * Qr Code Login
 */
public class QrLoginPage extends BaseLiteLoginFragment implements View.OnClickListener {

    private PDV qrImage;
    private ImageView refreshView;
    private TextView tipView;
    private PLL successLayout;
    private PRL loadingLayout;
    private PCheckBox protocolBox;

    private View contentView;

    /**
     * Tokens that refreshQrCode sends when it asks for a new code; a non-empty pendingToken is
     * used in place of lastToken.
     */
    protected String lastToken;
    protected String pendingToken;
    /**
     * Set when a token request or an image load fails, and cleared at the start of each refresh;
     * only while it is true does a tap on the QR image fetch a new code.
     */
    private boolean expired;
    /**
     * Limits the scanned pingback to the first scanned result of each cycle; it is set back to
     * true when the user asks to scan again or the server asks for a new code.
     */
    private boolean scanAgain = true;
    /**
     * Lets the psprt_qrcode pingback fire only for the first QR image this page instance displays.
     */
    private boolean firstShow = true;

    /**
     * Bound to the looper of the thread that constructs the page; it carries the expiry task
     * posted by scheduleTimeout.
     */
    private final Handler handler = new Handler();
    /**
     * Expiry task: if no scan arrives within the timeout, it sends a code-change pingback and
     * fetches a new code, and that fetch also removes any pending copy of this task through
     * pauseQrPolling.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            PingbackSender.sendPassportPingback("psprt_qrcodechg", QrLoginPage.this.getRpage());
            refreshQrCode();
        }
    };

    public static void start(LiteAccountActivity mActivity) {
        new QrLoginPage().showInActivity(mActivity, "LoginByQRCodeUI");
    }

    @Override
    public PCheckBox getProtocolCheckBox() {
        return protocolBox;
    }

    @Override
    protected void handleBack() {
        finishPage();
    }

    @Override
    public View onCreateContentView(Bundle savedInstanceState) {
        contentView = getContentView();
        initViews();

        return wrapContentView(contentView);
    }

    /**
     * The base type is 0. refreshQrCode maps type 2 to token type "1" and any other value to "0",
     * and loadQrImage puts the value into the QR image URI.
     */
    protected int getLoginType() {
        return 0;
    }

    @Override
    public String getRpage() {
        return "pssdkhf-qr";
    }

    public void initViews() {
        TextView tvProtocol = contentView.findViewById(R.id.psdk_tv_protocol);
        PBUIHelper.buildDefaultProtocolText(activity, tvProtocol);
        qrImage = contentView.findViewById(R.id.iv_qrlogin);
        refreshView = contentView.findViewById(R.id.iv_qrlogin_refresh);
        tipView = contentView.findViewById(R.id.tv_qrlogin_tip);
        loadingLayout = contentView.findViewById(R.id.pr_qr);
        successLayout = contentView.findViewById(R.id.pl_qr_scan_success);

        protocolBox = contentView.findViewById(R.id.psdk_cb_protocol_info);
        // The checkbox itself is hidden, but tapping the row around it still toggles its checked
        // state, which getProtocolCheckBox exposes.
        protocolBox.setVisibility(View.GONE);
        PLL llDefaultBox = contentView.findViewById(R.id.psdk_icon_select_check_box_pll);
        if (llDefaultBox != null) {
            llDefaultBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (protocolBox != null) {
                        protocolBox.setChecked(!protocolBox.isChecked());
                    }
                }
            });
        }

        contentView.findViewById(R.id.tv_back_to_scan).setOnClickListener(this);

        // A tap only refreshes after a failed fetch or load; tapping while a code is live does
        // nothing.
        qrImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expired) {
                    PingbackSender.sendPassportPingback("psprt_qrcodechg", QrLoginPage.this.getRpage());
                    refreshQrCode();
                }
            }
        });

        setupChangeButtons();
        hideTipIfCenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_help) {
            PingbackSender.sendPassportPingback("psprt_help", getRpage());
            Passport.client().startOnlineServiceActivity(activity);
        } else if (id == R.id.tv_back_to_scan) {
            // Back-to-scan clears the scanned state both here and in LoginManager before fetching
            // a new code, so the next scan sends its pingback again.
            PingbackSender.sendPassportPingback("psprt_qragain", getRpage());
            scanAgain = true;
            LoginManager.getInstance().setQrScanned(false);
            refreshQrCode();
        }
    }

    /**
     * 二维码图片加载完成后开始计时和轮询
     */
    private void showQrCode(final String token) {
        // The tip is shown only outside the center view; refreshQrCode hides it again while
        // loading.
        if (!activity.isCenterView()) {
            tipView.setVisibility(View.VISIBLE);
        }
        // The timer starts only after the image is on screen, so the 60 seconds count from when
        // the user can actually scan.
        scheduleTimeout();

        // 开始轮询登录结果
        checkQrLogin(token);
    }

    /**
     * 开始轮询登录结果
     */
    private void checkQrLogin(final String token) {
        // Polls the token's status every 2 seconds until pauseQrPolling stops it.
        QrLoginHelper.startLoginRequest(token, 2000, new ResultCallback<String>() {
            @Override
            public void onError(Throwable e) {
                // On a request error, a failure dialog is shown and a new code is fetched once the
                // user dismisses it.
                PassportDialogs.showSignInFailedDialog(QrLoginPage.this.activity, QrLoginPage.this.activity.getString(R.string.psdk_tips_network_fail_and_try), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refreshQrCode();
                    }
                });
                LoginPingback.sendLoginFailPingback(getRpage());
            }

            @Override
            public void onSuccess(String cookie) {
                // The last login way is recorded before the isAdded check, so it is saved even
                // when the page has already been detached.
                LoginTypeProvider.setLastLoginWay("LoginByQRCodeUI");

                if (!isAdded()) {
                    return;
                }
                // The success pingback name depends on the login source, so the high-risk QR entry
                // is counted apart from the others.
                if ("al_hriskqr".equals(LoginManager.getInstance().getLoginSource())) {
                    PingbackSender.sendPingbackNoExtra("al_hriskqr_lgnok");
                } else {
                    PingbackSender.sendPingbackNoExtra("mbaqrlgnok");
                }

                finishPage();
            }

            @Override
            public void onFailed(String rawResult, String msg) {
                if (!isAdded()) {
                    return;
                }

                //P01006: 已扫描
                if ("P01006".equals(rawResult)) {
                    // The loading layout gives way to the success layout, and cancelling the timer
                    // keeps the expiry task from replacing a code that has already been scanned.
                    loadingLayout.setVisibility(View.GONE);
                    successLayout.setVisibility(View.VISIBLE);
                    if (scanAgain) {
                        scanAgain = false;
                        PingbackSender.sendPingbackNoExtra(QrLoginPage.this.getRpage());
                    }
                    LoginManager.getInstance().setQrScanned(true);
                    LoginPingback.setLoginSession(QrLoginPage.this.activity.getRpage(), "pqr");
                    // 扫码成功后取消二维码过期计时
                    cancelTimeout();
                } else if ("P01007".equals(rawResult)) {
                    // 重新获取二维码
                    scanAgain = true;
                    LoginManager.getInstance().setQrScanned(false);
                    refreshQrCode();
                } else {
                    // An empty server message falls back to a fixed failure text, so the dialog
                    // always has something to show.
                    if (PBUtils.isNullOrEmpty(msg)) {
                        msg = "登录失败，请刷新二维码重试";
                    }
                    PassportDialogs.showSignInFailedDialog(QrLoginPage.this.activity, msg, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            refreshQrCode();
                        }
                    });
                    LoginPingback.sendLoginFailPingback(getRpage());
                }
            }
        });
    }

    private void setupChangeButtons() {
        TextView tvPhoneQuickLogin = contentView.findViewById(R.id.psdk_change_left_tv);
        tvPhoneQuickLogin.setText(getString(R.string.psdk_login_by_sms));
        tvPhoneQuickLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseSmsLoginUI.show(activity);
            }
        });

        TextView tvLoginByPwd = contentView.findViewById(R.id.psdk_change_middle_tv);
        contentView.findViewById(R.id.psdk_change_middle_line).setVisibility(View.VISIBLE);
        tvLoginByPwd.setVisibility(View.VISIBLE);
        tvLoginByPwd.setText(getString(R.string.psdk_login_by_pwd));
        tvLoginByPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LitePhonePwdLoginFragment.show(activity);
            }
        });

        // The mobile-login option and its divider are shown only when MobileLoginHelper reports it
        // is available for the current login source.
        boolean isMobileLoginAvailable = MobileLoginHelper.isMobileLoginAvailable(activity, LoginManager.getInstance().getLoginSource());
        if (isMobileLoginAvailable) {
            TextView tvLoginByMobile = contentView.findViewById(R.id.psdk_change_right_tv);
            tvLoginByMobile.setVisibility(View.VISIBLE);
            tvLoginByMobile.setText(getString(R.string.psdk_login_by_mobile));
            contentView.findViewById(R.id.psdk_change_right_line).setVisibility(View.VISIBLE);
            tvLoginByMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobileLoginHelper.loginLite(QrLoginPage.this.activity, QrLoginPage.this);
                }
            });
        }
    }

    private View getContentView() {
        return View.inflate(activity, R.layout.psdk_lite_qr, null);
    }

    private void loadQrImage(final String token) {
        // The URI is built from the token and the login type. The listener moves the flow on: a
        // failure marks the code expired and restores the placeholder, while a set image starts
        // the timer and the polling.
        qrImage.setImageURI(VipStatusUtil.buildQrLoginUriNoScan("220", token, getLoginType()), new BaseControllerListener<Object>() {
            @Override
            public void onFailure(String id, Throwable throwable) {
                // expired is set before the isAdded check, so the flag is correct even if the page
                // is detached.
                expired = true;
                if (!isAdded()) {
                    return;
                }
                qrImage.setImageResource(R.drawable.psdk_qrlogin_bg);
                hideRefreshAnim();
                String error = throwable != null ? throwable.toString() : "nul";
                passport.util.PassportLog.getInstance().log(error);
            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                if (!isAdded()) {
                    return;
                }
                hideRefreshAnim();
                showQrCode(token);
                if (firstShow) {
                    PingbackSender.sendPassportPingback("psprt_qrcode", getRpage());
                    firstShow = false;
                }
            }
        });
    }

    private void startRefreshAnim() {
        refreshView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.psdk_phone_account_vcode_refresh_anim);
        refreshView.setAnimation(animation);
        refreshView.startAnimation(animation);
    }

    private void hideRefreshAnim() {
        refreshView.clearAnimation();
        refreshView.setVisibility(View.GONE);
    }

    /**
     * Each call posts a new copy of the task; refreshQrCode removes the earlier one through
     * pauseQrPolling before the next code is shown.
     */
    private void scheduleTimeout() {
        handler.postDelayed(refreshTask, 60000L);
    }

    private void cancelTimeout() {
        handler.removeCallbacks(refreshTask);
    }

    /**
     * Stops both the expiry timer and the status polling; it runs before every refresh and on
     * pause.
     */
    private void pauseQrPolling() {
        cancelTimeout();
        QrLoginHelper.resetLogin(false);
    }

    /**
     * Puts the screen back into the loading state and stops the old timer and polling, then asks
     * for a token. The image, timer and polling only resume through loadQrImage once the token
     * arrives.
     */
    private void refreshQrCode() {
        expired = false;
        successLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        pauseQrPolling();
        startRefreshAnim();
        qrImage.setImageResource(R.drawable.psdk_qrlogin_bg);

        if (activity.isCenterView()) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.INVISIBLE);
        }
        // Chooses the token and its type. A non-empty pendingToken is sent with type "1".
        // Otherwise lastToken is sent with type "1" when the login type is 2 and "0" otherwise,
        // and an empty choice becomes an empty token with type "0". Example: pendingToken empty,
        // lastToken "abc", login type 0 gives type "0" with token "abc".
        String pToken = lastToken;
        int loginType = getLoginType();
        String tokenType = "1";
        String pType = loginType == 2 ? "1" : "0";
        if (!PBUtils.isNullOrEmpty(pendingToken)) {
            pToken = pendingToken;
        } else {
            tokenType = pType;
        }
        if (PBUtils.isNullOrEmpty(pToken)) {
            pToken = "";
            tokenType = "0";
        }

        // Copied into final locals so the anonymous callback can capture them.
        String type = tokenType;
        String token = pToken;
        PassportApi.genQrLoginTokenCompat(type, token, "", new Callback2<String>() {
            @Override
            public void onSuccess(String qrToken) {
                if (!isAdded()) {
                    return;
                }
                loadQrImage(qrToken);
            }

            @Override
            public void onFailed(Object e) {
                expired = true;
                if (!isAdded()) {
                    return;
                }
                qrImage.setImageResource(R.drawable.psdk_qrlogin_bg);
                hideRefreshAnim();

                String msgOr = null;
                // A String error is shown to the user as a message dialog and skips the timeout
                // pingback and toast; any other error is reported as a network failure.
                if (e instanceof String) {
                    msgOr = (String) e;
                    ConfirmDialog.showMessageDialog(QrLoginPage.this.activity, msgOr, null, "");
                    return;
                }

                PingbackSender.sendPassportPingback("psprt_timeout", QrLoginPage.this.getRpage());
                app.util6.ToastUtils.showToast(QrLoginPage.this.activity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume fetches a new code, because onPause stopped the previous code's timer and
        // polling.
        refreshQrCode();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseQrPolling();
    }

    private void hideTipIfCenter() {
        // In the center view the tip stays fully gone rather than invisible.
        if (activity.isCenterView()) {
            if (tipView != null) {
                tipView.setVisibility(View.GONE);
            }
        }
    }
}
