/*
 * Handles the bank-card verification step. It loads the user's card info, requests an SMS code for
 * the card details entered in the view, and then checks the code the user types. Requests are sent
 * asynchronously with callbacks that receive this presenter. verifyToken and getCodeButton are
 * read by later steps, so they must be set before verifyMsgCode and updateCountdown run. Countdown
 * ticks arrive through timerHandler.
 */
package com.velreren.financesdk.forpay.pwd.presenters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.base.toast.PayToast;
import com.velreren.financesdk.forpay.pwd.contracts.IVerifyBankCardContract;
import com.velreren.financesdk.forpay.pwd.models.WVerifyMsgCodeModel;
import com.velreren.financesdk.forpay.pwd.request.WPwdRequetBuilder;
import com.velreren.financesdk.forpay.util.BaseCoreUtil;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtils;
import com.velreren.financesdk.forpay.util.TimerTaskManager;
import com.velreren.financesdk.forpay.util.UserInfoTools;
import com.velreren.financesdk.forpay.util.WJsonUtils;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class WVerifyBankCardPresenter implements View.OnClickListener, IVerifyBankCardContract.IPresenter {


    Activity activity;
    IVerifyBankCardContract.IView view;
    TextView getCodeButton;
    /**
     * Bound to the main looper, so countdown updates that touch getCodeButton run on the UI
     * thread.
     */
    Handler timerHandler = new CountdownHandler(this,Looper.getMainLooper());

    /**
     * Sent together with the typed SMS code in verifyMsgCode; it stays null until assigned.
     */
    String verifyToken;

    public WVerifyBankCardPresenter(Activity activity, IVerifyBankCardContract.IView view) {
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
    public void getData() {
        if (BaseCoreUtil.isNetAvailable(activity)) {
            Map<String, String> bindInfoMap = new HashMap<>();
            bindInfoMap.put("authcookie", UserInfoTools.getUserAuthCookie());
            bindInfoMap.put("user_id", UserInfoTools.getUID());
            bindInfoMap.put("device_id", PayBaseInfoUtils.getQiyiId());
            bindInfoMap.put("version", "1.0.0");
            // This map is only turned into JSON and encrypted; no sign field is added, unlike in
            // the password presenters.
            String encryptedStr = CryptoToolbox.encrypt(WJsonUtils.toJson(bindInfoMap));
            WPwdRequetBuilder.getVerifyBankCardInfoReq(encryptedStr)
                    .sendRequest(new VerifyBankCardInfoCallback(this));
        } else {
            view.showDataError(activity.getString(R.string.p_network_error));
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.phoneRightTxt) {
            view.showCancelDialog();
        } else if (id == R.id.p_w_bank_card_layout) {
            view.toBankCardListPage();
        } else if (id == R.id.p_w_get_msg_code_tv) {
            requestMsgCode();
        } else if (id == R.id.p_w_next_btn) {
            verifyMsgCode();
        }
    }

    /**
     * 获取短信验证码
     */
    private void requestMsgCode() {
        // Collects the card number, card id, validity, CVV2, real name and mobile from the view,
        // then sends them encrypted; when offline, only a toast is shown.
        if (BaseCoreUtil.isNetAvailable(activity)) {
            Map<String, String> reqMap = new HashMap<>();
            reqMap.put("authcookie", UserInfoTools.getUserAuthCookie());
            reqMap.put("user_id", UserInfoTools.getUID());
            reqMap.put("user_card_id", view.getUserCardId());
            reqMap.put("card_num", view.getCardNum());
            reqMap.put("card_id", view.getCardId());
            reqMap.put("real_name", view.getRealName());
            reqMap.put("user_mobile", view.getUserMobile());
            reqMap.put("card_validity", view.getCardValidity());
            reqMap.put("card_cvv2", view.getCardCvv2());
            reqMap.put("device_id", PayBaseInfoUtils.getQiyiId());
            reqMap.put("version", "1.0.0");
            String encryptedStr = CryptoToolbox.encrypt(WJsonUtils.toJson(reqMap));
            WPwdRequetBuilder.getMsgCodeReq(encryptedStr)
                    .sendRequest(new MsgCodeRequestCallback(this));
        } else {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
        }
    }


    private void verifyMsgCode() {
        if (BaseCoreUtil.isNetAvailable(activity)) {
            // Arguments are positional, so their order must match the parameters of
            // getVerifyMsgCodeReq; the version is the fixed string "1.0.0".
            HttpRequest<WVerifyMsgCodeModel>
                    request = WPwdRequetBuilder.getVerifyMsgCodeReq(UserInfoTools.getUID
                    (), view.getUserCardId(), verifyToken, view.getSmsCode(), view
                    .getUserMobile(), PayBaseInfoUtils.getQiyiId(), "1.0.0");
            view.showLoading();
            request.sendRequest(new VerifyMsgCodeCallback(this));
        } else {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
        }
    }


    /**
     * A non-zero time is shown in front of the re-get text; for example, 30 gives "30" followed by
     * that string. Zero stops the periodic timer, re-enables the button and shows the retry text.
     */
    final void updateCountdown(int time) {
        String btTxt;
        if (time != 0) {
            btTxt = time + activity.getString(R.string.p_w_re_get);
            getCodeButton.setText(btTxt);
        } else {
            TimerTaskManager.stopPeriodTimer();
            getCodeButton.setEnabled(true);
            btTxt = activity.getString(R.string.p_w_re_try);
            getCodeButton.setText(btTxt);
        }
    }
}
