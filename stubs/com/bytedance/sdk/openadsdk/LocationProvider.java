/*
 * Stand-in for the Pangle ad SDK's location holder (the ad network's SDK is not served here).
 */
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
    double getLatitude();

    double getLongitude();
}
