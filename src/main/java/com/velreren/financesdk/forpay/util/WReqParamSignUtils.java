/*
 * Sends the user to the bank card pages, first fetching a virtual order when the caller comes from
 * somewhere other than bank card pay. With no fromPage, or with "from_bank_card_pay", the given
 * orderCode is used directly. Otherwise, if the network is up, a request carrying the user's
 * encrypted uid is sent and VirtualOrderCallback takes over.
 */
package com.velreren.financesdk.forpay.util;

import android.app.Activity;
import android.text.TextUtils;

import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.bankcard.WBankCardJumpUtil;
import com.velreren.financesdk.forpay.bankcard.requests.WBankCardRequestBuilder;
import com.velreren.financesdk.forpay.base.toast.PayToast;
import logging.DbLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WReqParamSignUtils {
    private WReqParamSignUtils() {

    }

    public static void getVirsualOrderCode(Activity activity, final String isPwdSet, final String fromPage, final String orderCode) {
        if (TextUtils.isEmpty(fromPage) || "from_bank_card_pay".equals(fromPage)) {
            toBankCardPage(activity, isPwdSet, fromPage, orderCode);
            return;
        }
        // Without a network only a toast is shown; nothing is sent and no page opens.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
            return;
        }
        Map<String, String> reqData = new HashMap<>();
        reqData.put("extra_common_param","token");
        reqData.put("uid",UserInfoTools.getUID());
        // The map is serialized to JSON and encrypted with CryptoToolbox, and the result is the
        // request's only data.
        String signData = CryptoToolbox.encrypt(WJsonUtils.toJson(reqData));
        // orderCode is not passed to the callback on this path; only activity, isPwdSet and
        // fromPage are.
        WBankCardRequestBuilder.getVirtualOrderReq(signData).sendRequest(new VirtualOrderCallback(
                activity, isPwdSet, fromPage
        ));
    }

    static void toBankCardPage(Activity activity, String isPwdSet, String fromPage, String orderCode) {
        try {
            // org.json drops a key whose value is put as null, so a null isPwdSet, orderCode or
            // fromPage leaves that key out of the JSON. Any failure is logged and no page opens.
            JSONObject data = new JSONObject();
            data.put("is_wallet_pwd_set", isPwdSet);
            data.put("order_code", orderCode);
            data.put("fromPage", fromPage);
            WBankCardJumpUtil.toBankCardControllerPages(
                    activity,
                    1001,
                    data.toString());
        } catch (Exception e) {
            DbLog.e(e);
        }
    }
}
