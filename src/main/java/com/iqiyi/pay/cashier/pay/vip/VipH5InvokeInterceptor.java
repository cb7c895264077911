/*
 * Gives the parent H5 invoke interceptor the dopay pay type and redirect URL of a VipPay chain;
 * each getter returns null for other chain types or missing dopay data.
 */
package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.cashier.pay.interceptor.AbsH5PayInvokeInterceptor;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;

/**
 * VIP H5一般支付拉起
 *
 */
public class VipH5InvokeInterceptor extends AbsH5PayInvokeInterceptor {

	@Override
	protected String getPayType(IChain chain) {
		VipPay vip = null;
		String payType = null;
		if (chain instanceof VipPay) {
			// 拦截器可以在其他类型的Chain使用，需要判断
			vip = (VipPay) chain;
			if (vip.mPayDoPayData != null)
				payType =  vip.mPayDoPayData.payType;
		}
		return payType;
	}

	@Override
	protected String getUrl(IChain chain) {
		VipPay vip = null;
		String url = null;
		if (chain instanceof VipPay) {
			// 拦截器可以在其他类型的Chain使用，需要判断
			vip = (VipPay) chain;
			if (vip.mPayDoPayData != null)
				url =  vip.mPayDoPayData.redirectUrl;
		}
		return url;
	}

}
