/*
 * Submits the cashier order request built from the activity and the CashierInfoParams argument and
 * shows loading mode 2. It then hands the response to an AddRCCallback that holds this
 * interceptor, the view, the argument, the task and the chain. finish is empty.
 */
package com.iqiyi.pay.cashier.pay.common;

import com.iqiyi.pay.cashier.pay.IPayContext;
import com.iqiyi.pay.cashier.pay.IPayView;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.iqiyi.pay.common.request.params.CashierInfoParams;
import com.iqiyi.pay.commonpayment.models.CashierPayOrderData;
import com.iqiyi.pay.commonpayment.request.CommonPaymentRequestBuilder;
import com.velreren.net.adapter.HttpRequest;

public class ComGetOrderInfoInterceptor
	implements IPayInterceptor
{
	@Override
	public void intercept(IChain chain) {
		// An unchecked cast, so a chain that is not a CommonPay throws ClassCastException here.
		CommonPay payTask = (CommonPay) chain;
		IPayContext context = payTask.getPayContext();
		IPayView view = context.getPayView();
		CashierInfoParams arg = payTask.getArg();

		HttpRequest<CashierPayOrderData> request = CommonPaymentRequestBuilder.getCashierOrderSubmitReq(context.getActivity(), arg);
		view.showLoading(2);
		request.sendRequest(new AddRCCallback(this, view, arg, payTask, chain));
	}

	@Override
	public void finish(Object arg) {
	}
}
