package org.velreren.android.video.pay.wallet.models;

import android.content.Context;

import org.json.JSONObject;

/** The wallet withdraw order's answer (code A00000 on success) and its order code. */
public class WithdrawOrderInfo {

    public String code = "";
    public String msg = "";
    public String orderCode = "";

    /** Fills this answer from its JSON; an answer that is not JSON leaves the code empty. */
    public void parse(Context context, String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("data");
            code = json.optString("code", "");
            msg = json.optString("msg", "");
            orderCode = data == null ? "" : data.optString("order_code", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
