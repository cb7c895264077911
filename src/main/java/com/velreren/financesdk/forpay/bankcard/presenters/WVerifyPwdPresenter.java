/*
 * Checks the wallet payment password before a bank-card flow continues. The custom keyboard is
 * attached to the password field with a listener that keeps the given layout. The password sent is
 * whatever walletPwd holds. verifyPayPwd serialises the uid and password to JSON, encrypts that
 * string and sends it. handleVerifySuccess then reports to a registered callback, closes the
 * activity, or moves the view on to card number entry, depending on the page the flow came from.
 */
package com.velreren.financesdk.forpay.bankcard.presenters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.bankcard.contracts.IVerifyPayPwdContract;
import com.velreren.financesdk.forpay.bankcard.models.WVerifyPwdModel;
import com.velreren.financesdk.forpay.bankcard.requests.WBankCardRequestBuilder;
import com.velreren.financesdk.forpay.pwd.WPwdJumpUtil;
import com.velreren.financesdk.forpay.util.BaseCoreUtil;
import com.velreren.financesdk.forpay.util.UserInfoTools;
import com.velreren.financesdk.forpay.util.WJsonUtils;
import com.velreren.financesdk.forpay.util.WUtitls;
import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class WVerifyPwdPresenter implements View.OnClickListener, IVerifyPayPwdContract.IPresenter {

    private Activity activity;
    IVerifyPayPwdContract.IView view;


    /**
     * Read by buildEncryptedParams. It must be non-null before verifyPayPwd runs, or toString
     * throws a NullPointerException.
     */
    StringBuilder walletPwd;

    public WVerifyPwdPresenter(Activity activity, IVerifyPayPwdContract.IView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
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
    public void setOnKeyboardClickLisenter(LinearLayout layout, EditText editText) {
        // The listener receives this presenter and the layout passed in here.
        WCustomKeyBoardUtils.setKeyBoradListener(activity,
                editText,
                false,
                6,
                new KeyboardClickListener(this, layout));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.phoneTopBack) {
            // The back arrow defers to the view. Forgot-password jumps to the password pages with
            // the two codes given.
            view.onDoBack();
        } else if (viewId == R.id.p_w_pwd_forget_p3) {
            WPwdJumpUtil.toPayPwdPages(activity, 1002, 3000);

        }
    }


    /**
     * 验证钱包密码
     */
    final void verifyPayPwd() {

        boolean netAvailable = BaseCoreUtil.isNetAvailable(activity);
        if (!netAvailable) {
            view.showDataError(activity.getString(R.string.p_network_error));
            return;
        }

        // Unlike the other bank-card requests, this one carries no MD5 signature. The only
        // argument is the encrypted JSON string.
        String encryptedData = buildEncryptedParams();
        // A null or empty result from encryption shows the request-parameter error, and nothing is
        // sent.
        if (!TextUtils.isEmpty(encryptedData)) {
            HttpRequest<WVerifyPwdModel> verifyPayPwdReq = WBankCardRequestBuilder.getVerifyPayPwdReq(
                    encryptedData
            );

            // Loading is shown just before sending. handleVerifySuccess is the path that dismisses
            // it.
            view.showLoading();
            verifyPayPwdReq.sendRequest(new VerifyPwdCallback(this));
        } else {
            view.showDataError(activity.getString(R.string.p_w_req_param_error));
        }

    }

    /**
     * 组织并加密参数
     */
    private String buildEncryptedParams() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserInfoTools.getUID());
        // Only two keys are serialised, for example {"uid":…,"wallet_pwd":"123456"}, and the whole
        // JSON text is encrypted as one string.
        map.put("wallet_pwd", walletPwd.toString());

        String json = WJsonUtils.toJson(map);
        String encrytData = CryptoToolbox.encrypt(json);

        return encrytData;
    }

    /**
     * 验证成功回调
     */
    final void handleVerifySuccess() {
        view.dismissLoad();

        String fromPage = view.getFromPage();
        // If fromPage is "from_unbind_bank_card" and a callback is set, the callback gets true and
        // the view goes back. With no callback, the activity is closed. Any other fromPage,
        // including null, opens card number verification.
        if ("from_unbind_bank_card".equals(fromPage)) {
            if (callback != null) {
                callback.onResult(true);
                view.onDoBack();
                return;

            }

            WUtitls.closeActivity(activity);

        } else {
            view.toVerifyBankCardNumPage();
        }
    }

    /**
     * Stays null until setVerifyPayPwdInterface is called. handleVerifySuccess checks for null
     * before using it.
     */
    private IVerifyPayPwdInterface callback;

    public void setVerifyPayPwdInterface(IVerifyPayPwdInterface callback) {
        this.callback = callback;
    }

    public interface IVerifyPayPwdInterface {
        void onResult(boolean isSuccess);
    }
}
