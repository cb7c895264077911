/*
 * Drives the bank card identity check screen: clicks on the bound view are routed here, the two
 * protocol links open in a web page, and the next button submits the card holder's details.
 * submitVerifyUserInfo reads each field from the view and signs the fields with Md5Tools using the
 * auth cookie. It then builds the request through WBankCardRequestBuilder.getVerifyUserInfoReq and
 * sends it with a VerifyUserInfoCallback that holds this presenter.
 */
package com.velreren.financesdk.forpay.bankcard.presenters;

import android.app.Activity;
import android.view.View;

import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.bankcard.contracts.IVerifyUserInfoContract;
import com.velreren.financesdk.forpay.bankcard.models.WVerifyUserInfoModel;
import com.velreren.financesdk.forpay.bankcard.requests.WBankCardRequestBuilder;
import org.velreren.android.corejar.utils.Utility;
import com.velreren.financesdk.forpay.util.BaseCoreUtil;
import com.velreren.financesdk.forpay.util.Md5Tools;
import com.velreren.financesdk.forpay.util.UserInfoTools;
import com.velreren.financesdk.forpay.webview.PayWebConfiguration;
import com.velreren.financesdk.forpay.webview.PayWebViewUtils;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class WVerifyUserInfoPresenter implements View.OnClickListener, IVerifyUserInfoContract.IPresenter {
    private Activity activity;
    IVerifyUserInfoContract.IView view;

    /**
     * Registers itself with the view while it is being constructed. The view must therefore
     * already exist, and from here on the two hold references to each other.
     */
    public WVerifyUserInfoPresenter(Activity activity, IVerifyUserInfoContract.IView view) {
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
        return false;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. An id that matches none of the four branches is
        // ignored.
        int i = v.getId();
        // 返回
        if (i == R.id.phoneTopBack) {
            view.onDoBack();
            // 签约协议
        } else if (i == R.id.p_w_verify_user_info_protocol_tv) {
            // Both protocol branches read the title and URL from the view at click time, so the
            // page shows whatever the view holds at that moment.
            PayWebConfiguration payWebConfiguration = new PayWebConfiguration.Builder()
                    .setTitleStr(view.getProtocolName())
                    .setUrlStr(view.getProtocolUrl())
                    .build();
            PayWebViewUtils.toWebView(activity, payWebConfiguration);

        // 银行服务协议
        } else if (i == R.id.p_w_bank_protocol_tv) {
            PayWebConfiguration payWebConfiguration = new PayWebConfiguration.Builder()
                    .setTitleStr(view.getAdditionProtocolName())
                    .setUrlStr(view.getAdditionProtocolUrl())
                    .build();
            PayWebViewUtils.toWebView(activity, payWebConfiguration);

            // 下一步
        } else if (i == R.id.p_w_verify_user_info_next) {
            submitVerifyUserInfo();
        }
    }


    /**
     * 校验卡信息网络请求
     */
    private void submitVerifyUserInfo() {
        // When the network is unavailable, only an error message is shown. No request is built and
        // the loading state is not entered.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            view.showDataError(activity.getString(R.string.p_network_error));
        } else {
            // 拼接签名参数
            Map<String, String> requestParams = new HashMap<>();
            // The map is used only to compute the signature and is not sent itself. Its eleven
            // keys are the same names getVerifyUserInfoReq adds, so the signed pairs match the
            // pairs that are sent.
            String authCookie = UserInfoTools.getUserAuthCookie();
            requestParams.put("authcookie", authCookie);
            String orderCode = view.getOrderCode();
            requestParams.put("order_code", orderCode);
            String uid = view.getUid();
            requestParams.put("uid", uid);
            String userName = view.getUserName();
            requestParams.put("user_name", userName);
            String bankCardNum = view.getBankCardNum();
            requestParams.put("card_num", bankCardNum);
            String cardType = view.getCardType();
            requestParams.put("card_type", cardType);
            String telNum = view.getTelNum();
            requestParams.put("card_mobile", telNum);
            String idCard = view.getIdCard();
            requestParams.put("cert_num", idCard);
            String validate = view.getValidity();
            requestParams.put("card_validity", validate);
            String cvv = view.getSecurityCode();
            requestParams.put("card_cvv2", cvv);
            String platform = Utility.getPlatformCode(activity);
            requestParams.put("platform", platform);
            // This line must run after every put. A value put into the map later would not be
            // covered by sign.
            String sign = Md5Tools.md5Signature(requestParams, authCookie);
            // The arguments are positional and all are strings, so their order must follow the
            // builder's parameter list. For example, validate comes before cvv, and telNum comes
            // before idCard, although the map was filled in a different order.
            HttpRequest<WVerifyUserInfoModel> verifyUserInfoRequest = WBankCardRequestBuilder.getVerifyUserInfoReq(authCookie, orderCode, uid, bankCardNum, cardType, validate, cvv, telNum, idCard, platform, userName, sign);
            // The loading state is only entered on the online path, once the request object is
            // ready to send.
            view.showLoading();
            verifyUserInfoRequest.sendRequest(new VerifyUserInfoCallback(this));
        }
    }
}
