package org.velreren.android.video.pay.wallet.models;

import org.json.JSONObject;

/**
 * The wallet home's answer: whether the change (balance) and sign-in entries are open ("1"), the
 * bound bank card and whether a wallet password is set.
 */
public class WalletInfo {

    public String code = "";
    public String msg = "";
    public String changeStatus = "";
    public String signStatus = "";
    public String bankCard = "";
    public boolean pwdSet;

    /** The answer's JSON ({"code", "msg", "data": {...}}); null when it is not JSON. */
    public static WalletInfo parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                data = json;
            }
            WalletInfo info = new WalletInfo();
            info.code = json.optString("code", "");
            info.msg = json.optString("msg", "");
            info.changeStatus = data.optString("changeStatus", "");
            info.signStatus = data.optString("signStatus", "");
            info.bankCard = data.optString("bankCard", "");
            info.pwdSet = data.optBoolean("is_wallet_pwd_set", false);
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
