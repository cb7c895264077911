/*
 * Drives phone verification by uplink SMS: the user sends a server-issued text from a phone, and
 * the page polls the server until that text is seen. requestUpSmsInfo fetches the service number,
 * message content and token, which showSmsInfo then displays. The send or check buttons lead to
 * startChecking, which runs a TimerTask every two seconds on the Timer thread to call
 * checkMessage. The first success or the timeout is posted through SmsHandler to the main thread.
 * onVerifySuccess hands the result to PhoneVerifyPresenter, and onCheckFailed offers a fresh
 * request. timerRunning, guarded by the page's monitor, makes sure only one of those outcomes is
 * posted per polling run.
 */
package app.ui.verify;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.PassportEnv;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pui.dialog.CountdownDialog;
import com.iqiyi.pui.dialog.LoadingProgressDialog;
import com.iqiyi.pui.login.finger.FingerLoginHelper;
import com.iqiyi.pui.util.CountdownHandler;
import com.iqiyi.pui.util.PBUIHelper;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import app.passport.finger.SimpleCallback;
import app.login.verify.LoginVerifyManager;
import app.login.verify.SecondVerifyBean;
import app.login2.AccountInfoHolder;
import app.passport2.PassportBridge;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;

import http3.Callback2;

import iqiyi.errcode.ErrorCodeMapper;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import passport.http.PasswordEncryptor;
import uipage.BasePage;
import passport.login.PassportPageView;
import passport.login.PhoneVerifyPresenter;
import logging.DebugLog;
import passport.util.DeviceUtils2;
import passport.util.ExceptionLogger;
import passport.util.PBUtils;
import passport.util.PingbackSender;
import passport.util.PsdkSwitchLoginManager;

import passport2.PassportApi;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import psdk.view.PB;
import psdk.view.PLL;

/**
 * Page for verifying a phone by sending an up sms.
 */
public class PhoneVerifyUpSmsPage extends BasePage implements View.OnClickListener, PassportPageView {

    /**
     * Also returned by computePageCode, so the log tag doubles as the page code.
     */
    private static final String TAG = "PhoneVerifyUpSMSUI";
    /**
     * Polling budget: ticks 1 to 15 each run a status check at 0, 2, ... 28 seconds, and tick 16
     * fires at 30 seconds to report the timeout, which matches the 30-second countdown dialog.
     */
    private static final int TICK_COUNT = 15;
    private static final int PERIOD = 2000;

    private RelativeLayout mainLayout;
    private RelativeLayout errorLayout;
    private TextView bindPhoneNumber;
    private TextView bindPhoneNumber2;
    private TextView bindPhoneNumber3;
    private TextView sendButton;
    private TextView checkButton;
    private PB sendByOtherButton;
    private PB shareMessageButton;
    private View clipPhoneNumberView;
    private String areaCode, phoneNumber;
    private boolean inspectFlag;
    private int pageAction;
    private String email;
    private boolean fromSecondInspect;
    private String hiddenPhoneNum;
    private boolean mdeviceChangePhone;
    private int pageFrom;
    private String deleteId;
    private LoadingProgressDialog loadingDialog;
    private CountdownDialog countdownDialog;
    /**
     * Filled together by either init request; all three must be non-empty before showSmsInfo runs,
     * and upToken is sent back on every status check.
     */
    private String upToken, serviceNum, smsContent, verifyCode;
    public Dialog shareDialog;
    /**
     * Reset to 0 in startChecking and then only advanced on the Timer thread by the current task.
     */
    private int tickCount = 0;
    private PhoneVerifyPresenter presenter;

    private String switchUserEncd = "";

    private PLL smsLayout;

    /**
     * Set only after an SMS app was actually launched, so onResume starts polling once the user
     * comes back from that app.
     */
    private boolean waitingForSms = false;

    /**
     * Carries poll outcomes from the Timer and network threads to the thread that created it, and
     * holds the page weakly so a queued message does not keep it reachable.
     */
    private static class SmsHandler extends Handler {
        private WeakReference<PhoneVerifyUpSmsPage> pageRef;

        SmsHandler(PhoneVerifyUpSmsPage page) {
            this.pageRef = new WeakReference<>(page);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PhoneVerifyUpSmsPage page = pageRef.get();
            if (page == null) {
                return;
            }
            // -1 is posted by onCheckSuccess; any other value (the timer posts 1) is treated as a
            // failure with no error code.
            if (msg.what != -1) {
                page.onCheckFailed(null, null);
            } else {
                page.onVerifySuccess();
            }
        }
    }

    /**
     * Created in initTimer, which runs from onViewCreated, so it is bound to the main looper and
     * handleMessage touches views safely.
     */
    private SmsHandler handler;
    /**
     * One Timer per page, reused across polling runs; onDestroy cancels it and sets it to null.
     */
    private Timer timer;

    /**
     * Read and written under the page's monitor in the timer task, onCheckSuccess and onDestroy,
     * so a success, a timeout and destruction cannot both post a result.
     */
    private boolean timerRunning = false;

    private TimerTask timerTask;

    /**
     * These three values are only carried through: read from the incoming bundle and passed on to
     * the lite page when backing out in share mode.
     */
    private boolean guideLoginByTransPage = false;
    private int guideBg = -1;
    private String guideBgUrl = "";

    @Override
    public int getPageAction() {
        return pageAction;
    }

    @Override
    public void showLoadingBar(String msg) {
        activity.showLoginLoadingBar(msg);
    }

    @Override
    public boolean isFromSecondInspect() {
        return fromSecondInspect;
    }

    @Override
    public boolean isPageAdded() {
        return isAdded();
    }

    @Override
    public String getInputCode() {
        return hiddenPhoneNum;
    }

    @Override
    public void dismissLoadingBar() {
        activity.dismissLoadingBar();
    }

    @Override
    public void doLogicAfterLoginSuccess() {
        activity.doLogicAfterLoginSuccess();
    }

    @Override
    public boolean isMdeviceChangePhone() {
        return mdeviceChangePhone;
    }

    @Override
    public String getDeleteId() {
        return deleteId;
    }

    @Override
    public CountdownHandler getCountdownHandler() {
        return null;
    }

    @Override
    public PUIPageActivity getHostActivity() {
        return activity;
    }

    @Override
    public BasePage getPageConfig() {
        return this;
    }

    @Override
    public String getVerifyCode() {
        return verifyCode;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String getCurrentRpage() {
        return getRpage();
    }

    @Override
    public String getAuthCookie() {
        return areaCode;
    }

    /**
     * Used only on first creation; a restored page reads the same keys from savedInstanceState
     * instead.
     */
    private void initData() {
        Object transformedData = activity.getTransformData();
        if (transformedData instanceof Bundle) {
            Bundle bundle = (Bundle) transformedData;
            areaCode = bundle.getString("areaCode", "");
            phoneNumber = bundle.getString("phoneNumber", "");
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG", false);
            pageAction = bundle.getInt("page_action_vcode");
            email = bundle.getString("email");
            fromSecondInspect = bundle.getBoolean("from_second_inspect");
            mdeviceChangePhone = bundle.getBoolean("isMdeviceChangePhone");
            deleteId = bundle.getString("key_to_delete_id");
            pageFrom = bundle.getInt("psdk_key_page_from");
            guideLoginByTransPage = bundle.getBoolean("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", false);
            guideBg = bundle.getInt("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG", -1);
            guideBgUrl = bundle.getString("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG_URL", "");
        }
    }

    private void onInspectVerified() {
        presenter.handleVerifyAction(getPageAction());
    }

    private void initTimer() {
        handler = new SmsHandler(this);
        timer = new Timer();
        initDialogs();
    }

    /**
     * Re-reads the host's transform data on every call, including retries from the error layout
     * and the failure dialog, so a retry picks up the latest values and a new token. The fields
     * for the area code and phone number can be empty here, since no default is given.
     */
    private void requestUpSmsInfo() {
        Bundle tData = (Bundle) activity.getTransformData();
        String filterCode = "";
        if (tData != null) {
            areaCode = tData.getString("areaCode");
            phoneNumber = tData.getString("phoneNumber");
            pageAction = tData.getInt("page_action_vcode");
            inspectFlag = tData.getBoolean("KEY_INSPECT_FLAG");
            fromSecondInspect = tData.getBoolean("from_second_inspect");
            guideLoginByTransPage = tData.getBoolean("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", false);
            guideBg = tData.getInt("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG", -1);
            guideBgUrl = tData.getString("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG_URL", "");
        }

        // Runs before the isAdded check, so the layout switch for another phone happens even if
        // the page is no longer attached.
        if (isNotCurrentPhone()) {
            showNotCurrentPhoneLayout();
        }

        if (!isAdded()) { return; }

        // Special-page entries (pageFrom 61) may arrive without a number because the account is
        // identified by the verify data instead; every other entry needs both the area code and
        // the phone number.
        if (!isFromSpecialPage() && (PBUtils.isNullOrEmpty(areaCode) || PBUtils.isNullOrEmpty(phoneNumber))) {
            showErrorLayout();
            return;
        }

        activity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        
        // The inspect path asks the verification center for the SMS details and skips
        // requestCallback entirely.
        if (inspectFlag) {
            PassportApi.verifyCenterInit2(phoneNumber, areaCode, new Callback2<VerifyCenterInitResult>() {
                @Override
                public void onSuccess(VerifyCenterInitResult result) {
                    if (!isAdded()) { return; }

                    serviceNum = result.getServiceNum();
                    smsContent = result.getContent();
                    upToken = result.getToken();
                    // A reply without a service number, content or token cannot be shown or
                    // polled, so it is treated like a failure.
                    if (PBUtils.isNullOrEmpty(serviceNum) || PBUtils.isNullOrEmpty(smsContent) || PBUtils.isNullOrEmpty(upToken)) {
                        showErrorLayout();
                        activity.dismissLoadingBar();
                        return;
                    }
                    showSmsInfo();
                    activity.dismissLoadingBar();
                }

                @Override
                public void onFailed(Object error) {
                    if (!isAdded()) { return; }

                    showErrorLayout();
                    activity.dismissLoadingBar();
                }
            });
        } else {
            // For special pages, the phone number is blanked and the account is identified by its
            // encrypted uid, kept in switchUserEncd so onVerifySuccess can fall back to it.
            if (isFromSpecialPage()) {
                SecondVerifyBean verifyData = getVerifyData();
                phoneNumber = "";
                if (verifyData != null) {
                    filterCode = verifyData.getUidEnc();
                    this.switchUserEncd = filterCode;
                }
            }

            // requestCallback, a field, handles both outcomes; the request type is 43 for special
            // pages and otherwise mapped from pageAction.
            PassportApi.getUpSmsInfo2(getRequestType(), phoneNumber, areaCode, filterCode, requestCallback);
        }

    }

    /**
     * Builds both dialogs once per view; onCheckFailed and onDestroy later dismiss them through
     * null checks.
     */
    private void initDialogs() {
        LoadingProgressDialog adb = loadingDialog = new LoadingProgressDialog(activity);
        Window window = adb.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        loadingDialog.setProgressStyle(android.R.attr.progressBarStyleSmall);
        loadingDialog.setMessage(getString(R.string.psdk_sms_checking_message));
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Consuming every key, back included, keeps this dialog open until code dismisses it.
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        loadingDialog.setMessageText(getString(R.string.psdk_sms_checking_message));

        countdownDialog = new CountdownDialog(activity);
        // 30 seconds matches the polling budget of TICK_COUNT × PERIOD (15 × 2000 ms).
        countdownDialog.setTotalSeconds(30);
        countdownDialog.setTipsText(getString(R.string.psdk_sms_checking_message_countdown));
    }

    /**
     * A new task is built for every run because a cancelled TimerTask cannot be scheduled again on
     * a Timer.
     */
    private void createTimerTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Example: the 16th run, 30 seconds after start, finds tickCount 16 > 15 and takes
                // the timeout branch instead of checking again.
                tickCount++;
                if (tickCount > TICK_COUNT) {
                    // Re-checks timerRunning under the lock so that a success already posted by
                    // onCheckSuccess, or destruction, suppresses the timeout message.
                    synchronized (PhoneVerifyUpSmsPage.this) {
                        if (timerRunning) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            // Cancels only this task; the Timer stays alive for a later
                            // startChecking.
                            this.cancel();
                            timerRunning = false;
                            PassportLog.debug(TAG, "check message finish");
                        }
                    }
                } else {
                    PassportLog.debug(TAG, "check message");
                    // Runs on the Timer thread; replies arrive through network callbacks and meet
                    // the timeout branch only through the shared lock.
                    checkMessage();
                }
            }
        };
    }

    private boolean isFromSpecialPage() {
        return pageFrom == 61;
    }

    private boolean isFirstBindAction() {
        return (pageAction == 4 || pageAction == 5);
    }

    private boolean isNotCurrentPhone() {
        return AccountInfoHolder.getInstance().isNotCurrentPhone();
    }

    /**
     * Synchronized, and a no-op once timerRunning is false, so when several in-flight replies
     * succeed only the first stores its code and posts; late replies after a timeout or onDestroy
     * are dropped.
     */
    private synchronized void onCheckSuccess(String vCode) {
        if (timerRunning) {
            this.verifyCode = vCode;

            // Posting -1 moves the actual verification to the main thread via SmsHandler.
            Message message = new Message();
            message.what = -1;
            handler.sendMessage(message);
            timerTask.cancel();
            timerTask = null;
            timerRunning = false;
            PassportLog.debug(TAG, "check message success");
        }
    }

    /**
     * Called on the main thread from SmsHandler on timeout, with both arguments null.
     */
    private void onCheckFailed(String errorCode, String errMsg) {

        resetButtons();
        dismissDialogs();

        PingbackSender.sendPingbackNoExtra("sxdx_yzsb");
        if (getPageAction() == 4 || getPageAction() == 5) {
            PingbackSender.sendPingbackNoExtra("duanxin_sxfail2");
        }
        // These two server codes get a plain error dialog with the server's message and no retry.
        if ("P00180".equals(errorCode) || "P00182".equals(errorCode)) {
            PassportDialogs.showErrorMessage(activity, errMsg, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PingbackSender.sendPassportPingback("sxdx_yzsb", "sxdx_yzsb_qr");
                }
            });
        } else if (!new SecondVerifyHelper(activity).verify(errorCode, errMsg)) {
            // Reached when SecondVerifyHelper does not take the error; the dialog's OK starts a
            // fresh request for a new token and content.
            final String code = errorCode;
            ConfirmDialog.show(activity, getString(R.string.psdk_sms_check_fail_tips), getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (code != null) {
                        PingbackSender.sendPsprtPingback(getRpage(), false, code, "1/1");
                        PingbackSender.sendPassportPingback("sxdx_yzsb", "sxdx_yzsb_qr");
                    }
                    // For a timeout, code is null, so only the retry happens and no failure
                    // pingbacks are sent.
                    requestUpSmsInfo();
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Swallowing back forces the user through the OK button and its retry.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Runs on the main thread after a successful status check; verifyCode was set in
     * onCheckSuccess.
     */
    private void onVerifySuccess() {

        if (countdownDialog != null) {
            countdownDialog.dismiss();
        }

        resetButtons();
        // Inspect mode lets the presenter act on the verification; otherwise the code and an
        // account filter are dispatched.
        if (isInspect()) {
            onInspectVerified();
        } else {
            String filterCode = "";

            boolean isFromSpecialPage = isFromSpecialPage();
            // Prefer the current verify data's encrypted uid and clear the phone and area code;
            // without verify data, the uid saved by requestUpSmsInfo is used only if switch login
            // is enabled.
            if (isFromSpecialPage) {
                SecondVerifyBean verifyData = getVerifyData();
                if (verifyData != null) {
                    filterCode = verifyData.getUidEnc();
                    phoneNumber = "";
                    areaCode = "";
                } else {
                    if (PsdkSwitchLoginManager.INSTANCE.isEnabled() && !PBUtils.isNullOrEmpty(switchUserEncd)) {
                        filterCode = switchUserEncd;
                    }
                }
                // Cleared so the saved uid is used at most once per verification.
                this.switchUserEncd = "";
            }
            // filterCode stays empty for pages other than special pages.
            presenter.dispatchAction(getPageAction(), getVerifyCode(), filterCode);
        }
    }

    /**
     * Runs on the Timer thread for ticks 1 to 15; inspect mode polls the verification center
     * instead of the SMS status endpoint.
     */
    private void checkMessage() {
        if (isInspect()) {
            verifyCenterCheck();
        } else {
            // The phone number is encrypted before sending and the request type is sent as text;
            // upToken ties the check to the request that produced the displayed content.
            PassportApi.checkUpSmsStatus2(getRequestType()+"", PasswordEncryptor.encrypt(phoneNumber), areaCode, "1", upToken, new Callback2<String>() {
                @Override
                public void onFailed(Object error) {
                    PassportLog.debug(TAG, "check message fail");
                    // A failed check only logs and records; polling continues on the next tick
                    // until success or timeout.
                    recordFailure(error, "ubi.action-check");
                }

                @Override
                public void onSuccess(String code) {
                    onCheckSuccess(code);
                }
            });
        }
    }

    private void resetButtons() {
        sendButton.setSelected(false);
        checkButton.setSelected(false);
    }

    /**
     * Called on every key event routed to this page, not only back.
     */
    private void notifyFingerLoginIfNeeded(int pageAction) {
        if (pageAction == 130) {
            FingerLoginHelper.notifyLoginFailed("", "");
        }
    }

    /**
     * The clipboard write and the toast always run on the UI thread; the thread is checked because
     * callers may come from any thread.
     */
    private void copyToClipboard(final Context context, final String text, final boolean isNeedToast) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            //现在是主线程, 直接运行
            doCopyToClipboard(context, text, isNeedToast);
        } else {
            //现在是子线程, 切换到主线程运行
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doCopyToClipboard(context, text, isNeedToast);
                }
            });
        }
    }

    /**
     * The type selects the share channel: 2 from the qq choice and 1 from the wechat choice in
     * onClick.
     */
    private void shareMessage(int shareType) {
        Bundle bundle = new Bundle();
        bundle.putInt("PSDK_SHARE_TYPE", shareType);
        bundle.putString("PSDK_SHARE_RPAGE", "duanxin_sx");
        bundle.putString("PSDK_SHARE_MESSAGE", getShareMessage());
        PassportBridge.getConfigApi().getShareApi().share(bundle);
    }

    /**
     * Records only when no user is logged in and pageAction is 4 or 5. The reason is the string
     * itself, the class name of a Throwable, or "networkError" for anything else, including null.
     * Example: recordFailure(null, ...) from requestCallback's non-success reply records
     * "networkError".
     */
    private void recordFailure(Object error, String block) {
        if (!PassportBridge.isLoggedIn()) {
            if (4 == pageAction || 5 == pageAction) {
                String failReason = "";
                if (error instanceof String) {
                    failReason = (String) error;
                } else if (error instanceof Throwable) {
                    failReason = PBUtils.getClassName(error);
                } else {
                    failReason = "networkError";
                }
                LoginTrace.getInstance().recordLoginResult("-1", failReason, block);
                LoginPingback.sendLoginFailPingback(getRpage());
            }
        }
    }

    /**
     * Sets up the page for texting from a different phone: the button that opens the local SMS app
     * is hidden and the title changes.
     */
    private void showNotCurrentPhoneLayout() {
        if (sendButton != null) {
            sendButton.setVisibility(View.GONE);
        }
        
        // The share and send-by-other buttons replace the check and copy controls only for share
        // entries (pageFrom 66) and only outside the elder layout.
        if (!PassportEnv.isTalriTia()) {
            if (isFromShare()) {
                shareMessageButton.setVisibility(View.VISIBLE);
                sendByOtherButton.setVisibility(View.VISIBLE);
                checkButton.setVisibility(View.GONE);
                clipPhoneNumberView.setVisibility(View.GONE);
            }
        }

        updateTitle();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Pushes the main layout 75dp down from the top of its parent in this mode.
        layoutParams.setMargins(0, PBUtils.dipToPx(75.0F), 0, 0);
        mainLayout.setLayoutParams(layoutParams);
    }

    private void showToast(String text, boolean showToast) {
        if (showToast) {
            ToastUtils.showToast(activity, text);
        }
    }

    /**
     * The guard keeps repeated taps or resumes from scheduling a second task while one is polling.
     */
    private void startChecking() {
        if (!timerRunning) {
            countdownDialog.show();
            tickCount = 0;
            createTimerTask();
            timerRunning = true;
            // Zero delay means the first status check runs immediately, then every PERIOD ms.
            timer.schedule(timerTask, 0, PERIOD);
        }
    }

    private void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
    }

    /**
     * Copies the share text first, so it is on the clipboard even when no share app is available.
     */
    private void showShareDialog() {
        boolean isWXInstalled = DeviceUtils2.isWeChatInstalled(activity);
        boolean isQQInstalled = PassportBridge.getConfigApi().getShareApi().isQQInstalled(activity);
        // Shows a toast only when neither app is installed, because the dialog below then never
        // appears and the toast is the only feedback.
        copyToClipboard(activity, getShareMessage(), !isWXInstalled && !isQQInstalled);
        if (isQQInstalled || isWXInstalled) {
            //has installed qq or weixin
            if (shareDialog == null) {
                // Built once and reused; option visibility is set from the install checks made
                // when it is first built.
                shareDialog = new Dialog(activity, R.style.psdk_Theme_dialog);
                View layoutView = LayoutInflater.from(activity).inflate(R.layout.psdk_up_sms_share_layout, null);
                shareDialog.setContentView(layoutView);
                Window mWindow = shareDialog.getWindow();
                if (mWindow != null) {
                    WindowManager.LayoutParams lp = mWindow.getAttributes();
                    lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                // Only installed apps get a visible option, and each option routes back to this
                // page's onClick.
                if (isWXInstalled) {
                    layoutView.findViewById(R.id.share_popup_menu_choice_wechat).setVisibility(View.VISIBLE);
                    layoutView.findViewById(R.id.share_popup_menu_choice_wechat).setOnClickListener(this);
                }
                if (isQQInstalled) {
                    layoutView.findViewById(R.id.share_popup_menu_choice_qq).setVisibility(View.VISIBLE);
                    layoutView.findViewById(R.id.share_popup_menu_choice_qq).setOnClickListener(this);
                }
                layoutView.findViewById(R.id.share_popup_cancel).setOnClickListener(this);
                shareDialog.setCanceledOnTouchOutside(false);
            }
            shareDialog.show();
        }
    }

    /**
     * Fills the three text lines from the fetched content and service number, and shows the main
     * layout in place of the error layout.
     */
    private void showSmsInfo() {

        String phoneNumberFormat = getDisplayPhoneNumber();
        String message_2 = getString(R.string.psdk_sms_bind_phone_number2, smsContent);
        String message_3 = getString(R.string.psdk_sms_bind_phone_number3, serviceNum);

        int phoneType = PassportEnv.getPhoneType();
        // For phone types -1 and 0, the second line reuses the format of the third line and the
        // number is wrapped in the bind-phone format string.
        if (phoneType == -1 || phoneType == 0) {
            message_2 = getString(R.string.psdk_sms_bind_phone_number3, smsContent);
            phoneNumberFormat = getString(R.string.psdk_sms_bind_phone_number, phoneNumberFormat);
        }
        bindPhoneNumber.setText(phoneNumberFormat);
        bindPhoneNumber2.setText(message_2);
        bindPhoneNumber3.setText(message_3);
        mainLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);

        // Builds one accessibility description from the phone, content and service number; special
        // pages with a blank number take the phone from the verify data.
        if (smsLayout != null) {

        	String tempNumber = phoneNumber;
            if (PBUtils.isNullOrEmpty(tempNumber) && isFromSpecialPage()) {
                SecondVerifyBean verifyData = getVerifyData();
                if (verifyData != null) {
                    tempNumber = verifyData.getPhone();
                }
            }

            smsLayout.setContentDescription("请使用手机" + tempNumber + "编辑短信" + smsContent + "发送至" + serviceNum);
        }
    }

    /**
     * Only a PhoneAccountActivity host gets a title change; the share title is used only for share
     * entries outside the elder layout.
     */
    private void updateTitle() {
        if (activity instanceof PhoneAccountActivity) {

            if (PassportEnv.isTalriTia()) {
                ((PhoneAccountActivity) activity).setTopTitle(R.string.psdk_title_not_current_phone);
            } else {

                if (isFromShare()) {
                    ((PhoneAccountActivity) activity).setTopTitle("发短信验证");
                } else {
                    ((PhoneAccountActivity) activity).setTopTitle(R.string.psdk_title_not_current_phone);
                }
            }
        }
    }

    // Cached verify data, used when the manager no longer holds one
    private SecondVerifyBean cachedAccount;

    /**
     * Prefers the manager's current data and refreshes the cache from it; once the manager returns
     * null, the last non-null copy is used.
     */
    private SecondVerifyBean getVerifyData() {
        SecondVerifyBean verifyData = LoginVerifyManager.INSTANCE.getVerifyData();
        if (verifyData == null) {
            return cachedAccount;
        }
        cachedAccount = verifyData;
        return verifyData;
    }

    private void dismissDialogs() {
        if (countdownDialog != null) {
            countdownDialog.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Both the return from the SMS app and the check buttons start polling here.
     */
    private void onSmsSent() {
        startChecking();
    }

    private void dismissShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * The result toast depends on hasPrimaryClip after the write, and a SecurityException shows a
     * no-permission toast instead of failing.
     */
    private void doCopyToClipboard(Context context, String text, boolean isNeedToast) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", text);

            if (cm != null) {
                cm.setPrimaryClip(mClipData);
            }
            if (cm != null && cm.hasPrimaryClip()) {
                showToast("复制成功", isNeedToast);
            } else {
                showToast("复制失败", isNeedToast);
            }
        } catch (SecurityException e) {
            ExceptionLogger.logException(e);
            showToast("无复制权限", isNeedToast);
        }
    }

    /**
     * Inspect-mode status check; it returns early if the page has been detached by the time the
     * timer tick fires.
     */
    private void verifyCenterCheck() {
        if (!isAdded()) { return; }
        PassportApi.verifyCenterVerify2(PasswordEncryptor.encrypt(phoneNumber), new SimpleCallback() {
            @Override
            public void onFailed(String failReason, String errorMsg) {
                PassportLog.debug(TAG, "doInitpageAction onNetworkError");
            }

            @Override
            public void onNetworkError() {
                PassportLog.debug(TAG, "doInitpageAction onNetworkError");
            }

            @Override
            public void onSuccess() {
                // The verification center supplies no code, so verifyCode becomes empty and the
                // presenter is expected to act on the inspect result alone.
                onCheckSuccess("");
            }
        });
    }

    private boolean isFromShare() {
        return pageFrom == 66;
    }

    /**
     * Special pages show the phone from the verify data; otherwise, or without verify data, the
     * area code and number are formatted together.
     */
    private String getDisplayPhoneNumber() {
        if (isFromSpecialPage()) {
            SecondVerifyBean verifyBean = getVerifyData();
            if (verifyBean != null) {
                return verifyBean.getPhone();
            }
        }

        return PBUIHelper.getFormatNumber(areaCode, phoneNumber);
    }

    /**
     * 43 is fixed for special pages; all other pages map their pageAction through ErrorCodeMapper.
     */
    private int getRequestType() {
        if (isFromSpecialPage()) {
            return 43;
        }

        return ErrorCodeMapper.mapErrorCode(pageAction);
    }

    /**
     * Built from the same content and service number as the screen, so the shared text matches
     * what is shown.
     */
    private String getShareMessage() {
        return activity.getString(R.string.psdk_up_share_message_format, smsContent, serviceNum);
    }

    @Override
    protected String computePageCode() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        // 老人版
        if (PassportEnv.isTalriTia()) {
            // Elder mode uses its own layout; onViewCreated still looks up the same view ids in
            // it.
            return R.layout.psdk_sms_send_message_elder;
        }
        
        return R.layout.psdk_sms_send_message;
    }

    /**
     * Example: pageAction 9 gives "ol_verification_upsms" for third-party login,
     * "al_verification_upsms" for password login, else "verification_upsms"; unlisted actions give
     * "upsms".
     */
    @Override
    protected String getRpage() {
        if (pageAction == 10) {
            return "al_hriskupsms";
        } else if (pageAction == 4) {
            return "sl_upsms";
        } else if (pageAction == 9) {
            if (com.iqiyi.passportsdk.login.LoginManager.getInstance().isThirdpartyLogin()) {
                return "ol_verification_upsms";
            } else if (com.iqiyi.passportsdk.login.LoginManager.getInstance().isPwdLogin()) {
                return "al_verification_upsms";
            } else {
                return "verification_upsms";
            }
        } else if (pageAction == 3) {
            return "psprt_xsbupsms";
        } else {
            return "upsms";
        }
    }

    @Override
    public boolean isInspect() {
        return inspectFlag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens opened by the presenter are handed to it.
        presenter.onVerifyResult(requestCode, resultCode, data);
    }

    /**
     * One listener serves the page buttons, the error layout and the share dialog's options.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sms_error_layout) {
            errorLayout.setVisibility(View.GONE);
            requestUpSmsInfo();

        } else if (id == R.id.sms_bind_phone_send) {

            // The selected state blocks a second send until resetButtons runs, which happens on
            // resume or after a result.
            if (!sendButton.isSelected()) {

                PingbackSender.sendPassportPingback("sxdx_fsdx_ksfs", "sxdx_fsdx");

                sendButton.setSelected(true);
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + serviceNum));
                intent.putExtra("sms_body", smsContent);
                try {
                    // Starting the intent only when an SMS app can handle it avoids an
                    // activity-not-found crash; otherwise a toast is shown.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        startActivity(intent);
                        // Polling is deferred to onResume, after the user returns from the SMS
                        // app.
                        waitingForSms = true;
                    } else {
                        DebugLog.log("passport", "can not send message");
                        ToastUtils.showToast(PassportBridge.getContext(), "本机无法发送信息");
                    }
                } catch (Throwable ex) {
                    ExceptionLogger.logThrowable(ex);
                }
                PingbackSender.sendPassportPingback("send_immediat", getRpage());
            }

        } else if (id == R.id.sms_bind_phone_check || id == R.id.sms_up_send_by_other_bt) {

            // When the text goes from another phone there is no local send step, so polling starts
            // at once; otherwise the user confirms the text was sent.
            if (isNotCurrentPhone()) {
                PingbackSender.sendPassportPingback("duanxin_qtsx_yfs", "duanxin_qtsx");
                checkButton.setSelected(true);
                onSmsSent();

            } else {
                // Skips the dialog while a confirmed check is still marked selected.
                if (!checkButton.isSelected()) {
                    String message = getString(R.string.psdk_sms_confirm_tips);

                    ConfirmDialog.createTwoButtonDialog(activity, message,
                            getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PingbackSender.sendPassportPingback("sxdx_fbjts_qx", "duanxin_qtsx");
                                }
                            }, getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkButton.setSelected(true);
                                    onSmsSent();
                                    PingbackSender.sendPassportPingback("duanxin_qtsx_yfs", "duanxin_qtsx");
                                }
                            });


                }
            }

        } else if (id == R.id.sms_clip_phone_number) {
            PingbackSender.sendPingbackSimple("duanxin_qtsx_fzfx", "Passport", "duanxin_qtsx");
            // Copies the service number only, with a toast for the result.
            copyToClipboard(activity, serviceNum, true);

        } else if (id == R.id.sms_up_share_message_bt) {
            PingbackSender.sendPingbackSimple("duanxin_qtsx_fzfx", "Passport", "duanxin_qtsx");
            // Copies the full share text and offers the share dialog.
            showShareDialog();

        } else if (id == R.id.share_popup_cancel) {
            dismissShareDialog();

        } else if (id == R.id.share_popup_menu_choice_qq) {
            dismissShareDialog();
            // Each share choice closes the dialog before handing the text to the share API.
            shareMessage(2);

        } else if (id == R.id.share_popup_menu_choice_wechat) {
            dismissShareDialog();
            shareMessage(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared not-current-phone flag so the next page that reads it does not inherit
        // it.
        AccountInfoHolder.getInstance().setNotCurrentPhone(false);
        // Stops every pending tick, removes cancelled tasks and drops the Timer.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            // A status reply still in flight must not post a result to the destroyed page.
            synchronized (this) {
                timerRunning = false;
            }
            // Drops any success or timeout already queued, so onVerifySuccess or onCheckFailed
            // cannot run on the destroyed page.
            handler.removeCallbacksAndMessages(null);
        }

        if (countdownDialog != null && countdownDialog.isShowing()) {
            countdownDialog.dismiss();
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Releases the presenter only if it was created at the end of onViewCreated.
        if (presenter != null) {
            presenter.release();
        }

        // Clears the saved uid and the cached verify data so neither outlives the page.
        switchUserEncd = "";
        cachedAccount = null;
    }

    /**
     * Clears the selected state of both buttons each time the page returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        resetButtons();

        // One-shot: the flag is cleared before polling, so later resumes do not restart it.
        if (waitingForSms) {
            waitingForSms = false;
            onSmsSent();
        }
    }

    /**
     * Saves under the same keys that onViewCreated reads back when restoring.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("areaCode", areaCode);
        outState.putString("phoneNumber", phoneNumber);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        outState.putInt("page_action_vcode", pageAction);
        outState.putString("email", email);
        outState.putBoolean("from_second_inspect", fromSecondInspect);
        // hiddenPhoneNum is only ever filled from this saved key on restore; initData does not
        // read it.
        outState.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
        outState.putBoolean("isMdeviceChangePhone", mdeviceChangePhone);
        outState.putString("key_to_delete_id", deleteId);
        outState.putInt("psdk_key_page_from", pageFrom);
        outState.putString("switch_user_second_verify_ui_encd", switchUserEncd);

        outState.putBoolean("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", guideLoginByTransPage);
        outState.putInt("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG", guideBg);
        outState.putString("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG_URL", guideBgUrl);
    }

    /**
     * Binds the views before any data call, because requestUpSmsInfo may already switch layouts
     * and use the buttons.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainLayout = (RelativeLayout) view.findViewById(R.id.sms_main_layout);
        errorLayout = (RelativeLayout) view.findViewById(R.id.sms_error_layout);
        bindPhoneNumber = (TextView) view.findViewById(R.id.sms_bind_phone_number);
        bindPhoneNumber2 = (TextView) view.findViewById(R.id.sms_bind_phone_number2);
        bindPhoneNumber3 = (TextView) view.findViewById(R.id.sms_bind_phone_number3);
        sendButton = (TextView) view.findViewById(R.id.sms_bind_phone_send);
        checkButton = (TextView) view.findViewById(R.id.sms_bind_phone_check);
        clipPhoneNumberView = view.findViewById(R.id.sms_clip_phone_number);
        shareMessageButton = (PB) view.findViewById(R.id.sms_up_share_message_bt);
        shareMessageButton.setOnClickListener(this);
        PassportEnv.applyLargeFont(shareMessageButton);
        sendByOtherButton = (PB) view.findViewById(R.id.sms_up_send_by_other_bt);
        PassportEnv.applyLargeFont(sendByOtherButton);
        smsLayout = (PLL) view.findViewById(R.id.psdk_sms_layout);

        sendByOtherButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        clipPhoneNumberView.setOnClickListener(this);
        // A fresh page reads the host's bundle; a restored page uses its saved state, and
        // requestUpSmsInfo then overrides the fields it reads whenever transform data exists.
        if (savedInstanceState == null) {
            initData();
        } else {
            areaCode = savedInstanceState.getString("areaCode", "");
            phoneNumber = savedInstanceState.getString("phoneNumber", "");
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG", false);
            pageAction = savedInstanceState.getInt("page_action_vcode");
            email = savedInstanceState.getString("email");
            fromSecondInspect = savedInstanceState.getBoolean("from_second_inspect");
            hiddenPhoneNum = savedInstanceState.getString("psdk_hidden_phoneNum");
            mdeviceChangePhone = savedInstanceState.getBoolean("isMdeviceChangePhone");
            deleteId = savedInstanceState.getString("key_to_delete_id");
            pageFrom = savedInstanceState.getInt("psdk_key_page_from");
            switchUserEncd = savedInstanceState.getString("switch_user_second_verify_ui_encd");

            guideLoginByTransPage = savedInstanceState.getBoolean("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", false);
            guideBg = savedInstanceState.getInt("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG", -1);
            guideBgUrl = savedInstanceState.getString("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG_URL", "");
        }

        // Filling the cache here lets getVerifyData still answer after the manager has let go of
        // its data.
        if (isFromSpecialPage()) {
            // 备份一份，防擦除
            cachedAccount = LoginVerifyManager.INSTANCE.getVerifyData();
        }

        // The request runs before initTimer, but its replies arrive later through callbacks; the
        // dialogs and handler exist before any button can start polling.
        requestUpSmsInfo();
        initTimer();
        onViewsReady();

        // Other-phone first-bind entries (actions 4 or 5) get their own page-show pingback.
        if (isNotCurrentPhone() && isFirstBindAction()) {
            PingbackSender.sendPingbackNoExtra("duanxin_qtsx");
        } else {
            PingbackSender.sendPingbackNoExtra("sxdx_fsdx");
        }

        // Created last; onActivityResult and the verify paths dereference it, while onDestroy
        // checks it for null.
        presenter = new PhoneVerifyPresenter(this);
    }

    @Override
    public void refreshPage() {

    }

    /**
     * Handles replies to the non-inspect init request; every branch ends by hiding the loading bar
     * or showing the error layout.
     */
    private final Callback2<JSONObject> requestCallback = new Callback2<JSONObject>() {
        public void onSuccess(JSONObject response) {

            if (!isAdded()) { return; }

            activity.dismissLoadingBar();
            String code = JsonUtils.readString(response, "code");
            String msg = JsonUtils.readString(response, "msg");
            LoginTrace.getInstance().recordLoginResult(code, msg, "ubi.action-get");
            // Only "A00000" counts as success; the result code and message are traced before the
            // check.
            if ("A00000".equals(code)) {
                JSONObject dataObj = JsonUtils.readJson(response, "data");
                if (dataObj != null) {
                    serviceNum = dataObj.optString("serviceNum");
                    smsContent = dataObj.optString("content");
                    upToken = dataObj.optString("upToken");
                }
                // A success reply is still a failure if any of the three values is empty, and it
                // is recorded as "tokenIsEmpty".
                if (PBUtils.isNullOrEmpty(serviceNum) || PBUtils.isNullOrEmpty(smsContent) || PBUtils.isNullOrEmpty(upToken)) {
                    showErrorLayout();
                    recordFailure("tokenIsEmpty", "ubi.action-get");
                    activity.dismissLoadingBar();
                    return;
                }
                showSmsInfo();
            } else {
                // Passing null makes recordFailure log the reason "networkError".
                onFailed(null);
            }
        }

        // Also reached directly for non-success codes; it returns early if the page has been
        // detached.
        public void onFailed(Object response) {

            if (!isAdded()) { return; }

            recordFailure(response, "ubi.action-get");
            showErrorLayout();
            activity.dismissLoadingBar();
        }
    };

    /**
     * Back first records a login-cancel pingback for actions 4 and 5 when no one is logged in,
     * then share entries get their own navigation.
     */
    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Notifies the finger-login flow for action 130 on any key.
        notifyFingerLoginIfNeeded(pageAction);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!PassportBridge.isLoggedIn()) {
                if (4 == pageAction || 5 == pageAction) {
                    LoginPingback.sendLoginCancelPingback(getRpage());
                }
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back from a share entry replaces this activity with the lite up-SMS page (source 66)
            // instead of normal back handling.
            if (isFromShare()) {
                PingbackSender.sendPassportPingback("psprt_back", getRpage());
                Bundle bundle = new Bundle();
                // where the lite up-SMS page (66) reads them back
                AccountInfoHolder.getInstance().setPhoneNumber(phoneNumber);
                com.iqiyi.passportsdk.login.LoginManager.getInstance().setAreaCode(areaCode);
                AccountInfoHolder.getInstance().setReturnFromUpSms(true);
                bundle.putBoolean("CLEAR_CALLBACK", false);

                bundle.putBoolean("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", guideLoginByTransPage);
                bundle.putInt("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG", guideBg);
                bundle.putString("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG_URL", guideBgUrl);
                bundle.putString("rpage", AccountInfoHolder.getInstance().getSourceRpage());
                bundle.putString("block", AccountInfoHolder.getInstance().getSourceBlock());

                // The bundle keeps the callback (CLEAR_CALLBACK false) and forwards the guide
                // settings and source rpage and block.
                LiteAccountActivity.show(activity, 66, bundle);
                activity.finish();
                // Returns false after finishing the activity, so super.handleKeyEvent is not
                // called for this back press.
                return false;
            }
        }

        return super.handleKeyEvent(keyCode, event);
    }
}
