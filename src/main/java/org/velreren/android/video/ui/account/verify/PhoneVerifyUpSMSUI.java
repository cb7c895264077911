/*
 * Runs upstream SMS verification: the user texts a server-issued code from their own phone, and
 * the page then checks with the server until the message is seen. initData fetches the service
 * number, message body and token, then shows either the instructions or an error layout. Sending
 * or confirming leads to checkSmsStatus, which in the inspect flow makes one verify call and
 * otherwise polls on a Timer. Poll results reach the main thread through SMSHandler as a success
 * or failure message. On success, page_action_upsms picks the next step: a code check, a
 * new-device login, or login-or-register followed by login by auth cookie.
 */
package org.velreren.android.video.ui.account.verify;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import passport2.PassportApi;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import passport.http.PasswordEncryptor;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.LoginOrRegisterCallback;
import app.passport.finger.RenvaNoManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.CountdownDialog;
import org.velreren.android.video.ui.account.dialog.LoadingProgressDialog;
import org.velreren.android.video.ui.account.dialog.ProblemsDialog;
import org.velreren.android.video.ui.account.inspection.InspectBizUtils;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.verification.IVerifyCallback;
import org.velreren.android.video.ui.account.verification.PhoneVerifyHandler;

/**
 * Page arguments come from the activity's transform data, or from the saved state after
 * recreation, under the same keys that onSaveInstanceState writes.
 */
public class PhoneVerifyUpSMSUI extends AccountBaseUIPage implements View.OnClickListener {

    public static final String PAGE_TAG = "PhoneVerifyUpSMSUI";
    TextView mSendMessage;
    TextView mCheckMessage;
    /**
     * Blocking progress dialog shown during the follow-up network steps after an auth code
     * arrives; it consumes the back key.
     */
    LoadingProgressDialog mLoadingBar;
    /**
     * Created in init on the main thread, so the messages the timer thread posts are handled on
     * the UI thread.
     */
    SMSHandler mHandler;
    /**
     * Cancelled and set to null in onDestroy; checkSmsStatus schedules the polling task on it.
     */
    private Timer mTimer;
    /**
     * Replaced each time polling starts; cancelled by whichever comes first, a successful check or
     * running out of ticks.
     */
    TimerTask mTimerTask;
    /**
     * Shown while polling; dismissed on success, on failure through dismissLoading, and in
     * onDestroy.
     */
    private CountdownDialog mCountdownDialog;
    // up sms info result.
    String mUpToken;
    /**
     * Number the SMS must be sent to; filled, with mContent and mUpToken, by either init request,
     * and all three must be non-empty to show the main layout.
     */
    String mServiceNum;
    String mContent;
    /**
     * Code returned by a successful status check; used by every follow-up step chosen in
     * onSendMessageSuccess.
     */
    String mAuthCode;

    /**
     * Exactly one of the main layout and the error layout is visible, as set by showSuccessPager
     * and showErrorPager.
     */
    private RelativeLayout mMainLayout;
    private RelativeLayout mErrorLayout;

    private TextView mSendMessageContent;
    private TextView mSendMessageContent2;
    private TextView mSendMessageContent3;

    String mAreaCode;
    String mPhoneNumber;//存储用户手机号
    /**
     * Cookie from loginOrRegisterBySms, consumed by smsLoginByAuth.
     */
    String mAuthCookie;

    /**
     * Number of polling ticks that call the server before the next tick reports failure; lowered
     * to 5 when initData takes the inspect branch.
     */
    int mCountSum = 6;
    /**
     * Ticks counted in the current polling round; reset to 0 in checkSmsStatus before a new task
     * is scheduled.
     */
    int mCountNum = 0;
    /**
     * Page action code read from the arguments; it selects the request type, the page name from
     * getRpage, the post-success step, and the inspect-flow destination.
     */
    int page_action_upsms;
    /**
     * Set when the SMS composer was launched and cleared in onResume, so returning from the SMS
     * app starts the status check once.
     */
    private boolean mHaveSentMessage = false;
    /**
     * True while a polling task is live; the task, the status callback and onDestroy read and
     * clear it while holding the page's monitor, so only one of success or failure is posted.
     */
    boolean mIsTimerTaskRunning = false;

    private String mEmail;
    /**
     * When true, the page uses the verify-center requests instead of the up-SMS info and polling
     * requests.
     */
    private boolean isInspectFlow;
    private boolean isFromSeconInspect;
    private TextView sms_end_tip;
    /**
     * Created on first use in showProblemsDialog and reused after that.
     */
    ProblemsDialog problemsDialog;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_sms_send_message;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        mMainLayout = (RelativeLayout) rootView.findViewById(R.id.sms_main_layout);
        mErrorLayout = (RelativeLayout) rootView.findViewById(R.id.sms_error_layout);

        mSendMessageContent = (TextView) rootView.findViewById(R.id.sms_bind_phone_number);
        mSendMessageContent2 = (TextView) rootView.findViewById(R.id.sms_bind_phone_number2);
        mSendMessageContent3 = (TextView) rootView.findViewById(R.id.sms_bind_phone_number3);
        mSendMessage = (TextView) rootView.findViewById(R.id.sms_bind_phone_send);
        mCheckMessage = (TextView) rootView.findViewById(R.id.sms_bind_phone_check);
        sms_end_tip = (TextView) rootView.findViewById(R.id.sms_end_tip);

        mErrorLayout.setOnClickListener(this);
        mSendMessage.setOnClickListener(this);
        mCheckMessage.setOnClickListener(this);
        sms_end_tip.setOnClickListener(this);

        // A null saved state means a fresh start, so arguments come from the activity; otherwise
        // the values this page saved are restored.
        if (savedInstanceState == null) {
            getTransformData();
        } else {
            mAreaCode = savedInstanceState.getString("areaCode", "");
            mPhoneNumber = savedInstanceState.getString("phoneNumber", "");
            isInspectFlow = savedInstanceState.getBoolean("KEY_INSPECT_FLAG", false);
            page_action_upsms = savedInstanceState.getInt("page_action_vcode");
            mEmail = savedInstanceState.getString("email");
            isFromSeconInspect = savedInstanceState.getBoolean("from_second_inspect");
        }
        // initData needs the fields just filled, and init must run before any click can reach
        // checkSmsStatus, which uses the timer, handler and countdown dialog that init creates.
        initData();
        init();
        onUICreated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("areaCode", mAreaCode);
        outState.putString("phoneNumber", mPhoneNumber);
        outState.putBoolean("KEY_INSPECT_FLAG", isInspectFlow);
        outState.putInt("page_action_vcode", page_action_upsms);
        outState.putString("email", mEmail);
        outState.putBoolean("from_second_inspect", isFromSeconInspect);
    }

    @Override
    public String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    public String getRpage() {
        // Maps the page action to a page name. For example, action 9 during password login that is
        // not a third-party login gives "al_verification_upsms", and any action outside 10, 4, 9
        // and 3 gives "upsms".
        return page_action_upsms == 10 ? "al_hriskupsms" :
                page_action_upsms == 4 ? "sl_upsms"
                        : page_action_upsms == 9 ?
                        LoginFlow.get().isThirdpartyLogin() ? "ol_verification_upsms" :
                                LoginFlow.get().isPwdLogin() ? "al_verification_upsms" :
                                        "verification_upsms"
                        : page_action_upsms == 3 ?
                        "psprt_xsbupsms" : "upsms";
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before checking, so a later resume does not start a second round.
        if (mHaveSentMessage) {
            mHaveSentMessage = false;
            checkSmsStatus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling and purging stops further ticks. The flag is cleared under the same lock as
        // the callbacks, so a late status response posts nothing, and pending handler messages are
        // dropped.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
            synchronized (this) {
                mIsTimerTaskRunning = false;
            }
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mCountdownDialog != null && mCountdownDialog.isShowing()) {
            mCountdownDialog.dismiss();
        }
        if (mLoadingBar != null && mLoadingBar.isShowing()) {
            mLoadingBar.dismiss();
        }

    }

    /**
     * Copies page arguments only when the activity's transform data is a Bundle; missing strings
     * default to empty.
     */
    private void getTransformData() {
        Object obj = mActivity.getTransformData();
        if (obj != null && obj instanceof Bundle) {
            Bundle pageData = (Bundle) obj;
            mAreaCode = pageData.getString("areaCode", "");
            mPhoneNumber = pageData.getString("phoneNumber", "");
            isInspectFlow = pageData.getBoolean("KEY_INSPECT_FLAG", false);
            page_action_upsms = pageData.getInt("page_action_vcode");
            mEmail = pageData.getString("email");
            isFromSeconInspect = pageData.getBoolean("from_second_inspect");
        }
    }

    /**
     * Reads the arguments again when the activity has transform data, overriding restored values,
     * though mEmail is not re-read. It then requests the SMS instructions. It is also the retry
     * path from the error layout and the failure dialog.
     */
    final void initData() {
        Bundle bundle = (Bundle) mActivity.getTransformData();
        if (bundle != null) {
            mAreaCode = bundle.getString("areaCode");
            mPhoneNumber = bundle.getString("phoneNumber");
            page_action_upsms = bundle.getInt("page_action_vcode");
            isInspectFlow = bundle.getBoolean("KEY_INSPECT_FLAG");
            isFromSeconInspect = bundle.getBoolean("from_second_inspect");
        }

        // Without both an area code and a phone number no request is made and the error layout
        // stays.
        if (PsdkUtils.isEmpty(mAreaCode) || PsdkUtils.isEmpty(mPhoneNumber)) {
            showErrorPager();
            return;
        }

        // A detached fragment cannot resolve strings or drive the activity, so the request is
        // skipped.
        if (!isAdded()) {
            return;
        }
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));

        ICallback<JSONObject> loginOptionsCallBack = new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (!isAdded()) {
                    return;
                }
                // A null response changes neither layout and only hides the loading bar.
                if (object != null) {
                    String code = object.optString("code");
                    if ("A00000".equals(code)) {
                        JSONObject dataObj = null;
                        try {
                            dataObj = object.getJSONObject("data");
                        } catch (JSONException e) {
                            PassportLog.d(PAGE_TAG, "getJSONObject:%s", e.getMessage());
                        }
                        // If "data" is missing or not an object, the three fields keep their
                        // earlier values, so the empty check below decides the layout.
                        if (dataObj != null) {
                            mServiceNum = dataObj.optString("serviceNum");
                            mContent = dataObj.optString("content");
                            mUpToken = dataObj.optString("upToken");
                        }
                        // The main layout is shown only when all three values are present, because
                        // the instructions and the polling request need each one.
                        if (PsdkUtils.isEmpty(mServiceNum) || PsdkUtils.isEmpty(mContent) || PsdkUtils.isEmpty(mUpToken)) {
                            showErrorPager();
                            mActivity.dismissLoadingBar();
                            return;
                        }
                        showSuccessPager();
                    } else {
                        showErrorPager();
                    }
                }
                // Reached for a null response, a success, or a non-success code; the early return
                // above already hid the bar itself.
                mActivity.dismissLoadingBar();
            }

            @Override
            public void onFailed(Object object) {
                if (!isAdded()) {
                    return;
                }
                showErrorPager();
                mActivity.dismissLoadingBar();
            }
        };

        // The inspect flow gets its number, content and token from the verify-center init call and
        // skips the up-SMS info request.
        if (isInspectFlow) {
            mCountSum = 5;
            ICallback<VerifyCenterInitResult> callback = new ICallback<VerifyCenterInitResult>() {
                @Override
                public void onSuccess(VerifyCenterInitResult result) {
                    if (!isAdded()) {
                        return;
                    }
                    mServiceNum = result.getServiceNum();
                    mContent = result.getContent();
                    mUpToken = result.getToken();

                    if (PsdkUtils.isEmpty(mServiceNum) || PsdkUtils.isEmpty(mContent) || PsdkUtils.isEmpty(mUpToken)) {
                        showErrorPager();
                        mActivity.dismissLoadingBar();
                    } else {
                        showSuccessPager();
                        mActivity.dismissLoadingBar();
                    }
                }

                @Override
                public void onFailed(Object object) {
                    if (!isAdded()) {
                        return;
                    }
                    showErrorPager();
                    mActivity.dismissLoadingBar();
                }
            };
            // The return keeps the up-SMS info request below from also running.
            PassportApi.verifyCenterInit2(mPhoneNumber, mAreaCode, callback);
            return;
        }

        // The empty string argument is passed as shown; the response goes to loginOptionsCallBack
        // above.
        PassportApi.getUpSmsInfo2(getRequestType(), mPhoneNumber, mAreaCode, "", loginOptionsCallBack);
    }

    private void init() {
        mHandler = new SMSHandler(this);
        // A java.util.Timer runs its tasks on its own background thread, not on the UI thread.
        mTimer = new Timer();
        initLoadingDialog();
    }

    private void initLoadingDialog() {
        mLoadingBar = new LoadingProgressDialog(mActivity);
        mLoadingBar.getWindow().setGravity(Gravity.CENTER);
        mLoadingBar.setProgressStyle(android.R.attr.progressBarStyleSmall);
        mLoadingBar.setIsLoginStyle(true);
        mLoadingBar.setMessage(getString(R.string.psdk_sms_checking_message));
        mLoadingBar.setIndeterminate(true);
        // With cancel and outside-touch dismissal off and back consumed below, only code can close
        // this dialog.
        mLoadingBar.setCancelable(false);
        mLoadingBar.setCanceledOnTouchOutside(false);
        // 屏蔽返回键
        mLoadingBar.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        mLoadingBar.setDisplayedText(getString(R.string.psdk_sms_checking_message));
        mCountdownDialog = new CountdownDialog(mActivity);
        // Thirty seconds matches the default polling window: with mCountSum 6 and a 5000 ms
        // period, ticks at 0 to 25 s poll and the tick at 30 s reports failure.
        mCountdownDialog.setCountdownNum(30);
        mCountdownDialog.setTipsText(getString(R.string.psdk_sms_checking_message_countdown));
    }

    private String getFormatPhone() {
        return FormatStringUtils.getFormatNumber(mAreaCode, mPhoneNumber);
    }

    final void showSuccessPager() {
        mMainLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        String formatPhone = getFormatPhone();
        // The phone, the message content and the service number are put into HTML-capable strings
        // and rendered with Html.fromHtml.
        String strMsg1 = String.format(getString(R.string.psdk_sms_bind_phone_number), formatPhone);
        String strMsg2 = String.format(getString(R.string.psdk_sms_bind_phone_number2), mContent);
        String strMsg3 = String.format(getString(R.string.psdk_sms_bind_phone_number3), mServiceNum);

        mSendMessageContent.setText(Html.fromHtml(strMsg1));
        mSendMessageContent2.setText(Html.fromHtml(strMsg2));
        mSendMessageContent3.setText(Html.fromHtml(strMsg3));
    }

    final void showErrorPager() {
        mErrorLayout.setVisibility(View.VISIBLE);
        mMainLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the error layout hides it and repeats the whole info request.
        if (id == R.id.sms_error_layout) {
            mErrorLayout.setVisibility(View.GONE);
            initData();
        } else if (id == R.id.sms_bind_phone_send) {
            // The selected state acts as a one-shot guard so repeated taps do not open the
            // composer again.
            if (!mSendMessage.isSelected()) {
                mSendMessage.setSelected(true);
                // An "smsto:" URI with the "sms_body" extra opens an SMS composer addressed to the
                // service number with the content filled in.
                Uri uri = Uri.parse("smsto:" + mServiceNum);
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                smsIntent.putExtra("sms_body", mContent);
                // resolveActivity returns null when no app can handle the intent; then the button
                // is unselected so the user can tap again.
                if (smsIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                    try {
                        startActivity(smsIntent);
                    } catch (Exception e) {
                        PassportLog.d(PAGE_TAG, "startActivity:%s", e.getMessage());
                    }
                    // Set even if startActivity threw, as long as an activity resolved.
                    mHaveSentMessage = true;
                } else {
                    mSendMessage.setSelected(false);
                }
                PassportPingback.click("send_immediat", getRpage());
            }
        } else if (id == R.id.sms_bind_phone_check) {
            // The check starts only after the user confirms in the dialog; "send_already" is
            // logged when the dialog opens, whatever the answer.
            if (!mCheckMessage.isSelected()) {
                String confirmTips = getString(R.string.psdk_sms_confirm_tips);

                ConfirmDialog.show(mActivity, confirmTips, getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportPingback.click("sxdx_fbjts_qx", "sxdx_fbjts");
                    }
                }, getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCheckMessage.setSelected(true);
                        checkSmsStatus();
                        PassportPingback.click("sxdx_fbjts_qr", "sxdx_fbjts");

                    }
                });

                PassportPingback.click("send_already", getRpage());
            }
        } else if (id == R.id.sms_end_tip) {
            showProblemsDialog();
        }
    }

    private void showProblemsDialog() {
        // Position 0 goes to the appeal page when the appeal switch is on and to online service
        // otherwise; position 1 always goes to online service.
        if (problemsDialog == null) {
            problemsDialog = new ProblemsDialog(mActivity);
            problemsDialog.setItems(mActivity.getResources().getStringArray(R.array.psdk_account_problems_verify4));
            problemsDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    problemsDialog.dismiss();
                    switch (position) {
                        case 0:
                            PassportPingback.click("psprt_appeal", getRpage());
                            if (PassportHelper.isOpenAppealSys()) {
                                PassportHelper.jump2Appeal();
                            } else {
                                Passport.client().startOnlineServiceActivity(mActivity);
                            }
                            break;
                        case 1:
                            PassportPingback.click("psprt_help", getRpage());
                            Passport.client().startOnlineServiceActivity(mActivity);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        problemsDialog.show();
    }

    /**
     * Holds the page weakly so queued messages do not keep a destroyed page in memory; a collected
     * page drops the message.
     */
    static class SMSHandler extends Handler {
        /**
         * SUCCESS is -1 and FAIL is 1; any other what value is treated as a failure too.
         */
        public static final int SUCCESS = -1;
        public static final int FAIL = 1;
        private WeakReference<PhoneVerifyUpSMSUI> mPhoneSMSSendMessageUI;

        public SMSHandler(PhoneVerifyUpSMSUI sendMessageUI) {
            mPhoneSMSSendMessageUI = new WeakReference<PhoneVerifyUpSMSUI>(sendMessageUI);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            PhoneVerifyUpSMSUI sendMessageUI = mPhoneSMSSendMessageUI.get();
            if (sendMessageUI != null) {
                switch (msg.what) {
                    case SUCCESS:
                        sendMessageUI.onSendMessageSuccess();
                        break;
                    case FAIL:
                        sendMessageUI.onSendMessageFail(null);
                        break;
                    default:
                        sendMessageUI.onSendMessageFail(null);
                        break;
                }
            }
        }
    }

    /**
     * Runs on the main thread from SMSHandler. Action 9 verifies the SMS code, action 3 verifies
     * the new device and logs in, and every other action goes through login-or-register then login
     * by auth cookie.
     */
    public void onSendMessageSuccess() {
        if (mCountdownDialog != null) {
            mCountdownDialog.dismiss();
        }
        if (page_action_upsms == 9) {
            verifySmsCode();
        } else if (page_action_upsms == 3) {
            verifyDeviceAndLogin();
        } else {
            requestAuthCookie();
        }
    }

    /**
     * Shows the blocking dialog, then passes each outcome of the device check to the shared
     * callback, which finishes the activity on success.
     */
    private void verifyDeviceAndLogin() {
        if (mLoadingBar != null) {
            mLoadingBar.show();
        }
        RenvaNoManager.getInstance().verifyNewDevice2(mAreaCode, mPhoneNumber, mAuthCode, new RequestCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailed(String code, String msg) {
                callback.onFailed(code, msg);
            }

            @Override
            public void onNetworkError() {
                callback.onNetworkError();
            }
        });
    }

    /**
     * Only onSuccess is given here; failures and network errors use the shared handling in
     * VerificationRequsetCb.
     */
    private void verifySmsCode() {
        if (mLoadingBar != null) {
            mLoadingBar.show();
        }
        RenvaNoManager.getInstance().verifySmsCode(mAreaCode, mAuthCode, mPhoneNumber, getRequestType(), new VerificationRequsetCb() {
            @Override
            public void onSuccess() {
                handleVerifyPhone();
            }
        });
    }

    /**
     * Hides both the countdown and the progress dialog; either may already be hidden.
     */
    final void dismissLoading() {
        if (mCountdownDialog != null) {
            mCountdownDialog.dismiss();
        }
        if (mLoadingBar != null) {
            mLoadingBar.dismiss();
        }
    }

    /**
     * The code is null when polling ran out of ticks or an unknown message arrived, so the generic
     * retry dialog is shown.
     */
    public void onSendMessageFail(final String code) {
        dismissLoading();
        if (!TextUtils.isEmpty(code) && (code.startsWith("P00182") || code.startsWith("P00180"))) {
            // The text after "#" is shown; with no "#", indexOf gives -1 and the whole code is
            // shown. For example, "P00180#abc" shows "abc".
            int index = code.indexOf("#");
            ConfirmDialog.showWhenRemoteSwiterOff(mActivity, code.substring(index + 1), null);
        } else {
            ConfirmDialog.showConsumeBackKey(mActivity, getString(R.string.psdk_sms_check_fail_tips),
                    getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSendMessage.setSelected(false);
                            mCheckMessage.setSelected(false);
                            if (code != null) {
                                PassportPingback.append(getRpage(), code, "1/1");
                            }
                            // Retrying clears both buttons and fetches fresh instructions rather
                            // than polling again with the old token.
                            initData();
                        }
                    }
            );
        }
    }

    /**
     * Builds the polling task; each tick runs on the Timer thread.
     */
    public void initTimerTask() {
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mCountNum++;
                // With mCountSum 6, ticks 1 to 6 call the server and tick 7 reports failure.
                if (mCountNum > mCountSum) {
                    // The flag check under the lock stops a failure being posted after a success
                    // callback or onDestroy has already cleared it.
                    synchronized (PhoneVerifyUpSMSUI.this) {
                        if (mIsTimerTaskRunning) {
                            android.os.Message msg = new android.os.Message();
                            msg.what = SMSHandler.FAIL;
                            mHandler.sendMessage(msg);
                            // Cancelling only this task leaves mTimer usable for a later round.
                            this.cancel();
                            mIsTimerTaskRunning = false;
                            PassportLog.d(PAGE_TAG, "check message finish");
                        }
                    }
                } else {
                    PassportLog.d(PAGE_TAG, "check message");
                    // The request is asynchronous, so a tick does not wait for the previous
                    // answer, and several requests can be in flight at once.
                    requestAuthCode();
                }
            }
        };
    }

    /**
     * Reached from onResume after the composer or from the confirm dialog.
     */
    final void checkSmsStatus() {
        if (isInspectFlow) {
            doInitpageAction();
        } else {
            // A round already in progress is not restarted, so a second trigger does nothing.
            if (!mIsTimerTaskRunning) {
                mCountdownDialog.show();
                mCountNum = 0;
                initTimerTask();
                mIsTimerTaskRunning = true;
                // A delay of 0 makes the first check immediate; later checks follow every 5000 ms.
                mTimer.schedule(mTimerTask, 0, 5000);
            }
        }

    }

    /**
     * Inspect-flow check: a single verify-center request with the encrypted phone number instead
     * of polling.
     */
    private void doInitpageAction() {
        if (!isAdded()) {
            return;
        }
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        PassportApi.verifyCenterVerify2(PasswordEncryptor.encrypt(mPhoneNumber), new RequestCallback() {
            @Override
            public void onSuccess() {
                handleSuccessInspectVerify();
            }

            @Override
            public void onFailed(String code, String msg) {
                mActivity.dismissLoadingBar();
                // The buttons are reselectable after a failure so the user can resend or check
                // again.
                mSendMessage.setSelected(false);
                mCheckMessage.setSelected(false);
                if (!TextUtils.isEmpty(msg)) {
                    ConfirmDialog.show(mActivity, msg, null);
                } else {
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }

            @Override
            public void onNetworkError() {
                Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                mActivity.dismissLoadingBar();
            }
        });
    }

    /**
     * Asks the server whether the user's SMS arrived; a success carries the auth code. A failure
     * is only logged, and the next tick asks again.
     */
    final void requestAuthCode() {
        //检测短信是否发送成功，成功了就拿到authcode
        PassportApi.checkUpSmsStatus2(getRequestType() + "", PasswordEncryptor.encrypt(mPhoneNumber), mAreaCode, "1", mUpToken,
                new ICallback<String>() {

                    @Override
                    public void onSuccess(String authCode) {
                        // Holding the page's monitor ensures only the first success stores a code
                        // and posts, and none posts after a timeout or onDestroy.
                        synchronized (PhoneVerifyUpSMSUI.this) {
                            if (mIsTimerTaskRunning) {
                                mAuthCode = authCode;
                                android.os.Message msg = new android.os.Message();
                                msg.what = SMSHandler.SUCCESS;
                                mHandler.sendMessage(msg);
                                // Cancelling the task stops further ticks; the null lets a later
                                // checkSmsStatus create a new one.
                                mTimerTask.cancel();
                                mTimerTask = null;
                                mIsTimerTaskRunning = false;
                                PassportLog.d(PAGE_TAG, "check message success");
                            }
                        }
                    }

                    @Override
                    public void onFailed(Object obj) {
                        PassportLog.d(PAGE_TAG, "check message fail");
                    }
                });
    }

    /**
     * Chooses the next page for a passed inspect verification. Actions 8 and 11 open password
     * change, 6 sets or changes the main device, 7 and 2 change or bind a phone, and 15 to 17 open
     * the logout page; any other action does nothing here.
     */
    final void handleSuccessInspectVerify() {
        switch (page_action_upsms) {
            case 8:
            case 11:
                mActivity.dismissLoadingBar();
                jumpToModifyPwdPage();
                break;
            case 6:
                InspectBizUtils.setOrChangeMainDevice(mActivity, page_action_upsms, mPhoneNumber, mAreaCode, mEmail, false, getRpage());
                break;
            case 7:
            case 2:
                // After a second inspection the bind or change is attempted directly; otherwise
                // the page for entering the new number opens.
                if (isFromSeconInspect) {
                    InspectBizUtils.tryToBindOrChangePhoneNum(mActivity, mPhoneNumber, mAreaCode, page_action_upsms, false, getRpage());
                } else {
                    mActivity.dismissLoadingBar();
                    if (page_action_upsms == 7) {
                        jumpToChangePhoneNumPage();
                    } else if (page_action_upsms == 2) {
                        jumpToBindPhoneNumPage();
                    }
                }
                break;
            case 15:
            case 17:
            case 16:
                openLogoutPage(page_action_upsms);
                break;
        }
    }

    /**
     * Replaces this page and tells the logout page that the inspection is already done.
     */
    private void openLogoutPage(int type) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_second_inspect", true);
        bundle.putInt("page_action_vcode", type);
        mActivity.replaceUIPage(UiId.ACCOUNT_LOGOUT_PAGE.ordinal(), true, bundle);
    }

    private void jumpToBindPhoneNumPage() {
        Bundle bundle = new Bundle();
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        mActivity.openUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), bundle);
    }

    private void jumpToChangePhoneNumPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", 7);
        mActivity.replaceUIPage(UiId.CHANGE_PHONE.ordinal(), bundle);
    }

    private void jumpToModifyPwdPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", page_action_upsms);
        bundle.putString("phoneNumber", mPhoneNumber);
        bundle.putString("areaCode", mAreaCode);
        mActivity.replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), true, bundle);
    }

    /**
     * Request type derived from the page action; it is passed to the info, status, verify and
     * login requests.
     */
    private int getRequestType() {
        return RequestTypeMapper.getRequestType(page_action_upsms);
    }

    private void requestAuthCookie() {
        //根据authcode拿到AuthCookie

        if (mLoadingBar != null) {
            mLoadingBar.show();
        }
        loginOrRegisterBySms();
    }

    /**
     * Second step for action 9, after the SMS code check passes; the handler's result step runs
     * only on success.
     */
    final void handleVerifyPhone() {
        PhoneVerifyHandler verifyHandler = new PhoneVerifyHandler();
        verifyHandler.onNormalVerify(mAreaCode, mPhoneNumber, new IVerifyCallback() {
            @Override
            public void onSuccess(String userId) {
                verifyHandler.handleNormalVerifyResult(mActivity, mAreaCode, mPhoneNumber);
            }

            @Override
            public void onFailed(String code, String msg) {
                mActivity.dismissLoadingBar();
                dismissLoading();
                // A non-empty code means the server answered, so its message is shown in a dialog;
                // otherwise a network toast appears.
                if (!TextUtils.isEmpty(code)) {
                    ConfirmDialog.show(mActivity, msg, null);
                } else {
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    /**
     * Trades the auth code for an auth cookie, then logs in with it through smsLoginByAuth.
     */
    private void loginOrRegisterBySms() {
        PassportApi.loginOrRegisterBySms(getRequestType(), mAreaCode, mPhoneNumber, mAuthCode,
                new LoginOrRegisterCallback() {
                    @Override
                    public void onSuccess(String authCookie, boolean isLogin) {
                        if (!isAdded()) {
                            return;
                        }
                        mAuthCookie = authCookie;
                        smsLoginByAuth();
                    }

                    @Override
                    public void onFailed(String code) {
                        if (!isAdded()) {
                            return;
                        }
                        // Failure codes go through onSendMessageFail, so codes starting P00182 or
                        // P00180 show the server's text.
                        onSendMessageFail(code);
                    }

                    @Override
                    public void onLoginProtect(String msg) {
                        if (!isAdded()) {
                            return;
                        }
                        // Login protection closes the progress dialogs and shows a tips dialog
                        // instead of the retry dialog.
                        dismissLoading();
                        ConfirmDialog.showLoginProtectTipsDialog(mActivity, msg, getRpage());
                    }

                    @Override
                    public void onNetworkError() {
                        if (!isAdded()) {
                            return;
                        }
                        if (mLoadingBar != null) {
                            mLoadingBar.dismiss();
                        }
                        mSendMessage.setSelected(false);
                        mCheckMessage.setSelected(false);
                        PassportPingback.click("psprt_timeout", getRpage());
                        // On a network error the error layout is shown, and tapping it starts
                        // again from initData.
                        showErrorPager();
                    }
                });
    }

    /**
     * Shared failure and network handling for verification requests; subclasses supply only
     * onSuccess.
     */
    abstract class VerificationRequsetCb implements RequestCallback {

        @Override
        public void onFailed(String code, String msg) {
            if (!isAdded()) {
                return;
            }
            PassportPingback.append(getRpage(), code);
            onSendMessageFail(code);
        }

        @Override
        public void onNetworkError() {
            if (!isAdded()) {
                return;
            }
            if (mLoadingBar != null) {
                mLoadingBar.dismiss();
            }
            mSendMessage.setSelected(false);
            mCheckMessage.setSelected(false);
            PassportPingback.click("psprt_timeout", getRpage());
            showErrorPager();
        }
    }

    /**
     * Final login callback shared by the new-device path and the auth-cookie path; success closes
     * the whole activity.
     */
    RequestCallback callback = new RequestCallback() {

        @Override
        public void onSuccess() {
            // Show pingbacks for actions 10, 4 and 3 are sent before the attachment check, so they
            // go out even if the page is detached.
            if (page_action_upsms == 10) {
                PassportPingback.show("al_hriskupsms_lgnok");
            } else if (page_action_upsms == 4) {
                PassportPingback.show("mbaupsmslgnok");
            } else if (page_action_upsms == 3) {
                PassportPingback.show("psprt_xsbupsmsok");
            }
            if (!isAdded()) {
                return;
            }
            if (mLoadingBar != null) {
                mLoadingBar.dismiss();
            }
            mActivity.finish();
        }

        @Override
        public void onFailed(final String code, String msg) {
            if (!isAdded()) {
                return;
            }
            // P00183 shows the server's message directly; other codes are logged with the page
            // name and go to the retry dialog.
            if ("P00183".equals(code)) {
                dismissLoading();
                ConfirmDialog.showWhenRemoteSwiterOff(mActivity, msg, null);
            } else {
                PassportPingback.append(getRpage(), code);
                onSendMessageFail(code);
            }
        }

        @Override
        public void onNetworkError() {
            if (!isAdded()) {
                return;
            }
            if (mLoadingBar != null) {
                mLoadingBar.dismiss();
            }
            mSendMessage.setSelected(false);
            mCheckMessage.setSelected(false);
            PassportPingback.click("psprt_timeout", getRpage());
            showErrorPager();
        }
    };

    /**
     * Needs mAuthCookie, which only loginOrRegisterBySms sets before calling this.
     */
    final void smsLoginByAuth() {
        PassportApi.loginByAuth(mAreaCode, mPhoneNumber, mAuthCookie, callback);
    }

}
