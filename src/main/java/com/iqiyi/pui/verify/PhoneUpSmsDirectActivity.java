/*
 * Runs an upstream-SMS phone verification. It fetches a service number, message text and token
 * from the passport API, opens the system SMS app with them filled in, and polls the server after
 * the user comes back until the message is confirmed or 30 seconds pass. onCreate reads the
 * arguments and starts the fetch through loadVerifyInit, then builds the handler, timer and
 * dialogs; onStop and onResume turn smsAppOpened into haveSentMessage, so polling starts only
 * after a trip to the SMS app. Timer ticks run off the main thread and report through
 * ActivityHandler, which calls onSmsVerifySuccess or onUpSmsFailed on the main looper. Success
 * goes to PhoneVerifyPresenter, which is given this page as its PassportPageView, and every
 * outcome ends in finish, which sets RESULT_OK only when a user is logged in.
 */
package com.iqiyi.pui.verify;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.StatusBarHelper;
import app.util6.ToastUtils;
import com.iqiyi.pui.dialog.CountdownDialog;
import com.iqiyi.pui.dialog.LoadingProgressDialog;
import com.iqiyi.pui.login.finger.FingerLoginHelper;
import com.iqiyi.pui.util.CountdownHandler;

import app.login2.AccountInfoHolder;
import passport2.PassportApi;
import app.passport2.PassportBridge;
import app.passport.finger.SimpleCallback;
import account.dialog.PassportDialogs;
import passport.http.PasswordEncryptor;
import iqiyi.errcode.ErrorCodeMapper;
import http3.Callback2;
import uipage.BasePage;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;
import passport.util.ExceptionLogger;
import logging.Logger2;
import passport.util.PBUtils;
import passport.util.PingbackSender;
import app.login.verify.LoginVerifyManager;
import app.login.verify.SecondVerifyBean;
import passport.login.PassportPageView;
import passport.login.PhoneVerifyPresenter;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

public class PhoneUpSmsDirectActivity extends PUIPageActivity implements PassportPageView {
    /**
     * Created in initHandlerAndTimer on the main thread, so messages the timer thread sends here
     * are handled on the main looper.
     */
    private ActivityHandler handler;
    /**
     * Built at the end of parseArgumentsAndInit, even when that method has already called finish;
     * onActivityResult and onSmsVerifySuccess use it without a null check, while onDestroy checks
     * for null first.
     */
    private PhoneVerifyPresenter verifyController;

    /**
     * Handles the getUpSmsInfo2 reply when not in inspect mode. Only code A00000 with a data
     * object carrying a non-empty serviceNum, content and upToken opens the SMS app. A success
     * code with any of the three missing just closes the page, and any other code goes through
     * onFailed(null), which is reported as networkError.
     */
    private final Callback2<JSONObject> smsCallback = new Callback2<JSONObject>() {
        @Override
        public void onSuccess(JSONObject obj) {
            // The reply can arrive after the page has started closing; the dialogs and fields are
            // then left alone.
            if (isFinishing()) {
                return;
            }
            dismissLoadingBar();
            String code = JsonUtils.readString(obj, "code");
            String msg = JsonUtils.readString(obj, "msg");
            LoginTrace.getInstance().recordLoginResult(code, msg, "ubi.action-get");
            if ("A00000".equals(code)) {
                JSONObject data = JsonUtils.readObject(obj, "data");
                if (data != null) {
                    serviceNum = data.optString("serviceNum");
                    smsContent = data.optString("content");
                    upToken = data.optString("upToken");
                }
                if (!PBUtils.isNullOrEmpty(serviceNum) && !PBUtils.isNullOrEmpty(smsContent) &&
                        !PBUtils.isNullOrEmpty(upToken)) {
                    jumpToSystemSms();
                } else {
                    finish();
                }
            } else {
                onFailed(null);
            }
        }

        @Override
        public void onFailed(Object obj) {
            if (isFinishing()) {
                return;
            }
            reportSmsError(obj, "ubi.action-get");
            dismissLoadingBar();
            finish();
        }
    };

    /**
     * Holds the activity only weakly so that queued messages from the timer do not keep a
     * destroyed activity alive. Messages for an activity that is gone or finishing are dropped.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<PhoneUpSmsDirectActivity> activityRef;

        ActivityHandler(PhoneUpSmsDirectActivity activity) {
            activityRef = new WeakReference<PhoneUpSmsDirectActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PhoneUpSmsDirectActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // -1: the sent SMS was confirmed; anything else: polling gave up
            switch (msg.what) {
                case -1:
                    activity.onSmsVerifySuccess();
                    break;
                default:
                    activity.onUpSmsFailed(null, null);
                    break;
            }
        }
    }

    /**
     * Ticks since polling started. startCheckPolling resets it to 0, and only the timer task
     * increments it.
     */
    private int checkCount = 0;

    private Timer checkTimer;
    private TimerTask checkTask;
    private CountdownDialog countdownDialog;

    private LoadingProgressDialog loadingDialog;
    /**
     * smsAppOpened is set when the SMS app is started. onStop turns it into haveSentMessage, and
     * onResume consumes that to start polling, so resuming without having left for the SMS app
     * starts nothing.
     */
    private boolean haveSentMessage = false;
    private boolean smsAppOpened = false;

    private String areaCode;
    private String phoneNumber;
    private String email;
    private String deleteId;
    private String hiddenPhoneNum;

    private boolean inspectFlag;
    private boolean fromSecondInspect;
    private boolean isMdeviceChangePhone;
    private int pageFrom;
    private String serviceNum;
    private String smsContent;
    private String upToken;
    private String verifyToken;
    private int verifyActionType;

    /**
     * True while a check task is scheduled. The give-up branch of the task and onCheckSuccess
     * change it under the activity's monitor, so only the first of them sends a result message.
     */
    private boolean checkRunning = false;

    /**
     * Called last in onCreate, after loadVerifyInit has already sent the first request.
     */
    private void initHandlerAndTimer() {
        handler = new ActivityHandler(PhoneUpSmsDirectActivity.this);
        checkTimer = new Timer();
        initLoadingDialogs();
    }

    private void initLoadingDialogs() {
        loadingDialog = new LoadingProgressDialog(PhoneUpSmsDirectActivity.this);
        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow().setGravity(Gravity.CENTER);
        }
        loadingDialog.setProgressStyle(android.R.attr.progressBarStyleSmall);
        loadingDialog.setMessage(getString(R.string.psdk_sms_checking_message));
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Consumes every key, including back. Together with setCancelable(false), this means only
        // code can close the checking dialog.
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        loadingDialog.setMessageText(getString(R.string.psdk_sms_checking_message));
        countdownDialog = new CountdownDialog(PhoneUpSmsDirectActivity.this);
        // Matches the polling window: ticks come every 2 seconds, 15 checks run, and the 16th tick
        // at 30 s gives up.
        countdownDialog.setTotalSeconds(30);
        countdownDialog.setTipsText(getString(R.string.psdk_sms_checking_message_countdown));
    }

    private void createCheckTask() {
        // Checks the SMS status on each tick and gives up after 15 attempts
        checkTask = new TimerTask() {
            @Override
            public void run() {
                // Tick n runs at (n-1)*2 s. Checks 1 to 15 therefore run at 0 to 28 s, and tick
                // 16, at 30 s, takes the give-up branch.
                checkCount++;
                if (checkCount > 15) {
                    synchronized (PhoneUpSmsDirectActivity.this) {
                        // onCheckSuccess may already have stopped polling; this check keeps a
                        // give-up message from following a success message.
                        if (checkRunning) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            // Cancels only this task; the Timer itself stays usable for a later
                            // startCheckPolling.
                            this.cancel();
                            checkRunning = false;
                            passport.util.PassportLog.logDebug("PhoneUpSmsDirectActivity", "check message finish");
                        }
                    }
                    return;
                }
                passport.util.PassportLog.logDebug("PhoneUpSmsDirectActivity", "check message");
                requestSmsCheck();
            }
        };
    }

    /**
     * Pages started with psdk_key_page_from 61 identify the user by the uidEnc from
     * LoginVerifyManager instead of by phone number, and use action type 43.
     */
    private boolean isFromSpecialPage() {
        return pageFrom == 61;
    }

    private void jumpToSystemSms() {
        // An smsto: URI with sms_body opens an SMS composer addressed to serviceNum with the
        // content filled in; the user still has to send it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + serviceNum));
        intent.putExtra("sms_body", smsContent);
        try {
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                // Marks the trip to the SMS app so that onStop can arm polling.
                smsAppOpened = true;
            } else {
                Logger2.logInfo("PhoneUpSmsDirectActivity", "can not send message");
                reportSmsError("deviceSmsError", "jump_sys_sms");
                ToastUtils.showToast(PassportBridge.getContext(), "本机无法发送信息");
                finish();
            }
        } catch (Throwable e) {
            Logger2.logInfo("PhoneUpSmsDirectActivity", "can not send message");
            reportSmsError(e, "jump_sys_sms");
            ExceptionLogger.printStackTrace(e);
            finish();
        }
    }

    /**
     * Synchronized on the activity, the same monitor that the task's give-up branch uses. While
     * polling runs, it stores the token for onSmsVerifySuccess and passes success to the main
     * thread as what -1. A callback that arrives after polling has stopped, whether through an
     * earlier success or the give-up tick, shows the failure toast and closes the page.
     */
    private synchronized void onCheckSuccess(String token) {
        if (checkRunning) {
            verifyToken = token;
            Message message = new Message();
            message.what = -1;
            handler.sendMessage(message);
            checkTask.cancel();
            checkTask = null;
            checkRunning = false;
            passport.util.PassportLog.logDebug("PhoneUpSmsDirectActivity", "check message success");
        } else {
            showVerifyFailToast();
            finish();
        }
    }

    /**
     * The handler calls this with a null code and msg, so that path always takes the toast branch.
     * Only codes P00180 and P00182 show the server message in a dialog, and the page closes when
     * that dialog is dismissed.
     */
    private void onUpSmsFailed(String code, String msg) {
        PingbackSender.sendPingbackNoExtra("sxdx_yzsb");
        if (getLoginType() == 4 || getLoginType() == 5) {
            PingbackSender.sendPingbackNoExtra("duanxin_sxfail1");
        }
        dismissDialogs();
        if ("P00180".equals(code) || "P00182".equals(code)) {
            PassportDialogs.showErrorMessage(this, msg, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PingbackSender.sendPassportPingback("sxdx_yzsb", "sxdx_yzsb_qr");
                    finish();
                }
            });
        } else {
            showVerifyFailToast();
            if (verifyActionType == 1 || verifyActionType == 4 || verifyActionType == 5) {
                LoginPingback.sendLoginFailPingback("sl_upsms");
            }
            finish();
        }
    }

    /**
     * In inspect mode the presenter's handleVerifyAction takes over. Otherwise the token from the
     * check is dispatched; for the special page, the phone and area code are blanked so that only
     * uidEnc identifies the user.
     */
    private void onSmsVerifySuccess() {
        if (countdownDialog != null) {
            countdownDialog.dismiss();
        }
        if (inspectFlag) {
            handleVerifyAction();
        } else {
            String uidEnc = "";
            if (isFromSpecialPage()) {
                SecondVerifyBean verifyBean = LoginVerifyManager.INSTANCE.getVerifyData();
                if (null != verifyBean) {
                    uidEnc = verifyBean.getUidEnc();
                    phoneNumber = "";
                    areaCode = "";
                }
            }
            verifyController.dispatchAction(verifyActionType, verifyToken, uidEnc);
        }
    }

    /**
     * Runs on the timer thread once per tick. In inspect mode the check is the page-action
     * request; otherwise it calls checkUpSmsStatus2 with the mapped action type as text, the
     * encrypted phone and upToken. A failed status call closes the page at once instead of waiting
     * for the next tick.
     */
    private void requestSmsCheck() {
        if (isSmsLogin()) {
            requestPageAction();
            return;
        }
        PassportApi.checkUpSmsStatus2(getVerifyActionType() + "",
                PasswordEncryptor.encrypt(phoneNumber), areaCode, "1", upToken, new Callback2<String>() {
                    @Override
                    public void onSuccess(final String token) {
                        onCheckSuccess(token);
                    }

                    @Override
                    public void onFailed(Object obj) {
                        passport.util.PassportLog.logDebug("PhoneUpSmsDirectActivity", "check message fail");
                        showVerifyFailToast();
                        reportSmsError(obj, "ubi.action-check");
                        finish();
                    }
                });
    }

    /**
     * Only action type 130 notifies the fingerprint login helper, with an empty code and message.
     */
    private void handleFingerprintPage(int verifyActionType) {
        if (verifyActionType == 130) {
            FingerLoginHelper.notifyLoginFailed("", "");
        }
    }

    /**
     * Records a failure only when no user is logged in and the action type is 4 or 5. The error
     * code comes from the argument: a String is used as is, a Throwable gives its class name, and
     * anything else, null included, gives networkError. For example, smsCallback's failure path
     * passes null and records networkError.
     */
    private void reportSmsError(Object exception, String ubi) {
        if (!PassportBridge.isLoggedIn() && (4 == verifyActionType
            || verifyActionType == 5)) {
            String erroCode;
            if (exception instanceof String) {
                erroCode = (String) exception;
            } else if (exception instanceof Throwable) {
                erroCode = PBUtils.getClassName(exception);
            } else {
                erroCode = "networkError";
            }
            LoginTrace.getInstance().recordLoginResult("-1", erroCode, ubi);
            LoginPingback.sendLoginFailPingback(getRpage());
        }
    }

    /**
     * checkRunning keeps a second onResume from scheduling a second task while polling runs. A new
     * TimerTask is created each time because a TimerTask can be scheduled only once. The delay of
     * 0 makes the first check immediate, and the period is 2000 ms.
     */
    private void startCheckPolling() {
        if (!checkRunning) {
            countdownDialog.show();
            checkCount = 0;
            createCheckTask();
            checkRunning = true;
            checkTimer.schedule(checkTask, 0, 2 * 1000);
        }
    }

    private void showVerifyFailToast() {
        Toast.makeText(this, "验证失败", Toast.LENGTH_SHORT).show();
    }

    private void dismissDialogs() {
        if (countdownDialog != null) {
            countdownDialog.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void initView() {
        StatusBarHelper.attach(this);
    }

    /**
     * Failures are ignored while polling runs, so the next tick simply asks again; when polling is
     * not running, a failure closes the page. Success goes to onCheckSuccess with an empty token.
     */
    private void requestPageAction() {
        if (isFinishing()) {
            return;
        }
        PassportApi.requestInitPageAction(PasswordEncryptor.encrypt(phoneNumber), new SimpleCallback() {
            @Override
            public void onFailed(String code, String msg) {
                passport.util.PassportLog.logDebug("PhoneUpSmsDirectActivity", "doInitpageAction onNetworkError");
                if (!checkRunning) {
                    showVerifyFailToast();
                    finish();
                }
            }

            @Override
            public void onNetworkError() {
                passport.util.PassportLog.logDebug("PhoneUpSmsDirectActivity", "doInitpageAction onNetworkError");
                if (!checkRunning) {
                    showVerifyFailToast();
                    finish();
                }
            }

            @Override
            public void onSuccess() {
                onCheckSuccess("");
            }
        });
    }

    private void handleVerifyAction() {
        verifyController.handleVerifyAction(verifyActionType);
    }

    @Override
    protected boolean initUiBean() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        if (null == savedInstanceState && PBUtils.getBundleExtraSafe(getIntent(), "key_bundle") == null) {
            // Started without the phone to verify: there is nothing to verify, so the page closes.
            finish();
            return;
        }
        // A recreated activity restores the fields that onSaveInstanceState wrote under the same
        // keys; a fresh start reads them from key_bundle.
        if (null == savedInstanceState) {
            readIntentArguments();
        } else {
            areaCode = savedInstanceState.getString("areaCode", "");
            phoneNumber = savedInstanceState.getString("phoneNumber", "");
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG", false);
            verifyActionType = savedInstanceState.getInt("page_action_vcode");
            email = savedInstanceState.getString("email");
            fromSecondInspect = savedInstanceState.getBoolean("from_second_inspect");
            hiddenPhoneNum = savedInstanceState.getString("psdk_hidden_phoneNum");
            isMdeviceChangePhone = savedInstanceState.getBoolean("isMdeviceChangePhone");
            deleteId = savedInstanceState.getString("key_to_delete_id");
            pageFrom = savedInstanceState.getInt("psdk_key_page_from");
        }
        // The first request goes out before the handler, timer and dialogs exist. Polling needs
        // them, but it starts only from onResume after the SMS app has been opened.
        parseArgumentsAndInit();
        initHandlerAndTimer();
    }

    private void restartCheckPolling() {
        startCheckPolling();
    }

    private void readIntentArguments() {
        Bundle bundle = PBUtils.getBundleExtraSafe(getIntent(), "key_bundle");
        areaCode = bundle.getString("areaCode", "");
        phoneNumber = bundle.getString("phoneNumber", "");
        inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG", false);
        verifyActionType = bundle.getInt("page_action_vcode");
        email = bundle.getString("email");
        fromSecondInspect = bundle.getBoolean("from_second_inspect");
        isMdeviceChangePhone = bundle.getBoolean("isMdeviceChangePhone");
        deleteId = bundle.getString("key_to_delete_id");
        pageFrom = bundle.getInt("psdk_key_page_from");
        hiddenPhoneNum = bundle.getString("psdk_hidden_phoneNum");

    }

    /**
     * The special page always uses 43; other pages pass verifyActionType through
     * ErrorCodeMapper.mapErrorCode.
     */
    private int getVerifyActionType() {
        if (isFromSpecialPage()) {
            return 43;
        } else {
            return ErrorCodeMapper.mapErrorCode(verifyActionType);
        }
    }

    private void loadVerifyInit() {
        // A phone and area code are required, except on the special page, which uses uidEnc
        // instead.
        if (!isFromSpecialPage() && (PBUtils.isNullOrEmpty(areaCode) || PBUtils.isNullOrEmpty(phoneNumber))) {
            showVerifyFailToast();
            finish();
            return;
        }
        showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        if (inspectFlag) {
            // In inspect mode, verifyCenterInit2 returns the service number, content and token
            // directly. All three must be non-empty to open the SMS app; otherwise the page closes
            // without a message.
            PassportApi.verifyCenterInit2(phoneNumber, areaCode, new Callback2<VerifyCenterInitResult>() {
                @Override
                public void onSuccess(VerifyCenterInitResult obj) {
                    if (isFinishing()) {
                        return;
                    }
                    serviceNum = obj.getServiceNum();
                    smsContent = obj.getContent();
                    upToken = obj.getToken();
                    if (!PBUtils.isNullOrEmpty(serviceNum) && !PBUtils.isNullOrEmpty(smsContent) &&
                            !PBUtils.isNullOrEmpty(upToken)) {
                        dismissLoadingBar();
                        jumpToSystemSms();
                    } else {
                        dismissLoadingBar();
                        finish();
                    }
                }

                @Override
                public void onFailed(Object obj) {
                    if (isFinishing()) {
                        return;
                    }
                    dismissLoadingBar();
                    finish();
                }
            });
        } else {
            // For the special page, the phone number is cleared before the request so that only
            // uidEnc identifies the user; a missing verify bean leaves uidEnc empty.
            String uidEnc = "";
            if (isFromSpecialPage()) {
                SecondVerifyBean verifyBean = LoginVerifyManager.INSTANCE.getVerifyData();
                phoneNumber = "";
                if (null != verifyBean) {
                    uidEnc = verifyBean.getUidEnc();
                }
            }
            PassportApi.getUpSmsInfo2(getVerifyActionType(), phoneNumber, areaCode, uidEnc, smsCallback);
        }
    }

    /**
     * Re-reads the core fields from key_bundle, overriding what onCreate set whenever the intent
     * still carries the bundle. Unlike readIntentArguments, it uses getString without a default,
     * so absent keys become null. A missing phone number or area code closes the page without a
     * toast.
     */
    private void parseArgumentsAndInit() {
        Bundle bundle = PBUtils.getBundleExtraSafe(getIntent(), "key_bundle");
        if (null != bundle) {
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
            verifyActionType = bundle.getInt("page_action_vcode");
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
            fromSecondInspect = bundle.getBoolean("from_second_inspect");
        }
        if (PBUtils.isNullOrEmpty(phoneNumber) || PBUtils.isNullOrEmpty(areaCode)) {
            finish();
        } else {
            loadVerifyInit();
        }
        verifyController = new PhoneVerifyPresenter(this);
    }

    /**
     * These PassportPageView accessors return fields that do not match their method names. For
     * example, getAuthCookie gives the area code, getAreaCode the phone number, getSmsCode the
     * delete id, getUserName the verify token and getInputCode the hidden phone number.
     */
    @Override
    public String getAuthCookie() {
        return areaCode;
    }

    @Override
    public boolean isSmsLogin() {
        return inspectFlag;
    }

    @Override
    public boolean isPhoneMode() {
        return fromSecondInspect;
    }

    @Override
    public boolean isPageVisible() {
        return !isFinishing();
    }

    /**
     * Ignores the text and shows the loading bar instead.
     */
    @Override
    public void setAccountText(String text) {
        showLoginLoadingBar(getString(R.string.psdk_loading_wait));
    }

    @Override
    public String getAreaCode() {
        return phoneNumber;
    }

    @Override
    public String getSmsCode() {
        return deleteId;
    }

    @Override
    public int getLoginType() {
        return verifyActionType;
    }

    @Override
    public String getPassword() {
        return getRpage();
    }

    /**
     * Passes login success to the activity held in AccountInfoHolder when it is a PBActivity, and
     * otherwise runs the base handling here; this page then closes. showLoading also ends up here.
     */
    @Override
    public void doLogicAfterLoginSuccess() {
        Activity activity = AccountInfoHolder.getInstance().getActivity();
        if(activity instanceof PBActivity) {
            ((PBActivity) activity).doLogicAfterLoginSuccess();
        } else{
            super.doLogicAfterLoginSuccess();
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void showLoading() {
        doLogicAfterLoginSuccess();
    }

    @Override
    public String getUserName() {
        return verifyToken;
    }

    @Override
    public boolean isPhoneLogin() {
        return isMdeviceChangePhone;
    }

    @Override
    public CountdownHandler getUiHelper() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results of pages opened for the verification on to the presenter.
        verifyController.onVerifyResult(requestCode, resultCode, data);
    }

    /**
     * Cancelling and purging the timer stops pending ticks. Handler messages that still arrive are
     * dropped because the activity is finishing or gone.
     */
    @Override
    protected void onDestroy() {
        Logger2.logInfo("PhoneUpSmsDirectActivity", "onDestory");
        super.onDestroy();
        StatusBarHelper.detach(PhoneUpSmsDirectActivity.this);
        if (null != checkTimer) {
            checkTimer.cancel();
            checkTimer.purge();
            checkTimer = null;
        }
        if (countdownDialog != null && countdownDialog.isShowing()) {
            countdownDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (verifyController != null) {
            verifyController.release();
        }
        haveSentMessage = false;
        smsAppOpened = false;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // These keys must match the restore branch of onCreate.
        savedInstanceState.putString("areaCode", areaCode);
        savedInstanceState.putString("phoneNumber", phoneNumber);
        savedInstanceState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        savedInstanceState.putInt("page_action_vcode", verifyActionType);
        savedInstanceState.putString("email", email);
        savedInstanceState.putBoolean("from_second_inspect", fromSecondInspect);
        savedInstanceState.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
        savedInstanceState.putBoolean("isMdeviceChangePhone", isMdeviceChangePhone);
        savedInstanceState.putString("key_to_delete_id", deleteId);
        savedInstanceState.putInt("psdk_key_page_from", pageFrom);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs on every key press, not only back, before the default handling.
        handleFingerprintPage(verifyActionType);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.logInfo("PhoneUpSmsDirectActivity", "do onresume mHaveSentMessage " + haveSentMessage);
        // Consumes the flag set in onStop, so polling starts once per return from the SMS app.
        if (haveSentMessage) {
            haveSentMessage = false;
            smsAppOpened = false;
            restartCheckPolling();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger2.logInfo("PhoneUpSmsDirectActivity", "do onStop mHaveSentMessage " + haveSentMessage);
        // Going to the background after the SMS app was opened counts as the message having been
        // sent.
        if (smsAppOpened) {
            haveSentMessage = true;
            smsAppOpened = false;
        }
    }

    @Override
    public void finish() {
        // Every path that closes the page passes through here. The result reports success only if
        // a user is logged in at that moment; otherwise no result is set.
        if (PassportBridge.isLoggedIn()) {
            Intent intent = new Intent();
            intent.putExtra("up_sms_result", "success");
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public String getRpage() {
        // Page name used for pingbacks and failure reports. Action types 10, 4, 9 and 3 have their
        // own names, type 9 is split further by LoginManager's login mode, and all other types use
        // upsms.
        if (verifyActionType == 10) {
            return "al_hriskupsms";
        } else if (verifyActionType == 4) {
            return "sl_upsms";
        } else if (verifyActionType == 9) {
            if (LoginManager.getInstance().isOlLogin()) {
                return "ol_verification_upsms";
            } else if(LoginManager.getInstance().isAlLogin()) {
                return "al_verification_upsms";
            } else {
                return "verification_upsms";
            }
        }else if (verifyActionType == 3) {
            return "psprt_xsbupsms";
        }else {
            return "upsms";
        }
    }

    @Override
    public void replaceUIPage(int next_Page, boolean value, Object object) {
        Activity activity = AccountInfoHolder.getInstance().getActivity();
        if (activity instanceof PUIPageActivity) {
            ((PUIPageActivity) activity).replaceUIPage(next_Page,value, object);
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void jumpToPageId(int action, boolean value, boolean needGoBack, Bundle gotoData) {
        Activity activity = AccountInfoHolder.getInstance().getActivity();
        if(activity instanceof PBActivity) {
            ((PBActivity) activity).jumpToPageId(action, value, needGoBack, gotoData);
        }
        if (!isFinishing()) {
            finish();
        }
    }
    @Override
    public void jumpToPrimaryDevicePage(boolean value, boolean needGoBack, Bundle gotoData) {
        Activity activity = AccountInfoHolder.getInstance().getActivity();
        if (activity instanceof PBActivity) {
            ((PBActivity) activity).jumpToPrimaryDevicePage(value, needGoBack, gotoData);
        }
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * A refresh request ends the page with the failure toast.
     */
    @Override
    public void refreshPage() {
        showVerifyFailToast();
        finish();
    }

    @Override
    public PUIPageActivity getHostActivity() {
        return this;
    }

    @Override
    public String getInputCode() {
        return hiddenPhoneNum;
    }

    @Override
    public BasePage getPageConfig() {
        return null;
    }
}
