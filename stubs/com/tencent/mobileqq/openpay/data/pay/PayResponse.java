// Stand-in for the QQ wallet pay SDK's pay answer (the QQ wallet SDK is not available here): it
// starts as a failure (return code -1); nothing here ever reports a pay as made.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
}
