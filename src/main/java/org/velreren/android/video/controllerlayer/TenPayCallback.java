package org.velreren.android.video.controllerlayer;

/**
 * Told the outcome of a WeChat Pay (TenPay) order or of its query; held by TenPayController.
 */
public interface TenPayCallback {
}
