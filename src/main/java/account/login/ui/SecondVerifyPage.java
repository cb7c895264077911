/*
 * Runs a second-verification screen: it asks the server which methods may verify the account
 * (loadAuthTypes, answered by AuthTypesCallback) and then shows up to mustVerifyItemCount of them:
 * QR scan, an upstream SMS the user sends, a downstream SMS code, or WeChat/QQ authorization. Each
 * method ends in submitVerify with a skin id (3 QR, 2 upstream SMS, 1 SMS code, 7 QQ, 6 WeChat).
 * For a playing source the result goes to LoginManager's second-verify callback and the activity
 * finishes; in review-login the returned auth_token is exchanged and the user is logged in through
 * loginByAuth. QR polling runs on a Handler, upstream-SMS checking on a java.util.Timer thread
 * whose results return through MessageHandler2.
 */
package account.login.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.PassportEnv;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.ThirdAuthUtils;
import app.util6.ToastUtils;
import com.iqiyi.pui.dialog.CountdownDialog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.dialog.GuideThirdLoginDialog;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.video.module.icommunication.Callback;

import account.dialog.ConfirmDialog;
import account.dialog.CountdownDialog2;
import account.dialog.SmsCodeDialog;

import app.login.verify.LoginVerifyManager;
import app.login.verify.SecondVerifyBean;
import app.login2.AccountInfoHolder;
import app.passport.finger.SimpleCallback;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;

import uipage.BasePage;

import http3.Callback2;

import passport.auth.PassportAuthApi;
import logging.DebugLog;
import passport.util.DeviceUtils2;
import passport.util.ExceptionLogger;
import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PingbackSender;
import passport.util.PsdkSwitchLoginManager;

import passport2.PassportApi;
import passport2.VipStatusUtil;

import psdk.view.PB;
import psdk.view.PDV;
import psdk.view.PLL;
import psdk.view.PTV;

public class SecondVerifyPage extends BasePage implements View.OnClickListener {
    private static final String KEY_GUIDE_LOGIN_BY_TRANS_PAGE = "KEY_GUIDE_LOGIN_BY_TRANS_PAGE";
    private static final String KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG = "KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG";
    private static final String KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG_URL = "KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG_URL";
    private static final String PSDK_MUST_VERIFY_ITEM_NUMBER = "PSDK_MUST_VERIFY_ITEM_NUMBER";
    private static final String KEY_UID_ENC = "SECOND_VERIFY_UID_ENC";
    private static final String KEY_AUTH_COOKIE = "SECOND_VERIFY_AUTH_COOKIE";
    private static final String KEY_SOURCE_TYPE = "SECOND_VERIFY_SOURCE_TYPE";
    private static final String KEY_REQUEST_TYPE = "SECOND_VERIFY_REQUEST_TYPE";
    private static final String KEY_REASON_TYPE = "SECOND_VERIFY_REASON_TYPE";
    /**
     * Number of status checks the Timer makes before giving up; with the first run at delay 0 and
     * one every 2 s, run 16 (about 30 s in) times out, matching the 30-second countdown dialog.
     */
    private static final int TOTAL_COUNT = 15;
    /**
     * Encrypted uid sent with the auth-types, SMS-info, QR and review-login authorize requests;
     * package-private so AuthTypesCallback can replace it with a non-empty server value.
     */
    String uidEnc;
    /**
     * traceId comes from the auth-types response, is sent with every authorize and token-exchange
     * call, and is added to the data handed to the second-verify callback.
     */
    String phoneNumber, traceId = "";
    PTV smsItemText, secondTitle;
    private PTV smsMessage, downSmsNumberTitle,
            downSmsInfo;
    private PTV firstTitle, wechatInfo;
    private PB downSmsButton;
    private PTV wechatNickname;
    private PTV thirdNumberTitle, thirdTitle;
    private PDV qrImage;
    private PB wechatAuthButton;
    private PB sendSmsByPhoneButton;
    private PLL firstLayout, secondLayout, wechatLayout, downSmsLayout,
            containerLayout;
    private ImageView qrRefresh;
    private QiyiDraweeView thirdIcon;
    private CountdownDialog2 loadingDialog;
    private CountdownDialog countdownDialog;
    View loadingView;
    private String smsContent, serviceNum;
    /**
     * Token from a successful upstream-SMS status check; stored by onMessageChecked and read by
     * onSmsVerifyPassed as the skin 2 data for submitVerify.
     */
    private String checkToken;
    /**
     * Set from the SMS-info response and sent with every status check; when it or the other SMS
     * fields are empty, onSmsCodeError marks SMS unavailable.
     */
    private String upToken;
    private String authCookie;
    /**
     * Counts Timer runs for the current countdown; startCountdown resets it to 0.
     */
    private int checkCount = 0;
    private Handler handler;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * True only while a countdown is checking; cleared under the page lock by onMessageChecked,
     * the timeout branch and onDestroy, so at most one of success or timeout posts a message per
     * countdown.
     */
    private volatile boolean checkingMessage = false;
    /**
     * Set when QR token generation or image loading fails; only then does a tap on the QR image
     * request a new code.
     */
    private boolean qrExpired;
    /**
     * Set after the SMS app was launched, so the next onResume starts checking whether the message
     * arrived.
     */
    private boolean returnedFromSms = false;
    private boolean fromGuideLogin = false;
    /**
     * True after the SMS-info fetch failed; both send paths ignore taps, and a tap on the message
     * text retries the fetch.
     */
    private boolean smsUnavailable;
    private int guideBg = -1;
    private String guideBgUrl = "";
    /**
     * sourceType 1 means review-login; any other value, including the default -1, counts as a
     * playing source.
     */
    private int sourceType, reasonType = -1;
    private int requestType = -1;
    /**
     * Upper bound on how many server-listed methods are shown; onViewCreated resets non-positive
     * values to 2.
     */
    private int mustVerifyItemCount = 2;
    private MessageHandler2 messageHandler;
    /**
     * Lets onResume skip the first call, because showMasterVerify already requested a QR code.
     */
    private boolean firstResume = true;
    private SecondVerifyBean authInfo;
    /**
     * On code A00000 with non-empty serviceNum, content and upToken it shows the send instruction;
     * a missing field, any other code or a failure ends in onSmsCodeError. Answers arriving after
     * the page is detached are dropped.
     */
    private final Callback2<JSONObject> smsInfoCallback = new Callback2<JSONObject>() {
        @Override
        public void onSuccess(JSONObject data) {
            if (!isAdded()) {
                return;
            }
            String code = JsonUtils.readString(data, "code");
            String msg = JsonUtils.readString(data, "msg");
            // The login trace is recorded only for review-login.
            if (!isPlayingSource()) {
                LoginTrace.getInstance().recordLoginResult(code, msg, "ubi.action-get");
            }
            if ("A00000".equals(code)) {
                JSONObject objData = JsonUtils.readObj(data, "data");
                if (objData != null) {
                    serviceNum = objData.optString("serviceNum");
                    smsContent = objData.optString("content");
                    upToken = objData.optString("upToken");
                }
                if (PBUtils.isNullOrEmpty(serviceNum) || PBUtils.isNullOrEmpty(smsContent) || PBUtils.isNullOrEmpty(upToken)) {
                    onSmsCodeError();
                } else {
                    showSmsInstruction();
                }
            } else {
                onFailed(null);
            }
        }

        @Override
        public void onFailed(Object data) {
            if (!isAdded()) {
                return;
            }
            onSmsCodeError();
        }
    };

    /**
     * Gives the title for an item by its 0-based position: 0 yields method one through 4 yielding
     * method five. Positions beyond 4, or isLoading (a single item shown), yield the plain title
     * without an ordinal.
     */
    private String verifyMethodName(int count, boolean isLoading) {
        if (isLoading) {
            return "验证方法";
        }
        switch (count) {
            case 0:
                return "验证方法一";
            case 1:
                return "验证方法二";
            case 2:
                return "验证方法三";
            case 3:
                return "验证方法四";
            case 4:
                return "验证方法五";
            default:
                return "验证方法";
        }
    }

    private String getLoginType() {
        return isPlayingSource() ? "playing" : "review_login";
    }

    @Override
    protected String getRpage() {
        return "start_reviewLogin";
    }

    @Override
    protected String computePageCode() {
        return "UniversalSecondVerifyPage";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.universal_second_verify_page;
    }

    protected boolean isDefaultPage() {
        return false;
    }

    /**
     * Uses the Looper of the thread that calls initSmsPolling, so messages posted by the Timer
     * thread are handled there; the weak reference lets a destroyed page be collected. what -1
     * means the check passed, any other value (the timeout posts 1) is a failure.
     */
    private static class MessageHandler2 extends Handler {
        private final WeakReference<SecondVerifyPage> activityRef;

        MessageHandler2(SecondVerifyPage activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SecondVerifyPage activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case -1:
                    activity.onSmsVerifyPassed();
                    break;
                default:
                    activity.onSmsCheckFail(null, null);
                    break;
            }
        }
    }

    private void initCountdownDialog() {
        try {
            countdownDialog = new CountdownDialog(activity);
            countdownDialog.setTotalSeconds(30);
            countdownDialog.setTipsText(getString(R.string.psdk_sms_checking_message_countdown));
        } catch (Exception e) {
            //忽略
        }
    }


    /**
     * Clears smsUnavailable before asking again. A logged-in playing source sends an empty uid;
     * every other case sends uidEnc.
     */
    private void requestSmsCode() {
        if (!isAdded()) {
            return;
        }
        smsUnavailable = false;
        PassportApi.getUpSmsInfo2(getRequestType(), "", "", isPlayingSource() && PassportBridge.isLoggedIn() ? "" : uidEnc, smsInfoCallback);
    }

    /**
     * Must run before startCountdown, which uses timer, messageHandler and countdownDialog;
     * showSmsVerify calls it right after requesting SMS info.
     */
    private void initSmsPolling() {
        messageHandler = new MessageHandler2(this);
        timer = new Timer();
        initCountdownDialog();
    }

    /**
     * A new TimerTask is built for each countdown because a cancelled TimerTask cannot be
     * scheduled again. Example: runs 1 to 15 each call checkMessageStatus; run 16 sees checkCount
     * 16 > 15 and, if still checking, posts what 1, cancels itself and clears the flag.
     */
    private void initCheckTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                checkCount++;
                if (checkCount > TOTAL_COUNT) {
                    // Same lock as onMessageChecked, so a success and this timeout can't both
                    // post; whichever clears checkingMessage first wins.
                    synchronized (SecondVerifyPage.this) {
                        if (checkingMessage) {
                            Message message = new Message();
                            message.what = 1;
                            messageHandler.sendMessage(message);
                            cancel();
                            checkingMessage = false;
                            PassportLog.log(computePageCode(), "check message finish");
                        }
                    }
                } else {
                    //检测短信发送状态
                    PassportLog.log(computePageCode(), "check message");
                    checkMessageStatus();
                }
            }
        };
    }

    /**
     * Review-login always uses 43; a playing source uses the caller's requestType when positive,
     * else 44. Example: requestType -1 with sourceType -1 gives 44.
     */
    private int getRequestType() {
        return isPlayingSource() ? (requestType > 0 ? requestType : 44) : 43;
    }

    /**
     * Shows at most mustVerifyItemCount types in the order the server lists them; removing and
     * re-adding each item view moves it to the end of the container, so the layout follows the
     * list. Example: [2, 3, 1] with count 2 shows upstream SMS then QR, titled method one and two,
     * and skips 1. Unknown types show nothing and get no title.
     */
    void showVerifyItems(JSONArray jsonArray, JSONArray thirdAccount) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return;
        }
        // With one item the titles lose their ordinal and the section label is hidden.
        final boolean isLoading = mustVerifyItemCount == 1 || jsonArray.length() == 1;
        for (int i = 0; i < jsonArray.length() && i < mustVerifyItemCount; i++) {
            final int type = jsonArray.optInt(i);
            JSONObject data = buildThirdInfo(type, thirdAccount);
            showVerifyItem(type, data);
            View itemView = getItemLayout(type);
            if (itemView != null) {
                containerLayout.removeView(itemView);
                containerLayout.addView(itemView);
            }
            setItemText(i, type, isLoading);
        }
        if (isLoading) {
            smsItemText.setVisibility(View.GONE);
        } else {
            smsItemText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pingback page for a successful verify per skin id; unknown ids fall back to getRpage().
     */
    private String getSuccessRpage(int skinId) {
        switch (skinId) {
            case 1:
                return "xms_reviewLogin_succ";
            case 2:
                return "sms_reviewLogin_succ";
            case 3:
                return "master_reviewLogin_succ";
            case 6:
                return "wx_reviewLogin_succ";
            case 7:
                return "qq_reviewLogin_succ";
            default:
                return getRpage();
        }
    }

    /**
     * Maps a verify type to its container; 6 and 7 share one layout and unknown types give null.
     */
    private View getItemLayout(int type) {
        switch (type) {
            case 3:
                return firstLayout;
            case 1:
                return downSmsLayout;
            case 2:
                return secondLayout;
            case 6:
            case 7:
                return wechatLayout;
        }
        return null;
    }

    private PTV getItemTitle(int type) {
        switch (type) {
            case 3:
                return firstTitle;
            case 1:
                return downSmsNumberTitle;
            case 2:
                return secondTitle;
            case 6:
            case 7:
                return thirdNumberTitle;
        }
        return null;
    }

    /**
     * Finds views and wires clicks, then starts loading auth types, so the fields restored in
     * onViewCreated (uidEnc, authCookie, sourceType, requestType) must already be set.
     */
    private void bindViews() {
        smsItemText = contentView.findViewById(R.id.vip_login_second_verify_item_tv);
        firstLayout = contentView.findViewById(R.id.vip_login_second_verify_first_layout);
        firstTitle = contentView.findViewById(R.id.vip_login_second_verify_first_title);
        qrImage = contentView.findViewById(R.id.vip_login_second_verify_qrlogin);
        qrRefresh = contentView.findViewById(R.id.vip_login_second_verify_qr_refresh);
        secondLayout = contentView.findViewById(R.id.vip_login_second_verify_second_layout);
        secondTitle = contentView.findViewById(R.id.vip_login_second_verify_second_title);
        smsMessage = contentView.findViewById(R.id.vip_login_second_verify_sms_message);
        sendSmsByPhoneButton = contentView.findViewById(R.id.vip_login_second_verify_send_sms_by_phone);
        PassportEnv.applyLargeFont(sendSmsByPhoneButton);
        sendSmsByPhoneButton.setOnClickListener(this);
        smsMessage.setOnClickListener(this);
        PTV sendSmsOther = contentView.findViewById(R.id.vip_login_second_verify_send_sms_other);
        sendSmsOther.setOnClickListener(this);
        wechatAuthButton = contentView.findViewById(R.id.vip_login_second_verify_wechat_auth_pb);
        PassportEnv.applyLargeFont(wechatAuthButton);
        wechatLayout = contentView.findViewById(R.id.vip_login_second_verify_wechat_layout);
        thirdNumberTitle = contentView.findViewById(R.id.vip_login_second_verify_third_number_title);
        thirdTitle = contentView.findViewById(R.id.vip_login_second_verify_third_title);
        thirdIcon = contentView.findViewById(R.id.vip_login_second_verify_third_icon);
        wechatNickname = contentView.findViewById(R.id.vip_login_second_verify_wechat_nickname);
        wechatInfo = contentView.findViewById(R.id.vip_login_second_verify_wechat_info);
        containerLayout = contentView.findViewById(R.id.second_verify_ll_container);
        loadingView = contentView.findViewById(R.id.psdk_verify_loading_view);
        downSmsLayout = contentView.findViewById(R.id.vip_login_second_verify_down_sms);
        downSmsNumberTitle = contentView.findViewById(R.id.vip_login_second_verify_down_sms_number_title);
        downSmsInfo = contentView.findViewById(R.id.vip_login_second_down_sms_info);
        downSmsButton = contentView.findViewById(R.id.vip_login_second_verify_down_sms_pb);
        PassportEnv.applyLargeFont(downSmsButton);
        PTV problemTv = contentView.findViewById(R.id.vip_login_second_verify_problem_tv);
        // The problem link shows only when at least one of the three help pages is supported.
        if (DeviceUtils2.supportsProblemPage(activity) || DeviceUtils2.supportsFeedbackPage(activity) || DeviceUtils2.supportsHelpPage(activity)) {
            problemTv.setVisibility(View.VISIBLE);
            problemTv.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("loginType", "second_verify_page");
                PassportBridge.getConfigApi().getUiConfig().openProblemPage(activity, bundle);
            });
        }
        qrImage.setOnClickListener(v -> {
            if (qrExpired) refreshQrCode();
        });
        loadAuthTypes();
        // Review-login keeps the pending verify data, falling back to the temp copy handleKeyEvent
        // saves on back, so it can be handed on again when the user backs out.
        if (sourceType == 1) {
            LoginVerifyManager manager = LoginVerifyManager.INSTANCE;
            authInfo = manager.getVerifyData();
            if (authInfo == null) {
                authInfo = manager.getVerifyTempData();
            }
        }
    }

    /**
     * Called from the Timer thread; a success forwards the token to onMessageChecked, a failure
     * only logs so the next tick checks again.
     */
    private void checkMessageStatus() {
        PassportApi.checkUpSmsStatus2(getRequestType() + "", "", "", "1", upToken, new Callback2<String>() {
            @Override
            public void onSuccess(String token) {
                onMessageChecked(token);
            }

            @Override
            public void onFailed(Object data) {
                PassportLog.log(computePageCode(), "check message fail");
            }
        });
    }

    /**
     * The loading view stays visible until AuthTypesCallback hides it on either outcome.
     */
    private void loadAuthTypes() {
        loadingView.setVisibility(View.VISIBLE);
        PassportApi.chargeAuthTypes2(uidEnc, authCookie, getRequestType(), new AuthTypesCallback(this));
    }

    private void resetSourceParams() {
        DebugLog.logInfo(computePageCode(), "resetSourceParams before");
        // Login rpage and block are rewritten only for review-login entered with reasonType 1.
        if (reasonType == 1 && sourceType == 1) {
            DebugLog.logInfo(computePageCode(), "resetSourceParams start");
            AccountInfoHolder.getInstance().setLoginRpage("start_reviewLogin");
            AccountInfoHolder.getInstance().setLoginBlock("scan_reviewLogin");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 9482 with RESULT_OK opens the SMS code dialog with the returned token, or
        // null when no data came back.
        if (requestCode == 9482 && resultCode == Activity.RESULT_OK) {
            String token = data != null ? data.getStringExtra("token") : null;
            showSmsCodeDialog(token);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vip_login_second_verify_send_sms_by_phone) {
            // The selected state marks a send in progress; onResume and the check result handlers
            // clear it.
            if (smsUnavailable || sendSmsByPhoneButton.isSelected()) {
                return;
            }
            sendPingback("20", getRpage(), "sms_reviewLogin", "sms_own_empower");
            sendSmsByPhoneButton.setSelected(true);
            // 发送方(请填写发送短信的手机号码) 接收方(下发短信的服务代码) 短信的内容
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + serviceNum));
            // The smsto: URI targets serviceNum and sms_body pre-fills smsContent, both from the
            // SMS-info response.
            intent.putExtra("sms_body", smsContent);
            try {
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    startActivity(intent);
                    // Set only when an SMS app was found, so onResume starts the status countdown
                    // after the user returns.
                    returnedFromSms = true;
                } else {
                    DebugLog.logInfo("passport", "can not send message");
                    ToastUtils.showToast(PassportBridge.getContext(), "本机无法发送信息");
                }
            } catch (Throwable e) {
                ExceptionLogger.logThrowable(e);
            }

        } else if (id == R.id.vip_login_second_verify_send_sms_other) {
            if (smsUnavailable) {
                return;
            }
            sendPingback("20", getRpage(), "sms_reviewLogin", "sms_other_empower");
            // Sending from another phone skips the SMS app: confirming starts the countdown at
            // once, cancelling only sends a pingback.
            ConfirmDialog.createTwoButtonDialog(activity, getString(R.string.psdk_sms_confirm_tips),
                    getString(R.string.psdk_btn_cancel),
                    view -> PingbackSender.sendPassportPingback("sxdx_fbjts_qx", "duanxin_qtsx"),
                    getString(R.string.psdk_btn_OK),
                    view -> startCountdown()
            );
        } else if (id == R.id.vip_login_second_verify_sms_message) {
            // Retries fetching SMS info only after the last fetch failed.
            if (smsUnavailable) {
                requestSmsCode();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        synchronized (this) {
            checkingMessage = false;
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (countdownDialog != null && countdownDialog.isShowing()) {
            countdownDialog.dismiss();
        }
        dismissLoading();
        LoginManager.getInstance().setJumpFromSecondVerify(false);
        stopQrPolling();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!LoginManager.getInstance().isJumpFromSecondVerify()) return;
        if (hidden) {
            if (firstLayout.getVisibility() == View.VISIBLE) {
                stopQrPolling();
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        } else {
            LoginManager.getInstance().setJumpFromSecondVerify(false);
            if (firstLayout.getVisibility() == View.VISIBLE) {
                refreshQrCode();
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops on every pause; onResume decides whether a new code is needed.
        stopQrPolling();
        if (firstLayout.getVisibility() == View.VISIBLE) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLayout.getVisibility() == View.VISIBLE && !firstResume) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            if (!PassportBridge.isLoggedIn() || PsdkSwitchLoginManager.INSTANCE.isEnabled() || isPlayingSource()) {
                refreshQrCode();
            }
        }
        firstResume = false;
        sendSmsByPhoneButton.setSelected(false);
        if (returnedFromSms) {
            returnedFromSms = false;
            startCountdown();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_GUIDE_LOGIN_BY_TRANS_PAGE, fromGuideLogin);
        outState.putInt(KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG, guideBg);
        outState.putString(KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG_URL, guideBgUrl);
        outState.putString(KEY_UID_ENC, uidEnc);
        outState.putString(KEY_AUTH_COOKIE, authCookie);
        outState.putInt(KEY_SOURCE_TYPE, sourceType);
        outState.putInt(KEY_REQUEST_TYPE, requestType);
        outState.putInt(PSDK_MUST_VERIFY_ITEM_NUMBER, mustVerifyItemCount);
        outState.putInt(KEY_REASON_TYPE,reasonType);
        outState.putString("phoneNumber",phoneNumber);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            Object transformData = activity.getTransformData();
            if (transformData instanceof Bundle) {
                Bundle bundle = (Bundle) transformData;
                fromGuideLogin = bundle.getBoolean(KEY_GUIDE_LOGIN_BY_TRANS_PAGE, false);
                guideBg = bundle.getInt(KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG, -1);
                guideBgUrl = bundle.getString(KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG_URL, "");
                uidEnc = bundle.getString(KEY_UID_ENC, "");
                authCookie = bundle.getString(KEY_AUTH_COOKIE, "");
                sourceType = bundle.getInt(KEY_SOURCE_TYPE, -1);
                requestType = bundle.getInt(KEY_REQUEST_TYPE, -1);
                mustVerifyItemCount = bundle.getInt(PSDK_MUST_VERIFY_ITEM_NUMBER, 2);
                reasonType = bundle.getInt(KEY_REASON_TYPE,-1);
                phoneNumber = bundle.getString("phoneNumber","");
            }
        } else {
            fromGuideLogin = savedInstanceState.getBoolean(KEY_GUIDE_LOGIN_BY_TRANS_PAGE, false);
            guideBg = savedInstanceState.getInt(KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG, -1);
            guideBgUrl = savedInstanceState.getString(KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG_URL, "");
            uidEnc = savedInstanceState.getString(KEY_UID_ENC, "");
            authCookie = savedInstanceState.getString(KEY_AUTH_COOKIE, "");
            sourceType = savedInstanceState.getInt(KEY_SOURCE_TYPE, -1);
            requestType = savedInstanceState.getInt(KEY_REQUEST_TYPE, -1);
            mustVerifyItemCount = savedInstanceState.getInt(PSDK_MUST_VERIFY_ITEM_NUMBER, 2);
            reasonType = savedInstanceState.getInt(KEY_REASON_TYPE,-1);
            phoneNumber = savedInstanceState.getString("phoneNumber","");
        }
        // Zero or negative would show no methods, so it falls back to 2.
        if (mustVerifyItemCount <= 0) {
            mustVerifyItemCount = 2;
        }
        this.contentView = view;
        bindViews();
        sendPingback("22", getRpage(), "", "");
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !isPlayingSource()) {
            AccountInfoHolder.getInstance().setBackFromSecondVerify(true);
            Bundle bundle = new Bundle();
            bundle.putBoolean("CLEAR_CALLBACK", false);
            bundle.putBoolean(KEY_GUIDE_LOGIN_BY_TRANS_PAGE, fromGuideLogin);
            bundle.putInt(KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG, guideBg);
            bundle.putString(KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG_URL, guideBgUrl);
            bundle.putString("rpage", AccountInfoHolder.getInstance().getLoginRpage());
            bundle.putString("block", AccountInfoHolder.getInstance().getLoginBlock());
            LiteAccountActivity.show(activity, 67, bundle);
            if (authInfo != null) {
                LoginVerifyManager.INSTANCE.setVerifyTempData(authInfo);
                authInfo = null;
            }
            activity.finish();
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            Callback<String> callback = LoginManager.getInstance().getSecondVerifyCallback();
            if (callback != null) {
                callback.onFail("cancel");
                LoginManager.getInstance().setSecondVerifyCallback(null);
            }
            activity.finish();
            return false;
        }
        return super.handleKeyEvent(keyCode, event);
    }

    final boolean isPlayingSource() {
        return sourceType != 1;
    }

    /**
     * Resets expiry, stops current polling and shows the spinner before asking for a new token;
     * the token type is the same value getRequestType returns. On success polling starts from
     * loadQrImage; on failure the code is marked expired so a tap retries, a String failure shows
     * as a dialog and anything else as a network toast.
     */
    final void refreshQrCode() {
        qrExpired = false;
        stopQrPolling();
        showQrLoading();
        if (qrImage != null) {
            qrImage.setImageResource(R.drawable.psdk_qrlogin_bg);
        }
        String color = isPlayingSource() ? requestType > 0 ? String.valueOf(requestType) : "44" : "43";
        PassportApi.genQrLoginTokenCompat(color, "", PBUtils.isNullOrEmpty(uidEnc) ? "" : uidEnc,
                new Callback2<String>() {
                    @Override
                    public void onSuccess(String token) {
                        if (!isAdded()) return;
                        loadQrImage(token);
                    }

                    @Override
                    public void onFailed(Object data) {
                        // Marked expired before the isAdded check so the flag is right even if the
                        // page is detached.
                        qrExpired = true;
                        if (!isAdded()) return;
                        if (qrImage != null) {
                            qrImage.setImageResource(R.drawable.psdk_qrlogin_bg);
                        }
                        hideQrLoading();
                        if (data instanceof String) {
                            ConfirmDialog.showMessageDialog(activity, (String) data, null, "");
                        } else {
                            ToastUtils.showToastRes(activity, R.string.psdk_tips_network_fail_and_try);
                        }

                    }
                });
    }

    /**
     * Polling starts only once the image is actually displayed; if it fails to load the code is
     * marked expired and never polled.
     */
    private void loadQrImage(final String token) {
        qrImage.setImageURI(VipStatusUtil.buildQrLoginUriNoScan("240", token, 2), new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                if (!isAdded()) {
                    return;
                }
                PassportLog.log(computePageCode(), "onFinalImageSet success ,id is :" + id);
                hideQrLoading();
                startQrPolling(token);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                qrExpired = true;
                if (!isAdded()) {
                    return;
                }
                PassportLog.log(computePageCode(), "onFinalImageSet failed : " + throwable);
                if (qrImage != null) {
                    qrImage.setImageResource(R.drawable.psdk_qrlogin_bg);
                }
                hideQrLoading();
                PassportLog.getInstance().append(throwable != null ? throwable.toString() : "nul");
            }
        });
    }

    /**
     * Login type is playing for a playing source and review_login otherwise.
     */
    final void sendPingback(String rseat, String rpage, String block, String rtype) {
        PingbackSender.sendLogoutPingback(rseat, rpage, block, rtype, getLoginType(), "", "", "");
    }

    /**
     * Nulling the handler also ends the poll chain: schedulePoll and scheduleQrRefresh do nothing
     * without one, so a late poll answer can't reschedule.
     */
    final void stopQrPolling() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * A playing source sends authCookie, filled from the current cookie when empty, and no uid;
     * review-login sends uidEnc and no cookie. Only skins 6 and 7 add the access token.
     * needLoading is false for third-party auth because startQqAuth and startWechatAuth already
     * show the dialog.
     */
    final void submitVerify(final int skinId, final String data, String extra, boolean needLoading, SmsCodeDialog verifyDialog) {
        if (needLoading) {
            showLoadingDialog();
        }
        if (PBUtils.isNullOrEmpty(authCookie) && isPlayingSource()) {
            authCookie = PassportUtil.getCookieQencry();
        }
        String accessToken = skinId == 7 || skinId == 6 ? PassportBridge.getLoginApi().getAccessToken() : "";
        PassportApi.authorizeUserInfo2(isPlayingSource() ? "" : uidEnc, isPlayingSource() ? authCookie : "", getRequestType(), skinId, data, traceId, extra, accessToken, new Callback2<String>() {
            @Override
            public void onSuccess(String data) {
                if (isPlayingSource()) {
                    dismissLoading();
                    if (verifyDialog != null) verifyDialog.dismiss();
                    Callback<String> callback = LoginManager.getInstance().getSecondVerifyCallback();
                    if (callback != null) {
                        // The data carries the trace id so the caller can match it to this
                        // verification.
                        callback.onSuccess(appendTraceId(data));
                        LoginManager.getInstance().setSecondVerifyCallback(null);
                    }
                    sendPingback("22", getSuccessRpage(skinId), "", "");
                    activity.finish();
                } else {
                    //非playing二次验证返回auth_token
                    try {
                        JSONObject payload = new JSONObject(data);
                        String dataToken = JsonUtils.readStringOrDefault(payload, "auth_token", "");
                        if (!PBUtils.isNullOrEmpty(dataToken)) {
                            exchangeThirdToken(dataToken, skinId, false, "");
                            return;
                        }
                    } catch (JSONException e) {
                        //ignore
                    }
                    onFailed(null);
                }
            }

            @Override
            public void onFailed(Object data) {
                dismissLoading();
                String errorMsg = data instanceof String ? (String) data : "";
                // A JSONObject failure means the third account did not match: the message names QQ
                // for skin 7, WeChat otherwise, and the returned nickname. With the switch dialog
                // enabled in review-login, P00952 with an auth_token or P00108 with a
                // thirdRegToken opens the guide dialog instead.
                if (data instanceof JSONObject) {
                    JSONObject result = (JSONObject) data;
                    String code = JsonUtils.readString(result, "code");
                    String authToken = JsonUtils.readString(result, "auth_token");
                    String thirdRegToken = JsonUtils.readString(result, "thirdRegToken");
                    String presetNickname = JsonUtils.readStringOrDefault(result, "nickname", "");
                    errorMsg = activity.getString(R.string.psdk_verify_third_not_match_play_info, skinId == 7 ? "QQ" : "微信", presetNickname);
                    if (PBUtils.isThirdChangeDialogOpen() && sourceType == 1 && (("P00952".equals(code) && !PBUtils.isNullOrEmpty(authToken)) || ("P00108".equals(code) && !PBUtils.isNullOrEmpty(thirdRegToken)))) {
                        showGuideThirdLogin(skinId, result);
                        return;
                    }
                }
                if (PBUtils.isNullOrEmpty(errorMsg)) {
                    if (skinId == 7 || skinId == 6) {
                        errorMsg = "验证失败，请稍后再试";
                    } else {
                        errorMsg = "验证失败";
                    }
                }
                // Errors show inside an open SMS code dialog; otherwise showVerifyError appends
                // the renewal notice for QR and upstream SMS.
                if (verifyDialog != null) {
                    verifyDialog.showError(errorMsg);
                } else {
                    showVerifyError(skinId, errorMsg, true);
                }
            }
        });
    }

    /**
     * Each poll is posted 2 s after the previous answer; without a handler, polling has been
     * stopped and nothing is posted.
     */
    final void schedulePoll(final String token) {
        if (handler != null) {
            handler.postDelayed(new PollMessageTask(this, token), 2000L);
        }
    }

    /**
     * A fresh Handler carries both the 60 s refresh and the polls, so stopQrPolling removes both
     * at once; refreshQrCode stops the old one before a new code arrives here.
     */
    private void startQrPolling(String token) {
        handler = new Handler();
        scheduleQrRefresh();
        schedulePoll(token);
    }

    private void scheduleQrRefresh() {
        if (handler != null) {
            handler.postDelayed(() -> refreshQrCode(), 60000L);
        }
    }

    private void setItemText(int itemCount, int skinId, boolean isLoading) {
        PTV title = getItemTitle(skinId);
        if (title != null) {
            title.setText(verifyMethodName(itemCount, isLoading));
        }
    }

    /**
     * Reuses a dialog that is already showing; the dismiss listener nulls the field so the next
     * call builds a new one.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new CountdownDialog2(activity, "验证中");
            loadingDialog.setOnDismissListener(dialog -> loadingDialog = null);
        }
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    private void dismissCountdown() {
        if (countdownDialog != null) {
            countdownDialog.dismiss();
        }
    }

    /**
     * Code P00807 with a token in data sends the user to phone verification and sets the jump flag
     * onHiddenChanged checks. Any other error, or P00807 without a token, shows msg with isProcess
     * false so no renewal notice is added.
     */
    private void handleVerifyError(JSONObject data, int skinId) {
        if (data == null) return;
        String code = JsonUtils.readString(data, "code");
        JSONObject obj = JsonUtils.readObj(data, "data");
        String msg = JsonUtils.readString(data, "msg");
        if ("P00807".equals(code)) {
            String token = JsonUtils.readStringOrDefault(obj, "token", "");
            if (!PBUtils.isNullOrEmpty(token)) {
                LoginManager.getInstance().setVerifyPhoneToken(token);
                LoginManager.getInstance().setNeedVerifyPhone(true);
                LoginManager.getInstance().setPhoneBindMode(false);
                LoginManager.getInstance().setJumpFromSecondVerify(true);
                activity.openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
                return;
            }
        }
        showVerifyError(skinId, msg, false);
    }

    /**
     * Synchronized with the timeout branch and guarded by checkingMessage, so only the first
     * success after startCountdown counts and answers after a timeout or destroy are ignored. The
     * what -1 message makes onSmsVerifyPassed run on the handler's thread.
     */
    private synchronized void onMessageChecked(String token) {
        if (!checkingMessage) {
            return;
        }
        checkToken = token;
        Message message = new Message();
        message.what = -1;
        messageHandler.sendMessage(message);
        timerTask.cancel();
        timerTask = null;
        checkingMessage = false;
        PassportLog.log(computePageCode(), "check message success");
    }

    /**
     * Ignored while a check is running. The count and task are reset before the flag is set, then
     * the first check runs at once and one follows every 2000 ms.
     */
    private void startCountdown() {
        if (!checkingMessage) {
            countdownDialog.show();
            checkCount = 0;
            initCheckTask();
            checkingMessage = true;
            timer.schedule(timerTask, 0, 2000);
        }
    }

    private void showSmsItem() {
        sendPingback("21", getRpage(), "xms_reviewLogin", "");
        downSmsLayout.setVisibility(View.VISIBLE);
        // phoneNumber is the value from the caller or the auth-types response.
        downSmsInfo.setText("短信验证码将发送至手机号：" + phoneNumber);
        downSmsButton.setOnClickListener(v -> showSmsCodeDialog(""));
    }

    /**
     * Codes P00180 or P00182 show payMsg with a close action that does nothing; any other value
     * shows the generic failure tip, and closing it fetches new SMS info.
     */
    private void onSmsCheckFail(String nickName, String payMsg) {
        sendSmsByPhoneButton.setSelected(false);
        dismissCountdown();
        sendPingback("22", "fail_reviewLogin", "", "");
        if ("P00180".equals(nickName) || "P00182".equals(nickName)) {
            ConfirmDialog.showConfirmDialog(activity, payMsg, getString(R.string.psdk_multieditinfo_exit_y), dialog -> {
            });
        } else {
            ConfirmDialog.showConfirmDialog(activity, getString(R.string.psdk_sms_check_fail_tips), getString(R.string.psdk_multieditinfo_exit_y), dialog -> requestSmsCode());
        }
    }

    private void onSmsVerifyPassed() {
        dismissCountdown();
        sendSmsByPhoneButton.setSelected(false);
        // Skin 2 submits the token from the successful status check.
        submitVerify(2, checkToken, "", true, null);
    }

    /**
     * Sets the retry text and the flag that makes the send buttons ignore taps.
     */
    private void onSmsCodeError() {
        PassportLog.log(computePageCode(), "get sms code error");
        smsMessage.setText("获取上行短信失败，请点击重试。");
        smsUnavailable = true;
    }

    /**
     * Only a non-empty 6-character code is submitted, as skin 1. The dialog is passed to
     * submitVerify so errors show inside it and a playing-source success dismisses it.
     */
    private void showSmsCodeDialog(String token) {
        final SmsCodeDialog verifyDialog = new SmsCodeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phoneNumber);
        bundle.putInt("requestType", getRequestType());
        verifyDialog.setArguments(bundle);
        verifyDialog.setCallback(new Callback<String>() {
            @Override
            public void onSuccess(String smsCode) {
                if (!PBUtils.isNullOrEmpty(smsCode) && smsCode.length() == 6) {
                    submitVerify(1, smsCode, "", true, verifyDialog);
                }
            }
        });
        verifyDialog.startVerify(getRequestType(), phoneNumber, activity, this, token);
        sendPingback("20", getRpage(), "xms_reviewLogin", "xms_empower");
    }

    /**
     * The text after serviceNum is a closing quote, a space, a full stop and 19 more characters,
     * 22 in all, so [length-21, length-20) is exactly the space after the quote. The copy icon
     * replaces that space, and tapping it copies serviceNum.
     */
    private void showSmsInstruction() {
        String msg = "请使用手机" + phoneNumber + "发送短信\"" + smsContent + "\"到\"" + serviceNum + "\" 。将由运营商收取普通短信资费，无额外收费";
        SpannableString spannable = new SpannableString(msg);
        Drawable myDrawable = activity.getResources().getDrawable(R.drawable.psdk_copy_24);
        myDrawable.setBounds(0, 0, PBUtils.dipToPx(13.0F), PBUtils.dipToPx(13.0F));
        int length = msg.length();
        int start = length - 21;
        ImageSpan span1 = new ImageSpan(myDrawable);//要让图片替代指定的文字就要用ImageSpan
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!PBUtils.isNullOrEmpty(serviceNum)) {
                    copyToClipboard(activity, serviceNum);
                }
            }
        };
        spannable.setSpan(span1, start, length - 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(span, start, length - 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        smsMessage.setText(spannable);
        // Color 0 removes the highlight a tapped link would leave.
        smsMessage.setHighlightColor(0);
        smsMessage.setMovementMethod(LinkMovementMethod.getInstance());
        // Showing the instruction makes both send paths usable again.
        smsUnavailable = false;
    }

    private void showMasterVerify() {
        sendPingback("21", getRpage(), "master_reviewLogin", "");
        firstLayout.setVisibility(View.VISIBLE);
        // FLAG_SECURE keeps the QR code out of screenshots while it is shown; pause, hide and
        // destroy clear it again.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        refreshQrCode();
    }

    private void showThirdLogin(int type, JSONObject data) {
        wechatLayout.setVisibility(View.VISIBLE);
        String nickname = JsonUtils.readString(data, "nickname");
        String icon = JsonUtils.readString(data, "icon");
        // Type 6 wires WeChat auth; any other value, which showVerifyItem only passes as 7, wires
        // QQ.
        if (type == 6) {
            thirdTitle.setText("微信授权验证");
            wechatInfo.setText("请使用此微信号进行授权");
            wechatAuthButton.setText("去微信授权");
            wechatAuthButton.setOnClickListener(v -> startWechatAuth());
            sendPingback("21", getRpage(), "wx_reviewLogin", "");
        } else {
            thirdTitle.setText("QQ授权验证");
            wechatInfo.setText("请使用此QQ号进行授权");
            wechatAuthButton.setText("去QQ授权");
            wechatAuthButton.setOnClickListener(v -> startQqAuth());
            sendPingback("21", getRpage(), "qq_reviewLogin", "");
        }
        if (!PBUtils.isNullOrEmpty(icon)) {
            thirdIcon.setImageURI(Uri.parse(icon));
        }
        wechatNickname.setText(nickname);
    }

    /**
     * Empty messages get a default, longer for third-party skins. The renewal notice is added only
     * when isProcess is true, but closing the dialog always renews the QR code (skin 3) or the SMS
     * content (skin 2).
     */
    private void showVerifyError(int skinId, String msg, boolean isProcess) {
        final String implMsg;
        if (PBUtils.isNullOrEmpty(msg)) {
            if (skinId == 7 || skinId == 6) {
                implMsg = "验证失败，请稍后再试";
            } else {
                implMsg = "验证失败";
            }
        } else {
            implMsg = msg;
        }
        String append = "";
        if (skinId == 3 && isProcess) {
            append = "，已更新二维码，请确认后重新扫码";
        } else if (skinId == 2 && isProcess) {
            append = "，已更换新的短信内容，请确认后重新发送";
        }
        sendPingback("22", "fail_reviewLogin", "", "");
        ConfirmDialog.showConfirmDialog(activity, implMsg + append, activity.getString(R.string.psdk_multieditinfo_exit_y), dialog -> {
            // QR code or SMS content is renewed once the user closes the dialog
            if (skinId == 3) {
                refreshQrCode();
            } else if (skinId == 2) {
                requestSmsCode();
            }
        });
    }

    private void showVerifyItem(int type, JSONObject data) {
        switch (type) {
            case 3:
                showMasterVerify();
                break;
            case 2:
                showSmsVerify();
                break;
            case 1:
                showSmsItem();
                break;
            case 7:
                showThirdLogin(7, data);
                break;
            case 6:
                showThirdLogin(6, data);
                break;
        }
    }

    /**
     * Also called by AuthTypesCallback as the fallback when the method list can't be used.
     */
    final void showSmsVerify() {
        sendPingback("21", getRpage(), "sms_reviewLogin", "");
        secondLayout.setVisibility(View.VISIBLE);
        //获取上行短信信息
        requestSmsCode();
        initSmsPolling();
    }

    /**
     * Needs the QQ package installed. Empty data or bad JSON fails with the skin 7 error;
     * otherwise the uid and access_token go on as sns type 4.
     */
    private void startQqAuth() {
        sendPingback("20", getRpage(), "qq_reviewLogin", "qq_empower");
        if (DeviceUtils2.hasPackageInstalled(activity, "com.tencent.mobileqq")) {
            showLoadingDialog();
            ThirdAuthUtils.authQQ(new Callback<String>() {
                @Override
                public void onSuccess(String data) {
                    PassportLog.log(computePageCode(), "auth result received");
                    if (PBUtils.isNullOrEmpty(data)) {
                        onFail(null);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String uid = JsonUtils.readString(jsonObject, "uid");
                            String token = JsonUtils.readString(jsonObject, "access_token");
                            onThirdAuthResult(token, 4, uid);
                        } catch (JSONException e) {
                            ExceptionLogger.logException(e);
                            onFail(null);
                        }

                    }
                }

                @Override
                public void onFail(Object data) {
                    dismissLoading();
                    showVerifyError(7, "第三方授权失败", false);
                }
            });
        } else {
            ToastUtils.showToast(activity, "手机内未安装QQ");
        }
    }

    /**
     * Sns type 4 becomes skin 7 with the uid as extra, 29 becomes skin 6; other values are
     * ignored.
     */
    private void onThirdAuthResult(String token, int snsType, String uid) {
        if (snsType == 4) {
            submitVerify(7, token, uid, false, null);
        } else if (snsType == 29) {
            submitVerify(6, token, "", false, null);
        }
    }

    /**
     * The result counts only when wx_error_code is "0" and a code is present; that code is
     * submitted as sns type 29.
     */
    private void startWechatAuth() {
        sendPingback("20", getRpage(), "wx_reviewLogin", "wx_empower");
        if (DeviceUtils2.isWeChatInstalled(activity)) {
            showLoadingDialog();
            ThirdAuthUtils.authWechat(new Callback<String>() {
                @Override
                public void onSuccess(String data) {
                    PassportLog.log(computePageCode(), "auth result received");
                    if (PBUtils.isNullOrEmpty(data)) {
                        onFail(null);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (!"0".equals(JsonUtils.readString(jsonObject, "wx_error_code"))) {
                                onFail(null);
                                return;
                            }
                            String code = JsonUtils.readString(jsonObject, "code");
                            if (PBUtils.isNullOrEmpty(code)) {
                                onFail(null);
                                return;
                            }
                            onThirdAuthResult(code, 29, "");
                        } catch (JSONException e) {
                            onFail(null);
                        }

                    }
                }

                @Override
                public void onFail(Object data) {
                    dismissLoading();
                    showVerifyError(6, "第三方授权失败", false);
                }
            });
        } else {
            ToastUtils.showToast(activity, "手机内未安装微信");
        }
    }

    /**
     * Returns null for types other than 6 and 7. Otherwise it takes the first account whose
     * snsType matches (29 for type 6, 4 for type 7) and returns its nickname and icon, both empty
     * when none matches, together with that snsType.
     */
    private JSONObject buildThirdInfo(int type, JSONArray accounts) {
        if (type != 6 && type != 7) return null;
        int targetSnsType = type == 6 ? 29 : 4;
        String nickname = "";
        String icon = "";
        if (accounts != null && accounts.length() > 0) {
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject one = JsonUtils.readObjAt(accounts, i);
                int sns = JsonUtils.readInt(one, "snsType");
                if (sns == targetSnsType) {
                    nickname = JsonUtils.readString(one, "nickname");
                    icon = JsonUtils.readString(one, "icon");
                    break;
                }
            }
        }
        JSONObject result = new JSONObject();
        JsonUtils.put(result, "nickname", nickname);
        JsonUtils.put(result, "icon", icon);
        JsonUtils.put(result, "snsType", targetSnsType);
        return result;
    }

    /**
     * needLogin is true from the guide dialog (logging into the third account) and false from the
     * plain verify path; each sends its own success pingbacks. Both then reset the source params
     * and let the activity finish the login.
     */
    private void loginByAuth(final String originData, final int skinId, final boolean needLogin) {
        PassportBridge.requestWithTag(originData, true, "pqr", new SimpleCallback() {
            @Override
            public void onSuccess() {
                dismissLoading();
                LoginTypeProvider.setLastLoginWay(computePageCode());
                if (!isAdded()) return;
                if (needLogin) {
                    ToastUtils.showSuccessToast(activity, "登录成功");
                    if (skinId == 6) {
                        sendPingback("22", "pssdkhf-tp3-wxscs", "", "");
                    } else if (skinId == 7) {
                        sendPingback("22", "pssdkhf-tp1-qqscs", "", "");
                    }
                } else {
                    ToastUtils.showSuccessToast(activity, "验证成功");
                    sendPingback("22", getSuccessRpage(skinId), "", "");
                    String loginType = LoginManager.getInstance().getVerifySource();
                    if ("ppwd".equals(loginType)) {
                        sendPingback("22", "pssdkhf-psphscs", "", "");
                    } else if ("psms".equals(loginType)) {
                        sendPingback("22", "pssdkhf-phscs", "", "");
                    } else if ("pnoverify".equals(loginType)) {
                        sendPingback("22", "quick_login_suc", "", "");
                    }
                }
                resetSourceParams();
                activity.doAfterLoginSuccessWithLoading(false);
            }

            @Override
            public void onNetworkError() {
                if (!isAdded()) return;
                dismissLoading();
                ToastUtils.showToastRes(activity, R.string.psdk_tips_network_fail_and_try);
            }

            @Override
            public void onFailed(String code, String msg) {
                dismissLoading();
                if (!isAdded()) return;
                showVerifyError(skinId, msg, true);
                if (!isPlayingSource()) {
                    LoginTrace.getInstance().recordLoginResult(code, msg, "loginByAuthReal_qr");
                    LoginPingback.sendLoginFailPingback(getRpage());
                }
            }
        });
    }

    /**
     * Empty or non-JSON data is returned unchanged.
     */
    private String appendTraceId(String originData) {
        if (!PBUtils.isNullOrEmpty(originData)) {
            try {
                JSONObject result = new JSONObject(originData);
                JsonUtils.put(result, "trace_id", traceId);
                originData = result.toString();
            } catch (JSONException e) {
                //ignore
            }
        }
        return originData;
    }

    /**
     * The token is exchanged for an auth token that loginByAuth uses; an empty result is treated
     * as a failure with no message, giving the default text.
     */
    private void exchangeThirdToken(String token, final int skinId, final boolean needLogin, final String thirdRegToken) {
        PassportAuthApi.loginWithAuthToken(token, traceId, new Callback2<String>() {
            @Override
            public void onSuccess(String authToken) {
                if (!PBUtils.isNullOrEmpty(authToken)) {
                    loginByAuth(authToken, skinId, needLogin);
                } else {
                    onFailed("");
                }
            }

            @Override
            public void onFailed(Object data) {
                dismissLoading();
                if (data instanceof JSONObject) {
                    handleVerifyError((JSONObject) data, skinId);
                    return;
                }
                String msg = data instanceof String ? (String) data : "";
                showVerifyError(skinId, msg, true);
            }
        }, skinId, thirdRegToken);
    }

    private void showQrLoading() {
        if (qrRefresh == null) return;
        qrRefresh.setVisibility(View.VISIBLE);
        Animation operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.psdk_phone_account_vcode_refresh_anim);
        qrRefresh.setAnimation(operatingAnim);
        qrRefresh.startAnimation(operatingAnim);
    }

    private void hideQrLoading() {
        if (qrRefresh == null) return;
        qrRefresh.clearAnimation();
        qrRefresh.setVisibility(View.GONE);
    }

    /**
     * Reads icon, token, sns type and nickname from the failure object; only a confirm answer
     * exchanges the auth token, with needLogin true and the thirdRegToken.
     */
    private void showGuideThirdLogin(final int skinId, JSONObject data) {
        if (data == null) return;
        String icon = JsonUtils.readString(data, "icon");
        final String authToken = JsonUtils.readString(data, "auth_token");
        final int snsType = JsonUtils.readInt(data, "snsType");
        String nickName = JsonUtils.readString(data, "nickname");
        String code = JsonUtils.readString(data, "code");
        final String thirdRegToken = JsonUtils.readString(data, "thirdRegToken");
        final GuideThirdLoginDialog dialog = new GuideThirdLoginDialog(this.activity, R.style.psdk_Theme_dialog, icon, snsType, nickName, code, new Callback2<String>() {
            @Override
            public void onSuccess(String data) {
                if ("confirm".equals(data)) {
                    exchangeThirdToken(authToken, skinId, true, thirdRegToken);
                    return;
                }
            }

            @Override
            public void onFailed(Object data) {
            }
        });
        dialog.show();
    }

    /**
     * Copies directly on the main thread, otherwise posts to it so the toast is shown from the UI
     * thread.
     */
    private void copyToClipboard(Context context, final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            copyText(context, text);
        } else {
            activity.runOnUiThread(() -> copyText(context, text));
        }
    }

    /**
     * Success is judged by hasPrimaryClip after setting; a missing clipboard service falls through
     * to the failure toast, and a SecurityException shows the no-permission toast.
     */
    private void copyText(Context context, final String text) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", text);
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(clipData);
                if (clipboardManager.hasPrimaryClip()) {
                    ToastUtils.showToast(activity, "复制成功");
                    return;
                }
            }
            ToastUtils.showToast(activity, "复制失败");
        } catch (SecurityException e) {
            ExceptionLogger.logException(e);
            ToastUtils.showToast(activity, "无复制权限");
        }
    }
}
