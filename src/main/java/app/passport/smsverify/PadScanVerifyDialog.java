/*
 * Shows a centered, non-cancelable 270×370 dp dialog with a login QR code for device-lock,
 * security-risk and second-verify scans, and logs the user in once the code is confirmed.
 * Construction reads the bundle, binds views and texts, then requests a QR token; the scene, token
 * and uid sent depend on the arguments. A successful image load starts the flow, which owns one
 * Handler holding a 60-second timeout and a QrPollTask posted 2 s later. Each poll result posts
 * the next poll until cancelCallbacks clears the handler. A returned login token goes to
 * loginByQr, and any dismissal cancels all pending tasks.
 */
package app.passport.smsverify;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.iqiyi.pui.util.PBUIHelper;
import app.util6.ToastUtils;
import com.iqiyi.passportsdk.login.LoginManager;

import account.dialog.ConfirmDialog;

import app.login2.AccountInfoHolder;
import app.login.verify.LoginVerifyManager;
import app.login.verify.SecondVerifyBean;
import app.passport.finger.SimpleCallback;
import app.passport2.PassportBridge;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;

import http3.Callback2;

import jalveto.JalvetoConfig;

import passport2.PassportApi;
import passport2.VipStatusUtil;

import passport.util.LoginTypeProvider;
import passport.util.NetworkErrorLogger;
import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PingbackSender;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.pad.DialogLoginActivity;

import psdk.view.PB;
import psdk.view.PDV;
import psdk.view.PLL;
import psdk.view.PTV;

public class PadScanVerifyDialog {
    private View view;
    private PTV titleView;
    private PTV hintView;
    private PTV scanButton;
    private Dialog dialog;
    private PDV qrImageView;
    private ImageView refreshView;
    private boolean firstLoad = true;
    /**
     * Set when the token request or the image load fails, and cleared at the start of each load;
     * while it is true, a tap on the QR image requests a new code.
     */
    private boolean qrExpired;
    private final PBActivity activity;
    protected String authKey;
    private String phoneNumber;
    protected String verifyAccount;
    protected String authCode;
    private boolean phoneEncrypted;
    private PB refreshButton;
    PLL timeOutLayout;
    PLL scanSuccessLayout;
    /**
     * Holds the timeout and poll tasks of the current QR flow; null means no flow is running, so
     * startPolling and scheduleTimeout post nothing.
     */
    private Handler handler;
    /**
     * Non-empty only for the password-protect device-lock case; in loadQrCode it forces scene "2"
     * and drops the auth code, and in updateTexts it selects the device-lock texts.
     */
    private String pwdProtectUid = "";
    private boolean securityRisk;
    /**
     * Read from the bundle; 61 marks the risk second-verify page, while a missing key gives 0.
     */
    private int pageFrom;

    /**
     * Private, so instances come only from the static showDialog; all setup runs here before the
     * dialog is shown.
     */
    private PadScanVerifyDialog(PBActivity activity, Bundle data) {
        this.activity = activity;
        setupDialog(data);
    }

    protected String getLogTag() {
        return "PadScanVerifyDialog";
    }

    /**
     * Used for the default scene and the QR image URL, and kept apart from the pageFrom field read
     * from the bundle.
     */
    protected int getDefaultPageFrom() {
        return 2;
    }

    /**
     * With a phone number, the helper formats it and the lock text goes on a second line; without
     * one, a generic device-lock sentence is used.
     */
    private String getDeviceLockMessage() {
        if (PBUtils.isNullOrEmpty(phoneNumber)) {
            return "当前登录账号开启了设备锁";
        } else {
            return "账号(" + PBUIHelper.getFormatNumber("", phoneNumber) + ")\n开启了设备锁";
        }
    }

    /**
     * Stops any running flow, shows the placeholder and spinner, then asks the server for a QR
     * token; polling starts only after the returned code's image has loaded.
     */
    private void loadQrCode() {
        qrExpired = false;
        // Clearing the handler first keeps an old timeout or poll from firing against the new
        // code.
        cancelCallbacks();

        if (qrImageView != null) {
            qrImageView.setImageResource(R.drawable.psdk_qrlogin_bg);
        }

        startRefreshAnimation();

        // Example: verifyAccount "abc", no device-lock uid and a non-risk page give scene "1",
        // token "abc" and uid ""; with neither an account nor an auth code, the scene stays "0"
        // and the token is empty.
        String authCode = this.authCode;
        int pageFrom = getDefaultPageFrom();
        String accountScene = "1";
        String verifyScene = "0";
        // With the default page-from of 2 this is "1"; it becomes the scene when only the stored
        // auth code is present.
        String defaultScene = pageFrom == 2 ? "1" : "0";

        if (!PBUtils.isNullOrEmpty(verifyAccount)) {
            authCode = verifyAccount;
        } else {
            accountScene = defaultScene;
        }

        String token = "";
        if (PBUtils.isNullOrEmpty(authCode)) {
            authCode = "";
        } else {
            verifyScene = accountScene;
        }

        String uid;
        // A password-protect uid overrides the choices above: scene "2" and an empty auth code, so
        // no token is sent.
        if (!PBUtils.isNullOrEmpty(pwdProtectUid)) {
            uid = pwdProtectUid;
            verifyScene = "2";
            authCode = "";
        } else {
            uid = "";
        }

        // The risk page uses scene "3" and the encrypted uid from the second-verify data, and its
        // token stays empty; every other page sends the auth code as the token.
        if (isRiskVerifyPage()) {
            SecondVerifyBean verifyBean = LoginVerifyManager.INSTANCE.getVerifyData();
            verifyScene = "3";
            if (verifyBean != null) {
                uid = verifyBean.getUidEnc();
            }
        } else {
            token = authCode;
        }

        // Either result may arrive after dismissal, so both callbacks return early once the dialog
        // is gone.
        PassportApi.genQrLoginTokenCompat(verifyScene, token, uid, new Callback2<String>() {
                    @Override
                    public void onSuccess(String qrLoginToken) {
                        if (!isDialogShowing()) {
                            return;
                        }
                        loadQrImage(qrLoginToken);
                    }

                    @Override
                    public void onFailed(Object error) {
                        qrExpired = true;

                        if (!isDialogShowing()) {
                            return;
                        }

                        if (qrImageView != null) {
                            qrImageView.setImageResource(R.drawable.psdk_qrlogin_bg);
                        }
                        hideRefreshAnimation();

                        // A String error is a server message and is shown in a dialog; any other
                        // error is shown as a network-failure toast.
                        if (error instanceof String) {
                            ConfirmDialog.showMessageDialog(activity, (String) error, null, "");
                        } else {
                            ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                        }
                    }
                });
    }

    private String getRpageName() {
        return activity.getRpage();
    }

    /**
     * Leaves the QR flow for SMS login: the dismissal cancels pending tasks, and the phone number
     * and its encrypted flag are handed over through AccountInfoHolder.
     */
    private void openLoginWithBundle() {
        dialog.dismiss();
        AccountInfoHolder.getInstance().setPhoneEncrypted(phoneEncrypted);
        AccountInfoHolder.getInstance().setPhoneNumber(phoneNumber);

        Bundle bundle = new Bundle();
        // The login manager's rpage takes priority, and the activity's rpage is used only when it
        // is empty; block and rseat are added only when set.
        if (PBUtils.isNullOrEmpty(LoginManager.getInstance().getRpage())) {
            bundle.putString("rpage", getRpageName());
        } else {
            bundle.putString("rpage", LoginManager.getInstance().getRpage());
        }
        if (!PBUtils.isNullOrEmpty(LoginManager.getInstance().getBlock())) {
            bundle.putString("block", LoginManager.getInstance().getBlock());
        }
        if (!PBUtils.isNullOrEmpty(LoginManager.getInstance().getRseat())) {
            bundle.putString("rseat", LoginManager.getInstance().getRseat());
        }


        // For any other activity type, the tap only closes the dialog.
        if (activity instanceof DialogLoginActivity) {
            ((DialogLoginActivity) activity).switchToSmsLogin(bundle);
        }
    }

    /**
     * The login token and the stored auth code come from the shared holders even when the bundle
     * is null.
     */
    private void readArguments(Bundle data) {
        if (null != data) {
            phoneNumber = data.getString("phoneNumber");
            phoneEncrypted = data.getBoolean("phoneEncrypt");
            securityRisk = data.getBoolean("security");
            verifyAccount = data.getString("to_verify_account");
            pageFrom = data.getInt("psdk_key_page_from");
            pwdProtectUid = data.getString("PWD_PROTECT_DEVICE_AUTH_UID");
        }

        authKey = LoginManager.getInstance().getLoginToken();
        authCode = AccountInfoHolder.getInstance().getAuthCode();
    }

    /**
     * The branches are checked in priority order: a device-lock verification (which shows the
     * server's message) beats the security-risk case, which beats the password-protect lock. The risk-page block below overrides all of their texts.
     */
    private void updateTexts() {
        if (LoginManager.getInstance().isDevLockVerify()) {
            hintView.setText(LoginManager.getInstance().getNewDeviceMsg());
            scanButton.setVisibility(View.GONE);
        } else if (securityRisk) {
            titleView.setText("当前登录存在风险");
            hintView.setText("为了您的账号安全");
        } else if (!PBUtils.isNullOrEmpty(pwdProtectUid)) {
            titleView.setText("您的账号已开启设备锁");
            hintView.setText(getDeviceLockMessage());
        } else {
            hintView.setText(LoginManager.getInstance().getNewDeviceMsg());
            scanButton.setVisibility(View.GONE);
        }

        // Runs after the branches above and overrides their title and hint; its back button
        // dismisses this dialog, which stops the QR flow, and then reopens the second-verify
        // choice dialog.
        if (isRiskVerifyPage()) {
            // INVISIBLE rather than GONE hides the SMS-login link while keeping its space in the
            // layout.
            view.findViewById(R.id.risk_verify_qr_msg_hint).setVisibility(View.INVISIBLE);
            hintView.setText(
                    "使用主设备打开示例视频\n点击页面右上角“+”-“扫一扫”\n扫描下方二维码，授权登录"
            );
            scanButton.setVisibility(View.GONE);
            if (titleView != null) {
                titleView.setText("主设备扫码验证");
            }

            view.findViewById(R.id.risk_verify_qr_back).setVisibility(View.VISIBLE);
            view.findViewById(R.id.risk_verify_qr_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    PadSecondVerifyDialog.showDialog(activity);
                }
            });
        } else {
            view.findViewById(R.id.risk_verify_qr_back).setVisibility(View.GONE);
        }
    }

    /**
     * Must run before loadQrCode, which uses qrImageView and refreshView; it ends with
     * updateTexts, which needs readArguments to have run already.
     */
    private void initView() {
        PassportLog.logInfo("PadScanVerifyDialog", "initView");
        // Closing here also triggers the dismiss listener, which cancels the timeout and polling.
        view.findViewById(R.id.risk_verify_qr_close).setOnClickListener(v -> dialog.dismiss());

        view.findViewById(R.id.risk_verify_qr_msg_hint).setOnClickListener(v -> openLoginWithBundle());

        // Returns from the scan-success state to a fresh code through resetScan.
        view.findViewById(R.id.pad_back_to_scan).setOnClickListener(v -> resetScan());

        qrImageView = view.findViewById(R.id.iv_qrlogin);
        // setForceDarkAllowed exists only from API 29. The check requires level 29 or above.
        if (Build.VERSION.SDK_INT >= 29) {
            // 关闭qr图片在暗黑模式下强制反色
            qrImageView.setForceDarkAllowed(false);
        }

        refreshView = view.findViewById(R.id.iv_qrlogin_refresh);
        scanSuccessLayout = view.findViewById(R.id.pad_scan_success_pll);

        titleView = view.findViewById(R.id.risk_verify_qr_title);
        hintView = view.findViewById(R.id.risk_verify_qr_hint);
        scanButton = view.findViewById(R.id.risk_verify_qr_scan);

        // A tap refreshes the code only after a failed load; taps on a live code are ignored.
        qrImageView.setOnClickListener(v -> {
            if (qrExpired) {
                PingbackSender.sendPassportPingback("psprt_qrcodechg", getRpageName());
                loadQrCode();
            }
        });

        timeOutLayout = view.findViewById(R.id.pad_scan_time_out_pll);
        refreshButton = view.findViewById(R.id.pad_qr_code_refresh);

        // Hides the timeout layout and requests a new token; a new 60-second timeout starts once
        // the new image loads.
        refreshButton.setOnClickListener(v -> {
            timeOutLayout.setVisibility(View.GONE);
            loadQrCode();
        });

        updateTexts();
    }

    /**
     * Every asynchronous callback, including QrPollCallback, checks this to drop results that
     * arrive after dismissal.
     */
    final boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    private boolean isRiskVerifyPage() {
        return pageFrom == 61;
    }

    /**
     * Posts one poll 2 s later; each poll result calls this again, so polling repeats until
     * cancelCallbacks nulls the handler and this posts nothing.
     */
    final void startPolling(String qrToken) {
        if (handler != null) {
            handler.postDelayed(new QrPollTask(this, qrToken), 2000);
        }
    }

    /**
     * If no result arrives within 60 s, the scan-success layout is replaced by the timeout layout
     * and polling stops. Example: a code shown at t=0 is polled about every 2 s plus request time
     * until the task at 60 s cancels the flow.
     */
    private void scheduleTimeout() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scanSuccessLayout.setVisibility(View.GONE);
                    timeOutLayout.setVisibility(View.VISIBLE);
                    cancelCallbacks();
                }
            }, 60000);
        }
    }

    private void cancelPendingTasks() {
        cancelCallbacks();
    }

    /**
     * A new Handler is created for each loaded code; it must exist before scheduling, because both
     * helpers skip posting while the handler is null.
     */
    private void beginQrFlow(String qrToken) {
        handler = new Handler();
        scheduleTimeout();
        startPolling(qrToken);
    }

    private void showDialog() {
        dialog.show();
    }

    public static void showDialog(PBActivity activity, Bundle data) {
        PadScanVerifyDialog dialog = new PadScanVerifyDialog(activity, data);
        dialog.showDialog();
    }

    private void startRefreshAnimation() {
        if (refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);

            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.psdk_phone_account_vcode_refresh_anim);
            refreshView.setAnimation(animation);
            refreshView.startAnimation(animation);
        }
    }

    /**
     * Passing null removes every pending timeout and poll; nulling the handler then stops
     * callbacks already in flight from posting again.
     */
    final void cancelCallbacks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Exchanges the login token returned by polling for a session while a loading bar is shown.
     */
    final void loginByQr(String qrLoginToken) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_login));

        PassportBridge.requestWithTag(qrLoginToken, true, "pqr", new SimpleCallback() {

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                if (!isDialogShowing()) {
                    return;
                }

                activity.dismissLoadingBar();

                PingbackSender.sendPsprtPingback(getRpageName(), true, errorCode);

                // When the error dialog closes, the timeout layout with its refresh button is
                // shown so the user can request a new code.
                ConfirmDialog.showErrorDialog(
                        activity, errorMsg, errorCode, getRpageName(), new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                if (timeOutLayout != null) {
                                    timeOutLayout.setVisibility(View.VISIBLE);
                                    scanSuccessLayout.setVisibility(View.GONE);
                                }
                            }
                        });

                LoginTrace.getInstance().recordLoginResult(
                        errorCode, errorMsg, "loginByAuthReal_qr"
                );

                LoginPingback.sendLoginFailPingback(getRpageName());
            }

            @Override
            public void onNetworkError() {
                if (!isDialogShowing()) {
                    return;
                }

                activity.dismissLoadingBar();

                PingbackSender.sendPassportPingback("psprt_timeout", getRpageName());
                ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);

                LoginPingback.sendLoginFailPingback(getRpageName());

                NetworkErrorLogger.reportNetworkError(
                        getRpageName(), null, "loginByAuthReal_qr"
                );
            }

            @Override
            public void onSuccess() {
                // Recorded before the showing check, so the login way is saved even if the dialog
                // has already closed.
                LoginTypeProvider.setLastLoginWay(getLogTag());

                if (!isDialogShowing()) {
                    return;
                }

                JalvetoConfig.INSTANCE.sendPingback("mbaqrlgnok");

                activity.dismissLoadingBar();
                // Dismissing before the post-login logic also cancels any handler tasks still
                // pending.
                dialog.dismiss();
                activity.doLogicAfterLoginSuccess();
            }
        });
    }

    /**
     * Clears the shared scanned flag that QrPollCallback sets, stops the flow, hides the
     * scan-success layout and loads a new code.
     */
    private void resetScan() {
        //update success flag
        LoginManager.getInstance().setQrScanned(false);
        cancelCallbacks();
        scanSuccessLayout.setVisibility(View.GONE);
        loadQrCode();
    }

    /**
     * A null bundle is treated as a security-risk request. The order matters: arguments are read
     * before initView sets the texts, and loadQrCode runs last because it needs the bound views.
     */
    private void setupDialog(Bundle bundle) {
        if (null == bundle) {
            bundle = new Bundle();
            bundle.putBoolean("security", true);
        }

        view = LayoutInflater.from(activity).inflate(R.layout.pad_dialog_risk_verify_qr, null);
        PBUIHelper.setLiteBgWithAllRound(view, PBUtils.dipToPx(12));
        dialog = new Dialog(activity, R.style.psdk_Theme_dialog);
        dialog.setContentView(view);
        // The back key and outside taps do not close the dialog; closing goes through its buttons
        // or the flow's own actions.
        dialog.setCancelable(false);

        // Each way of dismissing the dialog stops the timeout and polling, so no task touches the
        // views afterwards.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelPendingTasks();
            }
        });

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.gravity = Gravity.CENTER;
            attr.width = PBUtils.dipToPx(270);
            attr.height = PBUtils.dipToPx(370);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        readArguments(bundle);
        initView();
        loadQrCode();
    }

    /**
     * Builds the image URL from the token at size "240". The flow starts only once the image is
     * displayed, so a failed load leaves no polling running and marks the code expired for
     * tap-to-retry.
     */
    private void loadQrImage(String qrToken) {
        qrImageView.setImageURI(
                VipStatusUtil.buildQrLoginUriNoScan("240", qrToken, getDefaultPageFrom()),
                new BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        if (!isDialogShowing()) {
                            return;
                        }

                        PassportLog.log("PadScanVerifyDialog", "onFinalImageSet success ,id is :" + id);
                        hideRefreshAnimation();
                        beginQrFlow(qrToken);

                        if (firstLoad) {
                            firstLoad = false;
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        qrExpired = true;

                        if (!isDialogShowing()) {
                            return;
                        }

                        PassportLog.log("PadScanVerifyDialog", "onFinalImageSet failed : " + throwable);
                        if (qrImageView != null) {
                            qrImageView.setImageResource(R.drawable.psdk_qrlogin_bg);
                        }
                        hideRefreshAnimation();
                        PassportLog.getInstance().addLog(throwable != null ? throwable.toString() : "nul");
                    }
                }
        );
    }

    /**
     * Stops the spinner and hides it; this is called on both load success and load failure.
     */
    private void hideRefreshAnimation() {
        if (refreshView != null) {
            refreshView.clearAnimation();
            refreshView.setVisibility(View.GONE);
        }
    }
}
