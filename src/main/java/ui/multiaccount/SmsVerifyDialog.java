/*
 * Sends an SMS verification code to the current account's phone and, once the user enters it, logs
 * in with that code and the account's token. startVerify is the entry point: it stores the action,
 * phone and area code and sends the first request. The dialog shows itself only when the server
 * answers A00000, and because fromMultiAccount is then true, onCreateView posts message 1 instead
 * of sending again. Resend taps and slider results go through sendSmsRequest with firstIn false,
 * where replies post message 1 or 2 to uiHandler, whose tick and finish callbacks update the
 * resend label. A completed code goes through submitVerify and verifySmsCode, which finish the
 * activity on success and clear the input on failure.
 */
package ui.multiaccount;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.pui.util.CountdownHandler;
import com.iqiyi.pui.util.KeyboardUtils;
import com.iqiyi.pui.util.PBUIHelper;

import app.util6.ToastUtils;

import passport.multiaccount.MultiAccountActions;
import passport.multiaccount.MultiAccountController;
import passport.multiaccount.MultiAccountResult;

import app.passport.finger.RenvaNoManager;
import app.passport.finger.SimpleCallback;

import account.dialog.PassportDialogs;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import psdk.view.PDV;
import psdk.view.PTV;
import psdk.view.PVCE;

import passport.util.PBUtils;
import passport.util.PingbackSender;

import http3.Callback2;

import app.login2.AccountInfoHolder;

/**
 * 请求短信验证码的dialog
 */
public class SmsVerifyDialog extends DialogFragment implements CountdownHandler.CountdownListener {
    private PBActivity activity;
    private View rootView;

    private PTV resendView;
    private PVCE codeInput;
    /**
     * Created with this dialog as its listener, so the countdown calls back into onCountdownTick
     * and onCountdownFinished.
     */
    private final CountdownHandler uiHandler = new CountdownHandler(this);
    private String phoneNumber;
    private String areaCode;
    /**
     * Set by startVerify; only the value 30 is acted on by getVcodeAction and onCodeEntered, and
     * with any other value a completed code is ignored.
     */
    private int verifyAction;
    /**
     * True once startVerify has run; it tells onCreateView that a code was already sent.
     */
    private boolean fromMultiAccount = false;

    /**
     * Closes the dialog and finishes the host activity, so backing out of verification also leaves
     * the host page.
     */
    private void dismissAndFinish() {
        dismiss();
        activity.finish();
    }

    /**
     * Maps the verify action to the page action stored in SMS page bundles: 30 gives 9 and also
     * sets auth type 4 as a side effect, while any other value gives 0 and leaves the auth type
     * alone.
     */
    private int getVcodeAction(int verifyAction) {
        switch (verifyAction) {
            case 30: {
                RenvaNoManager.getInstance().setAuthType(4);
                return 9;
            }
        }
        return 0;
    }

    /**
     * Transparent, dimmed and centered window; outside touches are ignored and the back key is
     * consumed, leaving through dismissAndFinish.
     */
    private void initDialogWindow() {
        Dialog dialog = this.getDialog();
        if (dialog.getWindow() != null) {
            Window win = dialog.getWindow();
            win.requestFeature(Window.FEATURE_NO_TITLE);
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.dimAmount = 0.3f;
            win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            lp.gravity = Gravity.CENTER;
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAndFinish();
                    return true;
                }

                return false;
            }
        });
    }

    private void initViews(View root) {
        codeInput = root.findViewById(R.id.et_verify_code);
        resendView = root.findViewById(R.id.tv_resend);
        PDV close = root.findViewById(R.id.psdk_iv_cancel);
        TextView phoneTip = root.findViewById(R.id.tv_phone);

        // Masks the middle of the phone number with " **** " for the "sent to" text; null is
        // passed as the area-code argument.
        String maskedPhone = PBUtils.formatMaskedPhone(null, phoneNumber, " **** ");

        phoneTip.setText(getString(R.string.psdk_sms_sended, maskedPhone));
        // Fires when the code field is fully filled in, and hands the code to onCodeEntered.
        codeInput.setInputCompleteListener(new PVCE.InputCompleteListener() {
            @Override
            public void onInputComplete(String s) {
                onCodeEntered(s);
            }
        });

        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAndFinish();
            }
        });
        // Opens the keyboard on the code field as soon as the views are ready.
        KeyboardUtils.showKeyboard(codeInput);
    }

    /**
     * Builds the same bundle as jumpToSelfSmsPage, but navigates within the host activity through
     * jumpToUpSmsPage with both flags false.
     */
    private void jumpToSmsPage(PBActivity activity, int verifyAction, String phoneNumber, String areaCode) {
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", areaCode);
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putInt("page_action_vcode", getVcodeAction(verifyAction));
        activity.jumpToUpSmsPage(false, false, bundle);
    }

    /**
     * Same bundle as jumpToSmsPage, but opened through PBUIHelper as a separate activity.
     */
    private void jumpToSelfSmsPage(PBActivity activity, int verifyAction, String phoneNumber, String areaCode) {
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", areaCode);
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putInt("page_action_vcode", getVcodeAction(verifyAction));
        PBUIHelper.toUpSmsSelfActivity(activity, bundle);
    }

    /**
     * Resend path: no token, not the first request, and a text message rather than voice.
     */
    private void requestSmsCode() {
        sendSmsRequest(activity, this, null, false, false);
    }

    /**
     * 请求发送验证码
     *
     * @param activity      当前的activity
     * @param fragment      当前fragment
     * @param token         获取验证码是需要的token
     * @param firstIn       标记是否第一次进行
     * @param isVoiceSendWs 标记短信还是语音
     */
    private void sendSmsRequest(final PBActivity activity, final Fragment fragment, final String token, final boolean firstIn,
                                final boolean isVoiceSendWs) {
        // On resends the label is disabled while the request runs; in this class only
        // onCountdownFinished sets it enabled again.
        if (!firstIn) {
            resendView.setEnabled(false);
        }
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        /**
         * 请求 免密切换账号发送短信 接口
         */
        app.login2.LoginManager.getInstance().sendSmsCodeWithCheck(verifyAction, phoneNumber, areaCode, token, isVoiceSendWs, new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Replies may arrive after the host has started finishing; in that case nothing is
                // touched, not even the loading bar.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.dismissLoadingBar();
                String code = result.optString("code");
                String msg = result.optString("msg");

                CheckEnvResult checkEnvResult = AccountInfoHolder.getInstance().getCheckEnvResult();

                // On a first request the dialog is not showing yet, so success shows it; on a
                // resend, message 1 is posted instead.
                if ("A00000".equals(code)) {
                    if (firstIn) {
                        SmsVerifyDialog.this.show(activity.getSupportFragmentManager(), "MultiAccountSmsVerifyDialog-->");

                    } else {
                        uiHandler.sendEmptyMessage(1);
                    }
                } else if ("P00223".equals(code) && checkEnvResult.getLevel() != 3) {
                    int reqCode = firstIn ? 30007 : 30008;
                    PBUIHelper.toSlideInspection(activity, fragment, reqCode, checkEnvResult.getToken(), verifyAction, phoneNumber);
                    return;
                } else {
                    // Other failures post message 2 only on a resend; a failed first request never
                    // shows the dialog. P00174 opens the over-limit dialog, and any other code
                    // shows the server message.
                    if (!firstIn) {
                        uiHandler.sendEmptyMessage(2);
                    }

                    if ("P00174".equals(code)) {
                        showOverLimitDialog(activity, verifyAction, areaCode, phoneNumber, msg);
                    } else {
                        ToastUtils.showToast(activity, msg);
                    }
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.dismissLoadingBar();
                // Unlike a server-side failure, a network failure posts message 2 even for the
                // first request.
                uiHandler.sendEmptyMessage(2);
                ToastUtils.showToastRes(activity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    private void showOverLimitDialog(final PBActivity activity, final int action, final String areaCode,
                                     final String phoneNumber, String msg) {
        if (!PBUtils.isActivityAlive(activity)) {
            return;
        }

        // Falls back to the built-in over-limit text when the server sent no message.
        msg = PBUtils.isNullOrEmpty(msg) ? activity.getString(R.string.psdk_sms_over_limit_tips)
            : msg;
        String title = activity.getString(R.string.psdk_title_tip);
        String cancel = activity.getString(R.string.psdk_btn_cancel);
        String othersSms = activity.getString(R.string.psdk_sms_btn_use_up);
        String usePasd = activity.getString(R.string.psdk_sms_btn_other_phone_up);

        PingbackSender.sendPingbackNoExtra("sxdx_dxsx");
        // The first listener opens the self-send SMS page and resets the holder, the second marks
        // the holder as over the limit before opening the SMS page, and the last button has no
        // listener.
        PassportDialogs.showThreeButtonDialog(activity, "", title, msg, othersSms, usePasd, cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSelfSmsPage(activity, action, phoneNumber, areaCode);
                AccountInfoHolder.getInstance().reset();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountInfoHolder.getInstance().setOverLimit(true);
                jumpToSmsPage(activity, action, phoneNumber, areaCode);
            }
        }, null);
    }

    /**
     * Finishes the login with the token returned by loginWithCredentials, using the same
     * controller. Every callback first returns if the fragment is no longer added, then hides the
     * loading bar. Success shows the account name and finishes; failure shows a toast and clears
     * the input so the user can type again.
     */
    private void verifySmsCode(MultiAccountActions callback, String token) {
        callback.showLoginPage(token, new SimpleCallback() {
            @Override
            public void onSuccess() {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                MultiAccountResult.AccountItem account = LoginManager.getInstance().getCurrentAccount();
                String tip = String.format(getString(R.string.psdk_use_account_login), account != null ? account.name : "");
                ToastUtils.showToast(activity, tip);
                dismissAndFinish();
            }

            @Override
            public void onFailed(String code, String msg) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                ToastUtils.showToast(activity, msg);
                codeInput.setText(null);
                codeInput.clearInput();
            }

            @Override
            public void onNetworkError() {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                ToastUtils.showToastRes(activity, R.string.psdk_tips_network_fail_and_try);
                codeInput.setText(null);
                codeInput.clearInput();
            }
        });
    }

    /**
     * Only action 30 submits the code; with any other action completed input does nothing.
     */
    private void onCodeEntered(String code) {
        switch (verifyAction) {
            case 30:
                submitVerify(areaCode, phoneNumber, code);
                break;
        }
    }

    private void submitVerify(String areaCode, String phoneNumber, String code) {
        // A new controller is made for each submission and passed on to verifySmsCode. The current
        // account must be non-null here, because its token is dereferenced directly.
        final MultiAccountActions callback = new MultiAccountController();
        MultiAccountResult.AccountItem account = LoginManager.getInstance().getCurrentAccount();
        callback.loginWithCredentials(account.token, code, areaCode, phoneNumber, new Callback2() {
            @Override
            public void onSuccess(Object result) {
                if (!isAdded()) {
                    return;
                }
                // Auth type 4, set when verification began, is reset to 0 once the code is
                // accepted; the result is cast to the login token string.
                RenvaNoManager.getInstance().setAuthType(0);
                String token = (String) result;
                verifySmsCode(callback, token);
            }

            @Override
            public void onFailed(Object result) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                // A String result is shown as the server message; anything else is reported as a
                // network failure.
                if (result instanceof String) {
                    ToastUtils.showToast(activity, (String) result);
                } else {
                    ToastUtils.showToastRes(activity, R.string.psdk_tips_network_fail_and_try);
                }
                codeInput.setText(null);
                codeInput.clearInput();
            }
        });
    }

    @Override
    public void onCountdownFinished() {
        if (!isAdded()) {
            return;
        }
        // When the countdown ends the label switches to text color level 4, becomes tappable again
        // and shows the resend text.
        resendView.setTextcolorLevel(4);
        resendView.setEnabled(true);
        resendView.setText(getString(R.string.psdk_modify_pwd_emailsent_resend));
    }

    /**
     * 申请获取短信验证码
     *
     * @param verifyAction      为发短信类型
     * @param phoneNumber       手机号码
     * @param areaCode          区域编码
     * @param activity          业务activity
     * @param token             获取验证码是需要的token
     * @param isVoiceSendWs 标记短信还是语音
     */
    public void startVerify(int verifyAction, String phoneNumber, String areaCode,
                            PBActivity activity, String token, boolean isVoiceSendWs) {
        // Set before the request, so that if success shows the dialog, onCreateView will not send
        // a second code.
        fromMultiAccount = true;
        this.verifyAction = verifyAction;
        this.phoneNumber = phoneNumber;
        this.areaCode = areaCode;
        // First request: the fragment is null, so a slider check started from here gets no
        // fragment.
        sendSmsRequest(activity, null, token, true, isVoiceSendWs);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 30008, the slider launched on a resend, is handled. OK resends with the
        // token from the result data (null without data), and any other result posts message 2.
        switch (requestCode) {
            case 30008:
                if (resultCode == Activity.RESULT_OK) {
                    String token = null;
                    if (data != null) {
                        token = data.getStringExtra("token");
                    }
                    // if from slide
                    sendSmsRequest(activity, this, token, false, false);
                } else {
                    uiHandler.sendEmptyMessage(2);
                }
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails unless the host is a PBActivity.
        this.activity = (PBActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.psdk_layout_multi_account_dialog, container);

        initDialogWindow();
        initViews(rootView);
        //fromMultiAccount时已经获取短信，不再需要获取，UI处理转为已发送
        if (fromMultiAccount) {
            uiHandler.sendEmptyMessage(1);
        } else {
            // When the dialog was shown without startVerify, it requests a code itself as soon as
            // its view is created.
            requestSmsCode();
        }
        return rootView;
    }

    @Override
    public void onCountdownTick(int mInterval) {
        if (!isAdded()) {
            return;
        }
        resendView.setTextcolorLevel(3);
        resendView.setEnabled(false);
        resendView.setText(getString(R.string.psdk_resend_count, mInterval));
    }
}
