/*
 * Builds the pay-result query parameters with the order code taken from the third-party plugin
 * result; pay type, stype and service code come from the dopay data.
 */
package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.vippayment.request.params.PayResultParams;

public class VipH5QueryResultInterceptor extends VipQueryResultInterceptor {
	
	@Override
	public PayResultParams getPayResultParams(VipPay vip) {
		PayResultParams params = new PayResultParams();
		params.orderCode = vip.getThirdPluginResult();
		params.payType = vip.mPayDoPayData.payType;
		params.stype = vip.stype;
		params.serviceCode = vip.mPayDoPayData.serviceCode;

		// 没有返回 orderCode 时使用下单结果中的 orderCode
		if (params.orderCode == null) {
			params.orderCode = vip.mPayDoPayData.orderCode;
		}
		
		return params;
	}

}
