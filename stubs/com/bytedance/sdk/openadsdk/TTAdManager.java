/*
 * Stand-in for the Pangle ad SDK's ad manager (the ad network's SDK is not served here).
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdManager {
    String getBiddingToken(AdSlot adSlot, boolean isExpress, int adType);
}
