/*
 * Result query for SMS payments that always waits before querying, using query type 2 and the base
 * class's 3000 ms delay. When the arguments carry a redirect URL, it builds parameters from the
 * arguments and the stored plugin result instead of the do-pay response.
 */
package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.vippayment.request.params.DoPayParams;
import com.iqiyi.pay.vippayment.request.params.PayResultParams;

public class VipSmsQueryResultInterceptor extends VipQueryResultInterceptor {

	public VipSmsQueryResultInterceptor() {
		super(2, true);

	}

	@Override
	public PayResultParams getPayResultParams(VipPay vippay) {
        DoPayParams arg = vippay.getArg();
        PayResultParams params;
        if (arg != null && !BaseCoreUtil.isEmpty(arg.redirectUrl)){
            params = new PayResultParams();
            // The stored third-party plugin result serves as the order code; when it is null, the
            // arguments' order code is used instead.
            params.orderCode = vippay.getThirdPluginResult();
            params.payType = arg.payType;
            params.stype = vippay.stype;
            params.serviceCode = arg.serviceCode;
            if (params.orderCode == null){
                params.orderCode = arg.orderCode;
            }
        } else{
            params = super.getPayResultParams(vippay);
        }
		return params;
	}
}
