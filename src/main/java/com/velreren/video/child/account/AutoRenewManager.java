package com.velreren.video.child.account;

import android.content.Context;

/**
 * Cancels the signed-in account's VIP auto renew on the VIP server. The tree names no address for
 * the cancel request, so it fails at once through the callback, and the renewal stays as it is.
 */
public class AutoRenewManager {

    /** Hears how a cancel request ended. */
    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    public void cancelAutoRenew(Context context, Callback callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }
}
