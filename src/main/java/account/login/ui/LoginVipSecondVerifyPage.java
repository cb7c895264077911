/*
 * Runs a second-verification login screen that offers a QR-code method, an upstream-SMS method, or
 * both, based on the verify types in LoginVerifyManager's data. The QR path fetches a login token
 * and shows it as an image. It then uses a per-cycle Handler to check every 2 seconds whether the
 * token has logged in, and replaces the code after 60 seconds. The SMS path fetches a service
 * number, message text and upToken, lets the user send that SMS, then polls its status on a Timer
 * behind a countdown dialog. Poll results reach the main flow through the synchronized polling
 * flag and PageHandler.
 */
package account.login.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.PassportEnv;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pui.dialog.CountdownDialog;
import com.iqiyi.pui.dialog.LoadingProgressDialog;
import com.iqiyi.pui.util.CountdownHandler;
import com.velreren.baselib.utils.CollectionUtils2;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import uipage.BasePage;
import passport.login.PassportPageView;
import passport.login.PhoneVerifyPresenter;
import app.login.verify.LoginVerifyManager;
import app.login.verify.SecondVerifyBean;
import app.login.verify.VerifyType;
import app.login2.AccountInfoHolder;
import app.passport.finger.SimpleCallback;
import app.passport2.PassportBridge;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;
import app.ui.verify.SecondVerifyHelper;
import http3.Callback2;
import passport.http.PasswordEncryptor;
import passport2.PassportApi;
import passport2.VipStatusUtil;
import passport.util.DeviceUtils2;
import passport.util.ExceptionLogger;
import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PingbackSender;
import passport.util.PsdkSwitchLoginManager;
import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;
import psdk.view.PB;
import psdk.view.PDV;
import psdk.view.PLL;
import psdk.view.PTV;

/**
 * Acts as its own PassportPageView so PhoneVerifyPresenter can read the login type, verify code
 * and host activity from it once the SMS check succeeds.
 */
public class LoginVipSecondVerifyPage extends BasePage implements PassportPageView, View.OnClickListener {



    private PTV itemTipView;
    private PLL firstLayout;
    private PTV firstTitle;

    /**
     * Shows the QR login image; a tap on it only refreshes the code after a load has failed.
     */
    private PDV qrImage;
    /**
     * Spinner overlay shown while a QR token or image is loading.
     */
    private ImageView qrRefresh;
    private PLL secondLayout;
    private PTV secondTitle;
    private PTV smsMessage;
    /**
     * Its selected state blocks repeat taps until resetVerifyButtons clears it, which happens on
     * resume, on submit and on failure.
     */
    private PB sendSmsByPhone;
    private PTV sendSmsOther;

    /**
     * Created only in showSecondVerifyMode, so it exists only when the SMS method is shown.
     */
    private PhoneVerifyPresenter smsController;

    /**
     * Copy of uidEnc taken in requestSmsCode; submitVerify uses it as a fallback when authInfo is
     * gone, then clears it so it is used at most once.
     */
    private String cachedToken = "";
    /**
     * Set when the system SMS app is launched, so the next onResume starts the status countdown
     * exactly once.
     */
    private boolean smsAppOpened = false;


    /**
     * These three guide values come from saved state or transform data and are handed back to the
     * lite account page on back press.
     */
    private boolean guideByTransPage = false;
    private int guideBgRes = -1;
    private String guideBgUrl = "";

    /**
     * Verify data read from LoginVerifyManager; it is moved back into the manager's temp slot on
     * back press.
     */
    private SecondVerifyBean authInfo;

    private LoadingProgressDialog loadingDialog;
    private CountdownDialog countdownDialog;
    /**
     * Carries Timer-thread poll results to the thread it was created on; what -1 means success and
     * any other value means failure.
     */
    private PageHandler messageHandler;
    /**
     * Created in initHandlers together with the dialogs, so startCountdown depends on
     * showSecondVerifyMode having run first.
     */
    private Timer pollTimer;
    private TimerTask pollTask;
    /**
     * Counts TimerTask runs; the 16th run ends polling with a failure.
     */
    private int pollCount = 0;
    /**
     * True while SMS polling runs; guarded by this page's monitor so only one of success, timeout
     * or destroy ends a poll.
     */
    private boolean polling = false;

    private String serviceNumber;
    private String smsContent;
    private String verifyCode;
    /**
     * Token from the SMS-info response that checkSmsStatus sends when polling.
     */
    private String upToken;

    /**
     * Reason taken from authInfo; the value 1 makes resetReviewSource rewrite the pingback rpage
     * and block.
     */
    private int sourceType = -1;

    /**
     * Handler for the current QR cycle's delayed checks and refresh; null means no cycle is
     * active, and delayedSmsCheck and scheduleQrRefresh then do nothing.
     */
    private Handler uiHandler;
    /**
     * Set by a failed token request or image load; it allows a tap on the QR image to start a new
     * cycle.
     */
    private boolean qrLoadFailed;

    /**
     * Lets onResume skip the QR refresh on the first resume, because showFirstVerifyMode has
     * already loaded a code by then.
     */
    private boolean firstResume = true;



    @Override
    protected String computePageCode() {
        return "LoginVipSecondVerifyPageNew";
    }

    @Override
    public String getAreaCode() {
        return "";
    }

    @Override
    public String getInputCode() {
        return "";
    }


    @Override
    public String getAuthCookie() {
        return "";
    }



    @Override
    public boolean isPageVisible() {
        return isAdded();
    }

    @Override
    public void setAccountText(String text) {
        activity.showLoginLoadingBar(text);
    }


    @Override
    public String getSmsCode() {
        return "";
    }

    /**
     * This value 4 is passed to PhoneVerifyPresenter.dispatchAction in submitVerify.
     */
    @Override
    public int getLoginType() {
        return 4;
    }

    /**
     * Hands the page's rpage to the presenter through the password slot of the view interface.
     */
    @Override
    public String getPassword() {
        return getRpage();
    }

    /**
     * Returns the result string stored by onSmsCheckResult, which submitVerify passes to the
     * presenter.
     */
    @Override
    public String getUserName() {
        return verifyCode;
    }

    @Override
    public void dismissLoadingBar() {
        activity.dismissLoadingBar();
    }

    /**
     * Finishes the flow directly: it restores the review pingback source, then runs the activity's
     * post-login logic.
     */
    @Override
    public void showLoading() {
        resetReviewSource();
        activity.doLogicAfterLoginSuccess();
    }



    @Override
    public CountdownHandler getUiHelper() {
        return null;
    }



    @Override
    public PUIPageActivity getHostActivity() {
        return activity;
    }

    @Override
    public boolean isSmsLogin() {
        return false;
    }

    @Override
    public BasePage getPageConfig() {
        return this;
    }

    @Override
    public boolean isPhoneLogin() {
        return false;
    }

    @Override
    public boolean isPhoneMode() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the presenter handle results of any verification activity it started.
        smsController.onVerifyResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vip_login_second_verify_send_sms_by_phone) {
            // The selected flag stops a second tap from opening the SMS app twice before the page
            // resumes.
            if (!sendSmsByPhone.isSelected()) {
                sendSmsByPhone.setSelected(true);
                // SENDTO with an smsto URI addresses the service number, and the sms_body extra
                // pre-fills the message text.
                Intent smsIntent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + serviceNumber));
                smsIntent.putExtra("sms_body", smsContent);

                try {
                    // resolveActivity checks that some app can handle the intent, so devices
                    // without SMS get a toast instead of a startActivity failure.
                    boolean canSendSms = smsIntent.resolveActivity(activity.getPackageManager()) != null;
                    if (canSendSms) {
                        startActivity(smsIntent);
                        // onResume reads this flag when the user returns from the SMS app and
                        // starts polling for the sent message.
                        smsAppOpened = true;
                    } else {
                        PassportLog.logInfo("passport", "can not send message");
                        ToastUtils.showToast(PassportBridge.getContext(), "本机无法发送信息");
                    }
                } catch (Throwable t) {
                    ExceptionLogger.logThrowable(t);
                }
            }
        } else if (id == R.id.vip_login_second_verify_send_sms_other) {
            // For sending from another phone; only the OK button starts the countdown, while
            // cancel just sends a pingback.
            String msg = getString(R.string.psdk_sms_confirm_tips);
            ConfirmDialog.createTwoButtonDialog(activity, msg,
                    getString(R.string.psdk_btn_cancel),
                    view -> PingbackSender.sendPassportPingback("sxdx_fbjts_qx", "duanxin_qtsx"),
                    getString(R.string.psdk_btn_OK),
                    view -> restartCountdown());
        } else if (id == R.id.vip_login_second_verify_sms_message) {
            // A tap on the message area retries the SMS-info request only when one of the three
            // values is missing, as after a failed fetch.
            if (PBUtils.isNullOrEmpty(serviceNumber) || PBUtils.isNullOrEmpty(smsContent) || PBUtils.isNullOrEmpty(upToken)) {
                requestSmsCode();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 8192 is the value of FLAG_SECURE, the flag that showFirstVerifyMode adds.
        activity.getWindow().clearFlags(8192);
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
            pollTimer = null;
        }
        // Clearing the flag under the page lock makes any TimerTask run or check callback still in
        // flight ignore its result.
        synchronized (this) {
            polling = false;
        }
        if (messageHandler != null) {
            // Drops queued success or timeout messages so they cannot run against a destroyed
            // page.
            messageHandler.removeCallbacksAndMessages(null);
        }

        if (countdownDialog != null && countdownDialog.isShowing()) {
            countdownDialog.dismiss();
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (smsController != null) {
            smsController.release();
        }


        cachedToken = "";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the QR login checks and the 60-second refresh while the page is hidden; onResume
        // starts a new cycle.
        clearPendingCallbacks();
        // The secure flag is removed only when the QR method is shown, because only that mode adds
        // it.
        if (firstLayout.getVisibility() == View.VISIBLE) {
            activity.getWindow().clearFlags(8192);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adds the flag back and, while the QR method is shown, loads a fresh code, skipping the
        // first resume when the code has just been loaded.
        if (firstLayout.getVisibility() == View.VISIBLE && !firstResume) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            // A new code is needed only when no user is logged in or switch-login is enabled.
            if (!PassportBridge.isLoggedIn() || PsdkSwitchLoginManager.INSTANCE.isEnabled()) {
                refreshQrCode();
            }
        }

        firstResume = false;
        // Re-enables the send buttons each time the page comes back, which also clears the
        // double-tap guard.
        resetVerifyButtons();

        // Starts polling once after the user returns from the SMS app; the flag is cleared first
        // so later resumes do not poll again.
        if (smsAppOpened) {
            smsAppOpened = false;
            restartCountdown();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle s) {
        super.onSaveInstanceState(s);
        // Saves the guide values so a recreated page can still hand them back on back press.
        s.putBoolean("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", guideByTransPage);
        s.putInt("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG", guideBgRes);
        s.putString("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG_URL", guideBgUrl);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state wins over transform data. With neither, the defaults stay: false, -1 and an
        // empty URL.
        if (savedInstanceState != null) {
            guideByTransPage = savedInstanceState.getBoolean("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", false);
            guideBgRes = savedInstanceState.getInt("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG", -1);
            guideBgUrl = savedInstanceState.getString("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG_URL", "");
        } else {
            Object transData = activity.getTransformData();
            if (transData instanceof Bundle) {
                Bundle args = (Bundle) transData;
                guideByTransPage = args.getBoolean("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", false);
                guideBgRes = args.getInt("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG", -1);
                guideBgUrl = args.getString("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG_URL", "");
            }
        }

        // contentView must be set before bindViews, which looks up every view through it.
        contentView = view;
        bindViews();
        PingbackSender.sendPingbackNoExtra(getRpage());
    }

    /**
     * Finds the views, wires click handling, then calls updateVerifyModes last because it needs
     * every layout reference.
     */
    private void bindViews() {
        itemTipView = contentView.findViewById(R.id.vip_login_second_verify_item_tv);
        firstLayout = contentView.findViewById(R.id.vip_login_second_verify_first_layout);
        firstTitle = contentView.findViewById(R.id.vip_login_second_verify_first_title);
        qrImage = contentView.findViewById(R.id.vip_login_second_verify_qrlogin);
        qrRefresh = contentView.findViewById(R.id.vip_login_second_verify_qr_refresh);
        secondLayout = contentView.findViewById(R.id.vip_login_second_verify_second_layout);
        secondTitle = contentView.findViewById(R.id.vip_login_second_verify_second_title);
        smsMessage = contentView.findViewById(R.id.vip_login_second_verify_sms_message);
        sendSmsByPhone = contentView.findViewById(R.id.vip_login_second_verify_send_sms_by_phone);
        PassportEnv.applyLargeFont(sendSmsByPhone);
        sendSmsByPhone.setOnClickListener(this);
        smsMessage.setOnClickListener(this);
        sendSmsOther = contentView.findViewById(R.id.vip_login_second_verify_send_sms_other);
        sendSmsOther.setOnClickListener(this);
        View problemTv = contentView.findViewById(R.id.vip_login_second_verify_problem_tv);
        // The problem entry is shown only when the device supports a problem or feedback page;
        // otherwise it stays in its layout state.
        if (DeviceUtils2.supportsProblemPage(activity) || DeviceUtils2.supportsFeedbackPage(activity)) {
            problemTv.setVisibility(View.VISIBLE);
            problemTv.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putString("loginType", "second_verify_page");
                PassportBridge.getConfigApi().getUiConfig().openProblemPage(activity, bundle);
            });
        }

        qrImage.setOnClickListener(view -> {
            // Only a failed load makes the code refreshable by tap; while a code is valid the
            // 60-second timer replaces it.
            if (qrLoadFailed) {
                PingbackSender.sendPassportPingback("psprt_qrcodechg", getRpage());
                refreshQrCode();
            }
        });
        updateVerifyModes();
    }

    /**
     * Reads verify data, falling back to the temp data saved on back press, and maps type 1 to the
     * QR method and type 2 to the SMS method.
     */
    private void updateVerifyModes() {
        boolean firstVerified = false;
        boolean secondVerified = false;
        LoginVerifyManager verifyManager = LoginVerifyManager.INSTANCE;
        authInfo = verifyManager.getVerifyData();
        if (authInfo == null) {
            authInfo = verifyManager.getVerifyTempData();
        }

        if (authInfo != null) {
            sourceType = authInfo.getReason();
        }

        if (authInfo != null && !CollectionUtils2.isEmpty(authInfo.getAuthTypes())) {
            for (VerifyType verifyType : authInfo.getAuthTypes()) {
                // getType is checked for null before the comparison because comparing a null boxed
                // Integer with 1 would throw.
                if (verifyType != null && verifyType.getType() != null && verifyType.getType() == 1) {
                    firstVerified = true;
                }

                if (verifyType != null && verifyType.getType() != null && verifyType.getType() == 2) {
                    secondVerified = true;
                }
            }
        }

        if (firstVerified) {
            showFirstVerifyMode();
        } else {
            firstLayout.setVisibility(View.GONE);
        }

        // The SMS method is hidden only when QR is offered without SMS. Types [1] show QR only,
        // [1,2] show both, and [2], an empty list or no data show SMS only.
        if (!secondVerified && firstVerified) {
            secondLayout.setVisibility(View.GONE);
        } else {
            showSecondVerifyMode();
        }

        // With one method visible, the tip line is hidden and that method gets a single title;
        // with both visible, they are numbered one and two.
        if (firstLayout.getVisibility() == View.GONE || secondLayout.getVisibility() == View.GONE) {
            itemTipView.setVisibility(View.GONE);
            if (firstLayout.getVisibility() == View.GONE) {
                secondTitle.setText("验证方法");
            } else {
                firstTitle.setText("验证方法");
            }
        } else {
            itemTipView.setVisibility(View.VISIBLE);
            firstTitle.setText("验证方法一");
            secondTitle.setText("验证方法二");
        }
    }


    private void showFirstVerifyMode() {
        // Sends a pingback that the QR method was shown.
        PingbackSender.sendPingbackEmbed(getRpage(), "scan1_reviewLogin");
        firstLayout.setVisibility(View.VISIBLE);
        // FLAG_SECURE: keep the QR code out of screenshots
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        refreshQrCode();
    }

    /**
     * Starts a new QR cycle: it clears the failure flag, cancels the old cycle's callbacks, shows
     * the spinner and placeholder, and requests a token for the user's uidEnc.
     */
    private void refreshQrCode() {
        qrLoadFailed = false;
        clearPendingCallbacks();
        showQrRefreshAnim();
        if (qrImage != null) {
            qrImage.setImageResource(R.drawable.psdk_qrlogin_bg);
        }
        String uidEnc = "";
        if (authInfo != null) {
            uidEnc = authInfo.getUidEnc();
        }
        PassportApi.genQrLoginTokenCompat("3", "", uidEnc, new Callback2<String>() {
            @Override
            public void onSuccess(String token) {
                // Callbacks that arrive after the page is detached do nothing, so views and the
                // activity are never touched then.
                if (!LoginVipSecondVerifyPage.this.isAdded()) {
                    return;
                }
                loadQrImage(token);
            }

            @Override
            public void onFailed(Object obj) {
                // Set before the isAdded check, so the flag is correct even if the failure arrives
                // while detached.
                qrLoadFailed = true;
                if (!isAdded()) {
                    return;
                }

                if (qrImage != null) {
                    qrImage.setImageResource(R.drawable.psdk_qrlogin_bg);
                }
                hideQrLoading();
                // A String payload is a server message and is shown in a dialog; anything else is
                // reported as a network failure.
                if (obj instanceof String) {
                    ConfirmDialog.showMessageDialog(activity, (String) obj, null, "");
                } else {
                    ToastUtils.showToastRes(activity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    private void loadQrImage(String token) {
        // Builds the image URI from the token; checks and the refresh timer start only after the
        // image has been drawn.
        Uri qrUrl = VipStatusUtil.buildQrLoginUriNoScan("240", token, 2);
        BaseControllerListener listener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                if (!isAdded()) {
                    return;
                }
                PassportLog.debug("LoginVipSecondVerifyPageNew", "onFinalImageSet success ,id is :" + id);
                hideQrLoading();
                // Polling starts only after a successful image load, so a failed load leaves no
                // cycle running until the user taps.
                startQrPolling(token);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // Marks the load as failed so a tap on the image retries; no polling starts for
                // this token.
                qrLoadFailed = true;
                if (!isAdded()) {
                    return;
                }
                PassportLog.debug("LoginVipSecondVerifyPageNew", "onFinalImageSet failed : " + throwable);
                if (qrImage != null) {
                    qrImage.setImageResource(R.drawable.psdk_qrlogin_bg);
                }
                hideQrLoading();
                PassportLog.getInstance().recordError(throwable != null ? throwable.toString() : "nul");
            }
        };
        qrImage.setImageURI(qrUrl, listener);
    }

    /**
     * Creates a fresh Handler for this cycle, then schedules the 60-second refresh and the first
     * login check 2 seconds later. Both use the same Handler, so clearPendingCallbacks cancels
     * both.
     */
    private void startQrPolling(String token) {
        uiHandler = new Handler();
        scheduleQrRefresh();
        delayedSmsCheck(token);
    }

    /**
     * Checks whether the QR token has logged in, 2 seconds from now. SmsCheckCallback calls it
     * again on each failed check, which makes a 2-second loop until success or a cancelled cycle.
     */
    final void delayedSmsCheck(String token) {
        if (uiHandler != null) {
            uiHandler.postDelayed(new SmsCheckRunnable(this, token), 2000L);
        }
    }

    private void scheduleQrRefresh() {
        if (uiHandler != null) {
            // After 60 seconds refreshQrCode replaces the code; its call to clearPendingCallbacks
            // ends this cycle's checks before a new token is fetched.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshQrCode();
                }
            }, 60000L);
        }
    }

    /**
     * Nulling the Handler as well as emptying it makes late callbacks of this cycle schedule
     * nothing more.
     */
    final void clearPendingCallbacks() {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    /**
     * Logs in with the token returned by a successful QR check, showing the activity's loading bar
     * until a callback arrives.
     */
    final void loginByQrToken(String token) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_login));
        PassportBridge.requestWithTag(token, true, "pqr", new SimpleCallback() {
            @Override
            public void onSuccess() {
                // Records the last login way before the isAdded check, so it is kept even if the
                // page has gone.
                LoginTypeProvider.setLastLoginWay(computePageCode());
                if (!isAdded()) {
                    return;
                }
                PingbackSender.sendPingbackNoExtra("viplgctrl_qrsuc");
                activity.dismissLoadingBar();
                // Restores the review pingback source before the activity's post-login logic runs.
                resetReviewSource();
                activity.doLogicAfterLoginSuccess();
            }

            @Override
            public void onFailed(String code, String desp) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                ConfirmDialog.showMessageDialog(activity, desp, code, getRpage());
                // Records and reports the failure with the server's code and description; the user
                // can then tap or wait for a new code.
                LoginTrace.getInstance().recordLoginResult(code, desp, "loginByAuthReal_qr");
                LoginPingback.sendLoginFailPingback(getRpage());
            }

            @Override
            public void onNetworkError() {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                ToastUtils.showToastRes(activity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    private void hideQrLoading() {
        if (qrRefresh != null) {
            qrRefresh.clearAnimation();
            qrRefresh.setVisibility(View.GONE);
        }

    }

    /**
     * Called only from showSecondVerifyMode; the Timer, PageHandler and both dialogs are needed
     * before any countdown can start.
     */
    private void initHandlers() {
        messageHandler = new PageHandler(this);
        pollTimer = new Timer();
        initDialogs();
    }


    private void initDialogs() {
        loadingDialog = new LoadingProgressDialog(activity);
        Window window = loadingDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }

        // The loading dialog cannot be dismissed by touch, cancel or any key, because the key
        // listener consumes every event.
        loadingDialog.setProgressStyle(android.R.attr.progressBarStyleSmall);
        loadingDialog.setMessage(getString(R.string.psdk_sms_checking_message));
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener((dialog, keyCode, event) -> true);
        loadingDialog.setMessageText(getString(R.string.psdk_sms_checking_message));
        countdownDialog = new CountdownDialog(activity);
        // 30 seconds matches polling: runs every 2 seconds, where runs 1 to 15 check and run 16,
        // at about 30 seconds, ends with a timeout.
        countdownDialog.setTotalSeconds(30);
        countdownDialog.setTipsText(getString(R.string.psdk_sms_checking_message_countdown));
    }

    /**
     * Fetches the upstream SMS details for this account with the loading bar shown; the result
     * goes to smsInfoCallback.
     */
    private void requestSmsCode() {
        if (!isAdded()) {
            return;
        }

        activity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        String uidEnc = "";
        if (authInfo != null) {
            uidEnc = authInfo.getUidEnc();
            // Kept so submitVerify can still send this value if authInfo is missing by then.
            cachedToken = uidEnc;
        }

        PassportApi.getUpSmsInfo2(getSmsBizType(), "", "", uidEnc, smsInfoCallback);
    }

    /**
     * Stores the service number, content and upToken on success, then shows the instructions or
     * the retry text.
     */
    private final Callback2<JSONObject> smsInfoCallback = new Callback2<JSONObject>() {
        @Override
        public void onSuccess(JSONObject smsInfo) {
            if (!isAdded()) {
                return;
            }

            activity.dismissLoadingBar();
            String code = JsonUtils.readString(smsInfo, "code");
            String msg = JsonUtils.readString(smsInfo, "msg");
            LoginTrace.getInstance().recordLoginResult(code, msg, "ubi.action-get");
            // Only code A00000 is treated as success; any other code takes the same path as a
            // failed request.
            if ("A00000".equals(code)) {
                JSONObject data = JsonUtils.readJsonObject(smsInfo, "data");
                if (data != null) {
                    serviceNumber = data.optString("serviceNum");
                    smsContent = data.optString("content");
                    upToken = data.optString("upToken");
                }

                // All three values are needed, because the instructions show the first two and
                // polling sends the upToken.
                if (!PBUtils.isNullOrEmpty(serviceNumber) && !PBUtils.isNullOrEmpty(smsContent) && !PBUtils.isNullOrEmpty(upToken)) {
                    showSmsInstructions();
                } else {
                    showSmsError();
                    activity.dismissLoadingBar();
                }
            } else {
                onFailed(null);
            }
        }

        @Override
        public void onFailed(Object obj) {
            if (!isAdded()) {
                return;
            }

            showSmsError();
            activity.dismissLoadingBar();
        }
    };

    /**
     * SMS business type 43 is used both to fetch SMS details and to check status.
     */
    private int getSmsBizType() {
        return 43;
    }

    /**
     * Builds the instruction text and puts a tappable copy icon inside it that copies the service
     * number.
     */
    private void showSmsInstructions() {
        String phone = "";
        if (authInfo != null) {
            phone = authInfo.getPhone();
        }
        String fullMessage = "请使用手机" + phone + "发送短信\"" + smsContent + "\"到\"" + serviceNumber + "\" 。将由运营商收取普通短信资费，无额外收费";
        SpannableString spannable = new SpannableString(fullMessage);
        Drawable drawableICon = activity.getResources().getDrawable(R.drawable.psdk_copy_24);
        drawableICon.setBounds(0, 0, PBUtils.dipToPx(13.0F), PBUtils.dipToPx(13.0F));
        // The offsets 21 and 20 count back from the fixed suffix of the text. For example, a
        // 60-character message puts the icon at index 39 only, so editing that suffix means
        // updating both numbers.
        int length = fullMessage.length();
        // the copy icon replaces the space right after the quoted service number
        int start = length - 21;
        ImageSpan imageSpan = new ImageSpan(drawableICon);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                if (!PBUtils.isNullOrEmpty(serviceNumber)) {
                    copyOnUiThread(activity, serviceNumber, true);
                }
            }
        };
        int end = length - 20;
        // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so the spans do not grow if text is inserted at their
        // edges.
        spannable.setSpan(imageSpan, start, end, 33);
        spannable.setSpan(clickableSpan, start, end, 33);
        smsMessage.setText(spannable);
        // A highlight colour of 0 hides the tap highlight; LinkMovementMethod is what lets the
        // ClickableSpan receive taps.
        smsMessage.setHighlightColor(0);
        smsMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showSmsError() {
        PassportLog.debug("LoginVipSecondVerifyPageNew", "get sms code error");
        // The text asks for a tap, and onClick then retries because at least one SMS value is
        // empty.
        smsMessage.setText("获取上行短信失败，请点击重试。");
    }

    /**
     * Shows the SMS method. The details request starts at once, while the handlers, dialogs and
     * presenter are created right after, before any result can need them.
     */
    private void showSecondVerifyMode() {
        PingbackSender.sendPingbackEmbed(getRpage(), "scan2_reviewLogin");
        secondLayout.setVisibility(View.VISIBLE);
        requestSmsCode();
        initHandlers();
        smsController = new PhoneVerifyPresenter(this);
    }

    private void showQrRefreshAnim() {
        if (qrRefresh != null) {
            qrRefresh.setVisibility(View.VISIBLE);
            Animation rotateAnim = AnimationUtils.loadAnimation(activity, R.anim.psdk_phone_account_vcode_refresh_anim);
            qrRefresh.setAnimation(rotateAnim);
            qrRefresh.startAnimation(rotateAnim);
        }
    }


    /**
     * Entry for the confirm dialog and for a return from the SMS app; a poll already running is
     * left as it is.
     */
    private void restartCountdown() {
        startCountdown();
    }

    private void startCountdown() {
        // The polling check stops a second start from showing the dialog again or scheduling a
        // second task.
        if (!polling) {
            countdownDialog.show();
            pollCount = 0;
            createPollTask();
            polling = true;
            // First run at once, then every 2 seconds on the Timer thread.
            pollTimer.schedule(pollTask, 0L, 2000L);
        }
    }


    /**
     * Makes a task that checks SMS status on runs 1 to 15 and, on run 16, posts a failure message
     * and stops itself under the page lock.
     */
    private void createPollTask() {
        pollTask = new TimerTask() {
            @Override
            public void run() {
                ++pollCount;
                if (pollCount > 15) {
                    synchronized (LoginVipSecondVerifyPage.this) {
                        // Rechecked under the lock so a success that arrived in the meantime is
                        // not followed by a timeout.
                        if (polling) {
                            Message message = new Message();
                            message.what = 1;
                            messageHandler.sendMessage(message);
                            cancel();
                            polling = false;
                            PassportLog.debug("LoginVipSecondVerifyPageNew", "check message finish");
                        }
                    }
                } else {
                    PassportLog.debug("LoginVipSecondVerifyPageNew", "check message");
                    // Each check is asynchronous, so a result can arrive after later runs have
                    // started; onSmsCheckResult keeps only the first.
                    checkSmsStatus();
                }
            }
        };
    }

    /**
     * Asks whether the SMS tied to upToken has been received; a failed check is only logged, and
     * the next run tries again.
     */
    private void checkSmsStatus() {
        PassportApi.checkUpSmsStatus2(String.valueOf(getSmsBizType()), PasswordEncryptor.encrypt(""), "", "1", upToken, new Callback2<String>() {
            @Override
            public void onSuccess(String result) {
                onSmsCheckResult(result);
            }

            @Override
            public void onFailed(Object obj) {
                PassportLog.debug("LoginVipSecondVerifyPageNew", "check message fail");
            }
        });
    }

    /**
     * Synchronized with the timeout path so only the first success while polling stores the verify
     * code, posts the success message and stops the task.
     */
    private synchronized void onSmsCheckResult(String result) {
        if (polling) {
            verifyCode = result;
            Message message = new Message();
            message.what = -1;
            messageHandler.sendMessage(message);
            // Cancels the task, not the Timer, so pollTimer can schedule a new task for the next
            // countdown.
            pollTask.cancel();
            pollTask = null;
            polling = false;
            PassportLog.debug("LoginVipSecondVerifyPageNew", "check message success");
        }
    }

    /**
     * Holds the page weakly so queued messages do not keep a destroyed page alive; a cleared
     * reference drops the message.
     */
    private static class PageHandler extends Handler {
        private final WeakReference<LoginVipSecondVerifyPage> pageRef;

        PageHandler(LoginVipSecondVerifyPage page) {
            pageRef = new WeakReference<>(page);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginVipSecondVerifyPage page = pageRef.get();
            if (page == null) {
                return;
            }

            if (msg.what == -1) {
                page.submitVerify();
            } else {
                page.handleVerifyFailure(null, null);
            }
        }
    }

    /**
     * Closes the countdown and passes the verify code and uidEnc to the presenter, which does the
     * verification login.
     */
    private void submitVerify() {
        if (countdownDialog != null) {
            countdownDialog.dismiss();
        }

        resetVerifyButtons();
        String uidEnc = "";
        if (authInfo != null) {
            // authInfo is used first; cachedToken is used only when switch-login is enabled and a
            // value was stored.
            uidEnc = authInfo.getUidEnc();
        } else if (PsdkSwitchLoginManager.INSTANCE.isEnabled() && !PBUtils.isNullOrEmpty(cachedToken)) {
            uidEnc = cachedToken;
        }

        // Cleared before dispatching, so a later submit cannot reuse an old token.
        cachedToken = "";
        smsController.dispatchAction(getLoginType(), getUserName(), uidEnc);
    }

    /**
     * Dismisses whichever of the two dialogs exists.
     */
    private void dismissDialogs() {
        if (countdownDialog != null) {
            countdownDialog.dismiss();
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void resetVerifyButtons() {
        sendSmsByPhone.setSelected(false);
        sendSmsOther.setSelected(false);
    }

    /**
     * When the reason is 1, points AccountInfoHolder's rpage and block at the review-login values
     * before the post-login step.
     */
    private void resetReviewSource() {
        PassportLog.logInfo("LoginVipSecondVerifyPageNew", "resetSourceParams before");
        if (sourceType == 1) {
            PassportLog.logInfo("LoginVipSecondVerifyPageNew", "resetSourceParams start");
            AccountInfoHolder.getInstance().setRpage("start_reviewLogin");
            AccountInfoHolder.getInstance().setBlock("scan_reviewLogin");
        }

    }

    /**
     * Resets buttons and dialogs, then chooses the error UI. The timeout path passes null for both
     * values, so it always goes to SecondVerifyHelper first.
     */
    private void handleVerifyFailure(String title, String msg) {
        resetVerifyButtons();
        dismissDialogs();
        PingbackSender.sendPingbackNoExtra("sxdx_yzsb");
        // Codes P00180 and P00182 show the server message. Other codes go to SecondVerifyHelper,
        // and if it does not handle them, a dialog whose OK re-fetches the SMS details.
        if (!"P00180".equals(title) && !"P00182".equals(title)) {
            if (!new SecondVerifyHelper(activity).verify(title, msg)) {
                org.velreren.android.video.ui.account.dialog.ConfirmDialog.showConsumeBackKey(activity, getString(R.string.psdk_sms_check_fail_tips), getString(R.string.psdk_btn_OK), view -> requestSmsCode());
            }
        } else {
            PassportDialogs.showErrorMessage(activity, msg, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PingbackSender.sendPassportPingback("sxdx_yzsb", "sxdx_yzsb_qr");
                }
            });
        }

    }


    /**
     * Runs the copy and its toast on the main thread, calling directly when already there.
     */
    private void copyOnUiThread(final Context context, final String text, final boolean showToast) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            copyToClipboard(context, text, showToast);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    copyToClipboard(context, text, showToast);
                }
            });
        }

    }

    private void copyToClipboard(Context context, String text, boolean showToast) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService("clipboard");
            ClipData clip = ClipData.newPlainText("Label", text);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
                // A clip that is still missing after setting counts as a failure and falls through
                // to the failure toast.
                if (clipboard.hasPrimaryClip()) {
                    showToastIfNeeded("复制成功", showToast);
                    return;
                }
            }

            showToastIfNeeded("复制失败", showToast);
        } catch (SecurityException securityException) {
            ExceptionLogger.logException(securityException);
            showToastIfNeeded("无复制权限", showToast);
        }
    }

    private void showToastIfNeeded(String message, boolean showToast) {
        if (showToast) {
            ToastUtils.showToast(activity, message);
        }
    }

    /**
     * On back, reopens the lite account page with the guide values and current rpage and block,
     * saves the verify data as temp data for a later page, and finishes the activity.
     */
    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AccountInfoHolder.getInstance().setBackFromVerifyPage(true);
            Bundle bundle = new Bundle();
            bundle.putBoolean("CLEAR_CALLBACK", false);
            bundle.putBoolean("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", guideByTransPage);
            bundle.putInt("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG", guideBgRes);
            bundle.putString("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG_URL", guideBgUrl);
            bundle.putString("rpage", AccountInfoHolder.getInstance().getRpage());
            bundle.putString("block", AccountInfoHolder.getInstance().getBlock());
            LiteAccountActivity.show(activity, 67, bundle);
            if (authInfo != null) {
                // updateVerifyModes reads this temp slot when verify data is gone, so the methods
                // can be shown again next time.
                LoginVerifyManager.INSTANCE.setVerifyTempData(authInfo);
                authInfo = null;
            }

            activity.finish();
            // Returns false after finishing the activity.
            return false;
        } else {
            return super.handleKeyEvent(keyCode, event);
        }
    }

    @Override
    protected String getRpage() {
        return "start_reviewLogin";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_vip_second_verify_page_new;
    }

    protected boolean isToolbarVisible() {
        return false;
    }

    /**
     * Nothing to refresh; the page rebuilds its state through updateVerifyModes and the QR and SMS
     * cycles.
     */
    @Override
    public void refreshPage() {
    }
}
