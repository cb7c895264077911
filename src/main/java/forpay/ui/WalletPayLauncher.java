/*
 * Starts the wallet payment page, first obtaining an order code from the server for most entry
 * points. When fromPage is non-empty and not "from_bank_card_pay", it checks connectivity and
 * sends an encrypted request carrying the uid for a virtual order. On success it opens the page
 * with the returned order code; otherwise it opens the page at once with the given cashId.
 * openPayPage packs the password flag, order code and source page into JSON for BankCardNavigator.
 */
package forpay.ui;

import android.app.Activity;
import android.text.TextUtils;

import app.bankcard.BankCardNavigator;
import bankpay.BankCardApi;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.base.toast.PayToast;
import com.velreren.financesdk.forpay.bankcard.models.WGetVirtualOrderModel;
import app.http3.ResponseListener;
import logging4.Logger2;
import finance.pay.ResIdsMain;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 钱包余额支付入口
 */
public class WalletPayLauncher {

    /**
     * 钱包支付下单
     */
    public static void launchPay(final Activity activity, final String is_wallet_pwd_set, final String fromPage, final String cashId) {
        if (!TextUtils.isEmpty(fromPage) && !"from_bank_card_pay".equals(fromPage)){
            // Without a network the request is not sent, and the user only sees a toast.
            if (!CommonUtils.isNetworkAvailable(activity)) {
                PayToast.showToast(activity, activity.getString(ResIdsMain.resIdP));
                return;
            }
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("extra_common_param", "token");
            paramMap.put("uid", UserInfoProxy.getUid());
            // The map is serialized to JSON and encrypted with CryptoToolbox before being passed
            // as the single request argument.
            String params = JsonUtils.mapToJson(paramMap);
            BankCardApi.prepareVirtualOrder(
                    CryptoToolbox.encrypt(params)).setCallback(new ResponseListener<WGetVirtualOrderModel>() {
                        @Override
                        public void onError(Exception e) {
                            Logger2.logException(e);
                            PayToast.showToast(activity, activity.getString(ResIdsMain.resIdK));
                        }
                        @Override
                        public void onResponse(WGetVirtualOrderModel response) {
                            if (response != null) {
                                // Only code "A00000" counts as success, and then the returned
                                // orderCode takes the place of cashId; any other code shows the
                                // server's message.
                                if ("A00000".equals(response.code)) {
                                    openPayPage(activity,is_wallet_pwd_set, fromPage, response.orderCode);
                                } else {
                                    PayToast.showToast(activity, response.message);
                                }
                            } else {
                                PayToast.showToast(activity, activity.getString(ResIdsMain.resIdK));
                            }
                        }
                    }
            );
            // Returning here means the page is opened only from the callback, never also with
            // cashId.
            return;
        }
        openPayPage(activity,is_wallet_pwd_set, fromPage, cashId);
    }

    private static void openPayPage(Activity activity, String is_wallet_pwd_set,String fromPage, String cashId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("is_wallet_pwd_set", is_wallet_pwd_set);
            // org.json drops a key whose value is null, so a null cashId or flag leaves that key
            // out of the JSON; any JSON or navigation exception is only logged.
            jsonObject.put("order_code", cashId);
            jsonObject.put("fromPage", fromPage);
            BankCardNavigator.startControllerActivity(activity, 1001, jsonObject.toString());
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }
}
