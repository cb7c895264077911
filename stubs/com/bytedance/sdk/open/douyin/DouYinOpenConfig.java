// Stand-in for the Douyin open SDK's configuration (the Douyin SDK is not available here): the
// client key the app registers with.
package com.bytedance.sdk.open.douyin;

public class DouYinOpenConfig {
    public String clientKey;

    public DouYinOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
