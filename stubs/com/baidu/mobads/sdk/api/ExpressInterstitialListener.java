/*
 * Stand-in for the Baidu ad SDK's interstitial ad listener (the ad network's SDK is not served
 * here); no ad is ever loaded, so it is never called.
 */
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
}
