// Stand-in for the QQ wallet pay SDK's api handle (the QQ wallet SDK is not available here): it
// answers whether mobile QQ is installed and supports an api, hands a request to mobile QQ, and
// reads mobile QQ's answer from the intent it opens the app with.
package com.tencent.mobileqq.openpay.api;

public interface IOpenApi {
    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String apiName);

    boolean execApi(com.tencent.mobileqq.openpay.data.base.BaseApi api);

    boolean handleIntent(android.content.Intent intent, IOpenApiListener listener);
}
