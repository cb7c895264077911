/*
 * Runs an SMS-upload verification dialog: it fetches a service number and message text for the
 * user to send from their own phone, then polls the server until that message arrives and finishes
 * login or account binding. The constructor reads the Bundle, builds the views and fetches the SMS
 * info. The send button starts a Timer that calls checkMessage every 2 seconds on a background
 * thread. The first success or the timeout posts a Message to SendMsgHandler, which moves the
 * result to the handler's thread. isChecking, guarded by synchronized(this), makes sure only one
 * outcome is posted per check run.
 */
package app.passport.smsverify;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.utils.JsonUtils;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pui.dialog.CountdownDialog;
import com.iqiyi.pui.util.PBUIHelper;

import account.dialog.PassportDialogs;

import app.login.verify.LoginVerifyManager;
import app.login.verify.SecondVerifyBean;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;
import app.passport.finger.CheckCallback;
import app.passport.finger.SimpleCallback;
import app.passport.verify.PhoneVerifyHelper;
import app.passport.verify.ResultCallback;
import app.passport2.PassportBridge;
import app.ui.verify.SecondVerifyHelper;
import app.user3.UserPrefs;

import http3.Callback2;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import jalveto.JalvetoConfig;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import iqiyi.errcode.ErrorCodeMapper;
import passport.http.CryptoUtils;
import passport.http.PasswordEncryptor;
import com.iqiyi.passportsdk.login.LoginFlow;
import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PingbackSender;
import passport.util.PassportPrefs;
import passport.util.PsdkSwitchLoginManager;

import passport2.PassportApi;

import psdk.view.PB;
import psdk.view.PLL;
import psdk.view.PTV;

import util2.StringUtils;

/**
 * Use show() or the constructor followed by showDialog(). The constructor already sends the
 * SMS-info request, and every callback drops its result while the dialog is not showing, so
 * showDialog should follow promptly.
 */
public class PadSendMsgVerifyDialog {
    /**
     * Bundle key whose boolean value selects the verifyCenter request and check path instead of
     * the upSms login path.
     */
    private static final String KEY_INSPECT_FLAG = "KEY_INSPECT_FLAG";
    private Dialog dialog;

    private PBActivity activity;
    /**
     * Holds the encrypted uid taken from the verify data on the inspect login path.
     * onMessageVerified falls back to it when the verify data is gone and switch-login is enabled.
     * It is cleared there and in resetTimers.
     */
    private String cachedUserName = "";
    private PTV contentNumberView;
    private PTV contentView; // 上行短信内容
    private CountdownDialog countdownDialog;
    /**
     * Counts timer ticks since startCheck, which resets it to 0. It is written on the Timer
     * thread, and once it passes 15 polling stops.
     */
    private int checkCount = 0;
    private int pageFrom;
    private PLL errorRefreshLayout;
    private SendMsgHandler handler;
    private boolean inspectFlag;
    /**
     * True from startCheck until success, timeout or dismiss. The timer task,
     * onCheckMessageSuccess and resetTimers read or clear it under synchronized(this), so success
     * and timeout cannot both post a message.
     */
    private boolean isChecking = false;

    private String areaCode;
    private String phoneNumber;
    private String serviceNum;
    private String content;
    private String upToken;
    /**
     * Server result string stored on a successful check and passed to smsLoginOrRegisterWithExtra.
     * It is empty when success comes from requestVerifyInit.
     */
    private String pendingCode;
    private int pageAction;
    private PB sendButton;
    private Timer timer;
    private TimerTask timerTask;
    private View rootView;

    /**
     * Handles the getUpSmsInfo2 response. Only code "A00000" with a non-empty serviceNum, content
     * and upToken fills the texts. A success code lacking any of the three, or any other code,
     * shows the refresh panel.
     */
    private final Callback2<JSONObject> sendMsgCallback = new Callback2<JSONObject>() {
        @Override
        public void onSuccess(JSONObject json) {
            // Drops the response when the dialog has been dismissed or was never shown, so no
            // views or loading bar are touched after close.
            if (!isDialogShowing()) {
                return;
            }
            setLoading(false);
            String code = JsonUtils.readString(json, "code");
            String msg = JsonUtils.readString(json, "msg");
            // The trace is recorded before branching, so failure codes are logged as well as
            // successes.
            LoginTrace.getInstance().recordLoginResult(code, msg, "ubi.action-get");
            if ("A00000".equals(code)) {
                JSONObject dataJson = JsonUtils.readObject(json, "data");
                if (dataJson != null) {
                    serviceNum = dataJson.optString("serviceNum");
                    content = dataJson.optString("content");
                    upToken = dataJson.optString("upToken");
                }
                if (PBUtils.isNullOrEmpty(serviceNum) || PBUtils.isNullOrEmpty(content) || PBUtils.isNullOrEmpty(upToken)) {
                    showUpSmsFailed();
                    return;
                }
                setVerifyTexts(serviceNum, content);
                return;
            }
            onFailed(null);
        }

        @Override
        public void onFailed(Object obj) {
            if (!isDialogShowing()) {
                return;
            }
            setLoading(false);
            showUpSmsFailed();
        }
    };

    /**
     * Moves check outcomes from the Timer thread to the looper of the thread that built it in
     * initView. The WeakReference keeps pending messages from holding the dialog object alive.
     */
    private static class SendMsgHandler extends Handler {
        private WeakReference<PadSendMsgVerifyDialog> activityRef;

        SendMsgHandler(PadSendMsgVerifyDialog dialog) {
            activityRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PadSendMsgVerifyDialog d = activityRef.get();
            if (d == null) {
                return;
            }
            // onCheckMessageSuccess posts what = -1. The timer task posts 1 when it gives up, so
            // any other value is treated as a timeout.
            if (msg.what != -1) {
                d.showCheckTimeout();
                return;
            }
            PassportLog.logInfo("PadSendMsgVerifyDialog", "handleMessage success");
            d.onMessageVerified();
        }
    }

    public static void show(PBActivity activity, Bundle data) {
        new PadSendMsgVerifyDialog(activity, data).showDialog();
    }

    private PadSendMsgVerifyDialog() {
    }

    /**
     * Order matters here. readArguments must run before initView, because initView branches on
     * pageFrom. requestSmsCode runs last, because setLoading uses sendButton. The dialog is not
     * cancelable, so only the close, back and error-close views end it. Every dismissal goes
     * through resetTimers.
     */
    public PadSendMsgVerifyDialog(PBActivity activity, Bundle data) {
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.pad_dialog_send_msg_verify, null);
        PBUIHelper.setLiteBgWithAllRound(rootView, PBUtils.dipToPx(12.0f));
        dialog = new Dialog(this.activity, R.style.psdk_Theme_dialog);
        dialog.setContentView(rootView);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resetTimers();
            }
        });

        // Centers the dialog at 270 x 375 dp with a transparent window background, so the rounded
        // background set on rootView shows at the corners.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = PBUtils.dipToPx(270);
            params.height = PBUtils.dipToPx(375);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        readArguments(data);
        initView();
        requestSmsCode();
    }

    private void dismissCountdown() {
        if (this.countdownDialog != null) {
            this.countdownDialog.dismiss();
        }
    }

    /**
     * Poll step for the inspectFlag path. Success reports an empty code. Failures and network
     * errors are only logged, so the next timer tick simply tries again.
     */
    private void requestVerifyInit() {
        if (!isDialogShowing()) {
            return;
        }
        PassportApi.verifyCenterVerify2(PasswordEncryptor.encrypt(phoneNumber), new app.passport.finger.SimpleCallback() {
            @Override
            public void onFailed(String code, String msg) {
                PassportLog.logDebug("PadSendMsgVerifyDialog", "doInitpageAction onNetworkError");
            }

            @Override
            public void onNetworkError() {
                PassportLog.logDebug("PadSendMsgVerifyDialog", "doInitpageAction onNetworkError");
            }

            @Override
            public void onSuccess() {
                onCheckMessageSuccess("");
            }
        });
    }

    /**
     * On the inspect path, shows the phone string from the verify data when it exists. Otherwise
     * it formats the area code and number read from the Bundle.
     */
    private String getPhoneDisplay() {
        if (isFromInspect()) {
            SecondVerifyBean data = LoginVerifyManager.INSTANCE.getVerifyData();
            if (data != null) {
                return data.getPhone();
            }
        }
        return PBUIHelper.getFormatNumber(this.areaCode, this.phoneNumber);
    }

    /**
     * With forceMapped false, the inspect path always uses action 43. Otherwise, and always when
     * forceMapped is true as in requestWithExtra, it uses the mapped pageAction.
     */
    private int getVerifyAction(boolean forceMapped) {
        if (isFromInspect() && !forceMapped) {
            return 43;
        }
        return ErrorCodeMapper.mapErrorCode(this.pageAction);
    }

    /**
     * Outside the inspect flow a missing area code or phone number cannot be used, so a failure
     * toast is shown and the dialog is dismissed before any request is sent.
     */
    private void requestSmsCode() {
        if (!isFromInspect() && (PBUtils.isNullOrEmpty(this.areaCode) || PBUtils.isNullOrEmpty(this.phoneNumber))) {
            PassportLog.logInfo("PadSendMsgVerifyDialog", "area code is null or phone is null");
            showVerifyFailToast();
            this.dialog.dismiss();
            return;
        }
        setLoading(true);
        // The verify path asks verifyCenterInit2 for the service number, content and token. Its
        // success handling mirrors sendMsgCallback but without a result code to check.
        if (this.inspectFlag) {
            PassportLog.logInfo("PadSendMsgVerifyDialog", "is verify");
            PassportApi.verifyCenterInit2(this.phoneNumber, this.areaCode, new Callback2<VerifyCenterInitResult>() {
                public void onFailed(Object obj) {
                    if (!isDialogShowing()) {
                        return;
                    }
                    setLoading(false);
                    showUpSmsFailed();
                }

                public void onSuccess(VerifyCenterInitResult apiResult) {
                    if (!isDialogShowing()) {
                        return;
                    }
                    setLoading(false);
                    serviceNum = apiResult.getServiceNum();
                    content = apiResult.getContent();
                    upToken = apiResult.getToken();
                    if (PBUtils.isNullOrEmpty(serviceNum) || PBUtils.isNullOrEmpty(content) || PBUtils.isNullOrEmpty(upToken)) {
                        showUpSmsFailed();
                        return;
                    }
                    setVerifyTexts(serviceNum, content);
                }
            });
        } else {
            PassportLog.logInfo("PadSendMsgVerifyDialog", "is login");
            // On the inspect login path the request identifies the user by the encrypted uid, not
            // by phone. The phone number is blanked, and the uid is cached for onMessageVerified.
            String token = "";
            if (isFromInspect()) {
                SecondVerifyBean data = LoginVerifyManager.INSTANCE.getVerifyData();
                this.phoneNumber = "";
                if (data != null) {
                    token = data.getUidEnc();
                    this.cachedUserName = token;
                }
            }
            PassportApi.getUpSmsInfo2(getVerifyAction(false), this.phoneNumber, this.areaCode, token, this.sendMsgCallback);
        }
    }

    /**
     * Used after verification when inspectFlag is set. Code "G00000" reopens the phone security
     * dialog. Any other non-empty code shows a failure dialog that closes this one. An empty code
     * is treated as a network failure. On success the helper logs in with the same area code and
     * phone.
     */
    private void checkPhoneRegistered() {
        final PhoneVerifyHelper helper = new PhoneVerifyHelper();
        this.activity.showLoginLoadingBar(this.activity.getString(R.string.psdk_loading_wait));
        helper.bindAccountAsyncWithCode(this.areaCode, this.phoneNumber, new ResultCallback() {
            public void onFailed(String code, String msg) {
                if (!isDialogShowing()) {
                    return;
                }
                activity.dismissLoadingBar();
                if ("G00000".equals(code)) {
                    reopenVerifyPhonePage();
                } else if (!TextUtils.isEmpty(code)) {
                    PassportDialogs.showSignInFailedDialog(activity, msg, new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            PadSendMsgVerifyDialog.this.dialog.dismiss();
                        }
                    });
                } else {
                    showToast(activity.getString(R.string.psdk_tips_network_fail_and_try));
                    PadSendMsgVerifyDialog.this.dialog.dismiss();
                }
            }

            public void onSuccess(String code) {
                if (isDialogShowing()) {
                    helper.loginWithAccount(activity, areaCode, phoneNumber);
                }
            }
        });
    }

    public int getPageAction() {
        return this.pageAction;
    }

    /**
     * A null Bundle leaves pageFrom and pageAction at 0, inspectFlag false, and areaCode and
     * phoneNumber null, so requestSmsCode dismisses the dialog.
     */
    private void readArguments(Bundle data) {
        if (data != null) {
            this.pageFrom = data.getInt("psdk_key_page_from");
            this.areaCode = data.getString("areaCode", "");
            this.phoneNumber = data.getString("phoneNumber", "");
            this.pageAction = data.getInt("page_action_vcode");
            this.inspectFlag = data.getBoolean(KEY_INSPECT_FLAG);
        }
    }

    /**
     * Each tick adds 1 to checkCount. Ticks 1 to 15 each call checkMessage. Tick 16 posts the
     * timeout once, if no success has cleared isChecking. With a delay of 0 and a 2000 ms period,
     * tick 16 fires at about 30 s, matching the 30-second countdown dialog.
     */
    private void createCheckTask() {
        this.timerTask = new TimerTask() {
            public void run() {
                PadSendMsgVerifyDialog.this.checkCount += 1;
                if (PadSendMsgVerifyDialog.this.checkCount > 15) {
                    synchronized (PadSendMsgVerifyDialog.this) {
                        if (PadSendMsgVerifyDialog.this.isChecking) {
                            Message msg = new Message();
                            msg.what = 1;
                            PadSendMsgVerifyDialog.this.handler.sendMessage(msg);
                            // Cancels only this TimerTask. The Timer stays alive, so a later
                            // startCheck can schedule a new task on it.
                            cancel();
                            PadSendMsgVerifyDialog.this.isChecking = false;
                            PassportLog.logDebug("PadSendMsgVerifyDialog", "check message finish");
                        }
                    }
                    return;
                }
                PassportLog.logDebug("PadSendMsgVerifyDialog", "check message");
                PadSendMsgVerifyDialog.this.checkMessage();
            }
        };
    }

    /**
     * Wires the views and creates the handler, Timer and countdown dialog that the check cycle
     * relies on. Both the close and back views dismiss the dialog, but only back returns to the
     * second-verify dialog, and only on the inspect path.
     */
    private void initView() {
        PassportLog.logInfo("PadSendMsgVerifyDialog", "initView");
        View close = this.rootView.findViewById(R.id.send_msg_verify_close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        PTV hint = (PTV) this.rootView.findViewById(R.id.send_msg_verify_hint);
        View back = this.rootView.findViewById(R.id.send_msg_verify_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isFromInspect()) {
                    PadSecondVerifyDialog.showDialog(activity);
                }
            }
        });
        // Only the inspect flow shows the back view and the shorter security hint. The other flow
        // explains that the SMS code limit was reached.
        if (isFromInspect()) {
            back.setVisibility(View.VISIBLE);
            hint.setText("为了您的账户安全\n请发送短信验证");
        } else {
            back.setVisibility(View.GONE);
            hint.setText("您接受的短信验证码次数已达上限\n为了您的账户安全，请发送短信验证");
        }
        PTV phoneNumber = (PTV) this.rootView.findViewById(R.id.send_msg_verify_phone_number);
        this.contentNumberView = (PTV) this.rootView.findViewById(R.id.send_msg_verify_msg_number_content);
        this.contentView = (PTV) this.rootView.findViewById(R.id.send_msg_verify_msg_content);
        phoneNumber.setText(getPhoneDisplay());
        this.sendButton = (PB) this.rootView.findViewById(R.id.send_msg_verify_bt);
        this.sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClick();
            }

        });
        // Created on the constructing thread, so handleMessage runs there. Callers are expected to
        // construct on the UI thread.
        this.handler = new SendMsgHandler(this);
        this.timer = new Timer();
        this.countdownDialog = new CountdownDialog(this.activity);
        this.countdownDialog.setTotalSeconds(30);
        this.countdownDialog.setTipsText(this.activity.getString(R.string.psdk_sms_checking_message_countdown));

        this.errorRefreshLayout = (PLL) this.rootView.findViewById(R.id.msg_error_refresh_layout);
        PB errorRefresh = (PB) this.rootView.findViewById(R.id.pad_sms_click_refresh_pb);
        this.errorRefreshLayout.setVisibility(View.GONE);
        // Retrying fetches fresh SMS info and hides the error panel. An existing check run is not
        // restarted.
        errorRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
                errorRefreshLayout.setVisibility(View.GONE);
            }

        });
        // On the inspect path, closing from the error panel returns to the second-verify dialog
        // instead of just closing.
        ImageView errClose = (ImageView) this.rootView.findViewById(R.id.send_msg_verify_error_close);
        errClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDialogShowing()) {
                    return;
                }
                if (isFromInspect()) {
                    dialog.dismiss();
                    PadSecondVerifyDialog.showDialog(activity);
                    return;
                }
                dialog.dismiss();
            }
        });
    }

    private boolean isDialogShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    private boolean isFromInspect() {
        return this.pageFrom == 61;
    }

    /**
     * Sends the SMS login or register request with the mapped action, stored code and an optional
     * uid. A non-empty uid marks the SMS-upload case that loginBySms reports differently.
     */
    private void requestWithExtra(final String uid) {
        this.activity.showLoginLoadingBar(this.activity.getString(R.string.psdk_loading_wait));
        app.login2.LoginManager.getInstance().smsLoginOrRegisterWithExtra(getVerifyAction(true), this.areaCode, this.phoneNumber, this.pendingCode, uid, new CheckCallback() {
            @Override
            public void onCheck(String token, boolean newUser) {
                if (!isDialogShowing()) {
                    return;
                }
                // For pageAction 1, an existing account is reported through a separate pingback
                // before login continues.
                if (getPageAction() == 1 && !newUser) {
                    PingbackSender.sendPingbackNoExtra("ar_alreadyreg");
                }
                loginBySms(token, newUser, !PBUtils.isNullOrEmpty(uid));
            }

            @Override
            public void onFailed(String code, String msg) {
                if (isDialogShowing()) {
                    activity.dismissLoadingBar();
                    if (PBUtils.isNullOrEmpty(uid)) {
                        LoginPingback.sendLoginFailPingback("sl_upsms");
                    }
                    // Codes "P00180" and "P00182" show an error dialog that closes this one. Other
                    // codes go to SecondVerifyHelper first. Only when it returns false is a toast
                    // shown and the dialog closed.
                    if ("P00180".equals(code) || "P00182".equals(code)) {
                        PassportDialogs.showErrorMessage(activity, msg, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                PadSendMsgVerifyDialog.this.dialog.dismiss();
                            }
                        });
                        return;
                    }
                    if (!new SecondVerifyHelper(activity).verify(code, msg)) {
                        showToast(msg);
                        PadSendMsgVerifyDialog.this.dialog.dismiss();
                    }
                }
            }

            // A network error keeps the dialog open, so the user can press send again.
            @Override
            public void onNetworkError() {
                if (isDialogShowing()) {
                    activity.dismissLoadingBar();
                    showToast(activity.getString(R.string.psdk_tips_network_fail_and_try));
                    if (PBUtils.isNullOrEmpty(uid)) {
                        LoginPingback.sendLoginFailPingback("sl_upsms");
                    }
                }
            }
        }, "");
    }

    /**
     * May run on a network callback thread while the timer task runs. The lock and the isChecking
     * test let only the first success in a run post -1, cancel the task and end the run. Later
     * poll responses in that run are ignored.
     */
    private void onCheckMessageSuccess(String code) {
        synchronized (this) {
            if (this.isChecking) {
                this.pendingCode = code;
                Message msg = new Message();
                msg.what = -1;
                this.handler.sendMessage(msg);
                this.timerTask.cancel();
                this.timerTask = null;
                this.isChecking = false;
                PassportLog.logDebug("PadSendMsgVerifyDialog", "check message success");
            }
        }
    }

    /**
     * Runs on every dismiss. Cancelling the Timer stops any scheduled task. Clearing isChecking
     * under the lock keeps an in-flight poll from posting a message.
     */
    private void resetTimers() {
        synchronized (this) {
            this.isChecking = false;
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
        if (this.countdownDialog != null && this.countdownDialog.isShowing()) {
            this.countdownDialog.dismiss();
        }
        this.cachedUserName = "";
    }

    /**
     * Re-enables the send button and shows the timeout text in the refresh panel, so the user can
     * refresh the SMS info or send again.
     */
    private void showCheckTimeout() {
        enableSendButton();
        dismissCountdown();
        this.errorRefreshLayout.setVisibility(View.VISIBLE);
        ((PTV) errorRefreshLayout.findViewById(R.id.send_msg_verify_error_info)).setText("已超时，请刷新");
    }

    /**
     * Runs on the handler thread after a successful check. The inspectFlag path binds the phone.
     * The inspect path logs in with the encrypted uid from the verify data, blanking the phone and
     * area code. Every other case logs in with an empty uid.
     */
    private void onMessageVerified() {
        dismissCountdown();
        enableSendButton();
        if (this.inspectFlag) {
            checkPhoneRegistered();
        } else if (isFromInspect()) {
            SecondVerifyBean data = LoginVerifyManager.INSTANCE.getVerifyData();
            String uid = "";
            if (data != null) {
                uid = data.getUidEnc();
                this.phoneNumber = "";
                this.areaCode = "";
            } else if (PsdkSwitchLoginManager.INSTANCE.isEnabled() && !PBUtils.isNullOrEmpty(this.cachedUserName)) {
                uid = this.cachedUserName;
            }
            this.cachedUserName = "";
            requestWithExtra(uid);
        } else {
            requestWithExtra("");
        }
    }

    /**
     * Hands the same area code and phone to the security verify dialog, with a flag marking that
     * it was opened from here.
     */
    private void reopenVerifyPhonePage() {
        PassportLog.logInfo("PadSendMsgVerifyDialog", "reOpenVerifyPhonePage");
        this.dialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_second_inspect", true);
        bundle.putString("areaCode", this.areaCode);
        bundle.putString("phoneNumber", this.phoneNumber);
        PadSecurityVerifyDialog.show(this.activity, bundle);
    }

    /**
     * Runs on the Timer thread. A failed status check is only logged, so polling continues until a
     * success or tick 16.
     */
    private void checkMessage() {
        if (this.inspectFlag) {
            requestVerifyInit();
        } else {
            PassportApi.checkUpSmsStatus2("" + getVerifyAction(false), PasswordEncryptor.encrypt(this.phoneNumber), this.areaCode, "1", this.upToken, new Callback2<String>() {
                    public void onFailed(Object obj) {
                    PassportLog.logDebug("PadSendMsgVerifyDialog", "check message fail");
                    }

                    public void onSuccess(String apiResult) {
                        onCheckMessageSuccess(apiResult);
                    }
            });
        }
    }

    private void enableSendButton() {
        this.sendButton.setClickable(true);
    }

    /**
     * Does nothing while a run is active. A fresh TimerTask is built each time because a cancelled
     * TimerTask cannot be rescheduled on a java.util.Timer.
     */
    private void startCheck() {
        if (!this.isChecking) {
            this.countdownDialog.show();
            this.checkCount = 0;
            createCheckTask();
            this.isChecking = true;
            this.timer.schedule(this.timerTask, 0, 2000);
        }
    }

    private void showUpSmsFailed() {
        this.errorRefreshLayout.setVisibility(View.VISIBLE);
        ((PTV) this.errorRefreshLayout.findViewById(R.id.send_msg_verify_error_info)).setText("上行短信获取失败，请刷新");
    }

    private void showVerifyFailToast() {
        Toast.makeText(this.activity, "验证失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Disables the send button while SMS info loads, so a check cannot start without a service
     * number. Both result paths call this with false.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            this.sendButton.setClickable(false);
            this.activity.showLoginLoadingBar("加载中...");
            return;
        }
        this.sendButton.setClickable(true);
        this.activity.dismissLoadingBar();
    }

    private void setVerifyTexts(String serviceNum, String content) {
        this.contentNumberView.setText(serviceNum);
        this.contentView.setText(content);
    }

    /**
     * Completes login with the token from the check. upSms is true when a uid was sent. Only then
     * is the success pingback sent, and only when it is false are fail pingbacks sent. A login
     * failure closes the dialog, but a network error leaves it open.
     */
    private void loginBySms(String token, final boolean newUser, final boolean upSms) {
        PassportBridge.requestWithFlag(token, newUser, new app.passport.finger.SimpleCallback() {
            public void onFailed(String code, String msg) {
                if (!isDialogShowing()) {
                    return;
                }
                activity.dismissLoadingBar();
                showToast(msg);
                if (!upSms) {
                    LoginPingback.sendLoginFailPingback("sl_upsms");
                }
                dialog.dismiss();
            }

            public void onNetworkError() {
                if (!isDialogShowing()) {
                    return;
                }
                if (!upSms) {
                    LoginPingback.sendLoginFailPingback("sl_upsms");
                }
                activity.dismissLoadingBar();
                showToast(activity.getString(R.string.psdk_tips_network_fail_and_try));
            }

            public void onSuccess() {
                if (isDialogShowing()) {
                    if (upSms) {
                        PingbackSender.sendPingbackNoExtra("viplgctrl_upsmssuc");
                    }
                    PassportPrefs.setNewRegUser(newUser);
                    // pageAction 4 or 5 records SMS as the last login way and sends a pingback.
                    // pageAction 1 records only the login way.
                    if (getPageAction() == 4 || getPageAction() == 5) {
                        LoginTypeProvider.setLastLoginWay("LoginBySMSUI");
                        JalvetoConfig.INSTANCE.sendPingback("mbaupsmslgnok");
                    }
                    if (getPageAction() == 1) {
                        LoginTypeProvider.setLastLoginWay("LoginBySMSUI");
                    }
                    if (isDialogShowing()) {
                        activity.dismissLoadingBar();
                        // After login, the encrypted phone number and the area code are saved
                        // under the uid's preference name. Each is saved only when it is
                        // digits-only and a uid exists.
                        if (PassportBridge.isLoggedIn()) {
                            String uid = PassportBridge.getCurrentUser().getLoginResponse().getUserId();
                            if (PBUtils.isDigitsOnly(phoneNumber) && !StringUtils.isNullOrEmpty(uid)) {
                                UserPrefs.putStringWithType("SUCCESS_LOGIN_USER_PHONE", CryptoUtils.encrypt(phoneNumber), PassportPrefs.buildSpName(uid));
                            }
                            if (PBUtils.isDigitsOnly(areaCode) && !StringUtils.isNullOrEmpty(uid)) {
                                PassportPrefs.saveLoginUserArea(uid, areaCode);
                            }
                        }
                        if (getPageAction() == 1 && newUser) {
                            showToast(activity.getString(R.string.psdk_phone_my_account_reg_success));
                        } else {
                            showToast(activity.getString(R.string.psdk_login_success));
                        }
                        activity.doLogicAfterLoginSuccess();
                    }
                }
            }
        });
    }

    /**
     * Posts to the main handler, so callbacks on any thread can call it. A null or empty message
     * is replaced with the generic login-failure text.
     */
    private void showToast(String msg) {
        final String text = PBUtils.isNullOrEmpty(msg) ? this.activity.getString(R.string.psdk_login_failure) : msg;
        PBUtils.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.toast(activity, text);
            }
        });
    }

    /**
     * Disables the button until onMessageVerified or showCheckTimeout re-enables it, so repeated
     * taps cannot start overlapping runs.
     */
    private void onSendClick() {
        this.sendButton.setClickable(false);
        startCheck();
    }

    /**
     * Applies the same precondition as requestSmsCode. When it fails, that method has already
     * shown the toast and dismissed, so this returns without showing.
     */
    public void showDialog() {
        if (!isFromInspect() && (PBUtils.isNullOrEmpty(this.areaCode) || PBUtils.isNullOrEmpty(this.phoneNumber))) {
            return;
        }
        this.dialog.show();
    }
}
