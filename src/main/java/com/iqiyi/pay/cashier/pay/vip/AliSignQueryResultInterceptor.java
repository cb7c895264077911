/*
 * Builds the pay-result query parameters from the VipPay dopay data, passing maxRetryCount 2 and
 * shouldDelay true to the parent constructor; mPayDoPayData must be non-null here.
 */
package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.vippayment.request.params.PayResultParams;

public class AliSignQueryResultInterceptor extends VipQueryResultInterceptor {

	public AliSignQueryResultInterceptor() {
		super(2, true);
	}
	
	@Override
	public PayResultParams getPayResultParams(VipPay vip) {
		PayResultParams params = new PayResultParams();
		params.payType = vip.mPayDoPayData.payType;
		params.stype = vip.stype;
		params.serviceCode = vip.mPayDoPayData.serviceCode;
		
		// No plugin result is sent as content; the order code fills both orderCode and
		// out_trade_no.
		params.orderId =  vip.mPayDoPayData.orderId;
		params.orderCode =  vip.mPayDoPayData.orderCode;
		
		params.out_trade_no = vip.mPayDoPayData.orderCode;
		
		return params;
	}

}
