/*
 * Shows a login QR code and tracks its scan state. On each resume a new token is requested; its
 * image is loaded into qrImage, and once the image is set a 60-second expiry timer starts and
 * QrLoginHelper polls for the login result. Poll results switch between the scan-success and
 * time-out layouts, request a fresh code, or call finishLogin on success. onPause cancels the
 * timer and stops polling. needsRefresh, successShown and isTwoCode are shared by the callbacks:
 * needsRefresh decides whether tapping the image retries, successShown limits the scan pingback to
 * once per code, and isTwoCode picks the layout and the pingback names.
 */
package app.login.padnoverify;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.iqiyi.passportsdk.login.LoginManager;
import app.util3.ErrorLogger;
import app.login.qrcode.QrLoginHelper;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import app.passport.finger.ResultCallback;
import app.pingback6.LoginPingback;

import http3.Callback2;

import jalveto.JalvetoConfig;

import org.velreren.android.video.ui.account.R;
import org.velreren.pad.DialogLoginActivity;

import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PingbackSender;

import passport2.PassportApi;
import passport2.VipStatusUtil;

import psdk.view.PB;
import psdk.view.PDV;
import psdk.view.PLL;

public class PadQrLoginFragment extends BaseLoginFragment implements OnClickListener {
    private View contentView;
    /**
     * Set to true whenever token generation or image loading fails; the image tap listener only
     * requests a new code while it is true, and requestQrCode clears it.
     */
    private boolean needsRefresh;
    private PDV qrImage;
    private ImageView refreshIcon;
    private PLL scanSuccessLayout;
    private PLL timeOutLayout;
    /**
     * new Handler() binds to the looper of the thread that constructs the fragment; the expiry
     * task runs there.
     */
    private final Handler handler = new Handler();
    private boolean isFirstLoad = true;
    /**
     * Gates the QR_success pingback so it fires only on the first P01006 result for a code;
     * requestQrCode, P01007 and the back-to-scan button set it back to true.
     */
    private boolean successShown = true;
    /**
     * Set in createContentView from PBUtils.isAlwaysEnabled; it chooses the newer layout and adds
     * the _twocode suffix to pingback names.
     */
    private boolean isTwoCode = false;

    /**
     * Posted by startExpireTimer once the image is shown; it is removed by cancelExpireTimer when
     * a scan is reported, on pause and before every new request, so it only runs when a displayed
     * code goes 60 seconds with no scan.
     */
    private final Runnable qrExpiredTask = new Runnable() {

        @Override
        public void run() {
            scanSuccessLayout.setVisibility(View.GONE);
            timeOutLayout.setVisibility(View.VISIBLE);
            disableQrCheck();
            PingbackSender.sendPingbackWithParams("36", getRpage(), "Passport",
                    isTwoCode ? "QR_expired_twocode" : "QR_expired", "", "");
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back-to-scan button clears the scanned flag and the success overlay, then starts
        // over with a new code.
        if (id == R.id.pad_back_to_scan) {
            successShown = true;
            LoginManager.getInstance().setQrScanned(false);
            scanSuccessLayout.setVisibility(View.GONE);
            requestQrCode();   //重新刷二维码
        }
    }

    private View createQrView(boolean newVersion) {
        if (newVersion) {
            return View.inflate(hostActivity, R.layout.pad_dialog_qr_layout_new, null);
        } else {
            return View.inflate(hostActivity, R.layout.pad_dialog_qr_layout, null);
        }
    }

    @Override
    public View createContentView(Bundle savedInstanceState) {
        // Must run before initViews, because initViews looks up ids in this inflated layout and
        // uses the results without null checks, so both layouts need every id it uses.
        isTwoCode = PBUtils.isAlwaysEnabled();
        contentView = createQrView(isTwoCode);
        PassportLog.logInfo("PadQrLoginFragment", "onCreateContentView");
        initViews();
        return contentView;
    }

    /**
     * Defaults to 0. A value of 2 turns enableAutoCode into "1" in requestQrCode, and the value is
     * also passed to buildQrLoginUriNoScan.
     */
    protected int getLoginType() {
        return 0;
    }

    /**
     * The page name used in every pingback this fragment sends.
     */
    public String getRpage() {
        return "login_page";
    }

    /**
     * 停止轮询查看扫描状态
     */
    private void disableQrCheck() {
        QrLoginHelper.resetLogin(false);
    }

    private void hideRefreshIcon() {
        // The animation is cleared before hiding so the spinner does not keep running on a gone
        // view.
        refreshIcon.clearAnimation();
        refreshIcon.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops both the timer and the polling so no result or expiry can change the views while
        // paused; onResume always starts with a new code.
        cancelExpireTimer();
        disableQrCheck();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume requests a new token, so coming back to the page never reuses an old code.
        requestQrCode();
        PBUIHelper.hideSoftkeyboard(hostActivity);
    }

    private void requestQrCode() {
        // Any previous timer and poll are cancelled before the new request, so at most one of each
        // is active, and the placeholder image and spinner are shown until the new image arrives.
        needsRefresh = false;
        successShown = true;
        cancelExpireTimer();
        disableQrCheck();
        startRefreshAnimation();
        scanSuccessLayout.setVisibility(View.GONE);
        qrImage.setImageResource(R.drawable.psdk_qrlogin_bg);
        String enableAutoCode = "0";
        // Example: login type 2 gives "1"; any other type, including the default 0, gives "0".
        if (getLoginType() == 2) {
            enableAutoCode = "1";
        }
        PassportApi.genQrLoginTokenCompat(PBUtils.isEmpty("") ? enableAutoCode : "0", "", "", new Callback2<String>() {
            @Override
            public void onSuccess(String oauth2Code) {
                // The result can arrive after the fragment is detached; in that case no view is
                // touched.
                if (!isAdded()) {
                    return;
                }

                loadQrImage(oauth2Code);
            }

            @Override
            public void onFailed(Object obj) {
                // Set before the isAdded check, so the flag changes even when the fragment is
                // detached.
                needsRefresh = true;
                if (!isAdded()) {
                    return;
                } else if (obj instanceof String) {
                    qrImage.setImageResource(R.drawable.psdk_qrlogin_bg);
                    hideRefreshIcon();
                    ConfirmDialog.showMessageDialog(hostActivity, (String) obj, null, "");
                } else {
                    qrImage.setImageResource(R.drawable.psdk_qrlogin_bg);
    				hideRefreshIcon();
                    ToastUtils.showToast(hostActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    private void pollLoginResult(String qrToken) {
        // Polling is started with 2000 as its interval argument; each callback checks isAdded
        // before touching views.
        QrLoginHelper.startLoginRequest(qrToken, 2000, new ResultCallback<String>() {
            @Override
            public void onError(Throwable e) {
                if (!isAdded()) {
                    return;
                }

                // On error a failure pingback is sent, and dismissing the dialog shows the
                // time-out layout so the user can refresh.
                LoginPingback.sendLoginFailPingback(getRpage());
                PassportDialogs.showSignInFailedDialog(hostActivity,
                        hostActivity.getString(R.string.psdk_tips_network_fail_and_try),
                        new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                timeOutLayout.setVisibility(View.VISIBLE);
                                scanSuccessLayout.setVisibility(View.GONE);
                            }
                        });
            }

            @Override
            public void onSuccess(String cookie) {
                // The last login way is recorded before the isAdded check, so it is stored even
                // when the fragment is gone.
                LoginTypeProvider.setLastLoginWay("PadQrLoginFragment");

                if (!isAdded()) {
                    return;
                }
                //发送登录成功pingback事件
                JalvetoConfig.INSTANCE.sendPingback("mbaqrlgnok");

                // finishLogin may notify the new-user callback, then resets the account state and
                // closes the host.
                finishLogin();
            }

            @Override
            public void onFailed(String code, String msg) {
                if (!isAdded()) {
                    return;
                }
                // P01006 shows the scan-success layout and marks the code as scanned in
                // LoginManager.
                if ("P01006".equals(code)) {
                    scanSuccessLayout.setVisibility(View.VISIBLE);
                    if (successShown) {
                        successShown = false;
                        PingbackSender.sendPingbackWithParams("36", getRpage(), "Passport",
                                isTwoCode ? "QR_success_twocode" : "QR_success", "", "");
                    }
                    // The expiry timer is cancelled here, so the time-out layout will not replace
                    // the success layout after a scan is reported.
                    cancelExpireTimer();
                    LoginManager.getInstance().setQrScanned(true);
                    LoginPingback.setLoginSession(hostActivity.getRpage(), "pqr");
                } else if ("P01007".equals(code)) {
                    successShown = true;
                    scanSuccessLayout.setVisibility(View.GONE);
                    LoginManager.getInstance().setQrScanned(false);
                    requestQrCode();   //重新刷二维码
                } else if (!PBUtils.isEmpty(msg)) {
                    PassportDialogs.showSignInFailedDialog(hostActivity, msg,
                            new OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    timeOutLayout.setVisibility(View.VISIBLE);
                                    scanSuccessLayout.setVisibility(View.GONE);
                                }
                            });
                    LoginPingback.sendLoginFailPingback(getRpage());
                } else {
                    timeOutLayout.setVisibility(View.VISIBLE);
                    scanSuccessLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void startExpireTimer() {
        // 60 * 1000 = 60000 ms, so the code expires one minute after its image is shown.
        handler.postDelayed(qrExpiredTask, 60 * 1000);
    }

    private void startPolling(String oauth2QrCode) {
        // The timer is started before polling begins, so the expiry period covers the whole poll.
        startExpireTimer();
        pollLoginResult(oauth2QrCode);
    }

    private void loadQrImage(final String oauth2Code) {
        // The image URI is built from "220", the token and the login type; polling only starts
        // once this image is set, so a failed load never starts the timer.
        qrImage.setImageURI(
                VipStatusUtil.buildQrLoginUriNoScan("220", oauth2Code, getLoginType()),
                new BaseControllerListener() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // Lets a tap on the placeholder image retry.
                        needsRefresh = true;
                        if (!isAdded()) {
                            return;
                        } else {
                            qrImage.setImageResource(R.drawable.psdk_qrlogin_bg);
            				hideRefreshIcon();
                            // The literal "nul" is logged when no throwable is given.
                            ErrorLogger.logError(throwable != null ? throwable.toString() : "nul", throwable);
                        }
                    }

                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        if (!isAdded()) {
                            return;
                        }

                        // A set image hides the spinner and both overlays before polling starts.
                        hideRefreshIcon();
                        timeOutLayout.setVisibility(View.GONE);
                        scanSuccessLayout.setVisibility(View.GONE);
                        startPolling(oauth2Code);
                        if (isFirstLoad) {
            				isFirstLoad = false;
                        }
                    }
                });
    }

    private void cancelExpireTimer() {
        handler.removeCallbacks(qrExpiredTask);
    }

    private void initViews() {
        qrImage = (PDV) contentView.findViewById(R.id.iv_qrlogin);
        // setForceDarkAllowed exists only from API 29. This check starts at API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            qrImage.setForceDarkAllowed(false); // 设置qrImage在App强制暗黑模式下不生效
        }
        refreshIcon = (ImageView) contentView.findViewById(R.id.iv_qrlogin_refresh);
        scanSuccessLayout = (PLL) contentView.findViewById(R.id
                .pad_scan_success_pll);
        contentView.findViewById(R.id.pad_back_to_scan)
                .setOnClickListener(this);
        // Tapping the image retries only after a failure has set needsRefresh; otherwise it does
        // nothing.
        qrImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (needsRefresh) {
                    requestQrCode();
                }
            }
        });
        timeOutLayout = (PLL) contentView.findViewById(R.id.pad_scan_time_out_pll);
        PB refreshBtn = (PB) contentView.findViewById(R.id.pad_qr_code_refresh);
        refreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh button hides the time-out layout, requests a new code and sends a
                // pingback with type "20".
                timeOutLayout.setVisibility(View.GONE);
                requestQrCode();   //重新刷二维码
                PingbackSender.sendPingbackWithParams("20", getRpage(), "Passport",
                        isTwoCode ? "QR_reset_twocode" : "QR_reset", "", "");
            }
        });
    }

    public static void show(DialogLoginActivity activity, int id) {
        // Creates a new instance and places it into container id under the tag
        // "PadQrLoginFragment".
        new PadQrLoginFragment().showInContainer(activity, "PadQrLoginFragment", id);
    }

    private void startRefreshAnimation() {
        refreshIcon.setVisibility(View.VISIBLE);
        // The animation is loaded again on each call and started on the now visible spinner.
        Animation anim = AnimationUtils.loadAnimation(hostActivity, R.anim
                .psdk_phone_account_vcode_refresh_anim);
        refreshIcon.setAnimation(anim);
        refreshIcon.startAnimation(anim);
    }

}
