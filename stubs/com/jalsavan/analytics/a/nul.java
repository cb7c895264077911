package com.jalsavan.analytics.a;

/**
 * Stand-in for the HVT video-measurement SDK's debug callback type (obfuscated name as the SDK
 * ships it; the SDK is not available here). The stand-in tracker never calls it.
 */
public interface nul {
}
