package pay.password.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.pwd.models.WGetMsgCodeModel;
import com.velreren.financesdk.forpay.pwd.models.WVerifyBankCardModel;
import com.velreren.financesdk.forpay.pwd.models.WVerifyMsgCodeModel;
import com.velreren.financesdk.forpay.pwd.request.WPwdRequetBuilder;
import com.velreren.financesdk.forpay.util.WJsonUtils;
import com.velreren.video.child.R;

import java.util.HashMap;
import java.util.Map;

import app.http3.ResponseListener;
import forpay.ui.CommonUtils;
import forpay.ui.PayInfoUtils;
import forpay.ui.TimerUtils;
import forpay.ui.UserInfoProxy;
import logging4.Logger2;
import pwdverify.BankCardView;
import pwdverify.DataView;

/**
 * Verifies the user through one of the bound bank cards before the pay password is set or reset:
 * loads the cards and the fields the wallet asks for, sends the SMS code for the chosen card and
 * checks it. A checked code hands the phone token to the view (showMsgCodeInput).
 */
public class VerifyBankCardPresenter implements DataView, View.OnClickListener {
    private static final int COUNTDOWN_SECONDS = 60;

    private final Activity activity;
    private final BankCardView view;
    /** The key of the last SMS sent; the code check names it. */
    private String smsKey = "";

    private final Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4096) {
                updateCountdown((Integer) msg.obj);
            }
        }
    };

    public VerifyBankCardPresenter(Activity activity, BankCardView view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    /** Back is taken by the page: it asks before leaving. */
    @Override
    public boolean isActionEnabled() {
        return true;
    }

    @Override
    public void getData() {
        if (!CommonUtils.isNetworkAvailable(activity)) {
            view.hideLoading();
            view.showToast(activity.getString(R.string.p_network_error));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", UserInfoProxy.getUserAuthCookie());
        params.put("user_id", UserInfoProxy.getUid());
        params.put("device_id", PayInfoUtils.getQiyiId());
        params.put("version", "1.0.0");
        WPwdRequetBuilder.getVerifyBankCardInfoReq(CryptoToolbox.encrypt(WJsonUtils.toJson(params)))
                .setCallback(new ResponseListener<WVerifyBankCardModel>() {
                    @Override
                    public void onResponse(WVerifyBankCardModel model) {
                        view.hideLoading();
                        if (model != null && "SUC00000".equals(model.code) && !model.cards.isEmpty()) {
                            view.showBankCard(model);
                        } else {
                            view.showToast(model != null ? model.msg : "");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Logger2.logException(e);
                        view.hideLoading();
                        view.showToast("");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cardSelectLayout) {
            view.submitCard();
        } else if (id == R.id.sendCodeTip) {
            requestMsgCode();
        } else if (id == R.id.nextButton) {
            verifyMsgCode();
        } else if (id == R.id.titleTextId) {
            view.showRetainDialog();
        }
    }

    /** Sends the SMS code for the chosen card; the tip view counts down until it can be sent again. */
    private void requestMsgCode() {
        if (!CommonUtils.isNetworkAvailable(activity)) {
            view.showToast(activity.getString(R.string.p_network_error));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", UserInfoProxy.getUserAuthCookie());
        params.put("user_id", UserInfoProxy.getUid());
        params.put("user_card_id", view.getIdNumber());
        params.put("card_num", view.getCardNo());
        params.put("card_id", view.getCode());
        params.put("real_name", view.getCardOwner());
        params.put("user_mobile", view.getPhone());
        params.put("card_validity", view.getExpiry());
        params.put("card_cvv2", view.getCvv());
        params.put("device_id", PayInfoUtils.getQiyiId());
        params.put("version", "1.0.0");
        view.getTipView().setEnabled(false);
        WPwdRequetBuilder.getMsgCodeReq(CryptoToolbox.encrypt(WJsonUtils.toJson(params)))
                .setCallback(new ResponseListener<WGetMsgCodeModel>() {
                    @Override
                    public void onResponse(WGetMsgCodeModel model) {
                        if (model != null && "SUC00000".equals(model.code)) {
                            smsKey = model.sms_key;
                            TimerUtils.startCountdown(0, 1000, COUNTDOWN_SECONDS, countdownHandler);
                        } else {
                            view.getTipView().setEnabled(true);
                            view.showToast(model != null ? model.msg : "");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Logger2.logException(e);
                        view.getTipView().setEnabled(true);
                        view.showToast("");
                    }
                });
    }

    /** Checks the SMS code; a refused code empties its entry. */
    private void verifyMsgCode() {
        if (!CommonUtils.isNetworkAvailable(activity)) {
            view.showToast(activity.getString(R.string.p_network_error));
            return;
        }
        view.showLoading();
        WPwdRequetBuilder.getVerifyMsgCodeReq(UserInfoProxy.getUid(), view.getIdNumber(), smsKey,
                view.getSmsCode(), view.getPhone(), PayInfoUtils.getQiyiId(), "1.0.0")
                .setCallback(new ResponseListener<WVerifyMsgCodeModel>() {
                    @Override
                    public void onResponse(WVerifyMsgCodeModel model) {
                        view.hideLoading();
                        if (model != null && "SUC00000".equals(model.code)) {
                            view.showMsgCodeInput(model);
                        } else {
                            view.clearInputs();
                            view.showToast(model != null ? model.msg : "");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Logger2.logException(e);
                        view.hideLoading();
                        view.showToast("");
                    }
                });
    }

    private void updateCountdown(int remaining) {
        TextView tip = view.getTipView();
        if (remaining > 0) {
            tip.setText(remaining + activity.getString(R.string.p_w_re_get));
        } else {
            TimerUtils.stopCountdownTask();
            tip.setEnabled(true);
            tip.setText(activity.getString(R.string.p_w_re_try));
        }
    }
}
