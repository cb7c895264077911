/*
 * Fetches order data with a dopay request built from the activity and the VipPay args, showing
 * loading type 2 while VipDoPayCallback waits for the reply. handleOrderResponse always ends the
 * chain with an error. A null reply reports ResponseNull. Otherwise the reply's code becomes the
 * report tag and error code, and its message becomes the error text.
 */
package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.IPayContext;
import com.iqiyi.pay.cashier.pay.IPayView;
import com.iqiyi.pay.cashier.pay.PayContextUtils;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.iqiyi.pay.vippayment.models.PayDoPayData;
import com.iqiyi.pay.vippayment.request.VipPaymentRequestBuilder;
import com.velreren.net.adapter.HttpRequest;

import org.velreren.android.video.pay.R;

/**
 * VIP获取订单信息，使用 dopay 接口
 *
 */
public class VipGetOrderInfoInterceptor implements IPayInterceptor {

	@Override
	public void intercept(IChain chain) {
		
		VipPay vip = (VipPay) chain;
		IPayContext payContext = vip.getPayContext();
		IPayView payView = payContext.getPayView();
		
		HttpRequest<PayDoPayData> request = VipPaymentRequestBuilder.buildVipDoPayRequest(payContext.getActivity(), vip.getArg());
		payView.showLoading(2);
		request.sendRequest(new VipDoPayCallback(this, payView, vip, chain, payContext));
	}

	final void handleOrderResponse(PayDoPayData response, VipPay vip) {
		// 错误处理
		if (response == null) {
			vip.error(PayErrorInfo
					.getOrderInfoError().reportInfo("ResponseNull").errorCode("ResponseNull")
					.build());

			return;
		}
		
		PayErrorInfo.Builder errorBuilder = PayErrorInfo
				.getOrderInfoError().reportInfo(response.code).errorCode(response.code).errorCode(response.code);
		// An empty or null message falls back to the p_pay_getorder_error resource string.
		if (!BaseCoreUtil.isEmpty(response.message)) {
			errorBuilder.errorMsg(response.message);
		} else {
			errorBuilder.errorMsg(PayContextUtils.getStringFromContext(vip.getPayContext(), R.string.p_pay_getorder_error));
		}
		
		vip.error(errorBuilder.build());
	}
	
	@Override
	public void finish(Object obj) {
	}

}
