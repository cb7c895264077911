// Stand-in for the Douyin open SDK's factory (the Douyin SDK and the Douyin app are not available
// here): its handle says authorization is not supported and refuses every authorize request.
package com.bytedance.sdk.open.douyin;

import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {

    private static DouYinOpenConfig config;

    private DouYinOpenApiFactory() {
    }

    public static boolean init(DouYinOpenConfig openConfig) {
        config = openConfig;
        return openConfig != null;
    }

    public static DouYinOpenApi create(Context context) {
        return new DouYinOpenApi() {
            @Override
            public boolean isAppSupportAuthorization() {
                return false;
            }

            @Override
            public boolean authorize(Authorization.Request request) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IApiEventHandler handler) {
                // No Douyin app answers here, so no intent carries a result.
                return false;
            }
        };
    }

    public static DouYinOpenApi create(Context context, DouYinOpenConfig openConfig) {
        config = openConfig;
        return create(context);
    }
}
