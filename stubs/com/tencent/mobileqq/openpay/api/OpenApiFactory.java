// Stand-in for the QQ wallet pay SDK's api factory (the QQ wallet SDK is not available here): the
// handle it gives reports mobile QQ as not installed and no api as supported, so QQ wallet pay is
// never offered and a request handed to it is not sent.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;

public class OpenApiFactory {
    private OpenApiFactory() {
    }

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean isMobileQQInstalled() {
                return false;
            }

            @Override
            public boolean isMobileQQSupportApi(String apiName) {
                return false;
            }

            @Override
            public boolean execApi(com.tencent.mobileqq.openpay.data.base.BaseApi api) {
                // No mobile QQ here: the request is not sent.
                return false;
            }
        };
    }
}
