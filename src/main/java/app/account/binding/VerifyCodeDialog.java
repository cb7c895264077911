/*
 * Sends an SMS verification code to a phone number and collects that code in a dialog. A caller
 * either uses startVerify, which sends the first code and shows the dialog once that succeeds, or
 * shows the dialog with arguments, so that onCreateDialog asks for the code. CountdownHandler
 * drives the resend button through onCountdownTick and onCountdownFinished, started by message 1;
 * failure paths send it message 2. A complete code goes to submitCode, which picks a server
 * request by verifyType and informs the VerifyListener if one is set. Replies that need a slide
 * check or an up-SMS step branch off to other pages.
 */
package app.account.binding;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.utils.JsonUtils;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.CountdownHandler;
import com.iqiyi.pui.util.PBUIHelper;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.PBActivity;

import psdk.view.PTV;
import psdk.view.PVCE;

import http3.Callback2;

import account.dialog.PassportDialogs;

import app.login2.AccountInfoHolder;
import app.passport.finger.RenvaNoManager;
import app.passport2.PassportUtil;

import passport.util.PBUtils;
import passport.util.PingbackSender;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

public class VerifyCodeDialog extends DialogFragment implements CountdownHandler.CountdownListener
{
    /**
     * Created with this dialog as its listener, so countdown callbacks arrive here and touch
     * submitButton only while the dialog is added.
     */
    private final CountdownHandler handler;
    private PBActivity activity;
    /**
     * Set by startVerify to tell onCreateDialog that the first code has already gone out, so it
     * starts the countdown instead of requesting another code.
     */
    private boolean autoSend;
    private VerifyListener listener;
    private int verifyType;
    private String phone;
    private String deleteId;
    private PVCE codeInput;
    private PTV submitButton;
    /**
     * Shared reply handler for the setMdevice and unbindMdevice requests made by submitCode.
     */
    private final Callback2<JSONObject> callback;

    public VerifyCodeDialog() {
        this.autoSend = false;
        this.handler = new CountdownHandler(this);
        this.callback = new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jSONObject) {
                if (!isAdded()) {
                    return;
                }
                String optString = jSONObject.optString("code");
                // On A00000 the listener hears of success and the dialog closes. On any other
                // code, or a network failure, a message is shown and the input is cleared so the
                // user can type again.
                if ("A00000".equals(optString)) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    dismiss();
                } else {
                    PassportLog.debug("VerifyCodeDialog", "code is " + optString);
                    String optString2 = jSONObject.optString("msg");
                    ToastUtils.show(activity, optString2);
                    codeInput.setText(null);
                    codeInput.clearInput();
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (!isAdded()) {
                    return;
                }
                ToastUtils.show(activity, getString(R.string.network_error));
                codeInput.setText(null);
                codeInput.clearInput();
            }
        };
    }

    // maps the verification type to the action code of the up-SMS page
    private int toVcodeAction(int i) {
        // Traced by value: 24 clears the RenvaNoManager uid and 25 sets it to "1", and both return
        // 6. 29 returns 22, 52 returns 23, and any other type returns 0, so type 29 from the trust
        // device page sends 22 to the up-SMS page.
        if (i != 24) {
            if (i != 25) {
                if (i == 29) {
                    return 22;
                }
                if (i != 52) {
                    return 0;
                }
                return 23;
            }
            RenvaNoManager.getInstance().setUid("1");
            return 6;
        }
        RenvaNoManager.getInstance().setUid("");
        return 6;
    }

    private void initViews(View view) {
        codeInput = (PVCE) view.findViewById(R.id.verify_code_input);
        submitButton = (PTV) view.findViewById(R.id.resend_button);
        View findViewById = (TextView) view.findViewById(R.id.close_button);
        TextView textView = (TextView) view.findViewById(R.id.phone_tip);
        // The phone is masked with " **** " before it appears in the sent-to tip.
        String formatMaskedPhone = PBUtils.formatMaskedPhone(null, this.phone, " **** ");
        textView.setText(getString(R.string.sms_sent_to_phone, formatMaskedPhone));
        // Filling every digit submits at once; there is no separate confirm step.
        codeInput.setInputCompleteListener(new PVCE.InputCompleteListener() {
            @Override
            public void onInputComplete(String str) {
                submitCode(str);
            }
        });
        findViewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Despite its field name, this is the resend button from the layout, and it asks for a new
        // SMS.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSmsCode();
            }
        });
    }

    /**
     * Both jump helpers build the same bundle: area code, phone, mapped action and deleteId. This
     * one opens the page through the activity, while jumpToSelfSmsPage goes through PBUIHelper.
     */
    private void jumpToSmsPage(final PBActivity pBActivity, final int i, final String str, final String str2) {
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", str2);
        bundle.putString("phoneNumber", str);
        bundle.putInt("page_action_vcode", toVcodeAction(i));
        bundle.putString("key_to_delete_id", deleteId);
        pBActivity.jumpToUpSmsPage(false, false, bundle);
    }

    private void jumpToSelfSmsPage(final PBActivity pBActivity, final int i, final String str, final String str2) {
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", str2);
        bundle.putString("phoneNumber", str);
        bundle.putInt("page_action_vcode", toVcodeAction(i));
        bundle.putString("key_to_delete_id", deleteId);
        PBUIHelper.toUpSmsSelfActivity(pBActivity, bundle);
    }

    /**
     * Resends with no slide token and with firstSend false, so the button is disabled during the
     * request.
     */
    private void requestSmsCode() {
        sendSmsCode(activity, this, null, false);
    }

    /**
     * firstSend is true only for the first send from startVerify, before the dialog exists. In that
     * case the button is not touched, the countdown is not started, and the dialog is shown on
     * success.
     * slideToken is the slide-inspection token, or null.
     */
    private void sendSmsCode(final PBActivity pBActivity, final Fragment fragment, final String slideToken, final boolean firstSend) {
        // On the first send the views are not inflated yet, so the button must be skipped here.
        if (!firstSend) {
            submitButton.setEnabled(false);
        }
        pBActivity.showLoginLoadingBar(pBActivity.getString(R.string.loading));
        String areaCode = PassportUtil.getAreaCode();
        // verifyType and phone must already be set, by startVerify or by onCreateDialog.
        MdeviceApiNew.getSmsCode(verifyType, phone, areaCode, slideToken, new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jSONObject) {
                Activity activity2 = pBActivity;
                // Checks the passed activity rather than isAdded, because on the first send the
                // dialog is not added yet.
                if (activity2 != null && !activity2.isFinishing()) {
                    pBActivity.dismissLoadingBar();
                    String optString = jSONObject.optString("code");
                    String msg = JsonUtils.readString(jSONObject, "msg");
                    CheckEnvResult checkEnvResult = AccountInfoHolder.getInstance().getCheckEnvResult();
                    if ("A00000".equals(optString)) {
                        if (firstSend) {
                            // This is the only place a dialog started by startVerify is shown, so
                            // if the first send fails it never appears.
                            show(pBActivity.getSupportFragmentManager(), "VerifyCodeDialog");
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    } else if ("P00223".equals(optString) && checkEnvResult.getLevel() != 3) {
                        // results for request code 9595 are handled in onActivityResult
                        PBUIHelper.toSlideInspection(pBActivity, fragment, firstSend ? 9494 : 9595, checkEnvResult.getToken(), verifyType, phone);
                    } else {
                        // Resends send message 2 to the handler on failure. P00174 opens the
                        // up-SMS choice, and any other code shows msg as a toast.
                        if (!firstSend) {
                            handler.sendEmptyMessage(2);
                        }
                        if ("P00174".equals(optString)) {
                            showAuthPrompt(pBActivity, verifyType, areaCode, phone, msg);
                        } else {
                            ToastUtils.show(pBActivity, msg);
                        }
                    }
                }
            }

            @Override
            public void onFailed(Object obj) {
                Activity activity = pBActivity;
                if (activity != null && !activity.isFinishing()) {
                    pBActivity.dismissLoadingBar();
                    handler.sendEmptyMessage(2);
                    ToastUtils.show(pBActivity, R.string.network_error);
                }
            }
        });
    }

    /**
     * str is the area code, str2 the phone and str3 the server message, which falls back to a
     * default tip when empty. Nothing is shown if the activity is no longer alive.
     */
    private void showAuthPrompt(final PBActivity pBActivity, final int i, final String str, final String str2, String str3) {
        if (!PBUtils.isActivityAlive(pBActivity)) {
            return;
        }
        if (PBUtils.isNullOrEmpty(str3)) {
            str3 = pBActivity.getString(R.string.up_sms_default_tip);
        }
        String str4 = str3;
        String string = pBActivity.getString(R.string.up_sms_title);
        String string2 = pBActivity.getString(R.string.cancel);
        String string3 = pBActivity.getString(R.string.up_sms_self);
        String string4 = pBActivity.getString(R.string.up_sms_other_phone);
        PingbackSender.sendPingbackNoExtra("sxdx_dxsx");
        // Button order is: send from this phone, send from another phone, cancel. Cancel has no
        // handler of its own.
        PassportDialogs.showThreeButtonDialog(pBActivity, "", string, str4, string3, string4, string2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToSelfSmsPage(pBActivity, i, str2, str);
                // The activity is stored in AccountInfoHolder only on this path. The other path
                // sets the from-dialog flag before jumping.
                AccountInfoHolder.getInstance().setUpSmsActivity(pBActivity);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountInfoHolder.getInstance().setUpSmsFromDialog(true);
                jumpToSmsPage(pBActivity, i, str2, str);
            }
        }, null);
    }

    private void submitCode(String str) {
        int i = verifyType;
        // 24 and 25 go to setMdevice and 52 to unbindMdevice, each answered by the shared
        // callback. Other types, such as 29, make no request here and rely on the listener.
        if (i == 24 || i == 25) {
            MdeviceApiNew.setMdevice(i, PassportUtil.getAreaCode(), str, phone, callback);
            PassportLog.debug("VerifyCodeDialog", "request setMdevice");
        } else if (i == 52) {
            MdeviceApiNew.unbindMdevice(i, PassportUtil.getAreaCode(), str, phone, callback);
            PassportLog.debug("VerifyCodeDialog", "request unbindMdevice");
        }
        // The listener hears of every submitted code before any server reply.
        VerifyListener verifyListener = this.listener;
        if (verifyListener != null) {
            verifyListener.onCodeSubmitted(str);
        }
    }

    public void setListener(VerifyListener verifyListener) {
        this.listener = verifyListener;
    }

    /**
     * i is the verify type, str the phone, str2 an optional slide token for the first request, and
     * str3 the device id carried to the up-SMS pages. Nothing is shown here; sendSmsCode shows the
     * dialog after the first code is sent.
     */
    public void startVerify(int i, String str, PBActivity pBActivity, Fragment fragment, String str2, String str3) {
        this.autoSend = true;
        this.verifyType = i;
        this.phone = str;
        this.deleteId = str3;
        sendSmsCode(pBActivity, fragment, str2, true);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Only an OK result from the slide check started with 9595 resends, using the returned
        // token; any other result re-enables the resend button.
        if (i == 9595 && i2 == -1) {
            // Request code 9494 from the first send is not handled here.
            sendSmsCode(activity, this, intent != null ? intent.getStringExtra("token") : null, false);
        } else if (i == 9595) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PBActivity, because any other context fails this cast.
        activity = (PBActivity) context;
    }

    @Override
    public void onCountdownFinished() {
        if (isAdded()) {
            // Level 4 and enabled mark the button active again, compared with level 3 and disabled
            // while the countdown ticks.
            submitButton.setTextcolorLevel(4);
            submitButton.setEnabled(true);
            submitButton.setText(getString(R.string.resend_code));
        }
    }

    @Override
    public void onCountdownTick(int i) {
        if (isAdded()) {
            submitButton.setTextcolorLevel(3);
            submitButton.setEnabled(false);
            // The tick value i is filled into the resend_countdown text.
            submitButton.setText(getString(R.string.resend_countdown, i));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = new Dialog(activity, R.style.psdk_Theme_dialog);
        View inflate = View.inflate(activity, R.layout.verify_code_dialog, null);
        PBUIHelper.setLiteBgWithAllRound(inflate, PBUtils.dipToPx(8.0f));
        dialog.setContentView(inflate);
        // Arguments, when present, override the phone and verifyType set by startVerify. deleteId
        // is not read from them and comes only from startVerify.
        Bundle arguments = getArguments();
        if (arguments != null) {
            phone = arguments.getString("phone");
            verifyType = arguments.getInt("type");
        }
        if (verifyType == 52) {
            PingbackSender.sendPingbackNoExtra("devmng-maincls-verpop");
        }
        // -2 is WRAP_CONTENT and 17 is Gravity.CENTER, which gives a centred window 270 dp wide
        // and as tall as its content.
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.height = -2;
            attributes.width = PBUtils.dipToPx(270.0f);
            attributes.gravity = 17;
        }
        initViews(inflate);
        // After startVerify the first code is already out, so only the countdown starts. A dialog
        // shown directly asks for its first code now.
        if (autoSend) {
            handler.sendEmptyMessage(1);
        } else {
            requestSmsCode();
        }
        // A touch outside the window does not dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    interface VerifyListener {

        void onSuccess();

        void onCodeSubmitted(String str);
    }
}
