// Stand-in for the Tinker hot-patch library (com.tencent.tinker, not served by the registry here):
// the retry of an interrupted merge. No merge runs, so there is never one to retry.
package com.tencent.tinker.lib.util;

import android.content.Context;

public class UpgradePatchRetry {

    private static UpgradePatchRetry instance;

    public static synchronized UpgradePatchRetry getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradePatchRetry();
        }
        return instance;
    }

    public void setRetryEnable(boolean enable) {
    }

    public void onPatchServiceResult() {
    }

    public boolean onPatchRetryLoad() {
        return false;
    }
}
