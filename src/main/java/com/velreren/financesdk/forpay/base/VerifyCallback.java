package com.velreren.financesdk.forpay.base;

/**
 * Told how a fingerprint pay check went: onToggle with the sensor's outcome first, then, when the
 * finger matched, onProgress with the server's verdict (1 matched, 0 not matched, -1 failed).
 */
public interface VerifyCallback {
    void onProgress(int step);

    void onToggle(boolean success);
}
