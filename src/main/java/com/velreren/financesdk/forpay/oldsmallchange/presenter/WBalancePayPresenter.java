/*
 * Drives the balance payment screen: it handles clicks on back, forgot password and the title,
 * wires the six-digit custom password keyboard, and sends the encrypted pay request. On the pay
 * path, requestPay checks the network, buildPayParams merges the view's pay JSON with
 * securityCode, session and device fields and encrypts the result, and WBalanceRequestBuilder
 * sends it. The one PayDialog in `dialog` is shared by the cancel, frozen and retry dialogs, and
 * each replaces the last. All button, keyboard and response callbacks are built with this
 * presenter.
 */
package com.velreren.financesdk.forpay.oldsmallchange.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.velreren.financesdk.forpay.base.toast.PayToast;
import logging.DbLog;
import com.velreren.financesdk.forpay.oldsmallchange.interfaces.IBalancePayContract;
import com.velreren.financesdk.forpay.oldsmallchange.request.WBalanceRequestBuilder;
import com.velreren.financesdk.forpay.pingback.PayPingbackHelper;
import com.velreren.financesdk.forpay.pwd.WPwdJumpUtil;
import com.velreren.financesdk.forpay.util.BaseCoreUtil;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtils;
import com.velreren.financesdk.forpay.util.UserInfoTools;
import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;

import org.json.JSONObject;

/**
 * 零钱余额支付功能
 */

public class WBalancePayPresenter implements View.OnClickListener, IBalancePayContract.IPresenter{

    Activity activity;
    /**
     * buildPayParams reads the password digits from here, so this must be non-null before
     * requestPay runs or toString throws. The field is package-visible, so other classes in this
     * package can fill it.
     */
    StringBuilder securityCode ;
    /**
     * Counts taps on the title for showVersionToast; it goes back to zero after each tenth tap.
     */
    private int clickCount = 0;
    IBalancePayContract.IView view;
    private PayDialog dialog;

    public WBalancePayPresenter(Activity activity, IBalancePayContract.IView view) {
        this.activity = activity;
        this.view = view;
        // The presenter registers itself with the view, so constructing it is all the wiring the
        // view needs.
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
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.phoneTopBack) {
            showCancelDialog();
        } else if (id == R.id.p_w_order_pwdforget) {
            WPwdJumpUtil.toPayPwdPages(activity, 1002);
        } else if (id == R.id.phoneTitle) {
            showVersionToast();
        }
    }

    @Override
    public void setOnKeyboardClickLisenter(final LinearLayout layout, EditText pwdEdittext) {
        // Input on pwdEdittext is routed to a ClubRequestCallback that holds this presenter and
        // the layout.
        WCustomKeyBoardUtils.setKeyBoradListener(activity, pwdEdittext, false, 6, new ClubRequestCallback(this, layout));
    }


    /**
     * 显示确认取消的弹框
     */
    @Override
    public void showCancelDialog() {
        // The old dialog is closed before the field is overwritten; otherwise it would stay on
        // screen with no reference left to dismiss it.
        dismissDialog();

        dialog = PayDialog.newInstance(activity, null);
        PayDialog payDialog = dialog.setMessageText(activity.getString(R.string.p_w_dialog_pay_cancel_msg))
                .setPositiveBtnText(activity.getString(R.string.p_ok), new AddRCCallback(this))
                .setNegativeBtnText(activity.getString(R.string.p_cancel), new NegativeClickListener(this));
        payDialog.show();
    }

    /**
     * 余额支付
     */
    final void requestPay() {
        // When offline, the code shows only a toast: no loading state and no request.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
            return;
        }
        String security = buildPayParams();
        // An empty string means building failed, for example when getPayData is not valid JSON.
        // The error is then shown and no request is sent.
        if(!TextUtils.isEmpty(security)){
            view.showLoading();
        }else{
            view.showDataError(activity.getString(R.string.p_w_req_param_error));
            return;
        }
        // The encrypted string is the only payload, and BackKeyListener handles the response with
        // this presenter.
        WBalanceRequestBuilder.getPayByBalanceReq(security).sendRequest(new BackKeyListener(this));
    }
    /**
     * Returns the encrypted JSON, or an empty string when the pay data could not be parsed.
     */
    private String buildPayParams(){
        String params = view.getPayData();
        String code = securityCode.toString();
        String authcookie = UserInfoTools.getUserAuthCookie();
        String deviceId = PayBaseInfoUtils.getQiyiId();
        JSONObject jsonObject = null;
        try {
            // If parsing throws, jsonObject stays null and "" is returned. A failure in a later
            // put leaves a partly filled object that is still encrypted.
            jsonObject = new JSONObject(params);
            jsonObject.put("pay_security_code",code); //String type
            jsonObject.put("authcookie",authcookie);
            jsonObject.put("device_id",deviceId);
            // nounce and timestamp read the clock separately, so they can differ by a millisecond.
            // nounce is stored as a string and timestamp as a number.
            jsonObject.put("nounce",String.valueOf(System.currentTimeMillis()));//String type
            jsonObject.put("timestamp",System.currentTimeMillis());//Long type
            jsonObject.put("version", "1.0.0");//String type
            // cversion is added only while activity is non-null.
            if(activity!=null){
                jsonObject.put("cversion", PayBaseInfoUtils.getClientVersion());//String type
            }

        }catch (Exception e){
            DbLog.e(e);
        }
        if(jsonObject!=null){
            String security  = CryptoToolbox.encrypt(jsonObject.toString());
            return  security;
        }
        return "";
    }


    /**
     * 支付密码冻结弹框，2个方法处理点击事件
     *
     * @param msg 弹框内容
     */
    final void showFrozenDialog(String msg) {
        // The same replacement rule as showCancelDialog applies, because the dialog field is
        // shared.
        dismissDialog();

        dialog = PayDialog.newInstance(activity);
        dialog.setMessageText(msg)
                .setPositiveBtnText(activity.getString(R.string.p_i_know), new GetMsgCodeListener(this))
                .setNegativeBtnText(activity.getString(R.string.p_w_retrieve_pwd), new CloseImgListener(this))
                .show();

        // Uses the four-argument overload, so only t = "21" and block = "paycode_frozen" are
        // added; the null rpage and rseat are skipped.
        PayPingbackHelper.sendPingback("21", null, "paycode_frozen", null);
    }

    /**
     * 密码有误，重新输入或找回密码，2个方法处理点击事件
     *
     * @param alertMsg 弹框内容
     */
    final void showRetryDialog(String alertMsg) {
        dismissDialog();

        dialog = PayDialog.newInstance(activity, null);
        dialog.setMessageText(alertMsg)
                .setPositiveBtnText(activity.getString(R.string.p_w_reinput), new ReinputClickListener(this))
                .setNegativeBtnText(activity.getString(R.string.p_w_retrieve_pwd), new RetrievePwdClickListener(this))
                .show();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showVersionToast() {
        // The pre-increment result is assigned back, so the net effect is +1 per tap.
        clickCount = (++clickCount);
        // The toast appears on the 10th tap, and after the reset again on the 20th, 30th and so
        // on.
        if(clickCount==10) {
            clickCount = 0;
            String clientversion = activity.getString(R.string.p_wallet_vern);
            String v2 = activity.getString(R.string.p_wallet_verc);
            PayToast.showCustomToast(activity, "v:" + clientversion + "   vc:" + v2);
        }
    }
}
