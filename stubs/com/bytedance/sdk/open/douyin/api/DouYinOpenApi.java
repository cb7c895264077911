// Stand-in for the Douyin open SDK's API handle (the Douyin SDK is not available here).
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

public interface DouYinOpenApi {
    boolean isAppSupportAuthorization();

    boolean authorize(Authorization.Request request);

    /** Reads a result the Douyin app sent back; true when it was one and was handed to the handler. */
    boolean handleIntent(Intent intent, IApiEventHandler handler);
}
