/*
 * Gives the parent sign invoke interceptor the dopay content as order info when the chain is a
 * VipPay with dopay data, and null in any other case.
 */
package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.cashier.pay.interceptor.AbsAliSignInvokeInterceptor;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;

public class VipAliSignInvokeInterceptor extends AbsAliSignInvokeInterceptor {

	@Override
	protected String getOrderInfo(IChain chain) {
		VipPay vip = null;
		String content = null;
		if (chain instanceof VipPay) {
			// 拦截器可以在其他类型的Chain使用，需要判断
			vip = (VipPay) chain;
			if (vip.mPayDoPayData != null)
				content = vip.mPayDoPayData.content;
		}
		return content;
	}

}
