/*
 * Stand-in for the Kuaishou ad SDK's ad loader (the ad network's SDK is not served here).
 */
package com.kwad.sdk.api;

public interface KsLoadManager {
    String getBidRequestTokenV2(KsScene scene);
}
