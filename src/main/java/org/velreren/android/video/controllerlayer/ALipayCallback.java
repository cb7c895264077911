package org.velreren.android.video.controllerlayer;

/**
 * Told the outcome of an Alipay order or of its query; held by ALipayController.
 */
public interface ALipayCallback {
}
