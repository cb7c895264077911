// Stand-in for the QQ wallet pay SDK's api factory (the QQ wallet SDK is not available here): the
// handle it gives reports mobile QQ as not installed and no api as supported, so QQ wallet pay is
// never offered, a request handed to it is not sent, and any answer read back is a cancelled
// (unpaid) pay.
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

            @Override
            public boolean handleIntent(android.content.Intent intent, IOpenApiListener listener) {
                if (intent == null || listener == null) {
                    return false;
                }
                // No mobile QQ made a pay: whatever the intent carries, the answer is cancelled.
                com.tencent.mobileqq.openpay.data.pay.PayResponse response =
                        new com.tencent.mobileqq.openpay.data.pay.PayResponse();
                response.retCode = -1;
                response.retMsg = "cancelled";
                listener.onOpenResponse(response);
                return true;
            }
        };
    }
}
