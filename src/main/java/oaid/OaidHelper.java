/*
 * Keeps one static provider found by init and asks it for the OAID, passing the callback along.
 * isInitialized reports whether a provider is held. Its own callback methods are empty.
 */
package oaid;

import android.content.Context;

public final class OaidHelper implements OaidCallback {


    static OaidProvider provider;

    /***
     * 验证OAID模块是否初始化
     */
    public static boolean isInitialized() {
        synchronized (OaidHelper.class) {
            if (provider == null) {
                return false;
            }
        }
        return true;
    }

    public static void init(Context context, OaidCallback callback) {
        // Any exception from lookup or request is passed to the callback's onFailure.
        try {
            // Each call replaces the held provider, so a null lookup makes isInitialized false
            // again and no request is made.
            provider = com.weibo.ssosdk.oaid.impl.aux.a(context);
            if (provider != null) {
                provider.requestOaid(callback);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(e);
            }
        }
    }

    @Override
    public void onSuccess(String oaid) {
    }

    @Override
    public void onFailure(Exception e) {
    }
}
