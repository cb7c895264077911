package org.velreren.android.cartoon.ui;

import org.json.JSONObject;
import org.velreren.android.video.pay.models.VipIsAutoRenewInfo;
import org.velreren.net.convert.IResponseConvert;

/**
 * Reads the auto-renew status answer: its data's auto-renew flag (\"1\" when the account renews automatically).
 */
class AutoRenewStatusParser implements IResponseConvert<String> {

    private final CartoonOrderVipFragment page;

    AutoRenewStatusParser(CartoonOrderVipFragment page) {
        this.page = page;
    }

    @Override
    public String convert(byte[] data, String encoding) throws Exception {
        JSONObject json = new JSONObject(new String(data, encoding));
        JSONObject body = json.optJSONObject("data");
        return body == null ? "" : new VipIsAutoRenewInfo(body).isAutoRenewUser;
    }

    @Override
    public boolean isSuccessData(String result) {
        return result != null;
    }
}
