/*
 * Gives the parent SDK invoke interceptor the dopay content of a VipPay chain as order info, or
 * null for other chains or missing data; isUsePlatform is only passed through to the parent.
 */
package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.cashier.pay.interceptor.AbsBaiduSdkInvokeInterceptor;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;

public class VipBaiduSdkInvokeInterceptor extends AbsBaiduSdkInvokeInterceptor {
	
	public VipBaiduSdkInvokeInterceptor(boolean isUsePlatform) {
		super(isUsePlatform);
	}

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
