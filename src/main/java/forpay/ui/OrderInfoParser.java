/*
 * Turns a JSON response string into an OrderInfoModel or a WalletInfoModel by reading named fields
 * through JsonUtils. Missing or unreadable fields become 0 or "". A string that is not valid JSON
 * makes either method log the error and return null, so callers must check for null.
 */
package forpay.ui;

import com.velreren.financesdk.forpay.smallchange.model.OrderInfoModel;
import com.velreren.financesdk.forpay.smallchange.model.WalletInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

import logging4.Logger2;

public class OrderInfoParser {

    public static OrderInfoModel parseOrderInfo(String data) {
        OrderInfoModel orderInfoModel = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            orderInfoModel = new OrderInfoModel();
            // Flags are read as ints, with 0 when the field is absent.
            orderInfoModel.setIs_fp_open(JsonUtils.optInt(jsonObject, "is_fp_open"));
            orderInfoModel.setIs_wallet_pwd_set(JsonUtils.optInt(jsonObject, "is_wallet_pwd_set"));
            // fee, order_code and mobile are kept as strings; a "null" value is stored as "".
            orderInfoModel.setFee(JsonUtils.optString(jsonObject, "fee"));
            orderInfoModel.setOrder_code(JsonUtils.optString(jsonObject, "order_code"));
            orderInfoModel.setMobile(JsonUtils.optString(jsonObject, "mobile"));

        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return orderInfoModel;
    }

    public static WalletInfoModel parseWalletInfo(String data) {
        WalletInfoModel walletInfoModel = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The model is created only after the JSON parses, so a parse failure never returns a
            // partly filled object.
            walletInfoModel = new WalletInfoModel();
            walletInfoModel.setIs_fp_open(JsonUtils.optInt(jsonObject, "is_fp_open"));
            walletInfoModel.setIs_pwd_set(JsonUtils.optInt(jsonObject, "is_pwd_set"));
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return walletInfoModel;
    }
}
