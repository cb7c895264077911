/*
 * Drives the SMS verification step of card binding and card payment. startTimer starts a countdown
 * whose ticks reach timerHandler on the main looper, and the tick at zero re-enables the resend
 * view. requestSmsCode and verifySmsCode each build a signed parameter map, sending cacheKey as
 * the "cache_key" field. The verify result goes through handleResult. Success stops the timer and
 * leads to a bind-success dialog, a pay-success dialog, or the set-password page. The first
 * failure schedules one delayed retry, and later failures show the server message.
 */
package com.velreren.financesdk.forpay.bankcard.presenters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.bankcard.contracts.IVerifySmsCodeContract;
import com.velreren.financesdk.forpay.bankcard.models.WVerifySmsCodeModel;
import com.velreren.financesdk.forpay.bankcard.requests.WBankCardRequestBuilder;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import org.velreren.android.corejar.utils.Utility;
import com.velreren.financesdk.forpay.pingback.PayPingbackHelper;
import com.velreren.financesdk.forpay.util.BaseCoreUtil;
import com.velreren.financesdk.forpay.util.Md5Tools;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtils;
import com.velreren.financesdk.forpay.util.PayDeviceInfoUtil;
import com.velreren.financesdk.forpay.util.TimerTaskManager;
import com.velreren.financesdk.forpay.util.UserInfoTools;
import com.velreren.financesdk.forpay.util.WDialogUtils;
import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class WVerifySmsCodePresenter implements View.OnClickListener, IVerifySmsCodeContract.IPresenter {

    Activity activity;
    IVerifySmsCodeContract.IView view;

    /**
     * Assigned by startTimer and read on every tick, so ticks reaching the handler before
     * startTimer has run would find it null.
     */
    TextView timerView;

    /**
     * Read by verifySmsCode. It must be non-null before verification, or toString throws a
     * NullPointerException.
     */
    StringBuilder smsCodeBuilder;

    private PayDialog dialog;

    /**
     * False until the first failed verification. Once it is set, showErrorOrRetry shows errors
     * instead of scheduling a retry.
     */
    private boolean retryScheduled;

    /**
     * Sent as "cache_key" with both the SMS request and the verify request, and included in both
     * signatures.
     */
    private String cacheKey = "";

    public WVerifySmsCodePresenter(Activity activity, IVerifySmsCodeContract.IView view) {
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
        // Returns false, whereas the other bank-card presenters here return true.
        return false;
    }

    @Override
    public void setOnKeyboardClickLisenter(LinearLayout layout, EditText editText) {
        WCustomKeyBoardUtils.setKeyBoradListener(activity, editText, false, 6, new SmsKeyboardClickListener(this, layout));
    }

    @Override
    public void startTimer(TextView tvTimer) {
        this.timerView = tvTimer;

        // Ticks are delivered to timerHandler, which reads each tick's remaining value from
        // msg.obj.
        TimerTaskManager.startTimer(
                1000,
                1000,
                60,
                timerHandler
        );

        //计时时禁用获取验证码
        tvTimer.setEnabled(false);
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.phoneTopBack) {
            view.onDoBack();
        } else if (viewId == R.id.p_w_verify_msg_timer_tv) {
            requestSmsCode();
        }
    }

    @Override
    public void setCacheKey(String cacheKey) {
        // Replaces the stored key only when the new value differs from the current one.
        if (!this.cacheKey.equals(cacheKey)) {
            this.cacheKey = cacheKey;
        }
    }

    /**
     * 请求获取短信验证码
     */
    private void requestSmsCode() {
        // The get_sms pingback is sent before the network check, so a tap is logged even when
        // offline.
        PayPingbackHelper.add("t", "20")
                .add("rpage", "input_smscode")
                .add("rseat", "get_sms")
                .send();

        boolean netAvailable = BaseCoreUtil.isNetAvailable(activity);
        if (!netAvailable) {
            view.showDataError(activity.getString(R.string.p_network_error));
            return;
        }

        Map<String, String> params = new HashMap<>();

        String authCookie = UserInfoTools.getUserAuthCookie();
        //用户authcookie
        params.put("authcookie", authCookie);

        String orderCode = view.getOrderCode();
        params.put("order_code", orderCode);

        String cacheKey = this.cacheKey;
        params.put("cache_key", cacheKey);

        String p2Platform = Utility.getPlatformCode(activity);
        //当前平台
        params.put("platform", p2Platform);

        // The map only feeds the signature. The builder gets the same four values plus the
        // signature as separate arguments.
        String sign = Md5Tools.md5Signature(params, authCookie);

        WBankCardRequestBuilder.getSmsCodeReq(
                authCookie,
                orderCode,
                cacheKey,
                p2Platform,
                sign
        ).sendRequest(new SmsCodeRequestCallback(this));

    }

    /**
     * 校验短信验证码
     */
    final void verifySmsCode() {

        // The finish pingback is sent before the network check, so it is logged even when
        // verification never starts.
        PayPingbackHelper.add("t", "20")
                .add("rpage", "input_smscode")
                .add("rseat", "finish")
                .send();

        boolean netAvailable = BaseCoreUtil.isNetAvailable(activity);
        if (!netAvailable) {
            view.showDataError(activity.getString(R.string.p_network_error));
            return;
        }

        Map<String, String> params = new HashMap<>();

        String authCookie = UserInfoTools.getUserAuthCookie();
        //用户authcookie
        params.put("authcookie", authCookie);

        String orderCode = view.getOrderCode();
        params.put("order_code", orderCode);

        String cacheKey = this.cacheKey;
        params.put("cache_key", cacheKey);

        String p2Platform = Utility.getPlatformCode(activity);
        //当前平台
        params.put("platform", p2Platform);

        String transSeq = view.getTransSeq();
        params.put("trans_seq", transSeq);

        String uid = view.getUid();
        params.put("uid", uid);

        String smsKey = view.getSmsKey();
        params.put("sms_key", smsKey);

        // The code the user typed is taken from smsCodeBuilder at the moment verification starts.
        String smsCode = smsCodeBuilder.toString();
        params.put("sms_code", smsCode);

        String dfp = PayBaseInfoUtils.getDfp();
        params.put("dfp", dfp);

        String appId = PayBaseInfoUtils.getAppId();
        params.put("appid", appId);

        String iqiyiId = PayBaseInfoUtils.getQiyiId();
        params.put("qiyi_id", iqiyiId);

        String deviceId = PayBaseInfoUtils.getQiyiId();
        params.put("device_id", deviceId);

        String clientVersion = PayBaseInfoUtils.getClientVersion();
        params.put("client_version", clientVersion);

        String clientCode = PayBaseInfoUtils.getClientCode();
        params.put("client_code", clientCode);

        // plugin_version is always sent as the literal "unknown".
        String pluginVersion = "unknown";
        params.put("plugin_version", pluginVersion);

        String ANDROID_OS = PayDeviceInfoUtil.getOperators(activity);
        params.put("client_os_version", ANDROID_OS);

        String ANDROID_ID = PayDeviceInfoUtil.getAndroidId(activity);
        params.put("android_id", ANDROID_ID);

        String ANDROID_IMEI = PayDeviceInfoUtil.getIMEI(activity);
        params.put("android_imei", ANDROID_IMEI);

        // The signature covers all eighteen map entries, and the builder then takes those values
        // in its own order, followed by the signature.
        String sign = Md5Tools.md5Signature(params, authCookie);

        HttpRequest<WVerifySmsCodeModel> verifyMsgCodeReq = WBankCardRequestBuilder.getVerifyMsgCodeReq(
                authCookie,
                orderCode,
                cacheKey,
                p2Platform,
                transSeq,
                uid,
                smsKey,
                smsCode,
                dfp,
                appId,
                iqiyiId,
                deviceId,
                clientVersion,
                clientCode,
                pluginVersion,
                ANDROID_OS,
                ANDROID_ID,
                ANDROID_IMEI,
                sign
        );

        // Loading is shown just before sending. handleResult dismisses it on the two known codes.
        view.showLoading();
        verifyMsgCodeReq.sendRequest(new VerifySmsCallback(this));
    }

    /**
     * A null model shows an empty error. A non-null model is switched on its code: two codes have
     * their own handling and every other code goes to showErrorOrRetry. For example, an unknown
     * code on the first failure schedules the retry, and on the second shows model.msg.
     */
    protected void handleResult(WVerifySmsCodeModel model) {
        String code = "";
        if (model != null) {
            code = model.code;
            switch (code) {

                //成功
                case "A00000":
                    view.dismissLoad();
                    onVerifySuccess(model);
                    break;

                //绑卡成功
                case "CAR00006":
                    view.dismissLoad();
                    // The notice dialog uses the bind-success title with the server's message, and
                    // empty strings for the two text arguments after it.
                    WDialogUtils.showSecurityNoticeDialog(
                            activity,
                            activity.getString(R.string.p_bind_card_success),
                            model.msg,
                            "",
                            "", R.color.p_color_e32024);
                    break;

                default:
                    //首次失败时延迟重试一次，再次失败则显示错误
                    showErrorOrRetry(model.msg);
            }
        } else {
            view.showDataError("");
        }

    }

    /**
     * On the first failure this sets the flag and posts RetryRunnable to run 3000 ms later. Any
     * failure after that shows msg.
     */
    private void showErrorOrRetry(String msg) {
        if (retryScheduled == false) {
            retryScheduled = true;

            // The no-argument Handler binds to the calling thread's Looper, so the retry runs on
            // that thread and a looper must exist there.
            Handler handler = new Handler();
            handler.postDelayed(new RetryRunnable(this), 3000);
        } else {
            view.showDataError(msg);
        }
    }

    /**
     * Unlike the other requests here, this runs with no network check, and the whole map,
     * including the signature, is passed to the builder.
     */
    final void queryOrder() {

        Map<String, String> params = new HashMap<>();

        String uid = view.getUid();
        params.put("user_id", uid);

        String cversion = PayBaseInfoUtils.getClientVersion();
        params.put("client_version", cversion);

        String orderCode = view.getOrderCode();
        params.put("order_code", orderCode);

        String p2Platform = Utility.getPlatformCode(activity);
        params.put("platform", p2Platform);

        String authCookie = UserInfoTools.getUserAuthCookie();
        params.put("authcookie", authCookie);

        // The signature is computed before "sign" is added, so it covers only the five fields
        // above and not itself.
        String sign = Md5Tools.md5Signature(params, authCookie);
        params.put("sign", sign);

        WBankCardRequestBuilder.getQueryOrder(params).sendRequest(new QueryOrderCallback(this));
    }


    //计时Handler
    @SuppressLint("HandlerLeak")
    Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Unboxes msg.obj, so each tick must carry an Integer. A null or other type throws
            // here.
            int time = (int) msg.obj;
            updateTimerText(time);
        }
    };


    private void updateTimerText(int second) {
        // For example, a tick of 42 shows "42" followed by the re-get text. At 0 the periodic
        // timer stops, the view is selected and enabled, and it shows the retry text.
        if (second != 0) {
            String timerTxt = second + activity.getString(R.string.p_w_re_get);
            timerView.setText(timerTxt);
        } else {
            TimerTaskManager.stopPeriodTimer();
            //计时结束，获取验证码可点击
            timerView.setSelected(true);
            timerView.setEnabled(true);
            String reGetTxt = activity.getString(R.string.p_w_re_try);
            timerView.setText(reGetTxt);
        }
    }

    /**
     * Called only for the success code, after loading has been dismissed.
     */
    private void onVerifySuccess(WVerifySmsCodeModel model) {
        //停止计时
        TimerTaskManager.stopPeriodTimer();

        //引导至成功页或支付密码设置页
        if ("1".equals(model.has_pwd)) {

            PayPingbackHelper.add("rpage", "input_smscode")
                    .add("block", "success")
                    .send();

            String fromPage = view.getFromPage();
            // A non-empty fromPage other than "from_bank_card_pay" gives the bind-success dialog.
            // An empty or null fromPage, or "from_bank_card_pay", gives the pay-success dialog.
            if (!TextUtils.isEmpty(fromPage) && !"from_bank_card_pay".equals(fromPage)) {
                //如果不是来自于支付
                showBindSuccessDialog();
            } else {
                showPaySuccessDialog(model);
            }

        } else {
            //设置支付密码
            view.toSetPayPwdPage(model);
        }

    }

    private void showBindSuccessDialog() {
        // Dismisses any dialog already held in the shared field, so only the newly created dialog
        // stays on screen.
        dismissDialog();

        dialog = PayDialog.newInstance(activity, null);
        dialog.setMessageText(activity.getString(R.string.p_w_bind_success))
                .setPositiveBtnText(activity.getString(R.string.p_ok), new BindSuccessClickListener(this))
                .show();

        // The bind_success pingback is sent after the dialog is shown.
        PayPingbackHelper.sendPingback("21", null, "bind_success", null);

    }

    /**
     * The confirm listener keeps the model, so the same server result is available once the user
     * taps OK.
     */
    private void showPaySuccessDialog(WVerifySmsCodeModel model) {
        dismissDialog();

        dialog = PayDialog.newInstance(activity, null);
        dialog.setMessageText(activity.getString(R.string.p_pay_success))
                .setPositiveBtnText(activity.getString(R.string.p_ok), new PaySuccessClickListener(this, model))
                .show();

        PayPingbackHelper.sendPingback("21", null, "pay_success", null);
    }

    /**
     * Dismisses the current dialog, if there is one. The field keeps its reference until the next
     * dialog replaces it.
     */
    void dismissDialog(){
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
