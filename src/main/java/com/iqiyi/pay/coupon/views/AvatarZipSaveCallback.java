package com.iqiyi.pay.coupon.views;

import com.velreren.net.adapter.INetworkCallback;

import org.json.JSONObject;

/**
 * The answer of the coupon unlock request: its "code" and "msg" (or the failure) go to the window
 * for the code that was sent.
 */
class AvatarZipSaveCallback implements INetworkCallback<JSONObject> {

    private final PayCouponUnlockPopupWindow window;
    private final String couponCode;

    AvatarZipSaveCallback(PayCouponUnlockPopupWindow window, String couponCode) {
        this.window = window;
        this.couponCode = couponCode;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response == null) {
            window.handleResult(couponCode, "", "", null);
        } else {
            window.handleResult(couponCode, response.optString("code", ""), response.optString("msg", ""), null);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        window.handleResult(couponCode, "", "", e);
    }
}
