// Stand-in for the Douyin open SDK's API handle (the Douyin SDK is not available here).
package com.bytedance.sdk.open.douyin.api;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;

public interface DouYinOpenApi {
    boolean isAppSupportAuthorization();

    boolean authorize(Authorization.Request request);
}
