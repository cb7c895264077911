// Stand-in for the QQ wallet pay SDK's response base (the QQ wallet SDK is not available here):
// the return code (0 is success) and its message.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseResponse {
    public int retCode = -1;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
