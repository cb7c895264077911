/*
 * Requests an SMS verification code for a phone number and collects the code the user types, in a
 * fixed-width centered dialog. It starts in one of two ways. startVerify sends the request first
 * and shows the dialog only after the "A00000" response, while a dialog shown directly sends the
 * request from onCreateDialog. A "P00223" response stores a CheckEnvResult and, unless its level
 * is 3, opens slide inspection. Its result returns through onActivityResult with request code 9583
 * and triggers a new request carrying the returned token. A CountdownHandler drives the resend
 * button through the listener callbacks, and a completed code goes to the Callback set by
 * setCallback.
 */
package account.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.utils.JsonUtils;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.CountdownHandler;
import com.iqiyi.pui.util.PBUIHelper;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.video.module.icommunication.Callback;

import psdk.view.PTV;
import psdk.view.PVCE;

import http3.Callback2;
import http3.HttpRequest2;

import app.passport2.PassportBridge;
import app.passport2.PassportUtil;

import app.login2.AccountInfoHolder;

import passport.util.PBUtils;
import passport.util.PingbackSender;

public class SmsCodeDialog extends DialogFragment implements CountdownHandler.CountdownListener {
    /**
     * Sends countdown messages back to this fragment's onCountdownTick and onCountdownFinished.
     */
    private final CountdownHandler handler = new CountdownHandler(this);
    private Callback<String> callback;
    private PVCE codeInput;
    private PTV resendView;
    /**
     * Set only in onAttach, and only when the host is a PBActivity. onCreateDialog and the resend
     * and error paths depend on it.
     */
    private PBActivity activity;
    private String phone;
    private int requestType;

    /**
     * true if started by {@link #startVerify},
     * otherwise start request sms code when dialog appear
     */
    private boolean started = false;

    public void setCallback(Callback<String> cb) {
        callback = cb;
    }

    /**
     * show and start to request sms_code
     */
    public void startVerify(final int requestType,
                                   final String phone,
                                   final PBActivity activity,
                                   final Fragment fragment,
                                   final String token) {
        started = true;
        // Stored before the request so later resends reuse them. onCreateDialog still overwrites
        // them from the arguments when arguments exist.
        this.requestType = requestType;
        this.phone = phone;
        // With showDialog true the dialog is not shown yet. It appears only from the onSuccess
        // branch in requestVerifyCode.
        requestVerifyCode(activity, fragment, token, true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity, R.style.psdk_Theme_dialog);
        @SuppressLint("InflateParams")
        View root = View.inflate(activity, R.layout.psdk_verify_down_sms_code_dialog_layout, null);
        // The background is rounded with an 8dp radius.
        PBUIHelper.setLiteBgWithAllRound(root, PBUtils.dipToPx(8f));
        dialog.setContentView(root);

        Bundle args = getArguments();
        if (args != null) {
            phone = args.getString("phone");
            requestType = args.getInt("requestType");
        }

        final Window window = dialog.getWindow();
        if (window != null) {
            @SuppressLint("InlinedApi") WindowManager.LayoutParams wl = window.getAttributes();
            wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            // The window is fixed at 270dp wide, with its height wrapping the content.
            wl.width = PBUtils.dipToPx(270f);
            wl.gravity = Gravity.CENTER;
        }

        bindViews(root);
        if (started) {
            // 1: start countdown
            handler.sendEmptyMessage(1);
        } else {
            // Sends the first request from here when the dialog was shown without startVerify,
            // with no token and in the resend-style mode.
            requestVerifyCode(activity, this, null, false);
        }

        dialog.setCanceledOnTouchOutside(false);
        PingbackSender.sendLogoutPingback("21", "start_reviewLogin", "start_xms_reviewLogin", "",  "playing", "", "", "");
        return dialog;
    }

    /**
     * bind views and listeners
     */
    private void bindViews(View view) {
        codeInput = view.findViewById(R.id.et_verify_code);
        resendView = view.findViewById(R.id.tv_resend);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        TextView tvPhone = view.findViewById(R.id.tv_phone);
        // The phone shown to the user is masked with "****" by PBUtils.formatMaskedPhone.
        String phoneText = PBUtils.formatMaskedPhone(null, phone, "****");
        tvPhone.setText(getString(R.string.psdk_sms_sended, phoneText));
        codeInput.setInputCompleteListener(verifyCode -> onCodeCompleted(verifyCode));
        cancel.setOnClickListener(v -> dismiss());

        resendView.setOnClickListener(v -> {
            // A resend always goes without a token and with showDialog false, so it disables the
            // button and restarts the countdown on success.
            requestVerifyCode(activity, this, null, false);
            PingbackSender.sendLogoutPingback("20", "start_reviewLogin", "start_xms_reviewLogin", "start_xms_empower", "playing", "", "", "");
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PBActivity) {
            activity = (PBActivity) context;
        }
    }

    /**
     * get sms code
     */
    private void requestVerifyCode(final PBActivity activity,
                                          final Fragment fragment,
                                          String token,
                                          final boolean showDialog) {
        // resendView exists only after bindViews, so it is touched only in the mode used once the
        // dialog is on screen.
        if (!showDialog) {
            resendView.setEnabled(false);
        }
        // The loading bar shown here is dismissed in both callbacks, unless the activity is
        // already finishing and the callback returns early.
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        requestSmsCode(requestType, token,
                new Callback2<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        activity.dismissLoadingBar();
                        final String apiCode = object.optString("code");
                        String msg = JsonUtils.readString(object, "msg");
                        // This result was written by requestSmsCode just before this callback ran,
                        // so for "P00223" it holds the level and token from this same response.
                        CheckEnvResult checkEnvResult = AccountInfoHolder.getInstance().getCheckEnvResult();
                        if ("A00000".equals(apiCode)) {
                            if (showDialog) {
                                SmsCodeDialog.this.show(activity.getSupportFragmentManager(), "VerifyCodeDialog");
                            } else {
                                handler.sendEmptyMessage(1);
                            }
                        } else if ("P00223".equals(apiCode) && checkEnvResult.getLevel() != 3) {
                            // Request code 9482 is used when coming from startVerify and 9583
                            // otherwise. Only 9583 is handled by onActivityResult here.
                            PBUIHelper.toSlideInspection(activity, fragment, showDialog ? 9482 : 9583,
                                    checkEnvResult.getToken(), requestType, phone);
                        } else {
                            // Only the on-screen mode re-enables resend. In the startVerify mode
                            // the dialog was never shown, so there is no button to restore.
                            if (!showDialog) {
                                // 2: allow resend
                                handler.sendEmptyMessage(2);
                            }
                            ToastUtils.showToast(activity, msg);
                        }

                    }

                    @Override
                    public void onFailed(Object object) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        activity.dismissLoadingBar();
                        // Sent in both modes. onCountdownFinished ignores it when the fragment is
                        // not added.
                        handler.sendEmptyMessage(2);
                        ToastUtils.showToastRes(activity, R.string.psdk_tips_network_fail_and_try);
                    }
                });
    }

    /**
     * request sms code, saving the check env result when slide inspection is required
     */
    private static void requestSmsCode(int requestType, String token, final Callback2<JSONObject> callback) {
        String secDevice = PassportUtil.getCookieQencry();
        HttpRequest2<JSONObject> smsRequest = PassportBridge.getHttpApi().getSmsCodeNoPhone(requestType, "",
                "1", secDevice, token, "", "0");
        smsRequest.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if ("P00223".equals(object.optString("code"))) {
                    // The inspection data is read from the nested data.data object. If it is
                    // absent, nothing is stored and any earlier CheckEnvResult stays in the
                    // holder.
                    JSONObject viewData = JsonUtils.readObject(JsonUtils.readObject(object, "data"),"data");
                    if (viewData != null) {
                        CheckEnvResult bean = new CheckEnvResult();
                        bean.setLevel(viewData.optInt("level"));
                        bean.setToken(viewData.optString("token"));
                        bean.setAuthType(viewData.optInt("auth_type"));
                        AccountInfoHolder.getInstance().setCheckEnvResult(bean);
                    }
                }
                // Forwarded after the result is saved, so the outer callback's read of the holder
                // sees the new values.
                callback.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                callback.onFailed(object);
            }
        });
        // The request is only built above. It is sent from here, and the callback fires when the
        // response arrives.
        PassportBridge.getDataApi().request(smsRequest);
    }

    /**
     * if user input enough codes,
     * call the callback
     **/
    private void onCodeCompleted(String verifyCode) {
        // Without a callback, a completed code is silently ignored and no pingback is sent.
        if (callback != null) {
            PingbackSender.sendLogoutPingback("20", "start_reviewLogin", "start_xms_reviewLogin", "sub_xms_empower", "playing", "", "", "");
            callback.onSuccess(verifyCode);
        }
    }

    /**
     * clean input box, and show error tips
     */
    public void showError(String error) {
        // Meant for the caller after a rejected code. It clears the input so the user can type the
        // code again.
        ToastUtils.showToast(activity, error);
        codeInput.setText(null);
        codeInput.clearInput();
    }

    @Override
    public void onCountdownFinished() {
        // Handler messages can arrive after the dialog is removed or before it is attached, and
        // the views are not usable then.
        if (!isAdded()) {
            return;
        }
        resendView.setTextcolorLevel(4);
        resendView.setEnabled(true);
        resendView.setText(getString(R.string.psdk_modify_pwd_emailsent_resend));
    }

    @Override
    public void onCountdownTick(int countTime) {
        if (!isAdded()) {
            return;
        }
        resendView.setTextcolorLevel(3);
        resendView.setEnabled(false);
        // countTime is formatted into the resend string while the button stays disabled.
        resendView.setText(getString(R.string.psdk_resend_count, countTime));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9583 && resultCode == Activity.RESULT_OK) {
            // The token is null if the result has no data. The request is then sent without one.
            final String token = data != null ? data.getStringExtra("token") : null;
            requestVerifyCode(activity, this, token, false);
        } else if (requestCode == 9583) {
            // 2: allow resend
            handler.sendEmptyMessage(2);
        }
    }
}
