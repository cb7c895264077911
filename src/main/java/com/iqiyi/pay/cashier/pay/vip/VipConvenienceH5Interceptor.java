/*
 * Treats the H5 result as success only when finish gets Boolean true, and then closes the pay
 * view; null, non-Boolean or false input reports "ConvenienceNull".
 */
package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.cashier.beans.PayErrorInfo;

/**
 * VIP便利店 H5一般支付拉起
 *
 */
public class VipConvenienceH5Interceptor extends VipH5InvokeInterceptor {
	
	@Override
	public void finish(Object obj) {
		if (obj == null || !(obj instanceof Boolean) || !((Boolean)obj)) {
			mPay.error(PayErrorInfo
					.invokeApiError()
					.reportInfo("ConvenienceNull").build());
			
			return;
		}
		
		mPay.getPayContext().getPayView().close();
	}
}
