/*
 * Stand-in for the Pangle ad SDK's load types (the ad network's SDK is not served here).
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    UNKNOWN,
    PRELOAD,
    LOAD
}
