/*
 * Routes a VipPay chain by dopay payType. "49" switches to the no-sign path and "84" to the sign
 * path, and each then continues the chain. Missing dopay data or any other type ends the chain
 * with a null error. The cast throws if the chain is not a VipPay.
 */
package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;

public class VipAliDispatchInterceptor implements IPayInterceptor {

	@Override
	public void intercept(IChain chain) {
		VipPay vip = (VipPay) chain;
		
		if (vip.mPayDoPayData == null) {
			chain.error(null);
			return;
		}
		
		String payType = vip.mPayDoPayData.payType;
		
		if ("49".equals(payType)) {
			// 普通支付
			vip.switchNoSign();
			vip.process(); // 跳到下个拦截器，接着处理
			
		} else if ("84".equals(payType)) {
			// 签约支付
			vip.switchSign();
			vip.process(); // 跳到下个拦截器，接着处理
			
		} else {
			chain.error(null);
		}
	}

	@Override
	public void finish(Object obj) {
	}

}
