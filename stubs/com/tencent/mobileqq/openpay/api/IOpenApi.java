// Stand-in for the QQ wallet pay SDK's api handle (the QQ wallet SDK is not available here): it
// answers whether mobile QQ is installed and supports an api, and hands a request to mobile QQ.
package com.tencent.mobileqq.openpay.api;

public interface IOpenApi {
    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String apiName);

    boolean execApi(com.tencent.mobileqq.openpay.data.base.BaseApi api);
}
