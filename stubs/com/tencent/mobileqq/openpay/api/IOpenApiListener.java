// Stand-in for the QQ wallet pay SDK's result listener (the QQ wallet SDK is not available here):
// told the response that mobile QQ sends back to the app.
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
