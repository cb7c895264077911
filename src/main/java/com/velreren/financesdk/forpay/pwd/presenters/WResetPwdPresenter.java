/*
 * Drives the screen for resetting the payment password. It checks the current six-digit password
 * with the server. From the forget-password link, it asks the server whether the user has a bound
 * bank card and uses the answer to pick the recovery page. verifyOriginPwd reads the typed digits
 * from pwdInput. Requests are sent asynchronously, and their callbacks receive this presenter and
 * report back through package-visible methods such as handleBindBankCardResult.
 */
package com.velreren.financesdk.forpay.pwd.presenters;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.base.toast.PayToast;
import com.velreren.financesdk.forpay.pingback.PayPingbackHelper;
import com.velreren.financesdk.forpay.pwd.contracts.IResetPwdContract;
import com.velreren.financesdk.forpay.pwd.models.WBaseModel;
import com.velreren.financesdk.forpay.pwd.models.WVerifyHasBindBankCardModel;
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

public class WResetPwdPresenter implements View.OnClickListener, IResetPwdContract.IPresenter {

    Activity activity;
    IResetPwdContract.IView view;
    /**
     * Holds the digits read by verifyOriginPwd; it must be non-null by the time that method runs,
     * or toString throws.
     */
    StringBuilder pwdInput;

    public WResetPwdPresenter(Activity activity, IResetPwdContract.IView view) {
        this.activity = activity;
        this.view = view;
        // Registers with the view at once, so the view can call getClickListen and
        // setOnKeyboardClickLisenter right after construction.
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
    public void setOnKeyboardClickLisenter(LinearLayout keyboardLayout, EditText pwdEditText) {
        // Passes a length of 6, matching the length check in verifyOriginPwd; the listener gets
        // this presenter and the layout that shows the entered digits.
        WCustomKeyBoardUtils.setKeyBoradListener(activity, pwdEditText, false,
                6, new ResetPwdKeyboardListener(this, keyboardLayout));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.phoneTopBack) {
            this.view.doback();
        } else if (id == R.id.p_w_forget_pwd) {
            verifyHasBindBankCard();
        } else if (id == R.id.phoneRightTxt) {
            this.view.showCancelDialog();
        }
    }

    /**
     * Sends only when the network is up and exactly six digits are present. For example, five
     * digits show the not-enough error and send nothing. The plain password goes to the callback,
     * and only the encrypted string goes into the request.
     */
    final void verifyOriginPwd() {
        if (BaseCoreUtil.isNetAvailable(activity)) {
            String pwd = pwdInput.toString();
            if (pwd.length() != 6) {
                this.view.showDataError(activity.getString(R.string.p_w_pwd_not_enough));
            } else {
                HttpRequest<WBaseModel>
                        resetReq = WPwdRequetBuilder.getVerifyOriginPwdReq(buildEncryptedPwdParams
                        (pwd));
                view.showLoading();
                resetReq.sendRequest(new ResetPwdVerifyCallback(this,pwd));
            }
        } else {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
        }
    }

    private   String  buildEncryptedPwdParams(String pwd){
        Map<String, String>  paramMap= new HashMap<>();
        paramMap.put("password", pwd);
        paramMap.put("authcookie", UserInfoTools.getUserAuthCookie());
        paramMap.put("device_id", PayBaseInfoUtils.getQiyiId());
        paramMap.put("version", PayBaseInfoUtils.getClientVersion());
        // The sign is computed over the four fields already in the map, so it must be put last;
        // any field added after it would be outside the signature.
        paramMap.put("sign", Md5Tools.md5Signature(paramMap,"1234567890"));
        // Encrypt the parameter
        String encryptedStr = CryptoToolbox.encrypt(WJsonUtils.toJson(paramMap));
        return  encryptedStr;
    }

    private void verifyHasBindBankCard() {
        // When offline, this path reports through the view's error display, while verifyOriginPwd
        // uses a toast.
        if (BaseCoreUtil.isNetAvailable(activity)) {
            HttpRequest<WVerifyHasBindBankCardModel>
                    verifyReq = WPwdRequetBuilder.getVerifyHasBindBankCardReq(UserInfoTools
                    .getUserAuthCookie(),
                    UserInfoTools.getUID(), PayBaseInfoUtils
                            .getQiyiId(), "1.0.0");
            view.showLoading();
            verifyReq.sendRequest(new HasBindBankCardCallback(this));
        } else {
            this.view.showDataError(activity.getString(R.string.p_network_error));
        }
    }

    /**
     * Sets action id 1002 before navigating, so that WSetPwdPresenter later builds the
     * forget-password request. Users with cards go to the new forget page; others go to phone
     * verification with code 2000.
     */
    void handleBindBankCardResult(WVerifyHasBindBankCardModel model) {
        PwdActionIdUtil.setActionId(1002);
        if (model.hasCards) {
            view.toNewForgetPwdPage();
            PayPingbackHelper.sendPingback("20", "verify_old_paycode", null, "forget_paycode");
        } else {
            view.toVerifyPhonePage("", 2000);
            PayPingbackHelper.sendPingback("20", "verify_old_paycode", null, "forget_paycode");

        }
    }
}
