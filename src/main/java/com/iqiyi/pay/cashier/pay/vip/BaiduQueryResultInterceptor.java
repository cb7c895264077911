/*
 * Builds the pay-result query parameters from the dopay data plus the third-party plugin result as
 * content. The no-argument constructor keeps the parent's settings, and the other passes
 * maxRetryCount and shouldDelay through.
 */
package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.vippayment.request.params.PayResultParams;

public class BaiduQueryResultInterceptor extends VipQueryResultInterceptor {
	
	public BaiduQueryResultInterceptor() {
		super();
	}
	
	public BaiduQueryResultInterceptor(int maxRetryCount, boolean shouldDelay) {
		super(maxRetryCount, shouldDelay);
	}
	
	@Override
	public PayResultParams getPayResultParams(VipPay vip) {
		PayResultParams params = new PayResultParams();
		// The order code goes only into out_trade_no; orderCode itself is left unset.
		params.out_trade_no = vip.mPayDoPayData.orderCode;
		
		params.content = vip.getThirdPluginResult();
		params.payType = vip.mPayDoPayData.payType;
		params.stype = vip.stype;
		params.serviceCode = vip.mPayDoPayData.serviceCode;
		params.orderId = vip.mPayDoPayData.orderId;
		return params;
	}

}
