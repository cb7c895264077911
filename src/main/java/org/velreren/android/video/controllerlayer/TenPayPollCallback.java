package org.velreren.android.video.controllerlayer;

/**
 * Told the result of polling the order state after a WeChat Pay (TenPay) pay; held by TenPayController.
 */
public interface TenPayPollCallback {
}
