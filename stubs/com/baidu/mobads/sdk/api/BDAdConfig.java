/*
 * Stand-in for the Baidu ad SDK's configuration (the ad network's SDK is not served here). There
 * is no SDK to start, so init does nothing.
 */
package com.baidu.mobads.sdk.api;

public class BDAdConfig {

    public void init() {
    }
}
