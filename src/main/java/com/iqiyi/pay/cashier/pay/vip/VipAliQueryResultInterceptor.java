/*
 * Builds the pay-result query parameters from the dopay pay type, service code, order id and order
 * code, plus the third-party plugin result as content. It uses the parent's no-argument
 * constructor, and mPayDoPayData must be non-null.
 */
package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.vippayment.request.params.PayResultParams;

public class VipAliQueryResultInterceptor extends VipQueryResultInterceptor {

	@Override
	public PayResultParams getPayResultParams(VipPay vip) {
		PayResultParams params = new PayResultParams();
		params.payType = vip.mPayDoPayData.payType;
		params.stype = vip.stype;
		params.content = vip.getThirdPluginResult();
		params.serviceCode = vip.mPayDoPayData.serviceCode;
		params.orderId =  vip.mPayDoPayData.orderId;
		params.orderCode =  vip.mPayDoPayData.orderCode;
		return params;
	}

}
