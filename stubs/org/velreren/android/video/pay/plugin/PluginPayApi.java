// Stand-in for the pay plugin's test API (the pay plugin, which is not served here): its plain,
// signed and product requests. With no plugin, each answers null at once; nothing is paid.
package org.velreren.android.video.pay.plugin;

import org.velreren.android.video.pay.request.IPayRequestCallback;

public final class PluginPayApi {

    private PluginPayApi() {
    }

    public static void request(Long clientTime, IPayRequestCallback callback) {
        answer(callback);
    }

    public static void signedRequest(Long clientTime, String sign, IPayRequestCallback callback) {
        answer(callback);
    }

    public static void productRequest(int type, String productId, String product, Long clientTime,
            IPayRequestCallback callback) {
        answer(callback);
    }

    private static void answer(IPayRequestCallback callback) {
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
