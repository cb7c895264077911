/*
 * Runs two-step entry of a payment password: the user types six digits, then the same six again,
 * and the matching password is signed, encrypted and sent. isConfirmStep tracks which step is
 * shown, and firstPwd keeps the first entry. The request type follows the shared action id from
 * PwdActionIdUtil: 1000 sets a password, 1001 resets it with the old one, and 1002 takes the
 * forget path. Keyboard listeners and callbacks call back in through onNextStep, resetWithError
 * and onSubmitSuccess.
 */
package com.velreren.financesdk.forpay.pwd.presenters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.velreren.financesdk.forpay.base.toast.PayToast;
import com.velreren.financesdk.forpay.pingback.PayPingbackHelper;
import com.velreren.financesdk.forpay.pwd.contracts.ISetPayPwdContract;
import com.velreren.financesdk.forpay.pwd.models.WBaseModel;
import com.velreren.financesdk.forpay.pwd.request.WPwdRequetBuilder;
import com.velreren.financesdk.forpay.util.BaseCoreUtil;
import com.velreren.financesdk.forpay.util.Md5Tools;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtils;
import com.velreren.financesdk.forpay.util.PwdActionIdUtil;
import com.velreren.financesdk.forpay.util.UserInfoTools;
import com.velreren.financesdk.forpay.util.WJsonUtils;
import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class WSetPwdPresenter implements View.OnClickListener, ISetPayPwdContract.IPresenter {

    Activity activity;
    ISetPayPwdContract.IView view;
    /**
     * Digits of the entry in progress; advanceToConfirm empties it in place, so the same builder
     * serves both steps.
     */
    StringBuilder pwdInput;
    private LinearLayout keyboardLayout;

    private EditText pwdEditText;

    /**
     * False while the first entry is shown, true during the confirm entry; the pingback labels and
     * back handling depend on it.
     */
    boolean isConfirmStep;
    private String firstPwd;

    public WSetPwdPresenter(Activity activity, ISetPayPwdContract.IView view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListen() {
        return this;
    }

    @Override
    public boolean isSupportKeyBack() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.phoneRightTxt) {
            view.showCancelDialog();
            // The page label reports which step was showing when cancel was tapped.
            PayPingbackHelper.sendPingback("20", isConfirmStep?"set_paycode_2nd":"set_paycode_1st", null, "cancel");
        } else if (id == R.id.phoneTopBack) {
            backToPrevStep();
            PayPingbackHelper.sendPingback("20", isConfirmStep?"set_paycode_2nd":"set_paycode_1st", null, "back");
        }
    }

    private void backToPrevStep() {
        // Back from the confirm step returns to the first entry instead of leaving the page.
        if (isConfirmStep) {
            isConfirmStep = false;
            view.updateView(true);
        } else {
            view.doback();
        }
    }

    @Override
    public void setOnKeyboardClickLisenter(LinearLayout keyboardLayout, EditText pwdEditText) {
        this.keyboardLayout = keyboardLayout;
        this.pwdEditText = pwdEditText;
        WCustomKeyBoardUtils.setKeyBoradListener(activity, pwdEditText, false,
                6, new SetPwdKeyboardListener(this, keyboardLayout));
        pwdEditText.requestFocus();
    }

    /**
     * In the first step, the view switches to the confirm layout only when advanceToConfirm
     * accepts the input; in the confirm step, the password is submitted.
     */
    final void onNextStep() {
        if (isConfirmStep) {
            submitPassword();
        } else if (advanceToConfirm()) {
            view.updateView(false);
            view.showTimePingback();
        }
    }

    private boolean advanceToConfirm() {
        boolean vertify = true;
        if (TextUtils.isEmpty(pwdInput.toString()) || pwdInput.length() != 6) {
            vertify = false;
        } else {
            isConfirmStep = true;
            firstPwd = pwdInput.toString();
            // delete(0, length) empties pwdInput in place and returns it, so the digit display is
            // redrawn with no digits for the second entry.
            WCustomKeyBoardUtils.upDatePwdInputs(keyboardLayout, pwdInput.delete(0,
                    pwdInput.length()));
        }

        return vertify;
    }

    private void submitPassword() {
        if (BaseCoreUtil.isNetAvailable(activity)) {
            String pwd = pwdInput.toString();
            // For example, a first entry of 123456 and a second of 123457 give the not-same error;
            // both errors return to the first step through resetWithError.
            if (pwd.length() != 6) {
                resetWithError(activity.getString(R.string.p_w_pwd_not_enough));
            } else if (!pwd.equals(firstPwd)) {
                resetWithError(activity.getString(R.string.p_w_pwd_not_same));
            } else {
                HttpRequest<WBaseModel> nameReq = buildSetPwdRequest(pwd);
                // An action id other than 1000, 1001 or 1002 gives null, so no loading is shown
                // and nothing is sent.
                if (nameReq != null) {
                    view.showLoading();
                    nameReq.sendRequest(new SetPwdRequestCallback(this,pwd));
                }
            }
        } else {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
        }
    }

    final void resetWithError(String msg) {
        // The step flag is cleared before the view update, so the first-entry layout is shown
        // together with the message.
        isConfirmStep = false;
        view.updateView(true);
        view.showDataError(msg);

    }

    private HttpRequest<WBaseModel> buildSetPwdRequest(String pwd) {
        HttpRequest<WBaseModel> nameReq = null;

        switch (PwdActionIdUtil.getActionId()) {
            case 1000:
                nameReq = WPwdRequetBuilder.getSetPwdReq(buildSignedParams(pwd));
                break;
            case 1001:
                nameReq = WPwdRequetBuilder.getReSetPwdReq(buildSignedParams(pwd));
                break;
            case 1002:
                nameReq = WPwdRequetBuilder.getForgetPwdReq(buildSignedParams(pwd));
                break;
            default:
                break;
        }
        return nameReq;
    }

    private String buildSignedParams(String pwd) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("password", pwd);
        paramMap.put("phone_token", view.getPhonetoken());
        paramMap.put("authcookie", UserInfoTools.getUserAuthCookie());
        paramMap.put("device_id", PayBaseInfoUtils.getQiyiId());
        paramMap.put("version", PayBaseInfoUtils.getClientVersion());
        paramMap.put("agenttype", PayBaseInfoUtils.getAgentType());
        // Id 1001 adds the old password from the view plus the new one; every other id adds the
        // card id and real name. The remaining fields are always sent.
        if (PwdActionIdUtil.getActionId() == 1001) {
            paramMap.put("old_password", view.getOldPwd());
            paramMap.put("new_password", pwd);
        } else {
            paramMap.put("card_id", view.getCardId());
            paramMap.put("real_name", view.getRealName());
        }

        // sign with md5
        paramMap.put("sign", Md5Tools.md5Signature(paramMap, "1234567890"));
        // Encrypt the parameter

        String encryptedStr = CryptoToolbox.encrypt(WJsonUtils.toJson(paramMap));
        return encryptedStr;
    }

    /**
     * Runs after a successful submit. Id 1000 shows the set-success text; any other id shows the
     * modify-success text. Both the OK button and the key listener receive the password.
     */
    final void onSubmitSuccess(String pwd) {
        view.dissmissLoading();
        String msg;
        if(PwdActionIdUtil.getActionId() == 1000){
            msg = activity.getString(R.string.p_w_pwd_set_success_notice);
        }else{
            msg = activity.getString(R.string.p_w_pwd_modify_success_notice);
        }
        PayDialog payDialog = PayDialog.newInstance(activity, null);
        payDialog.setMessageText(msg).setPositiveBtnText(activity.getString(R.string.p_ok), new SetPwdSuccessClickListener(this,pwd)).show();

        payDialog.setOnKeyListener(new SetPwdDialogKeyListener(this,pwd));
        PayPingbackHelper.sendPingback("21", null, "set_paycode_success", null);
    }
}
