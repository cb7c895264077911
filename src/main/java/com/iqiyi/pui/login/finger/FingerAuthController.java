/*
 * Lets a caller start a fingerprint prompt with a cancellation signal and a result callback.
 */
package com.iqiyi.pui.login.finger;

import android.os.CancellationSignal;

interface FingerAuthController {
    void show(CancellationSignal cancellationSignal, BiometricPromptManager.ResultCallback callback);
}
