package org.velreren.android.video.pay.wallet.models;

import android.content.Context;

import org.json.JSONObject;

/**
 * The wallet balance page's answer (code SUC00000 on success): the balance in fen, the wallet
 * account, its password state, a bound card and whether a withdraw is allowed.
 */
public class WalletChangeInfo {

    public String code = "";
    public String msg = "";
    public int balance;
    public String account = "";
    public boolean hasPwd;
    public String pwdFlag = "";
    public boolean hasBankCard;
    public boolean canWithdraw;

    /** Fills this answer from its JSON; an answer that is not JSON leaves the code empty. */
    public void parse(Context context, String response) {
        code = "";
        msg = "";
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                data = json;
            }
            code = json.optString("code", "");
            msg = json.optString("msg", "");
            balance = data.optInt("balance", 0);
            account = data.optString("account", "");
            hasPwd = data.optBoolean("hasPwd", false);
            pwdFlag = data.optString("pwdFlag", "");
            hasBankCard = data.optBoolean("hasBankCard", false);
            canWithdraw = data.optBoolean("canWithdraw", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
