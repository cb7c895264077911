// Stand-in for the pay plugin's recharge request (the wallet and pay plugin, which is not served
// here): the wallet recharge page's channel list. With no plugin, it answers null at once (the
// page then shows its retry view); nothing is paid.
package org.velreren.android.video.pay.net;

import org.velreren.android.video.pay.request.IPayRequestCallback;

public final class PayRequestHelper {

    private PayRequestHelper() {
    }

    public static void sendRechargeRequest(long clientTime, String postData, IPayRequestCallback callback) {
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
