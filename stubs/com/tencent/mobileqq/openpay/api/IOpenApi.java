// Stand-in for the QQ wallet pay SDK's api handle (the QQ wallet SDK is not available here): it
// answers whether mobile QQ is installed and supports an api.
package com.tencent.mobileqq.openpay.api;

public interface IOpenApi {
    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String apiName);
}
