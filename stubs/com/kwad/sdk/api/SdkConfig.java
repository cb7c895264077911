/*
 * Stand-in for the Kuaishou ad SDK's configuration (the ad network's SDK is not served here).
 */
package com.kwad.sdk.api;

public class SdkConfig {
}
