// Stand-in for the MobTech SecVerify one-click sign-in SDK (com.mob.secverify, the carriers' number
// verification), an outside SDK the build cannot have. It holds only what the app's callers use.
package com.mob.secverify;

import com.mob.secverify.common.callback.OperationCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;

/**
 * Entry points of the SDK. Without the carriers' service no number can be verified, so every
 * request ends in onFailure with VerifyException.CODE_UNAVAILABLE.
 */
public final class SecPure {
    private static volatile boolean policyGranted;

    private SecPure() {
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static void preVerify(OperationCallback<PreVerifyResult> callback) {
        if (callback != null) {
            callback.onFailure(unavailable());
        }
    }

    public static void verify(OperationCallback<VerifyResult> callback) {
        if (callback != null) {
            callback.onFailure(unavailable());
        }
    }

    private static VerifyException unavailable() {
        return new VerifyException(VerifyException.CODE_UNAVAILABLE,
                policyGranted ? "verification service unavailable" : "privacy policy not granted");
    }
}
