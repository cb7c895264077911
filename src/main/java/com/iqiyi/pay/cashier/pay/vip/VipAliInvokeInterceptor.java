/*
 * Supplies the parent invoke interceptor with the dopay content of a VipPay chain as order info;
 * other chain types or missing dopay data yield null.
 */
package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.cashier.pay.interceptor.AbsAliInvokeInterceptor;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;

/**
 * VIP 支付宝一般支付拉起
 *
 */
public class VipAliInvokeInterceptor extends AbsAliInvokeInterceptor {

	@Override
	protected String getOrderInfo(IChain chain) {
		VipPay vip = null;
		if (chain instanceof VipPay) {
			// 拦截器可以在其他类型的Chain使用，需要判断 
			vip = (VipPay) chain;
			if (vip.mPayDoPayData != null)
				return vip.mPayDoPayData.content;
		}
		return null;
	}

}
