// Stand-in for the QQ wallet pay SDK's api request base (the QQ wallet SDK is not available here):
// the app id a request goes out under and the check that its fields are set.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {
    public String appId;

    public abstract boolean checkParams();
}
