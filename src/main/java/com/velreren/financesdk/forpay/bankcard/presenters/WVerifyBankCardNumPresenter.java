/*
 * Drives the bank card number entry step of card binding. Clicks are routed by view id to going
 * back, clearing the entered number, or submitting it. The scan-result button sends its own
 * pingback and then takes the same submit path. Each network call reads the auth cookie from
 * UserInfoTools and collects its fields in a map that md5Signature signs with that cookie. It then
 * sends the request with a callback built around this presenter. The bind-phone and
 * not-support-credit dialogs share one field, and each dismisses the previous dialog before it is
 * created.
 */
package com.velreren.financesdk.forpay.bankcard.presenters;

import android.app.Activity;
import android.view.View;

import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.bankcard.contracts.IVerifyBankCardNumContract;
import com.velreren.financesdk.forpay.bankcard.models.WVerifyBankCardNumModel;
import com.velreren.financesdk.forpay.bankcard.requests.WBankCardRequestBuilder;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import org.velreren.android.corejar.utils.Utility;
import com.velreren.financesdk.forpay.pingback.PayPingbackHelper;
import com.velreren.financesdk.forpay.util.BaseCoreUtil;
import com.velreren.financesdk.forpay.util.Md5Tools;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtils;
import com.velreren.financesdk.forpay.util.UserInfoTools;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class WVerifyBankCardNumPresenter implements View.OnClickListener, IVerifyBankCardNumContract.IPresenter {

    Activity activity;
    IVerifyBankCardNumContract.IView view;
    WVerifyBankCardNumModel model;

    public WVerifyBankCardNumPresenter(Activity activity, IVerifyBankCardNumContract.IView view) {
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
    public void onClick(View v) {

        int viewId = v.getId();
        // Four ids are handled: back, clear number, next, and scan-result next. Any other id is
        // ignored.
        if (viewId == R.id.phoneTopBack) {
            //返回键
            view.onDoBack();
        } else if (viewId == R.id.p_w_close_or_scan_img) {
            //清除卡号
            view.clearNum();
        } else if (viewId == R.id.p_w_bind_bank_card_next) {
            //下一步
            submitBankCardNum();
        } else if (viewId == R.id.qy_w_bankcardscan_result_next) {
            //扫卡结果下一步
            confirmScanResult();
        }
    }

    /**
     * Sends the bank_confirm pingback first and then submits the scanned number through the same
     * path as a manual entry.
     */
    private void confirmScanResult() {
        PayPingbackHelper.add("t", "20")
                .add("rpage", "bankcard_confirm")
                .add("block", "bank_card")
                .add("rseat", "bank_card")
                .send();

        submitBankCardNum();
    }

    /**
     * 获取营销信息
     */
    @Override
    public void getProInfoData() {

        // Unlike submitBankCardNum, this has no network check and shows no loading view before
        // sending.
        Map<String, String> params = new HashMap<>();

        String authCookie = UserInfoTools.getUserAuthCookie();
        params.put("authcookie", authCookie);
        String orderCode = view.getOrderCode();
        params.put("order_code", orderCode);
        //p2 平台
        String p2Platform = Utility.getPlatformCode(activity);
        // The platform code is read from Utility for the current activity. It is both signed and
        // sent as an argument.
        params.put("platform", p2Platform);
        String uID = UserInfoTools.getUID();
        params.put("user_id", uID);

        //md5签名
        String sign = Md5Tools.md5Signature(params, authCookie);

        // The map exists only for the signature. The builder receives the five values as separate
        // arguments.
        WBankCardRequestBuilder.getPromotionalInfoReq(
                authCookie,
                orderCode,
                p2Platform,
                uID,
                sign
        ).sendRequest(new PromotionalInfoCallback(this));

    }

    private PayDialog dialog;

    /**
     * 显示绑定手机弹窗
     */
    @Override
    public void showBindTelDialog() {
        // The bind_phone pingback is sent before the dialog is built, so it is logged even if
        // building the dialog fails.
        PayPingbackHelper.add("block", "bind_phone")
                .add("mcnt", "2_1")
                .send();

        // Dismisses any dialog already held in the shared field, so an earlier dialog does not
        // stay on screen underneath this one.
        dismissDialog();
        dialog = PayDialog.newInstance(activity, null);
        // The positive button leads to binding a phone and the negative button cancels. Each
        // listener holds this presenter.
        dialog.setMessageText(activity.getString(R.string.p_w_bind_tel_notice))
                .setPositiveBtnText(activity.getString(R.string.p_w_bind_tel), new BindTelClickListener(this))
                .setNegativeBtnText(activity.getString(R.string.p_cancel), new CancelClickListener(this))
                .show();
    }

    /**
     * 显示提示不支持信用卡弹窗
     */
    @Override
    public void showNotSupportCreditDialog() {
        dismissDialog();

        dialog = PayDialog.newInstance(activity, null);
        // This dialog offers only a continue button, so the user cannot cancel from it.
        dialog.setMessageText(activity.getString(R.string.p_w_not_support_credit_notice))
                .setPositiveBtnText(activity.getString(R.string.p_w_bind_card_continue), new ContinueClickListener(this))
                .show();
    }

    @Override
    public IVerifyBankCardNumContract.IView getIview() {
        return this.view;
    }


    @Override
    public void checkBankCardNum(String bankCardNum) {
        //请求获取卡信息
        boolean netAvailable = BaseCoreUtil.isNetAvailable(activity);
        // When offline, the error goes through the view's showDataError rather than a toast, and
        // no request is sent.
        if (!netAvailable) {
            view.showDataError(activity.getString(R.string.p_network_error));
            return;
        }

        Map<String, String> params = new HashMap<>();

        String authCookie = UserInfoTools.getUserAuthCookie();
        params.put("authcookie", authCookie);
        String bankCardNum1 = view.getBankCardNum();
        params.put("card_num_first", bankCardNum1);
        // The lookup type is fixed to "0" for every call, and it is included in the signature.
        String type = "0";
        params.put("type", type);
        String cversion = PayBaseInfoUtils.getClientVersion();
        params.put("cversion", cversion);

        String signature = Md5Tools.md5Signature(params, authCookie);

        WBankCardRequestBuilder.getBankCardInfoReq(
                authCookie,
                bankCardNum1,
                type,
                signature
        ).sendRequest(new BankCardInfoCallback(this));

    }

    private void submitBankCardNum() {
        // The next-step pingback is sent before the network check, so a tap is logged even when
        // offline.
        PayPingbackHelper.add("t", "20")
                .add("rpage", "input_cardno")
                .add("rseat", "next")
                .send();

        boolean netAvailable = BaseCoreUtil.isNetAvailable(activity);
        if (!netAvailable) {
            view.showDataError(activity.getString(R.string.p_network_error));
            return;
        }

        Map<String, String> params = new HashMap<>();
        String authCookie = UserInfoTools.getUserAuthCookie();
        params.put("authcookie", authCookie);
        String orderCode = view.getOrderCode();
        params.put("order_code", orderCode);
        String bankCardNum = view.getBankCardNum();
        params.put("card_num", bankCardNum);
        String p2Platform = Utility.getPlatformCode(activity);
        params.put("platform", p2Platform);
        String uID = UserInfoTools.getUID();
        params.put("uid", uID);

        // The contract flag is taken from the view exactly as given and is covered by the
        // signature like the other fields.
        String contract = view.getContract();
        //是否签约标识
        params.put("is_contract", contract);

        String signature = Md5Tools.md5Signature(params, authCookie);

        // The builder receives the seven values one by one, and the map only feeds md5Signature.
        // Adding a field means changing both.
        HttpRequest<WVerifyBankCardNumModel> verifyBankCardNumReq = WBankCardRequestBuilder.getVerifyBankCardNumReq(
                authCookie,
                orderCode,
                bankCardNum,
                p2Platform,
                uID,
                contract,
                signature
        );

        // Loading is shown only after the request object has been built, immediately before it is
        // sent.
        view.showLoading();
        verifyBankCardNumReq.sendRequest(new VerifyBankCardNumCallback(this));
    }

    void dismissDialog(){
        // Dismisses the current dialog, if there is one. The field keeps its reference until the
        // next dialog replaces it.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
